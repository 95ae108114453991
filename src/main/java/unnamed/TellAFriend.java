/*
 * Form for sending an invite to a friend's phone number. init builds an info text and a phone
 * field and wires two commands: Send normalizes and checks the number, wraps it in a
 * TipFriendMessage and hands it to the event processor as event 16 along with this form, while
 * Back raises event 8. Replies come back through handleResponse, which PacketDispatcher calls for
 * response code 13 and for codes 11 and 12 with value 1.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class TellAFriend extends BaseForm implements Initializable {
    private int commandIndex;
    private final Command sendCommand;
    private final Command backCommand;
    public TextField phoneNumberField;
    public EventProcessor eventProcessor;
    private DisplayManager display;
    private StringItem infoItem;

    public TellAFriend() {
        super("Tell a friend");
        // Command priorities come from this counter in creation order, so Send gets 1 and Back
        // gets 2.
        commandIndex = 1;
        sendCommand = new Command("Send", Command.OK, commandIndex++);
        backCommand = new Command("Back", Command.BACK, commandIndex++);
        new Command("Check status", Command.BACK, commandIndex++);
    }

    public final void init() {
        eventProcessor = (EventProcessor)ServiceLocator.getInstance().getComponent("EventProcessor");
        display = (DisplayManager)ServiceLocator.getInstance().getComponent("Display");
        infoItem = new StringItem("","Use Zephyr Talk to message with your friends! Enter your friends number and press \"Send\".");
        infoItem.setFont(RavenMIDlet.getFont());
        // Holds up to 25 characters.
        phoneNumberField = new TextField("Phone number", "", 25, TextField.PHONENUMBER);
        addCommands();
        addItems();
    }

    private void addCommands() {
        MenuAction sendAction = new MenuAction(sendCommand) {
            public final void perform() {
                // Spaces, hyphens, parentheses and dots are stripped first, so "555-1234" passes;
                // an empty field fails the check and shows an error alert that returns to this
                // form.
                String phoneNumber = PhoneNumberUtil.normalizePhoneNumber(phoneNumberField.getString());
                boolean isNumeric = PhoneNumberUtil.isNumeric(phoneNumber);
                if(!isNumeric) {
                    eventProcessor.handle(AlertFactory.createAlert("Phone number invalid or missing!", AlertType.ERROR, getDisplayable(), Alert.FOREVER));
                    return;
                }
                // If building the message throws, its text is shown in an error alert with no next
                // screen given.
                try {
                    TipFriendMessage packet = new TipFriendMessage(phoneNumber);
                    Object params[] = {
                        packet, getDisplayable()
                    };
                    eventProcessor.handle(new Event(16, params));
                }
                catch(Exception e) {
                    eventProcessor.handle(AlertFactory.createAlert(e.getMessage(), AlertType.ERROR, null, Alert.FOREVER));
                }
            }
        };
        addCommand(sendAction);
        MenuAction backAction = new MenuAction(backCommand) {
            public final void perform() {
                eventProcessor.handle(new Event(8));
            }
        };
        addCommand(backAction);
    }

    private void addItems() {
        addItem(infoItem);
        addItem(phoneNumberField);
    }

    /**
     * Clears the number and brings this form to the front, so each visit starts with an empty
     * field.
     */
    public final void reset() {
        phoneNumberField.setString("");
        display.setCurrent(getDisplayable());
    }

    public final void handleResponse(Message message) {
        // A message that is not a Response throws ClassCastException here.
        Response response = (Response)message;
        // Success shows an info alert timed at 3000 ms. Failure shows an error alert that stays
        // until dismissed and returns to this form.
        if(response.subCode == 200)
            eventProcessor.handle(AlertFactory.createAlert(response.message, AlertType.INFO, null, 3000));
        else
            eventProcessor.handle(AlertFactory.createAlert(response.message, AlertType.ERROR, getDisplayable(), Alert.FOREVER));
    }
}
