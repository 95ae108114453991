/*
 * Drives the started program with incoming SMS and checks what it stores, shows and sends to the
 * service. firstStart starts the phone once and runs the first-run sign-up for OWN. The tests then
 * run in name order and build on each other: the inbox count goes from 1 to 2, and d_ sets the
 * verification flag that e_ clears. deliver hands a proxy connection to the registered listener
 * and waits until the program calls receive. handled then waits for that thread and for any packet
 * it sends before the stores are read. readerRules tests TokenDataReader on its own.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Incoming SMS, delivered as the phone would: the host's part is played by a MessageConnection
 * stand-in (the phone's SMS service) handed to the registered listener.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsTest {
    private static final String OWN = "+46700000001";
    /** The thread on which the program received the last SMS. */
    private static volatile Thread receiver;

    @BeforeClass
    public static void firstStart() throws Exception {
        Phone.start();
        Phone.firstRun(OWN, "smsuser", "secret1");
    }

    /** The phone's SMS connection, holding one text message from the sender. */
    private static MessageConnection connection(final String sender, final String text) {
        final TextMessage message = (TextMessage) Proxy.newProxyInstance(SmsTest.class.getClassLoader(),
                new Class[] {TextMessage.class}, (proxy, method, args) ->
                        method.getName().equals("getAddress") ? "sms://" + sender + ":5000"
                        : method.getName().equals("getPayloadText") ? text : null);
        return (MessageConnection) Proxy.newProxyInstance(SmsTest.class.getClassLoader(),
                new Class[] {MessageConnection.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("receive")) {
                        return null;
                    }
                    // Recording the calling thread serves two helpers: it tells deliver that the
                    // program took the message, and it gives handled the thread to join. The field
                    // is volatile because the test thread polls it.
                    receiver = Thread.currentThread();
                    return message;
                });
    }

    private static void deliver(String sender, String text) {
        // Cleared first, so the wait below reacts to this delivery's receive and not to an earlier
        // one.
        receiver = null;
        ((SmsListenerService) Phone.component("WMAPIHandler")).notifyIncomingMessage(connection(sender, text));
        Phone.waitUntil("the SMS received", () -> receiver != null);
    }

    /** Waits until the SMS and any answer it drew are handled: the stores are not read meanwhile. */
    private static void handled() throws InterruptedException {
        // Waits at most ten seconds for the receiving thread to end. It then waits until no thread
        // is in PacketSender.run, so any answer sent to the service is finished.
        receiver.join(10000);
        Phone.waitUntil("the answer handled", () -> Phone.threadIn("unnamed.PacketSender.run") == null);
    }

    private static void receivedInInbox(int count, String body, String from) throws Exception {
        handled();
        // mc_received holds the count of received messages as a string, with "0" as the default.
        assertEquals("" + count, AccountStore.readString("mc_received", "0"));
        List<String> stored = new ArrayList<String>();
        for (Object record : Phone.records("inbox")) {
            MailMessage message = (MailMessage) record;
            stored.add(message.sender + "^" + message.recipient + "^" + message.body);
        }
        assertEquals(count, stored.size());
        // Each record must carry OWN in its sender field and the SMS's origin in its recipient
        // field. On failure the assertion message lists the stored records.
        assertTrue(stored.toString(), stored.contains(OWN + "^" + from + "^" + body));
    }

    @Test
    public void a_plainSmsIsStoredInTheInbox() throws Exception {
        deliver("+46700000002", "Hello");
        receivedInInbox(1, "Hello", "+46700000002");
    }

    @Test
    public void b_incomingMessageSmsIsStoredTheSameWay() throws Exception {
        // The SMS itself comes from +46700000099, but the record takes its origin, +46700000003,
        // from the third field and its body from the last field. With a_'s message the inbox now
        // holds 2.
        deliver("+46700000099", "20#5#+46700000003#+46700000099#See you at 8");
        receivedInInbox(2, "See you at 8", "+46700000003");
    }

    @Test
    public void c_serviceNumbersAreStoredBySettings() throws Exception {
        deliver("+46700000099", "26#+46700001000,+46700001001");
        handled();
        // The numbers after type 26 are stored exactly as sent, comma included.
        assertEquals("+46700001000,+46700001001", AccountStore.readString("service_number_list", ""));
    }

    private static List<String> settingsEntries() {
        // Starts and ends at MainView, so the test that follows finds the program on the same
        // view.
        Phone.view("MainView");
        Phone.press("Settings");
        Phone.screen("Settings");
        List<String> entries = Phone.entries();
        Phone.press("Back");
        Phone.view("MainView");
        return entries;
    }

    @Test
    public void d_verificationCodeIsVerifiedAtTheService() throws Exception {
        // Requests received before this point are skipped by index, so only the ones this SMS drew
        // are compared.
        int mark = Phone.service.received().size();
        String code = Phone.service.verificationCode("smsuser");
        deliver("+46700000099", "32#" + code);
        // The service's answer appears as a dialog with its text, which is dismissed here.
        Phone.dismiss("Your account is verified.");
        assertEquals(Arrays.asList("VERIFICATION [" + code + "]"), Phone.receivedSince(mark));
        handled();
        assertTrue(((Settings) Phone.component("Settings")).isVerified());
        // Once the account is verified, Settings no longer offers Verify account.
        assertEquals(Arrays.asList("Manage account"), settingsEntries());
    }

    @Test
    public void e_verificationResultShowsItsTextAndSetsTheFlag() throws Exception {
        // Builds on d_: this result SMS shows its last field as text and clears the flag that d_
        // set, so Verify account is offered again.
        deliver("+46700000099", "0#0#32#400#Verification was withdrawn.");
        Phone.dismiss("Verification was withdrawn.");
        handled();
        assertTrue(!((Settings) Phone.component("Settings")).isVerified());
        assertEquals(Arrays.asList("Manage account", "Verify account"), settingsEntries());
    }

    @Test
    public void f_pingIsAnsweredWithAPong() {
        int mark = Phone.service.received().size();
        deliver("+46700000099", "27#9");
        // Waits until the only request the service received since the mark is the pong echoing 9.
        Phone.waitUntil("the pong", () -> Phone.receivedSince(mark).equals(Arrays.asList("PING RESPONSE#9")));
    }

    @Test
    public void readerRules() throws Exception {
        // In the source, a\\#b is the text a\#b. The backslash keeps the # inside the body instead
        // of starting a new field.
        SmsReceiveMessage escaped = (SmsReceiveMessage) new TokenDataReader("20#1#+46700000003#sc#a\\#b").readPacket();
        assertEquals("a#b", escaped.body);
        try {
            // With the body field absent, the reader runs out of tokens and throws an IOException.
            new TokenDataReader("20#1#+46700000003#sc").readPacket();
            throw new AssertionError("read a message with its last field missing");
        } catch (java.io.IOException e) {
            assertEquals("No more data exists", e.getMessage());
        }
        try {
            // Text whose first field is not a number fails with a NumberFormatException whose
            // message holds that text.
            new TokenDataReader("Hello").readPacket();
            throw new AssertionError("read plain text as a message");
        } catch (NumberFormatException e) {
            assertTrue(e.getMessage().contains("Hello"));
        }
    }
}
