/*
 * Form for writing an outgoing text message, with a status line, a 25-character phone-number
 * recipient field and a 480-character message field. Send builds a sent-folder MailMessage and
 * dispatches an SmsMessage as event 16. It queues the MailMessage in outbox until handleSendResult
 * saves it on success. Recipient edits and the Clear command autosave to the account store.
 * refresh() restores saved values when both fields are empty, then shows the form.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;

public final class NewMessageForm extends BaseForm implements Initializable, ItemStateListener {
	public EventProcessor				eventProcessor;
	private DisplayManager				display;
	private MessageManager				messageManager;
	private Settings					settings;
	/**
	 * Supplies ascending command priorities in the constructor; each new Command uses the next
	 * value.
	 */
	private int							commandCounter		= 1;
	private Command						sendCommand;
	private Command						backCommand;
	private Command						clearCommand;
	public Displayable					returnScreen;
	public TextField					recipientField;
	public TextField					messageField;
	private int							textLength;
	public StringItem					statusItem			= null;
	/**
	 * Holds MailMessages sent but not yet confirmed; handleSendResult takes the newest one.
	 */
	private Vector						outbox;

	public NewMessageForm() {
		super("New message");
		sendCommand = new Command("Send", Command.OK, commandCounter++);
		backCommand = new Command("Back", Command.BACK, commandCounter++);
		new Command("Check number", Command.BACK, commandCounter++);
		clearCommand = new Command("Clear text", Command.BACK, commandCounter++);
		textLength = 0;
		outbox = new Vector();
	}

	/**
	 * Must run before the form is used, because the fields, commands and listener are created here
	 * and not in the constructor.
	 */
	public void init() {
		eventProcessor = (EventProcessor) ServiceLocator.getInstance().getComponent("EventProcessor");
		display = (DisplayManager) ServiceLocator.getInstance().getComponent("Display");
		messageManager = (MessageManager) ServiceLocator.getInstance().getComponent("MessageManager");
		settings = (Settings) ServiceLocator.getInstance().getComponent("Settings");
		recipientField = new TextField("To:", null, 25, TextField.PHONENUMBER);
		messageField = new TextField("Message:", null, 480, TextField.ANY);
		statusItem = new StringItem("", "");
		Font font = RavenMIDlet.getFont();
		statusItem.setFont(font);

		buildItems();
		buildCommands();
		setItemStateListener(this);
	}

	private void buildItems() {
		addItem(statusItem);
		addItem(recipientField);
		addItem(messageField);
	}

	private void buildCommands() {
		MenuAction action = new MenuAction(sendCommand) {
			public void perform() {
				// Only the length is checked: fewer than 7 characters shows an error alert and
				// nothing is sent.
				if (recipientField.getString().length() < 7) {
					eventProcessor.handle(AlertFactory.createAlert("Number missing or invalid!", AlertType.ERROR,
							getDisplayable(), Alert.FOREVER));
					return;
				}

				MailMessage message = new MailMessage();
				message.setBody(messageField.getString());
				// The typed number goes into the message's sender field and the user's own MSISDN
				// into recipient. The SmsMessage below takes message.sender as its second
				// argument.
				message.setSender(recipientField.getString());
				message.setRecipient(settings.getMsisdn());
				message.setRead(true);
				message.setFolder("sent");

				try {
					// If building or dispatching the SmsMessage throws, the MailMessage is not
					// queued and an error alert returns to this form.
					SmsMessage smsMessage = new SmsMessage(settings.getMsisdn(), message.sender, message.body);
					eventProcessor
							.handle(new Event(16, new Object[] { smsMessage, getDisplayable(), "Sending message..." }));

					// kept until the send result arrives
					outbox.addElement(message);

				} catch (Exception e) {

					eventProcessor.handle(AlertFactory.createAlert(e.getMessage(), AlertType.ERROR, getDisplayable(),
							Alert.FOREVER));
				}

			}
		};

		addCommand(action);

		action = new MenuAction(clearCommand) {
			public void perform() {
				// Clearing also overwrites the saved text with an empty-body message, so a later
				// refresh() restores empty text instead of the old text.
				messageField.setString("");
				try {
					MailMessage message = new MailMessage();
					message.setBody("");

					AccountStore.writeObject("nmv.msg", message);
				} catch (RecordStoreException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		};
		addCommand(action);

		action = new MenuAction(backCommand) {
			public void perform() {
				display.setCurrent(returnScreen);
			}
		};
		addCommand(action);

	}

	public void itemStateChanged(Item item) {
		// Only the recipient field has the plain PHONENUMBER constraint, so only its edits are
		// autosaved here.
		TextField textField = (TextField) item;

		if (textField.getConstraints() == TextField.PHONENUMBER) {

			textLength = recipientField.size();

			// autosave the recipient as it is typed
			try {
				MailMessage message = new MailMessage();
				message.setSender(recipientField.getString());
				// Saved under nmv.msisdn as a MailMessage whose sender holds the number, which is
				// the form refresh() reads back.
				AccountStore.writeObject("nmv.msisdn", message);
			} catch (RecordStoreException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}

		}
	}

	/**
	 * If the field rejects the string, for example one longer than 25 characters or one not
	 * allowed by the phone-number constraint, the field is cleared instead.
	 */
	public void setRecipient(String recipient) {
		textLength = recipient.length();
		try {

		recipientField.setString(recipient);
		} catch (RuntimeException e) {

			recipientField.setString("");
		}

	}

	public void setMessage(String message) {
		messageField.setString(message);
	}

	public void refresh() {
		if (recipientField.getString().equals("") && messageField.getString().equals("")) {

			// restore the autosaved recipient and text
			try {
				// The raw bytes are read first only to test whether anything was saved. When
				// something was, the object is deserialized from a second read of the same key.
				String msisdnBytes = new String(AccountStore.readBytes("nmv.msisdn", ""));
				String messageBytes = new String(AccountStore.readBytes("nmv.msg", ""));

				if (!msisdnBytes.equals("")) {

					recipientField.setString(((MailMessage) AccountStore.readObject(AccountStore
							.readBytes("nmv.msisdn", ""))).sender);
				}

				if (!messageBytes.equals("")) {

					messageField.setString(((MailMessage) AccountStore.readObject(AccountStore.readBytes("nmv.msg",
							""))).body);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		// The status line is cleared on every refresh, whether or not anything was restored.
		statusItem.setText("");

		display.setCurrent(getDisplayable());
	}

	/**
	 * On success, the newest queued message is saved as sent, and any older ones are logged and
	 * discarded. For example, outbox [A, B] saves B and drops A, leaving the queue empty. On
	 * failure the queue is left as it is, and an error alert returns to this form.
	 */
	public void handleSendResult(Message m) {
		Response response = (Response) m;
		if (response.subCode == 200) {

			if (outbox.size() > 0) {

				int index = outbox.size() - 1;
				MailMessage lastSent = (MailMessage) outbox.elementAt(index);
				outbox.removeElementAt(index);
				messageManager.saveSentMessage(lastSent);
				if (outbox.size() > 0) {
					AppLog.logException(null, "Outbox size [" + outbox.size() + "]");
					outbox.removeAllElements();
				}

			}

			eventProcessor.handle(AlertFactory.createAlert(response.message, AlertType.INFO, returnScreen,
					3000));
		} else {

			eventProcessor.handle(AlertFactory.createAlert(response.message, AlertType.ERROR, getDisplayable(),
					Alert.FOREVER));

		}

	}

}
