/*
 * Settings screen that shows the stored account's username read-only and lets the user edit the
 * password. init fetches collaborators from ServiceLocator and the shared Account, builds both
 * fields and attaches Back and Login commands. It must run before refreshFields, which copies the
 * account values into the fields and returns the screen to show. LoginCommand reads this form's
 * private state only through the static accessors at the end.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class AccountSettingsForm extends BaseForm implements Initializable {
    private TextField usernameField;
    private TextField passwordField;
    private DisplayManager display;
    private SettingsView settingsView;
    private ConnectionManager connectorHandler;
    private BooleanTask connectTask;
    private Account account;
    private SyncAlert syncAlert;
    private EventProcessor eventProcessor;

    public AccountSettingsForm() {
        super("Zentel account settings");
    }

    public final void init() {
        display = (DisplayManager)ServiceLocator.getInstance().getComponent("Display");
        settingsView = (SettingsView)ServiceLocator.getInstance().getComponent("SettingsView");
        connectorHandler = (ConnectionManager)ServiceLocator.getInstance().getComponent("ConnectorHandler");
        connectTask = (BooleanTask)ServiceLocator.getInstance().getComponent("ConnectTask");
        syncAlert = (SyncAlert)ServiceLocator.getInstance().getComponent("SyncAlert");
        eventProcessor = (EventProcessor)ServiceLocator.getInstance().getComponent("EventProcessor");

        // Caches the shared instance, so edits made elsewhere, such as by LoginCommand, appear the
        // next time refreshFields runs.
        account = Account.getInstance();

        // Username allows 32 chars and cannot be edited here; password allows 12 and is masked.
        usernameField = new TextField("username", "", 32, TextField.UNEDITABLE);
        passwordField = new TextField("password", "", 12, TextField.PASSWORD);

        addItem(usernameField);
        addItem(passwordField);

        // Back does not copy the typed password into the account; it just shows the settings view.
        addCommand(new MenuAction(new Command("Back", Command.BACK, 0)) {
            public final void perform() {
                display.setCurrent(settingsView.getDisplayable());
            }
        });

        addCommand(new LoginCommand(this, new Command("Login", Command.OK, 1)));
    }

    public final Displayable refreshFields() {
        usernameField.setString(account.username);
        passwordField.setString(account.password);
        return super.getDisplayable();
    }

    /**
     * These static accessors return null for any collaborator if they are called before init.
     */
    public static DisplayManager getDisplay(AccountSettingsForm form) {
        return form.display;
    }

    public static TextField getPasswordField(AccountSettingsForm form) {
        return form.passwordField;
    }

    public static Account getAccount(AccountSettingsForm form) {
        return form.account;
    }

    public static ConnectionManager getConnectorHandler(AccountSettingsForm form) {
        return form.connectorHandler;
    }

    public static EventProcessor getEventProcessor(AccountSettingsForm form) {
        return form.eventProcessor;
    }

    public static BooleanTask getConnectTask(AccountSettingsForm form) {
        return form.connectTask;
    }

    public static SyncAlert getSyncAlert(AccountSettingsForm form) {
        return form.syncAlert;
    }
}
