/*
 * Keeps up to ten recent calls, newest first, in three places whose indexes must stay aligned: the
 * static history Vector, the rows of this implicit list, and the "call_history" record store. init
 * loads stored records through a comparator that orders them by time. Each new call then goes
 * through addRecord, which drops a matching older entry, trims the tail and writes the new one on
 * top. Commands view details, redial, delete one or all entries, or hand the selected entry to the
 * callback target set by setCallback.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class CallHistoryList extends List implements CommandListener, Initializable {
    private Command backCommand;
    /**
     * This is a separate object from backCommand with the same label, and commandAction tells them
     * apart by identity. Back on the details form returns here, while Back on this list goes to
     * the callback's screen.
     */
    private Command detailsBackCommand;
    private Command callCommand;
    private Command detailsCommand;
    private Command deleteCommand;
    private Command deleteAllCommand;
    /**
     * Static so findIncoming can read it without an instance. Every init replaces it with a new
     * Vector, and element i always matches list row i.
     */
    private static Vector history;
    private Image callImage;
    private Image callAtImage;
    /**
     * Set only by setCallback, and used by the Back and select branches of commandAction.
     */
    private MessageTarget callListener;
    private EventProcessor eventProcessor;
    private DisplayManager display;

    public CallHistoryList() {
        super(" Call history", List.IMPLICIT);
        this.backCommand = new Command("Back", Command.BACK, 1);
        this.detailsBackCommand = new Command("Back", Command.BACK, 1);
        this.callCommand = new Command("Call", Command.OK, 1);
        this.detailsCommand = new Command("View details", Command.OK, 2);
        this.deleteCommand = new Command("Delete", Command.OK, 3);
        this.deleteAllCommand = new Command("Delete all", Command.OK, 4);
        this.callImage = null;
        this.callAtImage = null;
    }

    public final void init() {
        this.eventProcessor = (EventProcessor) ServiceLocator.getInstance().getComponent("EventProcessor");
        this.display = (DisplayManager) ServiceLocator.getInstance().getComponent("Display");
        // Must exist before loadHistory, which empties it and refills it.
        CallHistoryList.history = new Vector();
        this.callImage = ImageLoader.loadImageQuietly("/call.png");
        this.callAtImage = ImageLoader.loadImageQuietly("/call_at.png");
        // Loaded before the commands are added, so the list already shows stored calls when it
        // first appears.
        this.loadHistory();
        this.addCommand(this.backCommand);
        this.addCommand(this.detailsCommand);
        this.addCommand(this.callCommand);
        this.addCommand(this.deleteCommand);
        this.addCommand(this.deleteAllCommand);
        this.setCommandListener(this);
    }

    /**
     * Returns the newest entry that has a host, since index 0 holds the most recent call. It
     * returns null when there is none or the history is empty.
     */
    public static HistoryEntry findIncoming() {
        for (int i = 0; i < CallHistoryList.history.size(); ++i) {
            final HistoryEntry entry = (HistoryEntry) CallHistoryList.history.elementAt(i);
            if (entry.hasHost) {
                return entry;
            }
        }
        return null;
    }

    public final void addRecord(final HistoryEntry entry) {
        AccountStore st = null;
        try {
            // indexOf relies on the entry's equals. A match is removed so the same call is not
            // listed twice.
            final int position = CallHistoryList.history.indexOf(entry);
            if (position > -1) {
                this.deleteRecord(position);
                AppLog.log("Deleted old call history record [" + position + "]");
            }
            // drop the oldest entries so that at most ten remain after the insert
            for (int p = CallHistoryList.history.size() - 10; p >= 0; --p) {
                // Each pass removes the last, oldest entry. With 12 entries p runs 2, 1, 0 and
                // leaves 9; with 10 entries one pass leaves 9; with 9 or fewer the loop does not
                // run.
                this.deleteRecord(CallHistoryList.history.size() - 1);
                AppLog.log("Call history rollover");
            }
            // Opened only after the deletes above: deleteRecord opens and closes the store too,
            // and a host that does not count opens would close this handle with it.
            st = new AccountStore("call_history");
            // addObject's return is kept as recordId, which deleteRecord later passes to the
            // store.
            final int priority = st.addObject(entry);
            entry.recordId = priority;
            // Added to the Vector and the list at index 0 together, so both stay aligned with the
            // newest entry first.
            CallHistoryList.history.insertElementAt(entry, 0);
            // Entries with a host show as "name @ host" with the call-at icon; the others show the
            // name alone.
            if (entry.hasHost) {
                this.insert(0, entry.name + " @ " + entry.host, this.callAtImage);
            } else {
                this.insert(0, entry.name, this.callImage);
            }
        } catch (Exception ex) {
            // Failures are printed and not reported to the user. The store is still closed below.
            ex.printStackTrace();
        } finally {
            if (st != null) {
                st.close();
            }
        }
    }

    public final void commandAction(final Command command, final Displayable d) {
        if (command == this.backCommand) {
            // Requires setCallback to have been called, since callListener has no other source.
            this.display.setCurrent(this.callListener.getDisplayable());
        } else if (command == this.detailsCommand) {
            // -1 means no row is selected, so nothing is shown.
            if (this.getSelectedIndex() != -1) {
                this.showDetails();
            }
            return;
        } else if (command == this.detailsBackCommand) {
            this.display.setCurrent(this);
            return;
        } else if (command == this.deleteCommand) {
            this.deleteSelected();
            return;
        } else if (command == this.deleteAllCommand) {
            this.clearHistory();
            return;
        } else if (command == this.callCommand) {
            this.callRecord(this.getSelectedIndex());
            return;
        } else {
            // The remaining case is the list's implicit select command, fired when a row is
            // chosen. It passes the selected entry to the callback target and shows that target's
            // screen.
            final HistoryEntry entry = (HistoryEntry) CallHistoryList.history.elementAt(this.getSelectedIndex());
            this.callListener.setMessage(entry);
            this.display.setCurrent(this.callListener.getDisplayable());
        }
    }

    private void showDetails() {
        // A new form is built each time, with detailsBackCommand and this as its listener, so its
        // Back returns to the list.
        final Form f = new Form("Call Details");
        f.addCommand(this.detailsBackCommand);
        final HistoryEntry entry = (HistoryEntry) CallHistoryList.history.elementAt(this.getSelectedIndex());
        try {
            // Entries with a host show From host and To name; the others show only To name.
            final StringItem txtName = new StringItem("",
                    entry.hasHost ? "From: " + entry.host + "\n" + "To:" + " " + entry.name : "To: " + entry.name);
            final StringItem txtDate = new StringItem("", formatDate(entry.timestamp));
            final Font font = RavenMIDlet.getFont();
            txtName.setFont(font);
            txtDate.setFont(font);
            f.append("\n");
            f.append(txtName);
            f.append("\n");
            f.append(txtDate);
        } catch (Exception e) {
            // If building the items fails, the failure is logged with the list size and the partly
            // filled form is still shown.
            AppLog.logException(e, "size() [" + this.size() + "]");
        }
        f.setCommandListener(this);
        this.display.setCurrent(f);
    }

    private void callRecord(final int i) {
        // -1 means no row is selected.
        if (i == -1) {
            return;
        }
        final HistoryEntry entry = (HistoryEntry) CallHistoryList.history.elementAt(i);
        final String msisdn = entry.name;
        final String host = entry.host;
        // The stored name is used as the number. A non-numeric value stops here with an error
        // alert, and nothing is sent.
        if (!PhoneNumberUtil.isNumeric(msisdn)) {
            this.eventProcessor.handle(AlertFactory.createAlert("Phone number invalid or missing!", AlertType.ERROR, this, Alert.FOREVER));
            return;
        }
        try {
            if (!entry.hasHost) {
                final PhoneNumberMessage request = new PhoneNumberMessage(msisdn);
                // Event type 16 carries the request and this screen, the same pair shape
                // AlertHandler.showScreen uses.
                final Event event = new Event(16, new Object[]{request, this});
                this.eventProcessor.handle(event);
                // A fresh entry for the same number goes on top, and addRecord drops a matching
                // older one.
                this.addRecord(new HistoryEntry(msisdn, null));
            } else {
                final CallAtMessage request = new CallAtMessage(msisdn, host);
                final Event event = new Event(16, new Object[]{request, this});
                this.eventProcessor.handle(event);
                this.addRecord(new HistoryEntry(msisdn, host));
            }
        } catch (Exception ex) {
            // Any exception from sending is shown as an error alert with its message.
            this.eventProcessor.handle(AlertFactory.createAlert(ex.getMessage(), AlertType.ERROR, this, Alert.FOREVER));
        }
    }

    private void loadHistory() {
        // Both the list rows and the Vector are emptied first, so the refilled indexes line up
        // from 0.
        this.deleteAll();
        CallHistoryList.history.removeAllElements();
        RecordStore recordStore = null;
        RecordEnumeration enumeration = null;
        try {
            // Returns FOLLOWS when record2 is newer, which sorts the newest records first.
            // Records that cannot be read compare as equivalent.
            final RecordComparator rc = new RecordComparator() {
                public final int compare(final byte[] buffer1, final byte[] buffer2) {
                    int result = RecordComparator.EQUIVALENT;
                    try {
                        final HistoryEntry record1 = (HistoryEntry) AccountStore.readObject(buffer1);
                        final HistoryEntry record2 = (HistoryEntry) AccountStore.readObject(buffer2);
                        // For record1 at 1000 ms and record2 at 2000 ms this returns FOLLOWS,
                        // which places record2 first.
                        if (record2.timeMillis > record1.timeMillis) {
                            result = RecordComparator.FOLLOWS;
                        } else if (record2.timeMillis < record1.timeMillis) {
                            result = RecordComparator.PRECEDES;
                        } else {
                            result = RecordComparator.EQUIVALENT;
                        }
                    } catch (Exception e) {
                    }
                    return result;
                }
            };
            // Passing true creates the store on first run, so an empty history loads without
            // error.
            recordStore = RecordStore.openRecordStore("call_history", true);
            // There is no filter. Passing false means the enumeration does not follow later
            // changes to the store.
            enumeration = recordStore.enumerateRecords(null, rc, false);
            int index = 0;
            while (enumeration.hasNextElement()) {
                final int id = enumeration.nextRecordId();
                final HistoryEntry entry = (HistoryEntry) AccountStore.readObject(recordStore.getRecord(id));
                // The store's record id is kept on the entry, so deleteRecord can remove this
                // exact record.
                entry.recordId = id;
                if (entry.hasHost) {
                    this.insert(index, entry.name + " @ " + entry.host, this.callAtImage);
                } else {
                    this.insert(index, entry.name, this.callImage);
                }
                // Inserting at the running index keeps the comparator's order in both the list and
                // the Vector.
                CallHistoryList.history.insertElementAt(entry, index);
                AppLog.log("Added [" + entry.toString() + "] to position [" + index + "]");
                ++index;
            }
        } catch (Exception e) {
            // An error stops the load, and the entries read before it stay shown.
            e.printStackTrace();
        } finally {
            if (enumeration != null) {
                // The enumeration is released before the store is closed.
                enumeration.destroy();
            }
            // A failed close is ignored.
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }

    private void deleteSelected() {
        this.deleteRecord(this.getSelectedIndex());
    }

    /**
     * Removes entry i from the Vector, then the list, then the store. An index of -1, meaning no
     * selection, does nothing. addRecord uses it for duplicates and rollover, and the Delete
     * command uses it too.
     */
    private void deleteRecord(final int i) {
        AccountStore st = null;
        try {
            if (i == -1) {
                return;
            }
            final HistoryEntry record = (HistoryEntry) CallHistoryList.history.elementAt(i);
            CallHistoryList.history.removeElementAt(i);
            this.delete(i);
            st = new AccountStore("call_history");
            st.deleteRecord(record.recordId);
        } catch (RecordStoreException e) {
            // Only store failures become an error alert, and by then the entry has already been
            // removed from the Vector and the list.
            this.eventProcessor.handle(AlertFactory.createAlert(e.getMessage(), AlertType.ERROR, this, Alert.FOREVER));
        } finally {
            if (st != null) {
                st.close();
            }
        }
    }

    private void clearHistory() {
        try {
            // Drops the whole store. The Vector and list are cleared only if that succeeds;
            // otherwise the old rows remain.
            AccountStore.delete("call_history");
            CallHistoryList.history.removeAllElements();
            this.deleteAll();
        } catch (RecordStoreException e) {
            AppLog.logException(e, "Error deleting call history");
        }
    }

    /**
     * Builds two lines, day/month/year and then hour:minutes. Calendar months start at zero, so 1
     * is added. Minutes below 10 get a leading zero, so hour 9 minute 5 reads "Time:9:05".
     */
    private static String formatDate(final Date t) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(t);
        int minutes = cal.get(Calendar.MINUTE);
        String sMinutes = "" + minutes;
        if (minutes < 10) {
            sMinutes = "0" + sMinutes;
        }
        return "Date:" + cal.get(Calendar.DATE) + "/" + (1 + cal.get(Calendar.MONTH)) + "/" + cal.get(Calendar.YEAR) + "\n" + "Time:" + cal.get(Calendar.HOUR_OF_DAY) + ":" + sMinutes;
    }

    /**
     * Must be called before Back or a row selection, since both use callListener.
     */
    public final void setCallback(final MessageTarget target) {
        System.out.println("setCallback( " + target + " )");
        this.callListener = target;
    }
}
