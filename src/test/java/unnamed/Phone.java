package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import service.ServiceStandIn;

/**
 * Test harness: starts the service stand-in and then the MIDlet in MicroEmulator's Headless host,
 * in this JVM, and works the current screen the way the device does.
 */
final class Phone {
    /**
     * Instantiated by name in the host, so this must stay the MIDlet's fully qualified class name.
     */
    static final String MIDLET = "com.jaltebex.mobile.client.midlet.RavenMIDlet";
    static final String JAD = "src/main/resources/phone-client.jad";
    private static final long TIMEOUT = 10000;

    static ServiceStandIn service;

    private Phone() {
    }

    /** Starts the stand-in and the MIDlet; hostArgs go to the host before the usual arguments. */
    static void start(String... hostArgs) throws Exception {
        if (service == null) {
            service = new ServiceStandIn().start();
        }
        startHost(hostArgs);
    }

    /** Starts the MIDlet alone, for a service that runs elsewhere. */
    static void startHost(String... hostArgs) {
        // Copied into a modifiable list because the fixed host arguments are appended after the
        // caller's.
        List<String> args = new ArrayList<String>(Arrays.asList(hostArgs));
        // The MIDlet class name must come last. The system class loader makes the MIDlet's classes
        // the ones the tests cast to, such as Settings and ServiceLocator.
        args.addAll(Arrays.asList("--usesystemclassloader", "--propertiesjad", JAD, MIDLET));
        Headless.main(args.toArray(new String[0]));
        // The splash canvas is shown first, so the start counts as done only once another screen
        // replaces it.
        waitUntil("the end of the splash screen", new Condition() {
            public boolean holds() {
                return current() != null && !(current() instanceof SplashCanvas);
            }
        });
    }

    static Displayable current() {
        // Null until the host has a MIDlet and a display; callers treat null as nothing shown yet.
        return MIDletBridge.getMIDletAccess() == null || MIDletBridge.getMIDletAccess().getDisplayAccess() == null
                ? null : MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    interface Condition {
        boolean holds();
    }

    /**
     * Polls every 20 ms for up to TIMEOUT, 10 s. On failure the message names the alert text or
     * the current title, so it shows where the program stopped.
     */
    static void waitUntil(String what, Condition condition) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                Displayable d = current();
                throw new AssertionError("timed out waiting for " + what + "; showing "
                        + (d instanceof Alert ? "alert " + ((Alert) d).getString() : d == null ? null : "'" + d.getTitle() + "'"));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a screen, not an alert, with this title is shown. */
    static Displayable screen(final String title) {
        waitUntil("'" + title + "'", new Condition() {
            public boolean holds() {
                Displayable d = current();
                // An alert is skipped even when it carries the awaited title, and the screen must
                // also be settled, so the next step never answers early.
                return d != null && !(d instanceof Alert) && title.equals(d.getTitle()) && settled();
            }
        });
        return current();
    }

    static Object component(String key) {
        return ServiceLocator.getInstance().getComponent(key);
    }

    /** The screen of a registered view: the view itself, or what its getDisplayable() returns. */
    static Displayable displayableOf(String key) {
        Object view = component(key);
        if (view instanceof Displayable) {
            return (Displayable) view;
        }
        try {
            // Any failure becomes an AssertionError, including an unregistered key (null view) or
            // a view without getDisplayable.
            return (Displayable) view.getClass().getMethod("getDisplayable").invoke(view);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen of this registered view is shown. */
    static Displayable view(final String key) {
        waitUntil(key, new Condition() {
            public boolean holds() {
                // The locator is checked first because displayableOf throws outside its try block
                // while the locator is still null. The comparison is by identity.
                return ServiceLocator.getInstance() != null && current() != null && current() == displayableOf(key)
                        && settled();
            }
        });
        return current();
    }

    /** The service URL that the program's settings hold. */
    static String url() {
        return ((Settings) component("Settings")).getHttpUrl();
    }

    /** Waits for an alert and returns its text. */
    static String alert() {
        waitUntil("an alert", new Condition() {
            public boolean holds() {
                return current() instanceof Alert && settled();
            }
        });
        return ((Alert) current()).getString();
    }

    /**
     * Waits for an alert and checks its text; dismisses it if it stays, or waits until it times
     * out, since the host's timer would otherwise dismiss a later alert.
     */
    static void dismiss(String text) {
        String shown = alert();
        if (!shown.equals(text)) {
            throw new AssertionError("alert '" + shown + "' instead of '" + text + "'");
        }
        final Alert alert = (Alert) current();
        // Only an alert without a timeout needs the dismiss command; a timed one leaves on its
        // own.
        if (alert.getTimeout() == Alert.FOREVER) {
            command(Alert.DISMISS_COMMAND, alert);
        }
        waitUntil("the alert to go", new Condition() {
            public boolean holds() {
                // Compared by identity, so a following alert with the same text still counts as
                // the old one gone.
                return current() != alert;
            }
        });
    }

    static List<Command> commands(Displayable d) {
        try {
            // getCommands is not public API. The list is copied, so later command changes on the
            // screen do not alter it.
            Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            return new ArrayList<Command>((Vector<Command>) m.invoke(d));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static List<String> labels(Displayable d) {
        List<String> labels = new ArrayList<String>();
        for (Command c : commands(d)) {
            labels.add(c.getLabel());
        }
        return labels;
    }

    /**
     * Delivers a command as the device does. The stand-in answers only once the screens that the
     * command asked for are shown: the host shows a screen later, a timed alert at once.
     */
    static void command(Command c, Displayable d) {
        synchronized (service != null ? service : Phone.class) {
            javax.microedition.lcdui.Display display = MIDletBridge.getMIDletAccess().getDisplayAccess().getDisplay();
            MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(c, d);
            java.util.concurrent.CountDownLatch shown = new java.util.concurrent.CountDownLatch(1);
            // callSerially runs after the display has handled the events the command queued. After
            // 2 s the method goes on without failing.
            display.callSerially(shown::countDown);
            try {
                shown.await(2, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Presses the command whose label starts with this text on the current screen. */
    static void press(String label) {
        Displayable d = current();
        for (Command c : commands(d)) {
            // Prefix match: the first command in the screen's order whose label starts with the
            // text is pressed.
            if (c.getLabel().startsWith(label)) {
                command(c, d);
                return;
            }
        }
        throw new AssertionError("no command '" + label + "' on '" + d.getTitle() + "': " + labels(d));
    }

    /** Types into the text box, or the form's text field with this label, as a user would. */
    static void fill(String label, String text) {
        Displayable d = current();
        // A text box has one field, so the label is ignored.
        if (d instanceof TextBox) {
            ((TextBox) d).setString(text);
            return;
        }
        // Any screen other than a text box or a form fails here with a ClassCastException.
        Form form = (Form) d;
        for (int i = 0; i < form.size(); i++) {
            Item item = form.get(i);
            if (item instanceof TextField && label.equals(item.getLabel())) {
                ((TextField) item).setString(text);
                try {
                    // In MIDP, a change made by setString does not notify the item state listener,
                    // so the form's private notifier is called as a user's edit would.
                    Method m = Form.class.getDeclaredMethod("fireItemStateListener", Item.class);
                    m.setAccessible(true);
                    m.invoke(form, item);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return;
            }
        }
        throw new AssertionError("no field '" + label + "' on '" + form.getTitle() + "'");
    }

    /** The text in the current text box, or in the form's text field with this label. */
    static String text(String label) {
        Displayable d = current();
        if (d instanceof TextBox) {
            return ((TextBox) d).getString();
        }
        Form form = (Form) d;
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof TextField && label.equals(form.get(i).getLabel())) {
                return ((TextField) form.get(i)).getString();
            }
        }
        throw new AssertionError("no field '" + label + "' on '" + form.getTitle() + "'");
    }

    /** The choice list of the current screen: the list itself or the form's first choice group. */
    static Choice choice() {
        Displayable d = current();
        if (d instanceof Choice) {
            return (Choice) d;
        }
        Form form = (Form) d;
        for (int i = 0; i < form.size(); i++) {
            // The first choice item in form order; any later ones are never reached.
            if (form.get(i) instanceof Choice) {
                return (Choice) form.get(i);
            }
        }
        throw new AssertionError("no choice on '" + d.getTitle() + "'");
    }

    static List<String> entries() {
        Choice choice = choice();
        List<String> entries = new ArrayList<String>();
        for (int i = 0; i < choice.size(); i++) {
            entries.add(choice.getString(i));
        }
        return entries;
    }

    /** Selects an entry of the current choice. */
    static void choose(String entry) {
        // Exact match, and the first equal entry wins when entries repeat.
        int index = entries().indexOf(entry);
        if (index < 0) {
            throw new AssertionError("no entry '" + entry + "' in " + entries());
        }
        choice().setSelectedIndex(index, true);
    }

    /** Selects an entry of the current implicit list, which the device reports as its select command. */
    static void open(String entry) {
        choose(entry);
        // An implicit list reports a selection as SELECT_COMMAND on the list.
        command(javax.microedition.lcdui.List.SELECT_COMMAND, current());
    }

    /**
     * Holds the stand-in's answers while the action runs and until the wait screen shows this
     * text, so that the wait screen is seen however fast the answer would come.
     */
    static void waitScreenDuring(final String text, Runnable action) {
        synchronized (service) {
            action.run();
            waitUntil("the wait screen with '" + text + "'", new Condition() {
                public boolean holds() {
                    return current() instanceof ProgressCanvas && text.equals(((ProgressCanvas) current()).label);
                }
            });
        }
    }

    /** The thread whose stack holds this frame, such as "unnamed.TaskWorker.run", or null. */
    static Thread threadIn(String frame) {
        // A snapshot of all threads. The map has no order, so with several matching threads any
        // one may be returned.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.toString(thread.getValue()).contains(frame)) {
                return thread.getKey();
            }
        }
        return null;
    }

    /**
     * True unless the task worker, or a thread that shows a blocking alert, is running: a screen is
     * answered only once the code waits for the answer, as no user could be quicker.
     */
    static boolean settled() {
        // A worker that is blocked or waiting counts as settled; only RUNNABLE means a task is
        // still working.
        Thread worker = threadIn("unnamed.TaskWorker.run");
        return (worker == null || worker.getState() != Thread.State.RUNNABLE)
                && waitsIn("unnamed.SyncAlert.showAlert", "unnamed.SyncAlert.waitAndShow")
                && waitsIn("unnamed.BlockingAlert.show", "unnamed.BlockingAlert.show")
                && waitsIn("unnamed.ConfirmDialog.show", "unnamed.ConfirmDialog.show");
    }

    /** True unless a thread is in this frame and not yet waiting in the given method. */
    private static boolean waitsIn(String frame, String method) {
        Thread thread = threadIn(frame);
        if (thread == null) {
            return true;
        }
        for (StackTraceElement element : thread.getStackTrace()) {
            // Java library frames such as Object.wait are skipped. The first program frame must be
            // the given method, and the thread must be WAITING, not TIMED_WAITING.
            if (!element.getClassName().startsWith("java.")) {
                return thread.getState() == Thread.State.WAITING
                        && method.equals(element.getClassName() + "." + element.getMethodName());
            }
        }
        // A stack made only of java.* frames counts as not waiting.
        return false;
    }

    /** True while the task worker waits for work, with no task of the start sequence running. */
    static boolean idle() {
        Thread worker = threadIn("unnamed.TaskWorker.run");
        if (worker == null) {
            // No worker yet means the start has not reached its tasks.
            return false;
        }
        String stack = Arrays.toString(worker.getStackTrace());
        // These tasks can wait inside the worker, so a WAITING state alone does not mean the start
        // sequence is over.
        return worker.getState() == Thread.State.WAITING && !stack.contains("unnamed.BooleanTask.passes")
                && !stack.contains("unnamed.BlockingTask.passes");
    }

    /** The objects stored in this record store, in the store's order. */
    static List<Object> records(String name) throws Exception {
        // Created if missing, so an absent store reads as an empty list.
        RecordStore store = RecordStore.openRecordStore(name, true);
        List<Object> records = new ArrayList<Object>();
        RecordEnumeration e = store.enumerateRecords(null, null, false);
        while (e.hasNextElement()) {
            records.add(AccountStore.readObject(e.nextRecord()));
        }
        store.closeRecordStore();
        return records;
    }

    /** From the login choice, makes a new account and waits on the main menu until the start is done. */
    static void firstRun(String number, String user, String password) {
        // The login choice has an empty title, as does the confirmation screen after Continue.
        screen("");
        press("OK");
        view("DisclaimerView");
        press("Accept");
        screen("Enter phone number");
        fill("Mobile number", number);
        fill("username", user);
        fill("password", password);
        press("Continue");
        screen("");
        press("Ok");
        view("MainView");
        // Start tasks keep running after the main menu shows, so later steps wait for the worker
        // to go idle.
        waitUntil("the end of the start", new Condition() {
            public boolean holds() {
                return idle();
            }
        });
    }

    /** What the stand-in has received since the given count of requests. */
    static List<String> receivedSince(int mark) {
        List<String> all = service.received();
        // received() returns a copy, so this view is unaffected by later requests. A mark larger
        // than the count throws IndexOutOfBoundsException.
        return all.subList(mark, all.size());
    }
}
