/*
 * Asks the component registered as "WMAPIHandler" to register its listeners and, on success,
 * switches the display to the main view. evaluate returns the inverse of that success, so it
 * returns false once registration has worked.
 */
package unnamed;

public final class SmsWakeupTask extends BooleanTask implements Initializable {

    private MainView mainView;
    private DisplayManager display;
    private BaseTask wakeupHandler;

    public final boolean evaluate() {
        boolean isSuccess = wakeupHandler.registerListeners();
        if(isSuccess) {
            display.setCurrent(mainView.getDisplayable());
        }
        return !isSuccess;
    }

    public final String toString() {
        return "CheckSmsWakeupTask";
    }

    public final void init() {

        mainView = (MainView) ServiceLocator.getInstance().getComponent("MainView");
        display = (DisplayManager) ServiceLocator.getInstance().getComponent("Display");
        wakeupHandler =(BaseTask)ServiceLocator.getInstance().getComponent("WMAPIHandler");
    }
}
