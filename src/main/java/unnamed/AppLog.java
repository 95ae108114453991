/*
 * Keeps an application log of up to 50 entries, newest first, and shows it as a selectable list
 * with a detail form. The static logException builds a LogEntry from an exception and a message.
 * Depending on the static logMode, it persists the entry to the "log" record store through
 * AccountStore, keeps it only in the shared static messages vector, or drops it. The constructor
 * creates messages and loads stored entries into it and into the list in the same order, so an
 * AppLog must exist before entries are recorded. Delete and open steps edit both at the same
 * index, and blocks that touch messages lock the interned "log" string.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import java.io.IOException;
import java.util.Date;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStoreException;

/**
 * Stores non critical errors using the serialization class
 */
public final class AppLog implements CommandListener
{

	/**
	 * Row icon for entries already read; unreadIcon marks unread ones in the list.
	 */
	private Image icon = null;
	private Image unreadIcon = null;
/** List of log messages */
	private static Vector messages;
	/**
	 * Builds both screens and reads logMode from the stored "logMode" string, default "0". It then
	 * replaces the static messages with an empty stack and reloads it from the store under the
	 * "log" lock. Because messages and logMode are static, constructing another AppLog discards
	 * entries the previous one held only in memory.
	 */
	public AppLog(RavenMIDlet midlet) {
	    logList = new List("", List.IMPLICIT);
		detailForm = new Form("Log message");
		// Create commands
		logList.addCommand(backCommand);
		logList.addCommand(deleteCommand);
		logList.addCommand(deleteAllCommand);
		// A stored value that is not a decimal integer makes parseInt throw out of the
		// constructor.
		logMode = Integer.parseInt(AccountStore.readString("logMode","0"));
		logList.setCommandListener(this);

		detailForm.addCommand (backFromDetailCommand);
		detailForm.setCommandListener (this);

		icon = ImageLoader.loadImageQuietly("/message_read.png"); //$NON-NLS-1$
		unreadIcon = ImageLoader.loadImageQuietly("/message_unread.png"); //$NON-NLS-1$

		messages = new Stack();

		System.out.println("before sync");
		// String literals are interned, so every synchronized("log") in the program locks one
		// shared object, serialising this load with logException and the command handlers.
		synchronized("log"){
			System.out.println("before loadMessages()");
			loadMessages();

			System.out.println("before updateTitle()");
			updateTitle();
			System.out.println("after updateTitle()");
		}
	}


	private void updateTitle()
	{
		// The 50 shown as capacity is the limit saveMessage enforces; 12 entries gives the title
		// "Appl. log (12/50)".
		String messageCount = Integer.toString (50);
		String entryCount = Integer.toString(messages.size());

		logList.setTitle ("Appl. log (" + entryCount + "/" + messageCount + ")");
	}

	/**
	* Fetches a LogEntry by index number and
	* displays it in detailForm
	*/
	private void openMessage(int index) {
		// -1 is what getSelectedIndex returns when nothing is selected.
		if(index == -1)
		{
			return;
		}

		AccountStore rs = null;
		try {
			LogEntry entry = (LogEntry)messages.elementAt(index);

			detailForm.deleteAll();

			StringItem item = new StringItem ("", "");

			item.setText(entry.source + "\n" + new Date(entry.timestamp) +
				 "\n" + entry.text);

			item.setFont(RavenMIDlet.getFont());
			detailForm.append(item);


			display.setCurrent(detailForm);

			// Only the first opening of an unread entry changes state: in mode 0 it is written
			// back as read, and its list row is rebuilt with the read icon.
			if(!entry.read)
			{
				entry.setRead(true);
				if(logMode == 0)
				{
					rs = new AccountStore("log");
					AccountStore.writeObjectToRecord(entry, "log", entry.recordId);
				}
				// The row is deleted and reinserted at the same index so it keeps its position
				// while the icon changes. The text is rebuilt as loadMessages builds it, with
				// newlines turned into spaces and trimmed: source "IO" and text "\nfailed" give
				// "IO...failed".
				logList.delete(index);

				StringBuffer sb = new StringBuffer();
				sb.append(entry.text);

				char [] buff = new char[sb.length()];

				sb.getChars(0, sb.length(), buff, 0);
				for(int i= 0; i<sb.length();i++)
					if( buff[i] =='\n')
						buff[i] = ' ';

				String trValue = String.valueOf(buff).trim();
				trValue = entry.source + "..." + trValue;
				logList.insert(index, trValue, icon);

				// The same entry object goes back at its index, keeping messages aligned with
				// logList.
				messages.removeElementAt(index);
				messages.insertElementAt(entry, index);
			}
		} catch (Exception ex) {
			// Any failure, including an index outside messages, becomes an error alert that
			// returns to the list.
			eventProcessor.handle(AlertFactory.createAlert(ex.getMessage(), AlertType.ERROR, logList, Alert.FOREVER));
			ex.printStackTrace();
		} finally {
			if(rs!= null) {
				rs.close();
			}
		}
	}

	/**
	 * The final else catches any other command, which for this IMPLICIT list includes the
	 * selection command, and opens the selected entry. Back returns to returnScreen if one is set,
	 * clearing it; otherwise it hands Event 7 to the event processor.
	 */
	public final void commandAction(Command c, Displayable d) {
	if (c == backCommand) {
		if (returnScreen != null) {
			display.setCurrent(returnScreen);
			returnScreen = null;
		} else {
			eventProcessor.handle(new Event (7));
		}
	} else if (c == deleteCommand) {
		synchronized("log")
		{
			deleteSelected();
		}
	} else if (c == deleteAllCommand) {
		synchronized("log")
		{
			deleteAllMessages();
		}
	} else if (c == backFromDetailCommand){
		display.setCurrent(logList);
	} else {
		synchronized("log")
		{
			int index = logList.getSelectedIndex();
			openMessage(index);
		}
	}
}

	/**
	* Loads all messages from the record store
	*/
	private void loadMessages() {
		// Clears both the list and messages first so a reload never duplicates rows.
		logList.deleteAll();
		messages.removeAllElements();
		AccountStore rs = null;

		try {
		 rs = new AccountStore("log");
		 // Sorts newest first: when rec2 has the later timestamp, rec1 FOLLOWS it. Each comparison
		 // deserialises both records, and one that fails to deserialise compares as equal instead
		 // of aborting the enumeration.
		 RecordComparator rc = new RecordComparator() {
			public int compare(byte[] rec1, byte[] rec2)
			{
				try {
					LogEntry e1 = (LogEntry)AccountStore.readObject(rec1);
					LogEntry e2 = (LogEntry)AccountStore.readObject(rec2);

					if (e2.timestamp > e1.timestamp) {
						return RecordComparator.FOLLOWS;
					} else if (e2.timestamp < e1.timestamp) {
						return RecordComparator.PRECEDES;
					} else {
						return RecordComparator.EQUIVALENT;
					}
				} catch(Exception ex) {
					ex.printStackTrace();
					return RecordComparator.EQUIVALENT;
				}
			}
		 };

		 // With no filter every record is enumerated; keepUpdated false gives a snapshot that
		 // later store changes do not alter.
		 RecordEnumeration re = rs.store.enumerateRecords (null, rc, false);

		 while (re.hasNextElement())
		 {

			int i = re.nextRecordId();
			try {
			byte[] rec = rs.getRecord(i);
				LogEntry entry = (LogEntry)AccountStore.readObject(rec);
				// The record id stays on the entry so later mark-read writes and deletes address
				// the same record.
				entry.recordId = i;

				messages.addElement(entry);
				logList.append(entry.source + "..." + entry.text.replace('\n', ' ').trim(), entry.read ? icon : unreadIcon);
			} catch (Exception e) {
				// A record that cannot be read is left out and the load goes on.
				e.printStackTrace();
			}
		 }
		 re.destroy();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(rs!= null)
			{
				rs.close();
			}

		}
	}

	/**
	* Delete a selected message
	*/
	private void deleteSelected() {
		// With nothing selected the index is -1, so deleteMessage fails in elementAt and shows the
		// error alert.
		int index = logList.getSelectedIndex();
		deleteMessage(index);
	}

	private void deleteMessage(int index) {
		AccountStore rs = null;
		try {
			LogEntry entry = (LogEntry)messages.elementAt(index);
			// Only mode 0 has a stored record to remove; in other modes the entry lives only in
			// memory.
			if(logMode == 0)
			{
				rs = new AccountStore("log");
				rs.deleteRecord(entry.recordId);
			}
			// messages and logList shrink at the same index to keep rows aligned with entries; if
			// the record delete throws, neither changes.
			messages.removeElementAt(index);
			logList.delete(index);

			updateTitle();
		} catch (Exception e) {
			showError("E: " + e.getMessage());
		} finally {
			if(rs != null) {
				rs.close();
			}

		}
	}

	/**
	* Delete all messages without confirmation
	*/
	private void deleteAllMessages() {
		try {
			// In mode 0 the whole "log" store is removed through AccountStore; in-memory state is
			// cleared only after that delete succeeds.
			if(logMode == 0)
			{
				AccountStore.delete("log");
			}
			messages.removeAllElements();
			logList.deleteAll();

			updateTitle();
		} catch (Exception e) {
			showError("E: " + e.getMessage());
		}
	}

	/**
	* Helper function
	*/
	private void showError(String message) {
		// The alert stays until dismissed and then returns to the log list.
		Alert errorAlert = new Alert(null, message, null, AlertType.ERROR);

		errorAlert.setTimeout(Alert.FOREVER);
		display.setCurrent(errorAlert, logList);
	}

	/**
	 * Write message to the application log
	 * @param message 	Free-format text description
	 */
	public static synchronized void log (String message) {
		// A null exception gives the entry the source "N/A".
		logException (null, message);
	}

	/**
	 * Write message to the application log
	 * @param t			Exception to log, may be null
	 * @param message 	Free-format text description
	 */
	public static synchronized void logException (
			final Exception t,
			String message
		) {
        // Every Exception and Error inside is swallowed, so logging never passes a failure to its
        // caller.
        try {

            /**
             * Check if logging to the application log is enabled
             * if not, return without logging anything
             */
            if (logMode == 1)
            {
                return;
			}
			if(t != null)
			{
				t.printStackTrace();
			}
			System.out.println(new Date() + ":" + message);
			LogEntry entry = new LogEntry();
			// The source becomes the exception's simple class name without its "Exception" suffix:
			// java.io.IOException gives "IOException" and then "IO".
			String source  = (t != null ? t.getClass().getName() : "N/A");
			int coma = source.lastIndexOf('.');
			// The length check keeps a name that ends in '.' whole.
			if(coma > -1 && source.length() > coma + 1)
			{
				source = source.substring(coma + 1);
            }
            if (source.endsWith("Exception"))
            {
                source = source.substring(0, source.indexOf("Exception"));
            }
            entry.setSource(source);
            // With no exception the text starts with a newline; an exception with a null message
            // contributes the text "null" through string concatenation.
            String detail = (t != null ? t.getMessage() : "");
			entry.setText(detail + "\n" + message);

			// The new entry goes in at index 0, so messages stays newest first.
			synchronized("log"){
				if(logMode == 0)
				{
					entry = saveMessage(entry);
				}
				messages.insertElementAt(entry, 0);
			}
        } catch (Exception ex) {
            // Ignore logging failures
        } catch (Error ex) {
            // Ignore logging failures
		}
	}

	/**
	 * Writes the entry as a new record and stores the returned id on it. At 50 or more entries,
	 * the last element of messages, the oldest, is first deleted from the store and from messages,
	 * so a full log of 50 stays at 50. An IOException is only printed, leaving recordId as it was.
	 * A RecordStoreException propagates to logException, which swallows it.
	 */
	private static LogEntry saveMessage(LogEntry entry) throws RecordStoreException {
        if (logMode == 0)
        {
            AccountStore rs = null;

            try {
                rs = new AccountStore("log");

                if (messages.size() >=  50) {
                    /* remove last record from Log*/

                    LogEntry lastEntry = (LogEntry) messages.elementAt(messages.size() - 1);
                    rs.deleteRecord(lastEntry.recordId);
                    messages.removeElementAt(messages.size() - 1);
                }


                int messageId = rs.addObject(entry);
                entry.recordId = messageId;
            } catch (IOException e) {
                // Printed only: logging it would call saveMessage again, which can fail the same way.
                System.out.println("Error Insert Serialize Log message.");
                e.printStackTrace();
            } finally {
                if (rs != null) {
                    rs.close();
                }
            }
        }
		return entry;
	}
	/**
	 * 0 persists entries to the "log" store, 1 turns logging off, and any other value keeps
	 * entries in memory only.
	 */
	private static int logMode;
	private Command backCommand = new Command("Back", Command.BACK, 1);
	private Command deleteCommand = new Command("Delete", Command.SCREEN, 2);
	private Command deleteAllCommand = new Command("Delete all", Command.SCREEN, 3);
	private Command backFromDetailCommand = new Command("Back", Command.BACK, 1);
	/**
	 * When null, Back raises Event 7 instead of switching screens.
	 */
	private Displayable returnScreen;
	private List logList;
	private Form detailForm;
	/**
	 * Both services are looked up when the instance is created, so they must already be registered
	 * in ServiceLocator.
	 */
	private final EventProcessor eventProcessor = (EventProcessor) ServiceLocator.getInstance().getComponent("EventProcessor");
	private DisplayManager display = (DisplayManager) ServiceLocator.getInstance().getComponent("Display");
}
