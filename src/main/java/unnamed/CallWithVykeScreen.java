/*
 * Drives a two-step call screen: the user enters a destination number in one box, then a
 * receive-at number in a second. The call command normalizes both numbers, saves the boxes,
 * records a history entry and hands a CallAtMessage to the event processor as event 16, together
 * with the receive box. Both boxes are autosaved to the account store after every command except
 * the history one. Send results come back through handleResult, and show() can prefill both boxes
 * from an incoming history entry.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;

public final class CallWithVykeScreen implements CommandListener, MessageTarget, Initializable {
	private final Command nextCommand = new Command("Next", Command.OK, 1);
	private final Command backCommand = new Command("Back", Command.BACK, 2);
	private final Command callCommand = new Command("Call with Vyke", Command.OK, 1);
	private final Command backFromReceiveCommand = new Command("Back", Command.BACK, 2);
	private final Command historyCommand = new Command("Call history", Command.BACK, 3);
	private TextBox toBox;
	private TextBox receiveBox;
	public Displayable returnScreen;
	private EventProcessor eventProcessor;
	private DisplayManager display;
	private MessageManager messageManager;

	/**
	 * Must run before any other method, because it looks up the collaborators and builds both
	 * boxes that every other method uses.
	 */
	public void init() {
		eventProcessor = (EventProcessor) ServiceLocator.getInstance().getComponent("EventProcessor");
		display = (DisplayManager) ServiceLocator.getInstance().getComponent("Display");
		messageManager = (MessageManager) ServiceLocator.getInstance().getComponent("MessageManager");
		toBox = new TextBox("To", "", 25, TextField.PHONENUMBER);
		toBox.addCommand(backCommand);
		toBox.addCommand(nextCommand);

		toBox.setCommandListener(this);

		receiveBox = new TextBox("Receive @", "", 25, TextField.PHONENUMBER);

		receiveBox.addCommand(callCommand);
		receiveBox.addCommand(backFromReceiveCommand);

		receiveBox.addCommand(historyCommand);
		receiveBox.setCommandListener(this);
	}

	public void setToNumber(String number) {
		toBox.setString(number);
	}

	public void commandAction(Command com, Displayable d) {

		if (com == callCommand) {
			String dest = toBox.getString();
			dest = PhoneNumberUtil.normalizePhoneNumber(dest);
			String recat = receiveBox.getString();
			recat = PhoneNumberUtil.normalizePhoneNumber(recat);

			// Only the receive-at number is checked here; the destination is checked by the Next
			// command.
			if (!PhoneNumberUtil.isNumeric(recat)) {
				eventProcessor.handle(AlertFactory.createAlert("Receive @ number invalid or missing!",
						AlertType.ERROR, receiveBox, Alert.FOREVER));
			} else {

				try {
					// The boxes are saved and the history entry is recorded before dispatch. Any
					// exception from these steps or from the dispatch is shown as an error alert
					// with a null next screen.
					persistFields();
					saveEntry();
					CallAtMessage callAtMessage = new CallAtMessage (dest, recat);
					eventProcessor.handle(new Event(16, new Object[] { callAtMessage, receiveBox }));
				} catch (Exception e) {
					eventProcessor.handle(AlertFactory.createAlert(e.getMessage(), AlertType.ERROR,
							null, Alert.FOREVER));
				}

			}
		} else {
			if (com == backFromReceiveCommand) {
				display.setCurrent(toBox);

			} else if (com == backCommand) {
				display.setCurrent(returnScreen);
			} else if (com == historyCommand) {
				eventProcessor.handle(new Event(21, new Object[] { this }));
			} else if (com == nextCommand) {

				String to = toBox.getString();

				to = PhoneNumberUtil.normalizePhoneNumber(to);

				if (!PhoneNumberUtil.isNumeric(to)) {
					eventProcessor.handle(AlertFactory.createAlert("Phone number invalid or missing!", AlertType.ERROR,
							toBox, Alert.FOREVER));
				} else {

					display.setCurrent(receiveBox);
				}
			}

		}

		// Autosave runs after every command except history, including a second save after the call
		// command has already saved once.
		if (com != historyCommand) {
			persistFields();
		}

	}

	/**
	 * Sub-code 200 shows an info alert for 3000 ms and then goes to returnScreen. Any other code
	 * shows an error alert that stays until dismissed and then returns to the receive box, so the
	 * user can correct it.
	 */
	public void handleResult(Message m) {
		Response response = (Response) m;
		if (response.subCode == 200) {

			eventProcessor.handle(AlertFactory.createAlert(response.message, AlertType.INFO, returnScreen,
					3000));
		} else {

			eventProcessor.handle(AlertFactory.createAlert(response.message, AlertType.ERROR, receiveBox,
					Alert.FOREVER));

		}

	}

	/**
	 * The incoming entry's host fills the receive box and its name fills the destination box. When
	 * findIncoming returns null, both boxes keep their earlier text.
	 */
	public void show() {

		HistoryEntry unknownHistoryEntry = CallHistoryList.findIncoming();
		if (unknownHistoryEntry != null) {
			receiveBox.setString(unknownHistoryEntry.host);
			toBox.setString(unknownHistoryEntry.name);
		}
		display.setCurrent(toBox);
	}

	/**
	 * An entry is recorded only when both boxes are non-empty, and it stores the raw box text
	 * rather than the normalized numbers.
	 */
	private void saveEntry() {
		if (toBox.getString().length() > 0 && receiveBox.getString().length() > 0) {
			HistoryEntry historyEntry = new HistoryEntry(toBox.getString(), receiveBox.getString());
			messageManager.inboxReceive(historyEntry);
		}
	}

	/**
	 * Writes the raw box strings under the cav.dest and cav.recat keys. A record store failure is
	 * logged and otherwise ignored.
	 */
	private void persistFields() {
		try {
			AccountStore.writeBytes("cav.dest", toBox.getString().getBytes());
			AccountStore.writeBytes("cav.recat", receiveBox.getString().getBytes());
		} catch (RecordStoreException e) {
			AppLog.logException(e, "Error autosaving dest or recat");

		}
	}

	/**
	 * The name always replaces the destination, while a null or empty host leaves the receive box
	 * unchanged.
	 */
	public void setMessage(HistoryEntry historyEntry) {
		toBox.setString(historyEntry.name);
		final String historyHost = historyEntry.host;
		if (historyHost != null && !historyHost.equals("")) {
			receiveBox.setString(historyHost);
		}

	}

	/**
	 * Returns the receive box, not the destination box.
	 */
	public Displayable getDisplayable() {
		return receiveBox;
	}
}
