/*
 * First-run form that collects the mobile number and the account credentials. Continue normalises
 * and validates the number, copies the form into the shared Account and checks it. It then either
 * stores the number in Settings and completes the msisdn task, or shows an error alert. Editing
 * the number mirrors it into the username field without a leading '+' or '00'. onResponse routes
 * server replies to the registration or account-creation task and saves the returned GUID on
 * success.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class PhoneNumberForm extends BaseForm implements Initializable, ItemStateListener {
    private final Command continueCommand = new Command("Continue", Command.BACK, 1);
    private final Command exitCommand = new Command("Exit", Command.EXIT, 2);
    private final StringItem hintLabel = new StringItem("", "");
    /**
     * Starts as "+" with room for 25 chars, prompting for the international format that the
     * Continue check expects.
     */
    private final TextField msisdnField = new TextField("Mobile number", "+", 25, TextField.PHONENUMBER);
    private final StringItem accountLabel = new StringItem("", "");

    private TextField usernameField;
    private TextField passwordField;
    private TextField firstNameField;
    private TextField lastNameField;
    private TextField emailField;

    private String msisdn;
    private RavenMIDlet midlet;
    private EventProcessor eventProcessor;
    private Settings settings;
    private BlockingTask msisdnTask;
    /**
     * False at start, so the name and email fields stay off the form until setCreateAccount(true).
     */
    private boolean createAccount = false;
    private CallbackTask createAccountTask;
    private CallbackTask registerTask;
    private SyncAlert syncAlert;

    public PhoneNumberForm() {
        super("Enter phone number");

        // Copies the number without its international prefix into the username field; this thread is never started.
        new Thread() {
            public final void run() {
                while (true) {
                    final char[] chars = msisdnField.getString().toCharArray();
                    int offset = 0;
                    if ((chars.length > 0) && (chars[0] == '+')) {
                        offset = 1;
                    } else if ((chars.length > 1) && (chars[0] == '0') && (chars[1] == '0')) {
                        offset = 2;
                    }
                    usernameField.setChars(chars, offset, chars.length - offset);
                    try {
                        sleep(1000);
                    } catch (final InterruptedException e) {
                        // do nothing
                    }
                }
            }
        };

    }

    /**
     * The fields used by the commands and the listener are built here, so init must run before the
     * form is shown.
     */
    public final void init() {
        midlet = (RavenMIDlet)ServiceLocator.getInstance().getComponent("RavenMIDlet");
        eventProcessor = (EventProcessor)ServiceLocator.getInstance().getComponent("EventProcessor");
        settings = (Settings)ServiceLocator.getInstance().getComponent("Settings");

        msisdnTask = (BlockingTask)ServiceLocator.getInstance().getComponent("MsisdnTask");
        createAccountTask = (CallbackTask)ServiceLocator.getInstance().getComponent("CreateAccountTask");
        registerTask = (CallbackTask)ServiceLocator.getInstance().getComponent("RegisterTask");
        syncAlert = (SyncAlert)ServiceLocator.getInstance().getComponent("SyncAlert");

        hintLabel.setFont(RavenMIDlet.getFont());
        hintLabel.setText("Please enter your mobile number with leading country code");
        accountLabel.setFont(RavenMIDlet.getFont());
        accountLabel.setText("Zentel account settings:");

        usernameField = new TextField("username", "", 32, TextField.ANY);
        passwordField = new TextField("password", "", 12, TextField.PASSWORD);

        // Built but not added; setCreateAccount adds or removes these three.
        firstNameField = new TextField("firstName", "", 32, TextField.ANY);
        lastNameField = new TextField("lastName", "", 32, TextField.ANY);
        emailField = new TextField("email", "", 32, TextField.EMAILADDR);

        addItem(hintLabel);
        addItem(msisdnField);
        System.out.println("TRACE 2");
        addItem(accountLabel);
        addItem(usernameField);
        addItem(passwordField);

        addCommand(new MenuAction(continueCommand) {
            public final void perform() {
                // The number, the account built from the fields and its validation code are all
                // computed before branching, so the shared Account already holds the typed values
                // even when an alert is shown.
                msisdn = PhoneNumberUtil.normalizePhoneNumber(msisdnField.getString());
                System.out.println("msisdn [" + msisdn + "]");
                final boolean validMsisdn = PhoneNumberValidator.isValidNumber(msisdn);
                final Account account = buildAccount();
                final int validateAccount = account.validate();

                // The number is checked first, so an invalid number hides any username or password
                // error.
                if (!validMsisdn) {
                    eventProcessor.handle(
                        AlertFactory.createAlert("Invalid mobile number! Please make sure that your Mobile number is in international format with leading '+' or '00'.",
                                            AlertType.ERROR,
                                            PhoneNumberForm.this.getDisplayable(),
                                            Alert.FOREVER));
                } else if (validateAccount == 0) {
                    // Settings gets the number before the task is completed, so whatever
                    // msisdnTask releases can already read it.
                    settings.setMsisdn(msisdn);
                    msisdnTask.complete(true);
                } else if (validateAccount == 1) {
                    eventProcessor.handle(
                        AlertFactory.createAlert("Invalid username! Must be 6-32 alphanumeric chars. ", AlertType.ERROR, PhoneNumberForm.this.getDisplayable(), Alert.FOREVER));
                } else if (validateAccount == 2) {
                    eventProcessor.handle(
                        AlertFactory.createAlert("Invalid password! Must be 6-32 alphanumeric chars.", AlertType.ERROR, PhoneNumberForm.this.getDisplayable(), Alert.FOREVER));
                }
            }
        });
        addCommand(new MenuAction(exitCommand) {
            public final void perform() {
                midlet.destroyApp(true);
            }
        });
        // Without this listener, itemStateChanged would not mirror the number into the username
        // field.
        setItemStateListener(this);
    }

    public final void itemStateChanged(final Item item) {
        if (item == msisdnField) {
            // Skips a leading '+' or '00': "+4712345678" gives username "4712345678", "004712"
            // gives "4712", and "12" is copied whole.
            final char[] chars = msisdnField.getString().toCharArray();
            int offset = 0;
            if ((chars.length > 0) && (chars[0] == '+')) {
                offset = 1;
            } else if ((chars.length > 1) && (chars[0] == '0') && (chars[1] == '0')) {
                offset = 2;
            }
            
            if ((chars.length > 0) && (chars[0] == '+') && (msisdnField.getCaretPosition() == 1)) {
                msisdnField.setString(msisdnField.getString());
            }
            // A lone "+" leaves zero chars to copy, so the username becomes empty.
            usernameField.setChars(chars, offset, chars.length - offset);
        }
    }

    /**
     * Copies every field into the shared instance, including name and email fields that may not be
     * on screen, plus the current createAccount flag. Nothing is saved to the store here.
     */
    private Account buildAccount() {
        final Account account = Account.getInstance();
        account.username = usernameField.getString();
        account.password = passwordField.getString();
        account.firstName = firstNameField.getString();
        account.lastName = lastNameField.getString();
        account.email = emailField.getString();
        account.createAccount = createAccount;

        return account;
    }

    public final void setCreateAccount(final boolean createAccount) {
        // Acts only on a change, so repeated calls never add the same items twice or remove absent
        // ones. Added fields go after the password field.
        if (this.createAccount != createAccount) {
            this.createAccount = createAccount;
            if (createAccount) {
                addItem(firstNameField);
                addItem(lastNameField);
                addItem(emailField);
            } else {
                removeItem(firstNameField);
                removeItem(lastNameField);
                removeItem(emailField);
            }
        }
    }

    public final void onResponse(final Response res) {
        CallbackTask completed;
        final short type = res.code;

        // Responses to message types 35 and 39 complete the account creation task
        completed = registerTask;
        // For example, code 39 completes createAccountTask, while code 30 completes registerTask.
        if ((type == 35) || (type == 39)) {
            completed = createAccountTask;
        }

        boolean result = false;
        // The chosen task is completed in both branches: with false after an error alert, and with
        // true after the GUID is saved.
        if (res.subCode != 200) {
            syncAlert.showAlert(res.message, AlertType.ERROR, getDisplayable(), Alert.FOREVER);
        } else {
            result = true;
            settings.setGuid(res.message);
        }
        completed.complete(result);
    }
}
