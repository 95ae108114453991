/*
 * Asks for one phone number and sends an SmsRateNumberMessage for it as event 16, with numberBox
 * in the same payload. show remembers the screen to return to, Back goes there, and handleResponse
 * turns the reply into an alert. init must run before show to build the box and look up the
 * display and event processor.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Phone number dialog with a check-rate command.
 */
public final class MessageRateView implements CommandListener, Initializable
{
    private final Command checkRateCommand = new Command("Check rate", Command.OK, 1);
    private final Command backCommand = new Command("Back", Command.BACK, 2);

    private TextBox numberBox;
    private EventProcessor eventProcessor;
    private DisplayManager display;
    private Displayable returnScreen;

    public final void init() {
        eventProcessor = (EventProcessor) ServiceLocator.getInstance().getComponent("EventProcessor");
        display = (DisplayManager) ServiceLocator.getInstance().getComponent("Display");

        numberBox = new TextBox("To", "", 25, TextField.PHONENUMBER);
        numberBox.addCommand(checkRateCommand);
        numberBox.addCommand(backCommand);
        numberBox.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable disp) {
        if (command == checkRateCommand) {
            String to = PhoneNumberUtil.normalizePhoneNumber(numberBox.getString());

            // A missing or invalid number is rejected before any message is built, and the alert
            // returns to numberBox so the number can be edited.
            if (!PhoneNumberUtil.isNumeric(to)) {
                eventProcessor.handle(AlertFactory.createAlert(
                        "Phone number invalid or missing!", AlertType.ERROR, numberBox, Alert.FOREVER));
                return;
            }
            try {
                final SmsRateNumberMessage smsRateMessage = new SmsRateNumberMessage(to);
                eventProcessor.handle(
                        new Event(16, new Object[]{smsRateMessage, numberBox}));
            }
            catch (Exception e) {
                // A failure while building the message is reported with a null return screen.
                eventProcessor.handle(AlertFactory.createAlert(e.getMessage(), AlertType.ERROR, null, Alert.FOREVER));
            }
        } else if (command == backCommand) {
            display.setCurrent(returnScreen);
        }
    }

    /**
     * On subCode 200 the info alert returns to the screen passed to show, not to a fixed view; any
     * other code returns to numberBox with its text kept.
     */
    public final void handleResponse(final Response message) {
        if (message.subCode == 200) {
            eventProcessor.handle(AlertFactory.createAlert(
                    message.message, AlertType.INFO, returnScreen, Alert.FOREVER));
        } else {
            eventProcessor.handle(AlertFactory.createAlert(message.message, AlertType.ERROR, numberBox, Alert.FOREVER));
        }
    }

    /**
     * numberBox is not cleared, so the last number entered is still there on the next show.
     */
    public final void show(final Displayable displayable) {
        returnScreen = displayable;
        display.setCurrent(numberBox);
    }
}
