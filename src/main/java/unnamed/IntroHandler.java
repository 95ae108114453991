/*
 * Handles the server's reply to the intro request. On sub-code 200 it shows a fixed welcome text
 * in a BlockingAlert over the main view and stores the reply's message as the intro text in
 * Settings; any other sub-code shows an error alert with the reply's message. Either way it then
 * completes the task registered as IntroTask, passing success only for 200. init must run first,
 * since every collaborator comes from the service locator.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

public final class IntroHandler implements Initializable {
    private Settings settings;
    private CallbackTask introTask;
    private MainView mainView;
    private DisplayManager display;
    private EventProcessor eventProcessor;

    public IntroHandler() {
    }

    public final void handleIntroResponse(Response resp) {
        if(resp.subCode == 200) {
            String msg = "";
            msg += "Welcome to Zephyr Talk!";
            msg += "\n\n";
            msg += "Zephyr Talk allows you to send low-cost text messages and make international calls; all at huge savings.\n\nZephyr Talk is an add-on service you do not need to change your mobile operator to use Zephyr Talk.\nRead more at www.zephyrtalk.example";
            // The reply's message is what gets stored; the dialog itself shows only the fixed
            // text.
            String intro = resp.message;
            msg += "\n\n";
            msg += "These instructions are also accessible from the Zephyr Talk help section in the options menu.";
            BlockingAlert blockingAlert = new BlockingAlert(msg, mainView.getDisplayable(), display);
            blockingAlert.show();
            settings.setIntro(intro);
        } else {
            eventProcessor.handle(AlertFactory.createAlert(resp.message, AlertType.ERROR, mainView.getDisplayable(), Alert.FOREVER));
        }
        introTask.complete(resp.subCode == 200);
    }

    public final void init() {
        settings = (Settings)ServiceLocator.getInstance().getComponent("Settings");
        introTask = (CallbackTask)ServiceLocator.getInstance().getComponent("IntroTask");
        display = (DisplayManager)ServiceLocator.getInstance().getComponent("Display");
        mainView = (MainView)ServiceLocator.getInstance().getComponent("MainView");
        eventProcessor = (EventProcessor)ServiceLocator.getInstance().getComponent("EventProcessor");
    }
}
