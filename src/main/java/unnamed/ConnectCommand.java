/*
 * Menu action whose perform starts a ConnectThread, so connecting runs off the caller's thread;
 * getOuter lets that thread reach the MainMenu.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class ConnectCommand extends MenuAction {
	private final MainMenu outer;

	public ConnectCommand(MainMenu outer, Command command) {
		super(command);
		this.outer = outer;
	}
	
	public final void perform() {
		new ConnectThread(this).start();
	}

	public static MainMenu getOuter(ConnectCommand object) {
		return object.outer;
	}

}
