/*
 * A blocking step that shows the login choice screen on its first evaluation and completes at once
 * with true on any later one. init must run before evaluate.
 */
package unnamed;

public final class ChoiceTask extends BlockingTask implements Initializable {

    private DisplayManager display;
    private LoginChoiceView loginChoiceView;
    private boolean chosen = false;

    public final void init() {
        // The result of this call is not kept.
        ServiceLocator.getInstance().getComponent("Settings");
        loginChoiceView = (LoginChoiceView) ServiceLocator.getInstance().getComponent("LoginChoiceView");
        display = (DisplayManager) ServiceLocator.getInstance().getComponent("Display");
    }

    public final boolean evaluate() {
        if (chosen) {
            AppLog.log(this + " - skipped");
            complete(true);
        } else {
            chosen = true;
            display.setCurrent(this.loginChoiceView.getDisplayable());
        }
        // Returns true on both paths.
        return true;
    }

    public final String toString() {
        return "ChoiceTask";
    }
}
