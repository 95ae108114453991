/*
 * Runs a two-step call-rate query. show fills the From box with the stored MSISDN; Next validates
 * it and moves to the To box; Check rate builds a CallRatePacket from both normalized numbers and
 * passes it, together with toBox, to the event processor as event 16. handleResponse turns the
 * reply into an alert. init must run before show or any command, since it looks up the
 * collaborators and builds both text boxes.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class CallComposer implements CommandListener, Initializable
{
    /**
     * Two separate Back commands let commandAction tell Back on the From box, which leaves the
     * composer, from Back on the To box, which returns to From.
     */
    private final Command backCommand = new Command("Back", Command.BACK, 2);
    private final Command nextCommand = new Command("Next", Command.OK, 1);
    private final Command backToFromCommand = new Command("Back", Command.BACK, 2);
    private final Command checkRateCommand = new Command("Check rate", Command.OK, 1);

    private TextBox fromBox;
    private TextBox toBox;
    private EventProcessor eventProcessor;
    private List callingView;
    private DisplayManager display;
    private Settings settings;
    private Displayable returnScreen;

    public final void init() {
        eventProcessor = (EventProcessor) ServiceLocator.getInstance().getComponent("EventProcessor");
        callingView = (List) ServiceLocator.getInstance().getComponent("CallingView");
        display = (DisplayManager) ServiceLocator.getInstance().getComponent("Display");
        settings = (Settings) ServiceLocator.getInstance().getComponent("Settings");

        fromBox = new TextBox("From", "", 25, TextField.PHONENUMBER);
        fromBox.addCommand(backCommand);
        fromBox.addCommand(nextCommand);
        fromBox.setCommandListener(this);

        toBox = new TextBox("To", "", 25, TextField.PHONENUMBER);
        toBox.addCommand(checkRateCommand);
        toBox.addCommand(backToFromCommand);
        toBox.setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd == checkRateCommand) {
            // Only the To number is validated here; From was checked when Next moved the user off
            // the From box.
            final String from = PhoneNumberUtil.normalizePhoneNumber(fromBox.getString());
            final String to = PhoneNumberUtil.normalizePhoneNumber(toBox.getString());

            if (!PhoneNumberUtil.isNumeric(to)) {
                eventProcessor.handle(AlertFactory.createAlert(
                        "Call to number missing or invalid!", AlertType.ERROR, toBox, Alert.FOREVER));
                return;
            }
            try {
                final CallRatePacket p = new CallRatePacket(from, to);

                // The packet and toBox travel together in the event's Object array to whatever
                // handles event 16.
                eventProcessor.handle(new Event(16,
                        new Object[]{p, toBox}));
            }
            catch (Exception e) {
                // Errors while building the packet are shown with a null return screen, unlike the
                // validation alerts, which return to a text box.
                eventProcessor.handle(AlertFactory.createAlert(e.getMessage(), AlertType.ERROR, null, Alert.FOREVER));
            }
        } else if (cmd == backToFromCommand) {
            display.setCurrent(fromBox);
        } else if (cmd == backCommand) {
            display.setCurrent(returnScreen);
        } else if (cmd == nextCommand) {
            String from = PhoneNumberUtil.normalizePhoneNumber(fromBox.getString());
            if (!PhoneNumberUtil.isNumeric(from)) {
                eventProcessor.handle(AlertFactory.createAlert(
                        "Call from number missing or invalid!", AlertType.ERROR, fromBox, Alert.FOREVER));
                return;
            }
            display.setCurrent(toBox);
        }
    }

    /**
     * Records the caller's screen for Back and resets From to the stored MSISDN on every show,
     * discarding earlier edits; the To box keeps its last contents.
     */
    public final void show(final Displayable d) {
        returnScreen = d;
        fromBox.setString(settings.getMsisdn());
        display.setCurrent(fromBox);
    }

    /**
     * The cast requires a Response. A subCode of 200 gives an info alert that returns to
     * callingView; any other code gives an error alert that returns to toBox so the number can be
     * corrected.
     */
    public final void handleResponse(final Message message) {
        final Response response = (Response) message;
        if (response.subCode == 200) {
            eventProcessor.handle(AlertFactory.createAlert(
                    response.message, AlertType.INFO, callingView, Alert.FOREVER));
        } else {
            eventProcessor.handle(AlertFactory.createAlert(response.message, AlertType.ERROR, toBox, Alert.FOREVER));
        }
    }
}
