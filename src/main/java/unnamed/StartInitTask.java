/*
 * Canvas that hands the InitTaskSequence to the TaskWorker the first time it is shown; the started
 * flag stops later showings from queuing it again.
 */
package unnamed;

public final class StartInitTask extends ShowNotifyCanvas implements Initializable {
	private TaskSequence initTasks;
	private TaskWorker taskWorker;
	private boolean started = false;

	public final void init() {
		ServiceLocator locator = ServiceLocator.getInstance();
		initTasks = (TaskSequence) locator.getComponent("InitTaskSequence");
		taskWorker = (TaskWorker) locator.getComponent("TaskWorker");
	}

	public final void onShow() {
		if (!started) {
			taskWorker.addTask(initTasks);
			started  = true;
		}
	}
}
