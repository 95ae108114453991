/*
 * Stores mail messages in a record store named after each message's folder, and keeps running
 * counts of inbox and sent messages as text in the single-value stores "mc_received" and
 * "mc_sent". addMessage is the entry point for a new message: it fills in a missing sender, stores
 * the message, raises event 13, brings the main view forward if nothing is shown, and raises event
 * 27. init must run first to look up the collaborators.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public final class MessageManager implements Initializable
{
    private ScreenProvider sentView;
    private DisplayManager display;
    private EventProcessor eventProcessor;
    private MainView mainView;
    private ScreenSource inboxView;
    private CallHistoryList callHistoryView;
    private Settings settings;
    private Object inboxHandler;

    public final void init() {
        sentView = (ScreenProvider) ServiceLocator.getInstance().getComponent("SentView");
        display = (DisplayManager) ServiceLocator.getInstance().getComponent("Display");
        eventProcessor = (EventProcessor) ServiceLocator.getInstance().getComponent("EventProcessor");
        mainView = (MainView) ServiceLocator.getInstance().getComponent("MainView");
        inboxView = (ScreenSource)ServiceLocator.getInstance().getComponent("InboxView");
        callHistoryView = (CallHistoryList) ServiceLocator.getInstance().getComponent("CallHistoryView");
        settings = (Settings) ServiceLocator.getInstance().getComponent("Settings");
        inboxHandler = (Object) ServiceLocator.getInstance().getComponent("InboxHandler");
    }

    public final void saveSentMessage(final MailMessage sent) {

        // Nothing is stored when no SentView component was registered.
        if (sentView == null) return;
        try {
            storeMessage(sent);

        } catch (final RecordStoreException e) {
            AppLog.logException(e, "Failed to store message in sent items.");
        }
    }

    /**
     * Static and synchronized on the class, so concurrent saves cannot interleave the
     * read-increment-write of the counters. The message is added as a new record, and an
     * IOException from serialization is rethrown as a RecordStoreException.
     */
    private static synchronized MailMessage storeMessage(MailMessage message)
            throws RecordStoreException {

        AccountStore store = null;

        try {
            store = new AccountStore(message.folder);
            final int id = store.addObject(message);
            // The ID is set on the in-memory message only after serialization, so the stored bytes
            // hold whatever ID the message had before.
            message.setId(id);
            System.out.println("Write: [" + message.toString() + "]");
        } catch (final IOException e) {
            throw new RecordStoreException("Error Insert polish message. " + e.getMessage());
        } finally {
            if (store != null) store.close();
        }

        try {
            if (message.folder.equals("inbox")) {
                // Increase received count
                final String smsReceivedCountS = AccountStore.readString("mc_received", "0");
                // Counters are stored as decimal text, and Integer.valueOf throws on anything
                // else, which the outer catch logs. Example: "4" is read and "5" is written back.
                final Integer count = Integer.valueOf(smsReceivedCountS);
                AccountStore.writeBytes("mc_received", ("" + (count.intValue() + 1)).getBytes());
            } else if (message.folder.equals("sent")) {
                // Increase sent count
                final String smsSentCountS = AccountStore.readString("mc_sent", "0");
                Integer count = Integer.valueOf(smsSentCountS);
                AccountStore.writeBytes("mc_sent", ("" + (count.intValue() + 1)).getBytes());
            } else {
                System.out.println("Message Counter not updated, unknown folder [" + message.folder + "]");
            }
        } catch (Exception e) {
            AppLog.logException(e, "Error updating message counters.");
        }

        return message;
    }

    public final void addMessage(MailMessage message) {
        try {
            // A message without a sender is credited to the user's own MSISDN.
            if (null == message.sender) message.setSender(settings.getMsisdn());
            storeMessage(message);

            eventProcessor.handle(new Event(13));

        } catch (RecordStoreException e) {
            AppLog.logException(e, "Error adding message [" + e.getMessage() + "]");

        }
        // Switches to the main view when no screen is current or the current one is not shown, for
        // example while the application is in the background.
        if (display.getCurrent() == null || !display.getCurrent().isShown()) {
            display.setCurrent(mainView.getDisplayable());
        }

        try {
            // Event 27 is raised even when storing failed, because that exception is only logged.
            eventProcessor.handle(new Event(27));
        } catch (Exception e) {
            AppLog.logException(e, "Error playing alert [" + e.getMessage() + "]");
        }
    }

    public final void inboxReceive(HistoryEntry historyEntry) {
        callHistoryView.addRecord(historyEntry);
    }
}
