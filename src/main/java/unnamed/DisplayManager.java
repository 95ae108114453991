package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Provides central management of UI components.
 * 
 */
public final class DisplayManager implements Initializable {

    private RavenMIDlet midlet;

	/**
	 * Looks up the MIDlet.
	 * 
	 */
    public final void init() {
        this.midlet = (RavenMIDlet) ServiceLocator.getInstance().getComponent("RavenMIDlet");
    }
    
    /**
     * Shows the specified displayable. An activity indicator that is currently shown is stopped first.
     * 
     * @param current
     */
    public final void setCurrent(final Displayable current) {
        System.out.println( "Display.setCurrent(" + current + ")");

        // deleteAll on an already empty list has no visible effect; only List instances are
        // touched.
        if (current instanceof List) {
            final List list = (List) current;

            // An empty list is cleared before it is shown
            if (list.size() == 0) {
                list.deleteAll();
            }
        }
        
        // The running indicator is stopped before the display switches so it does not keep
        // animating behind the new screen.
        checkActivityIndicator(current);
        Display.getDisplay(this.midlet).setCurrent(current);
    }

    /**
     * @param alert
     * @param next
     */
    public final void setCurrent(final Alert alert, final Displayable next) {
        System.out.println( "Display.setCurrent(" + alert + ", " + next + ")");

        // Passing null forces any visible indicator to stop, since an alert always replaces it.
        checkActivityIndicator(null);

        Display.getDisplay(this.midlet).setCurrent(alert, next);
    }

    /**
     * @return Currently shown componenet, see {@link Display#getCurrent()}.
     */
    public final Displayable getCurrent() {
        return Display.getDisplay(this.midlet).getCurrent();
    }

    /**
     * Repaints and stops the current activity indicator unless it is the next displayable.
     * 
     * @param next
     */
    private void checkActivityIndicator(Displayable next) {
        final Displayable current = this.getCurrent();

        System.out.println( "Display.checkActivityIndicator() " + current + ")");
        if (current instanceof ProgressCanvas) {
            if (next == null || current != next) {
                final ProgressCanvas indicator = (ProgressCanvas) current;

                indicator.repaint();

                // Make sure everything is stopped
                indicator.stop();
            }
        }
    }
}
