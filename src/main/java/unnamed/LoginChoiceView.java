/*
 * A form offering two exclusive choices, new account or existing account. OK passes the choice to
 * the phone-number form and completes the login task, and Cancel ends the app. Choices and
 * commands are added only in init, which must run once before the view is shown.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;

public final class LoginChoiceView extends BaseForm implements Initializable {
    private final Command okCommand;
    private final Command cancelCommand;
    private final ChoiceGroup choices;
    private RavenMIDlet midlet;
    private PhoneNumberForm msisdnView;
    private BlockingTask loginTask;

    public LoginChoiceView() {
        super("");
        // OK uses the BACK type, but routing goes by the MenuAction registered for it, not by the
        // type.
        this.okCommand = new Command("OK", Command.BACK, 1);
        this.cancelCommand = new Command("Cancel", Command.EXIT, 2);
        this.choices = new ChoiceGroup("Please create a new Tervo account, or sign in if you already have one.", ChoiceGroup.EXCLUSIVE);
    }

    public final void init() {
        this.midlet = (RavenMIDlet) ServiceLocator.getInstance().getComponent("RavenMIDlet");
        ServiceLocator.getInstance().getComponent("Display");
        this.msisdnView = (PhoneNumberForm) ServiceLocator.getInstance().getComponent("MsisdnView");
        this.loginTask = (BlockingTask) ServiceLocator.getInstance().getComponent("LoginChoiceTask");
        this.choices.append("Make a new account", null);
        this.choices.append("I have an account", null);
        // Preselects the first option, so getSelectedIndex is never -1 when OK is pressed.
        this.choices.setSelectedIndex(0, true);
        this.addItem(this.choices);
        this.addCommand(new MenuAction(this.okCommand) {
            public final void perform() {
                // Index 0 is "Make a new account", so true asks for account creation.
                msisdnView.setCreateAccount(choices.getSelectedIndex() == 0);
                loginTask.complete(true);
            }
        });
        this.addCommand(new MenuAction(this.cancelCommand) {
            public final void perform() {
                // Calls destroyApp, which stops the services if initApp has set them up and then
                // notifies the platform.
                midlet.destroyApp(true);
            }
        });
    }
}
