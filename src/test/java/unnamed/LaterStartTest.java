package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import service.ServiceStandIn;

/**
 * The host keeps record stores in files under user.home with --rms file: a first start in a JVM
 * of its own makes the account, then this JVM starts again on the same stores.
 */
public class LaterStartTest {

    /** The first start, run in a child JVM against the stand-in of the test's JVM. */
    public static void main(String[] args) {
        // The record stores are files under this JVM's user.home, which the test sets.
        Phone.startHost("--rms", "file");
        Phone.firstRun("+46700000007", "lateruser", "secret7");
        // Exit code 0 tells the test that the first start finished.
        System.exit(0);
    }

    @Test
    public void laterStartLogsInStraightAway() throws Exception {
        File home = Files.createTempDirectory("phone-home").toFile();
        Phone.service = new ServiceStandIn().start();
        Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), LaterStartTest.class.getName())
                .redirectErrorStream(true).redirectOutput(new File(home, "first-start.log")).start();
        assertEquals(0, first.waitFor());
        int mark = Phone.service.received().size();

        // Points this JVM at the same stores before starting.
        System.setProperty("user.home", home.getPath());
        Phone.start("--rms", "file");
        Phone.view("MainView");
        // Waits for the start to settle, so that a late request is not missed.
        Phone.waitUntil("the end of the start", new Phone.Condition() {
            public boolean holds() {
                return Phone.idle();
            }
        });
        // Only a login follows: no account creation and no ping.
        assertEquals(Arrays.asList("LOGIN [lateruser,+46700000007,phone-client,example,en_US,MicroEmulator-2.0,16777216,1]"),
                Phone.receivedSince(mark));
    }
}
