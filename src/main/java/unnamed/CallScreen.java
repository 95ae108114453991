/*
 * Form screen where the user enters a phone number to call. The call command normalises and checks
 * the number, then hands Event 16 with a PhoneNumberMessage and the form to the event processor.
 * init must run first, since it resolves the services and builds the form and field the other
 * methods use. Every command except history also records the typed number as a draft through the
 * message manager, and handleResponse turns the server reply into an alert.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class CallScreen implements CommandListener, MessageTarget, Initializable {
	// Local fields
	private int nextCommandId = 1;	// Note: keep order here

	private final Command callCommand   = new Command("Call with Fonelink", Command.OK, nextCommandId++);
	private final Command backCommand	= new Command("Back", Command.BACK, nextCommandId++);
	private final Command historyCommand= new Command("Call history",Command.BACK, nextCommandId++);

	// Screens
	public Form callForm;
	private TextField phoneField;

	// Services
	private EventProcessor eventProcessor;
	private DisplayManager display;
	private MessageManager messageManager;

	// Other
	public Displayable previousScreen;

	// Public functions

	/**
	 * Load member dependencies from service locator
	 */
	public final void init() {
		ServiceLocator.getInstance().getComponent("RavenMIDlet");
		eventProcessor  = (EventProcessor)   ServiceLocator.getInstance().getComponent("EventProcessor");
		display         = (DisplayManager) ServiceLocator.getInstance().getComponent("Display");
		messageManager  = (MessageManager)    ServiceLocator.getInstance().getComponent("MessageManager");

		// Create call Form
		callForm = new Form("Call");
		// The field itself caps input at 25 characters.
		phoneField = new TextField ("To", null, 25, TextField.PHONENUMBER);
		callForm.append (phoneField);
		callForm.addCommand (callCommand);
		callForm.addCommand (backCommand);
		callForm.addCommand (historyCommand);
		callForm.setCommandListener (this);
	}

    /**
     * Listen for commands
     */
    public final void commandAction (Command c, Displayable d) {
		if (c == callCommand) {
			String phoneNumber = phoneField.getString();
			phoneNumber = PhoneNumberUtil.normalizePhoneNumber(phoneNumber);

			// The check applies to the normalised number, which is what gets sent, not to the raw
			// text.
			if (!PhoneNumberUtil.isNumeric(phoneNumber)) {
				eventProcessor.handle(AlertFactory.createAlert("Phone number invalid or missing!", AlertType.ERROR, callForm, Alert.FOREVER));
			} else {
				try {
					PhoneNumberMessage message = new PhoneNumberMessage(phoneNumber);
					eventProcessor.handle(new Event (16, new Object[]{message, callForm}));
				} catch (Exception e) {
					eventProcessor.handle(AlertFactory.createAlert(e.getMessage(), AlertType.ERROR, null, Alert.FOREVER));
				}
			}
		} else if (c == historyCommand) {
            // The screen itself travels with Event 21.
            eventProcessor.handle(new Event (21, new Object[]{this}));
		} else if (c == backCommand) {
			display.setCurrent(previousScreen);
		}

		// Call and Back, including a call rejected as invalid, both store the current field
		// contents as a draft.
		if (c != historyCommand) {
			sendDraft();
		}
    }

    public final void setPhoneNumber(String phoneNumber) {
		// No number clears the field, as MIDP's setString(null) does; MicroEmulator's throws.
		phoneField.setString(phoneNumber == null ? "" : phoneNumber);
    }

    public final void handleResponse(Message packet) {
    	// Expects a Response; any other Message type fails this cast.
    	Response response = (Response)packet;

		// subCode 200 shows an info alert for 3000 ms that leads to previousScreen; any other code
		// shows an error alert that stays until dismissed and returns to the call form.
		if (response.subCode == 200) {
			eventProcessor.handle(AlertFactory.createAlert(response.message,
					AlertType.INFO, previousScreen, 3000));
		} else {
			eventProcessor.handle(AlertFactory.createAlert(response.message,
					AlertType.ERROR, callForm,
					Alert.FOREVER));
		}
	}
	/**
	 * Store the entered number as a draft
	 */
	private void sendDraft() {
		// An empty field stores nothing; the draft is a HistoryEntry whose name is the number.
		if (phoneField.getString().length() > 0) {
			HistoryEntry entry = new HistoryEntry (phoneField.getString(), null);
			messageManager.inboxReceive(entry);
		}
	}

	/**
	 * Load message into view
	 */
	public final void setMessage(HistoryEntry message) {
		// Reads back the name field, which sendDraft fills with the number.
		phoneField.setString(message.name);
	}

	/**
	 * Return the Displayable that represents this
	 * MessageTarget's view
	 */
	public final Displayable getDisplayable() {
		return callForm;
	}

}
