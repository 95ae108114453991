/*
 * Shows a modal Ok/Cancel alert and blocks the calling thread until one is picked, using the
 * dialog's own monitor. show waits while chosen is false; commandAction runs on the UI event
 * thread, sets the flags and notifies. show therefore must not run on the UI event thread, or no
 * command could ever arrive.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ConfirmDialog extends Alert implements CommandListener
{
    public final Command okCommand = new Command("Ok", Command.OK, 0);
    public final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

    private boolean confirmed = false;
    private boolean chosen = false;

    private ConfirmDialog(final String message) {
        super(null, message, null, AlertType.CONFIRMATION);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public static boolean show(final String message, final DisplayManager display, final Displayable returnTo) {
        final ConfirmDialog dialog = new ConfirmDialog(message);
        display.setCurrent(dialog);

        // Block until a command is chosen
        synchronized (dialog) {
            try {
                while (!dialog.chosen) {
                    dialog.wait();
                }
            } catch (InterruptedException e) {
            }
        }

        display.setCurrent(returnTo);
        // An interrupt ends the wait early, and the result is then false unless Ok had already
        // been chosen.
        return dialog.confirmed;
    }

    public final synchronized void commandAction(final Command command, final Displayable d) {
        if (command == okCommand) {
            confirmed = true;
        }
        chosen = true;
        notify();
    }
}
