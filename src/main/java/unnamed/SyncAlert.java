/*
 * Shows an alert, blocks the calling thread until the alert has closed, then switches to a given
 * screen. The alert returns to a blank canvas whose onShow calls complete, which wakes
 * waitAndShow.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

public final class SyncAlert implements Initializable, CallbackTask {

	public SyncAlert() {
		canvas = new ShowNotifyCanvas() {

			public final void onShow() {
				complete(true);
			}
		};		
	}

    public final void init() {
        this.eventProcessor = (EventProcessor)ServiceLocator.getInstance().getComponent("EventProcessor");
        this.display = (DisplayManager)ServiceLocator.getInstance().getComponent("Display");
    }

    public final void showAlert(String msg, AlertType alertType, Displayable after, int timeout) {
        // The alert returns to the private canvas rather than to after, so the canvas appearing
        // signals that the alert is gone.
        eventProcessor.handle(AlertFactory.createAlert(msg, alertType, canvas, timeout));
        waitAndShow(after);
    }

    private void waitAndShow(Displayable d) {
        synchronized(this) {
            try {
                // The flag keeps a complete that comes before the wait from being lost.
                while (!completed) {
                    wait();
                }
            } catch(InterruptedException ie) {
            	// Do nothing.
            }
            // Resetting the flag makes the next showAlert wait for its own alert; an interrupt
            // also reaches this line and shows d.
            completed = false;
        }
        display.setCurrent(d);
    }

    public final synchronized void complete(boolean successful) {
        completed = true;
        notify();
    }

    private ShowNotifyCanvas canvas;
    private EventProcessor eventProcessor;

    private boolean completed;
    private DisplayManager display;
}
