/*
 * Checks the program's start and a few of its screens, all in one JVM. started starts the phone
 * only when no screen is showing yet, so whichever test runs first does the start and the rest
 * reuse it. In name order the resume test runs first, then the first-screen test, then text
 * wrapping, the log and the wait screen. Between them, the tests cover the first list and its
 * commands, a second startApp, opening a log entry, restarting the wait animation, and text
 * wrapping at a given width.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

/** One start in this JVM; the log test leaves its screen, so it runs after those that need the first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    private static void started() throws Exception {
        if (Phone.current() == null) {
            Phone.start();
        }
    }

    @Test
    public void startInitialisesEveryComponentAndShowsTheLoginChoice() throws Exception {
        started();
        Phone.screen("");
        // The first screen is a two-entry list offering sign-up or login, with OK and Cancel
        // commands.
        assertEquals(Arrays.asList("Make a new account", "I have an account"), Phone.entries());
        assertEquals(Arrays.asList("OK", "Cancel"), Phone.labels(Phone.current()));
    }

    /** The host calls startApp again when it resumes the program. */
    @Test
    public void aResumeKeepsTheComponentsAndTheScreen() throws Exception {
        started();
        Phone.screen("");
        ServiceLocator locator = ServiceLocator.getInstance();
        Displayable shown = Phone.current();
        ((RavenMIDlet) Phone.component("RavenMIDlet")).startApp();
        Thread.sleep(1000);
        // The same locator and the same screen show that a second startApp neither builds the
        // components again nor changes the display.
        assertSame(locator, ServiceLocator.getInstance());
        assertSame(shown, Phone.current());
    }

    @Test
    public void theApplicationLogListsTheStoredEntriesAndOpensOne() throws Exception {
        started();
        AppLog log = new AppLog((RavenMIDlet) Phone.component("RavenMIDlet"));
        // logList is private, so reflection reads the list that the log screen shows; it must hold
        // at least one entry.
        Field field = AppLog.class.getDeclaredField("logList");
        field.setAccessible(true);
        List list = (List) field.get(log);
        assertTrue(list.size() > 0);
        list.setSelectedIndex(0, true);
        // Selecting the first entry and sending SELECT_COMMAND, as the host does for a list
        // choice, must open that entry's screen.
        log.commandAction(List.SELECT_COMMAND, list);
        Phone.screen("Log message");
    }

    @Test
    public void theWaitScreenAnimatesWhenStartedRightAfterAStop() throws Exception {
        started();
        ProgressCanvas progress = (ProgressCanvas) Phone.component("ActivityIndicator");
        // A stop followed at once by a start must still leave an animation thread. Half a second
        // later, one must be running ProgressCanvas.run.
        progress.start(null);
        progress.stop();
        progress.start(null);
        Thread.sleep(500);
        assertNotNull(Phone.threadIn("unnamed.ProgressCanvas.run"));
        // Stopped so the animation does not keep running into later tests.
        progress.stop();
    }

    /**
     * The timeout ends the test if wrapping never finishes.
     */
    @Test(timeout = 10000)
    public void textWrapsAtTheWidthAndKeepsACharacterWiderThanTheLine() throws Exception {
        started();
        Font font = Font.getDefaultFont();
        // The width of five m's: ten m's then wrap into two lines of five.
        int width = font.stringWidth("mmmmm");
        assertEquals(Arrays.asList("mmmmm", "mmmmm"), Arrays.asList(TextWrapper.wrap("mmmmmmmmmm", font, width, width)));
        // One pixel narrower than a single m. Each line still takes one character, so mm gives two
        // lines of one instead of empty lines.
        width = font.charWidth('m') - 1;
        assertEquals(Arrays.asList("m", "m"), Arrays.asList(TextWrapper.wrap("mm", font, width, width)));
    }
}
