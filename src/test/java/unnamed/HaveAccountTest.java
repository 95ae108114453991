package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class HaveAccountTest {

    @Test
    public void existingAccountLogsInWithoutCreatingOne() throws Exception {
        Phone.start();
        new HttpClient(Phone.url()).send(new RegistrationRequest("+46700000005", "", "", "", "", "olduser1",
                "secret5", "", "", ""));
        // The mark comes after the registration, so only the login attempts are compared.
        int mark = Phone.service.received().size();

        Phone.screen("");
        Phone.choose("I have an account");
        Phone.press("OK");
        Phone.view("DisclaimerView");
        Phone.press("Accept");
        Form form = (Form) Phone.screen("Enter phone number");
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < form.size(); i++) {
            labels.add(form.get(i).getLabel());
        }
        // This form holds only the number, name and password fields; the empty labels belong to
        // the unlabelled items between them.
        assertEquals(Arrays.asList("", "Mobile number", "", "username", "password"), labels);

        Phone.fill("Mobile number", "+46700000005");
        Phone.fill("username", "olduser1");
        Phone.fill("password", "wrong55");
        Phone.press("Continue");
        Phone.dismiss("Wrong username or password.");
        Phone.screen("Enter phone number");

        Phone.fill("password", "secret5");
        Phone.press("Continue");
        Phone.view("MainView");
        String login = "LOGIN [olduser1,+46700000005,phone-client,example,en_US,MicroEmulator-2.0,16777216,1]";
        // Each attempt sends a ping and then a login; only the first four requests are compared,
        // so later requests of the start do not matter.
        assertEquals(Arrays.asList("PING#0", login, "PING#0", login), Phone.receivedSince(mark).subList(0, 4));
    }
}
