/*
 * Shows a one-message form with an OK command and blocks the caller of show until OK is pressed,
 * after which the content screen is displayed again. The dismissed flag, guarded by the alert's
 * own monitor, carries the press from the command thread to the waiting thread.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

/**
 * Helper class that simplifies the blocking
 * {@link javax.microedition.lcdui.Alert javax.microedition.lcdui.Alert}
 * paradigm
 */
public final class BlockingAlert extends BaseForm {

	private Object lock = this;
	private boolean dismissed;
	private final DisplayManager display;
	private final Displayable content;

	public BlockingAlert (String message, Displayable content, DisplayManager display) {
		super("");
		this.content = content;
		this.display = display;

		addItem(new StringItem ("", message));
		// perform may run before show starts waiting; setting dismissed under the lock lets show
		// return at once in that case.
		addCommand(new MenuAction (new Command("Ok", Command.OK, 1)) {
			public final void perform() {
				BlockingAlert.this.display.setCurrent(BlockingAlert.this.content);
				synchronized (lock) {
					dismissed = true;
					lock.notify();
				}
			}
		});
	}

	/** Show alert and wait for it do be dismissed */
	public final void show() {
		// Waits in a loop on dismissed so spurious wakeups are ignored, and an interrupt ends the
		// wait without dismissal. If the thread that delivers the OK command is the one blocked
		// here, perform never runs.
		display.setCurrent(getDisplayable());
		synchronized (lock) {
			try	{
				while (!dismissed) {
					lock.wait();
				}
			} catch (InterruptedException ex) {
				// Ignore
			}
		}
	}
}
