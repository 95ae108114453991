package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StartTest {

    @Test
    public void startInitialisesEveryComponentAndShowsTheLoginChoice() throws Exception {
        Phone.start();
        Phone.screen("");
        assertEquals(Arrays.asList("Make a new account", "I have an account"), Phone.entries());
        assertEquals(Arrays.asList("OK", "Cancel"), Phone.labels(Phone.current()));
    }
}
