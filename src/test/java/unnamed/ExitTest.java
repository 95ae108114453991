package unnamed;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

/** Each test starts the MIDlet again in this JVM, on a first start, and leaves it. */
public class ExitTest {

    /** Waits until the MIDlet told the host it is destroyed: the host then shows its launcher. */
    static void ended() {
        Phone.waitUntil("the end of the program", new Phone.Condition() {
            public boolean holds() {
                // Holds once the host's current MIDlet is no longer the program.
                return !(MIDletBridge.getCurrentMIDlet() instanceof RavenMIDlet);
            }
        });
    }

    @Test
    public void cancelOnTheLoginChoiceEndsTheProgram() throws Exception {
        // Each test starts again, so the first screen is the empty-titled login choice.
        Phone.start();
        Phone.screen("");
        Phone.press("Cancel");
        ended();
    }

    @Test
    public void denyOnTheLicenceEndsTheProgram() throws Exception {
        Phone.start();
        // The empty-titled screen is the login choice. OK moves on to the licence.
        Phone.screen("");
        Phone.press("OK");
        Phone.view("DisclaimerView");
        Phone.press("Deny");
        ended();
    }

    @Test
    public void exitOnTheAccountFormEndsTheProgram() throws Exception {
        Phone.start();
        Phone.screen("");
        Phone.press("OK");
        Phone.view("DisclaimerView");
        Phone.press("Accept");
        Phone.screen("Enter phone number");
        Phone.press("Exit");
        ended();
    }
}
