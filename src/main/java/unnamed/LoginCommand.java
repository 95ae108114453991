/*
 * Login action for the account settings form. It copies the typed password into the shared account
 * and, if a connection is up, announces a type-4 event and disconnects. It then runs a task
 * sequence on a new thread: the sequence first emits the same event and then runs the form's
 * connect task. In either outcome the form is refreshed from the account, and on success an info
 * alert is shown in front of it.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;

public final class LoginCommand extends MenuAction {
    private final AccountSettingsForm form;

    public LoginCommand(final AccountSettingsForm form, Command command) {
        super(command);
        this.form = form;
    }

    public final void perform() {
        AccountSettingsForm.getAccount(form).password = AccountSettingsForm.getPasswordField(form).getString();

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
                AccountSettingsForm.getEventProcessor(form).handle(
                    new Event(4, new Object[] {
                        null,
                    }));
                return true;
            }
        });
        sequence.addTask(AccountSettingsForm.getConnectTask(form));

        // Running the sequence on its own thread keeps the connect work off the thread that
        // invoked perform.
        new Thread() {
            public final void run() {
                if (sequence.passes()) {
                    AccountSettingsForm.getSyncAlert(form).showAlert("Successfully logged in.",
                                                                       AlertType.INFO,
                                                                       form.refreshFields(),
                                                                       Alert.FOREVER);

                } else {
                    AccountSettingsForm.getDisplay(form).setCurrent(form.refreshFields());
                }
            }
        }.start();
    }

}
