/*
 * Runs the connect flow on its own thread as a task sequence: it raises event 4 with a null
 * payload, runs the MainMenu's shared connect task, then raises event 8, all through the menu's
 * EventProcessor.
 */
package unnamed;

public final class ConnectThread extends Thread {
	private final ConnectCommand outer;
	
	public ConnectThread(ConnectCommand outer) {
		this.outer = outer;
	}
	
	public final void run() {
		TaskSequence connectTaskSeq = new TaskSequence();
		connectTaskSeq.addTask(new BooleanTask() {
			public final boolean evaluate() {
				MainMenu.getEventProcessor(ConnectCommand.getOuter(outer)).handle(
						new Event(4, new Object[] {null}));
				
				return true;
			}
		});
		connectTaskSeq.addTask(MainMenu.getConnectTask(ConnectCommand.getOuter(outer)));
		connectTaskSeq.addTask(new BooleanTask() {
			public final boolean evaluate() {
				MainMenu.getEventProcessor(ConnectCommand.getOuter(outer)).handle(
						new Event(8));
				return true;
			}
		});
		connectTaskSeq.passes();
	}
}
