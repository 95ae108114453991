package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order makes a_ run before b_, and b_ starts on the form that a_ leaves shown after its last
 * alert.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FirstRunTest {

    @BeforeClass
    public static void toTheForm() throws Exception {
        Phone.start();
        // The login choice has an empty title, so an empty string finds it.
        Phone.screen("");
        Phone.choose("Make a new account");
        Phone.press("OK");
        Phone.view("DisclaimerView");
        Phone.press("Accept");
        Phone.screen("Enter phone number");
    }

    /**
     * Only the number, username and password vary; the other fields are fixed so that b_ can
     * compare the CREATE_ACCOUNT request in full.
     */
    private static void fillForm(String number, String user, String password) {
        Phone.fill("Mobile number", number);
        Phone.fill("username", user);
        Phone.fill("password", password);
        Phone.fill("firstName", "Ada");
        Phone.fill("lastName", "Lovelace");
        Phone.fill("email", "ada@example.com");
    }

    @Test
    public void a_formChecksGiveTheirAlertAndTheFormAgain() throws Exception {
        // A number without a leading '+' or '00' is refused at once.
        fillForm("46700000001", "newuser1", "secret1");
        Phone.press("Continue");
        Phone.dismiss("Invalid mobile number! Please make sure that your Mobile number is in international format with leading '+' or '00'.");
        Phone.screen("Enter phone number");

        fillForm("+46700000001", "user", "secret1");
        Phone.press("Continue");
        Phone.dismiss("Invalid username! Must be 6-32 alphanumeric chars. ");
        Phone.screen("Enter phone number");

        fillForm("+46700000001", "newuser1", "pass");
        Phone.press("Continue");
        Phone.dismiss("Invalid password! Must be 6-32 alphanumeric chars.");
        Phone.screen("Enter phone number");
        assertEquals(0, Phone.service.received().size());

        // Registers the name straight at the service URL from the program's settings, so the next
        // submission meets a name the service already holds.
        new HttpClient(Phone.url()).send(new RegistrationRequest("+46700000009", "", "", "", "",
                "takenuser", "secret9", "", "", ""));
        fillForm("+46700000001", "takenuser", "secret1");
        Phone.press("Continue");
        Phone.dismiss("The username takenuser is already taken.");
        Phone.screen("Enter phone number");
    }

    @Test
    public void b_newAccountIsCreatedLoggedInAndWelcomed() throws Exception {
        // The mark leaves out the registration that a_ sent, so only this test's requests are
        // compared.
        int mark = Phone.service.received().size();
        fillForm("+46700000001", "newuser1", "secret1");
        Phone.waitScreenDuring("Network testing...", new Runnable() {
            public void run() {
                Phone.press("Continue");
            }
        });
        Phone.view("MainView");
        assertEquals(Arrays.asList("New message", "Call", "Calling...", "Tell a friend"), Phone.entries());

        Phone.screen("");
        Form welcome = (Form) Phone.current();
        assertTrue(((StringItem) welcome.get(0)).getText().startsWith("Welcome to "));
        Phone.press("Ok");
        Phone.view("MainView");
        // The verification request goes out only after the welcome is dismissed, so the full list
        // is compared only once it has arrived.
        Phone.waitUntil("the verification request", new Phone.Condition() {
            public boolean holds() {
                return Phone.service.received().contains("VERIFICATION_REQUEST");
            }
        });
        assertEquals(Arrays.asList("PING#0",
                "CREATE_ACCOUNT [newuser1] distributorName [example] productName [phone-client] localeName [en_US] msisdn [+46700000001] firstName [Ada] lastName [Lovelace] email [ada@example.com",
                "LOGIN [newuser1,+46700000001,phone-client,example,en_US,MicroEmulator-2.0,16777216,1]",
                "INTRO_TEXT", "VERIFICATION_REQUEST"), Phone.receivedSince(mark));
        assertEquals("Send messages and call abroad at low rates.", ((Settings) Phone.component("Settings")).getIntro());
    }
}
