package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The jobs of the main menu, after a first start; each starts and ends on the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {
    /**
     * The account's own number, which the service uses as the callback and sender number.
     */
    private static final String OWN = "+46700000001";

    @BeforeClass
    public static void firstStart() throws Exception {
        Phone.start();
        // firstRun waits until the task worker is idle, so the requests of the start arrive before
        // any test takes its mark.
        Phone.firstRun(OWN, "menuuser", "secret1");
    }

    private static int mark() {
        return Phone.service.received().size();
    }

    private static void received(int mark, String... requests) {
        // Waits for at least as many requests as expected, then requires exactly those. For
        // example, received(mark, "BALANCE", "BALANCE") waits for two requests and fails if any
        // other request came first.
        Phone.waitUntil(Arrays.toString(requests), () -> Phone.receivedSince(mark).size() >= requests.length);
        assertEquals(Arrays.asList(requests), Phone.receivedSince(mark));
    }

    /**
     * Only opens the entry; each caller waits for the screen that follows.
     */
    private static void calling(String entry) {
        Phone.view("MainView");
        Phone.open("Calling...");
        Phone.view("CallingView");
        Phone.open(entry);
    }

    private static void backToMenu() {
        Phone.press("Back");
        Phone.view("MainView");
    }

    @Test
    public void a_newMessageIsSentAndClearTextEmptiesTheText() {
        Phone.view("MainView");
        Phone.open("New message");
        Phone.screen("New message");
        Phone.fill("Message:", "Draft");
        Phone.press("Clear text");
        assertEquals("", Phone.text("Message:"));

        // Too short a number is refused before the mark, so it adds no request.
        Phone.fill("To:", "+4670");
        Phone.press("Send");
        Phone.dismiss("Number missing or invalid!");
        Phone.screen("New message");

        int mark = mark();
        Phone.fill("To:", "+46700000002");
        Phone.fill("Message:", "Hello there");
        Phone.waitScreenDuring("Sending message...", () -> Phone.press("Send"));
        Phone.dismiss("Message to +46700000002 sent.");
        Phone.view("MainView");
        received(mark, "SMS#0 [" + OWN + ",+46700000002,Hello there]");
    }

    @Test
    public void b_callIsPlacedAndGoesIntoTheHistory() {
        Phone.view("MainView");
        Phone.open("Calling...");
        Phone.view("CallingView");
        assertEquals(Arrays.asList("Call", "Call @", "Rates", "Balance", "Refill account"), Phone.entries());
        Phone.open("Call");
        Phone.screen("Call");
        Phone.press("Call with");
        Phone.dismiss("Phone number invalid or missing!");
        Phone.screen("Call");

        int mark = mark();
        Phone.fill("To", "+46700000003");
        Phone.press("Call with");
        // A plain call calls back the account's own number.
        Phone.dismiss("You will be called back at " + OWN + " and connected to +46700000003.");
        Phone.view("CallingView");
        received(mark, "CALL [+46700000003]");
        // The newest call is at index 0 of the history list.
        assertEquals("+46700000003", ((CallHistoryList) Phone.component("CallHistoryView")).getString(0));
        backToMenu();
    }

    @Test
    public void c_callAtTakesTwoNumbersAndGoesIntoTheHistory() {
        calling("Call @");
        Phone.screen("To");
        // Empties the field explicitly, so the check sees no number whatever the screen started
        // with.
        Phone.fill("To", "");
        Phone.press("Next");
        Phone.dismiss("Phone number invalid or missing!");
        Phone.screen("To");
        Phone.fill("To", "+46700000004");
        Phone.press("Next");
        Phone.screen("Receive @");
        Phone.press("Call with");
        Phone.dismiss("Receive @ number invalid or missing!");
        Phone.screen("Receive @");

        int mark = mark();
        Phone.fill("Receive @", "+46700000005");
        Phone.press("Call with");
        Phone.dismiss("You will be called back at +46700000005 and connected to +46700000004.");
        Phone.view("CallingView");
        received(mark, "CALL AT [+46700000004,+46700000005]");
        assertEquals("+46700000004 @ +46700000005", ((CallHistoryList) Phone.component("CallHistoryView")).getString(0));
        backToMenu();
    }

    /** The names of the stored history entries, newest first. */
    private static List<String> stored() throws Exception {
        // Reads the records straight from the store and formats each as the list does. For
        // example, the c_ call becomes "+46700000004 @ +46700000005".
        List<HistoryEntry> entries = new ArrayList<HistoryEntry>();
        for (Object record : Phone.records("call_history")) {
            entries.add((HistoryEntry) record);
        }
        // Sorting by time, newest first, keeps the result independent of the store's own order.
        Collections.sort(entries, (a, b) -> Long.compare(b.timeMillis, a.timeMillis));
        List<String> names = new ArrayList<String>();
        for (HistoryEntry entry : entries) {
            names.add(entry.hasHost ? entry.name + " @ " + entry.host : entry.name);
        }
        return names;
    }

    @Test
    public void d_callHistoryShowsCallsAgainAndDeletes() throws Exception {
        calling("Call");
        Phone.screen("Call");
        Phone.press("Call history");
        Phone.view("CallHistoryView");
        // The c_ call is newer than the b_ call, so it comes first.
        assertEquals(Arrays.asList("+46700000004 @ +46700000005", "+46700000003"), Phone.entries());
        // The list on screen must match what is stored.
        assertEquals(Phone.entries(), stored());

        Phone.choose("+46700000004 @ +46700000005");
        Phone.press("View details");
        Form details = (Form) Phone.screen("Call Details");
        // The host number is shown as "From" and the dialled number as "To".
        assertEquals("From: +46700000005\nTo: +46700000004", ((StringItem) details.get(1)).getText());
        Phone.press("Back");
        Phone.view("CallHistoryView");

        int mark = mark();
        Phone.choose("+46700000003");
        // Calling again from the history moves this number back to the top, as the next list check
        // shows.
        Phone.press("Call");
        Phone.dismiss("You will be called back at " + OWN + " and connected to +46700000003.");
        Phone.view("CallingView");
        received(mark, "CALL [+46700000003]");

        Phone.open("Call");
        Phone.screen("Call");
        Phone.press("Call history");
        Phone.view("CallHistoryView");
        assertEquals(Arrays.asList("+46700000003", "+46700000004 @ +46700000005"), Phone.entries());
        Phone.choose("+46700000003");
        // Deleting must remove the entry from both the list and the store.
        Phone.press("Delete");
        assertEquals(Arrays.asList("+46700000004 @ +46700000005"), Phone.entries());
        assertEquals(Phone.entries(), stored());
        Phone.press("Delete all");
        assertEquals(0, Phone.entries().size());
        assertEquals(0, stored().size());

        Phone.press("Back");
        Phone.screen("Call");
        Phone.press("Back");
        Phone.view("CallingView");
        backToMenu();
    }

    @Test
    public void e_callRateIsChecked() {
        calling("Rates");
        Phone.screen("From");
        // The "From" field starts with the account's own number.
        assertEquals(OWN, Phone.text("From"));
        Phone.press("Next");
        Phone.screen("To");
        Phone.fill("To", "");
        Phone.press("Check rate");
        Phone.dismiss("Call to number missing or invalid!");
        Phone.screen("To");

        int mark = mark();
        Phone.fill("To", "+46700000006");
        Phone.press("Check rate");
        Phone.dismiss("Calls from " + OWN + " to +46700000006 cost 0.05 USD per minute.");
        Phone.view("CallingView");
        received(mark, "CALL_RATE [" + OWN + ",+46700000006]");
        backToMenu();
    }

    @Test
    public void f_balanceShowsOverTheCallingListAndTheMenu() {
        // The mark comes first because opening "Balance" sends its request at once; the list entry
        // and the menu command each send one.
        int mark = mark();
        calling("Balance");
        // Zero holds only because g_, which refills, runs later.
        Phone.dismiss("Your balance is 0.00 USD.");
        Phone.view("CallingView");
        backToMenu();
        Phone.press("Balance");
        Phone.dismiss("Your balance is 0.00 USD.");
        Phone.view("MainView");
        received(mark, "BALANCE", "BALANCE");
    }

    @Test
    public void g_refillChecksTheCardAndSendsTheChosenAmount() {
        calling("Refill account");
        Phone.screen("Select amount");
        assertEquals(Arrays.asList("20 USD", "50 USD", "100 USD"), Phone.entries());
        Phone.choose("50 USD");
        Phone.press("Next");
        Phone.screen("Card type");
        Phone.choose("MasterCard");
        Phone.press("Next");
        Phone.screen("Card number");

        // Each wrong field gives its own alert and leaves the entered values in place for the next
        // fix.
        Phone.fill("Card number", "41111111");
        Phone.press("Confirm");
        Phone.dismiss("Credit card number must be 16 digits!");
        Phone.fill("Card number", "4111111111111111");
        Phone.fill("Expiration date (mmyy)", "123");
        Phone.press("Confirm");
        Phone.dismiss("Expiration date must be 4 digits! (mmyy)");
        Phone.fill("Expiration date (mmyy)", "1230");
        Phone.fill("CCV Code", "12");
        Phone.press("Confirm");
        Phone.dismiss("CCV code must be 3 digits!");
        Phone.screen("Card number");

        int mark = mark();
        Phone.fill("CCV Code", "123");
        Phone.press("Confirm");
        Phone.dismiss("Your account was refilled. Your balance is 50.00 USD.");
        Phone.view("CallingView");
        // The card number reaches the service masked down to its last four digits.
        received(mark, "REFILL [************1111,1230,123,2,1]");
        backToMenu();

        // The menu's "Refill account" command opens the same amount selection.
        Phone.press("Refill account");
        Phone.screen("Select amount");
        backToMenu();
    }

    @Test
    public void h_tellAFriendSendsTheNumber() {
        Phone.view("MainView");
        Phone.open("Tell a friend");
        Phone.screen("Tell a friend");
        Phone.press("Send");
        Phone.dismiss("Phone number invalid or missing!");
        Phone.screen("Tell a friend");

        int mark = mark();
        Phone.fill("Phone number", "+46700000008");
        Phone.press("Send");
        Phone.dismiss("Invitation sent to +46700000008.");
        Phone.view("MainView");
        received(mark, "TIP A FRIEND [+46700000008]");
    }

    @Test
    public void i_messagingRateIsChecked() {
        Phone.view("MainView");
        Phone.press("Messaging rates");
        Phone.screen("To");
        Phone.press("Check rate");
        Phone.dismiss("Phone number invalid or missing!");
        Phone.screen("To");

        int mark = mark();
        Phone.fill("To", "+46700000009");
        Phone.press("Check rate");
        Phone.dismiss("Messages to +46700000009 cost " + service.ServiceStandIn.RATE_PER_MESSAGE + " USD each.");
        Phone.view("MainView");
        received(mark, "SMS_RATE2 [+46700000009]");
    }

    @Test
    public void j_helpShowsEachSection() {
        Phone.view("MainView");
        Phone.press("Help");
        Phone.screen("Help - Index");
        List<String> sections = Phone.entries();
        assertEquals(Arrays.asList("Introduction", "Account settings", "Refill account", "Messaging", "Calling"), sections);
        // Opens each section in turn and returns to the index each time.
        for (String section : sections) {
            Phone.open(section);
            Form page = (Form) Phone.screen(section);
            assertTrue(((StringItem) page.get(0)).getText().length() > 0);
            Phone.press("Back");
            Phone.screen("Help - Index");
        }
        backToMenu();
    }

    @Test
    public void k_manageAccountRefusesAWrongPasswordAndLogsInAgain() {
        Phone.view("MainView");
        Phone.press("Settings");
        Phone.screen("Settings");
        Phone.open("Manage account");
        Phone.view("ManageAccountView");
        // The name is filled in from the stored account.
        assertEquals("menuuser", Phone.text("username"));

        String login = "LOGIN [menuuser," + OWN + ",phone-client,example,en_US,MicroEmulator-2.0,16777216,1]";
        int mark = mark();
        Phone.fill("password", "wrong11");
        Phone.press("Login");
        Phone.dismiss("Wrong username or password.");
        // Waits until no frame of the login command's classes remains on any stack, so the next
        // check does not see the login still running.
        Phone.waitUntil("the login to end", () -> Phone.threadIn("unnamed.LoginCommand$") == null);
        Phone.view("ManageAccountView");
        // A refused login still sends its LOGIN request.
        received(mark, login);

        mark = mark();
        Phone.fill("password", "secret1");
        Phone.press("Login");
        Phone.dismiss("Successfully logged in.");
        Phone.view("ManageAccountView");
        received(mark, login);
        Phone.press("Back");
        Phone.screen("Settings");
        backToMenu();
    }

    @Test
    public void l_verifyAccountAsksFirst() {
        Phone.view("MainView");
        Phone.press("Settings");
        Phone.screen("Settings");
        int mark = mark();
        Phone.open("Verify account");
        // Cancel sends nothing: after Ok, exactly one VERIFICATION_REQUEST must follow the mark.
        assertEquals("Your account will be charged with a small fee. Proceed?", Phone.alert());
        Phone.press("Cancel");
        Phone.screen("Settings");
        Phone.open("Verify account");
        Phone.alert();
        Phone.press("Ok");
        Phone.screen("Settings");
        received(mark, "VERIFICATION_REQUEST");
        backToMenu();
    }

    @Test
    public void m_aboutShowsTheVersion() {
        Phone.view("MainView");
        Phone.press("About");
        Form about = (Form) Phone.screen("About");
        assertTrue(((StringItem) about.get(0)).getText().contains("Version: 1.0.0\n"));
        backToMenu();
    }

    @Test
    public void n_minimizeAsksTheHostToHideTheProgram() {
        Phone.view("MainView");
        // The label "Messaging rates " ends with a space; press matches labels by their start, so
        // i_ still finds it.
        assertEquals(Arrays.asList("Minimize", "Refill account", "Balance", "Messaging rates ", "Help", "Settings",
                "About", "Exit"), Phone.labels(Phone.current()));
        Phone.press("Minimize");
        // The host keeps a MIDlet in front that asks for no screen.
        assertTrue(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof com.jaltebex.mobile.client.midlet.RavenMIDlet);
        Phone.view("MainView");
    }

    @Test
    public void z_exitDisconnectsAndEndsTheProgram() {
        Phone.view("MainView");
        int mark = mark();
        Phone.press("Exit");
        // Waits until the host's current MIDlet is no longer this program.
        ExitTest.ended();
        // Exit sends DISCONNECT before the program ends.
        received(mark, "DISCONNECT");
        // The task worker's thread must also end, which is checked by looking for its run frame on
        // every thread's stack.
        Phone.waitUntil("the task worker to stop", () -> Phone.threadIn("unnamed.TaskWorker.run") == null);
    }
}
