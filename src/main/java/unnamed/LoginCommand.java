package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;

/**
 * Applies the typed password, drops any live connection, then reconnects on a background thread so
 * the UI does not block.
 */
public final class LoginCommand extends MenuAction {
    private final AccountSettingsForm form;

    public LoginCommand(final AccountSettingsForm form, Command command) {
        super(command);
        this.form = form;
    }

    public final void perform() {
        // The password is updated in memory only; nothing here saves it.
        AccountSettingsForm.getAccount(form).password = AccountSettingsForm.getPasswordField(form).getString();

        // Event 4 is sent before disconnecting and again as the first step of the sequence.
        if (AccountSettingsForm.getConnectorHandler(form).isConnected()) {
            AccountSettingsForm.getEventProcessor(form).handle(
                new Event(4, new Object[] {
                    null,
                }));
            AccountSettingsForm.getConnectorHandler(form).disconnect();
        }

        final TaskSequence sequence = new TaskSequence();

        sequence.addTask(new BooleanTask() {
            public final boolean evaluate() {
                AccountSettingsForm.getEventProcessor(getForm(LoginCommand.this)).handle(
                    new Event(4, new Object[] {
                        null,
                    }));
                return true;
            }
        });
        sequence.addTask(AccountSettingsForm.getConnectTask(form));

        // The sequence runs off the UI thread because the connect task can block.
        new Thread() {
            private final TaskSequence taskSequence;
            public final void run() {
                if (taskSequence.passes()) {
                    AccountSettingsForm.getSyncAlert(getForm(LoginCommand.this)).showAlert("Successfully logged in.",
                                                                       AlertType.INFO,
                                                                       getForm(LoginCommand.this).refreshFields(),
                                                                       Alert.FOREVER);

                } else {
                    AccountSettingsForm.getDisplay(getForm(LoginCommand.this)).setCurrent(getForm(LoginCommand.this).refreshFields());
                }
            } {
                // The instance initializer captures the sequence before start() runs.
                taskSequence = sequence;
            }
        }.start();
    }

    public static AccountSettingsForm getForm(LoginCommand command) {
        return command.form;
    }

}
