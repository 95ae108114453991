/*
 * Shows the text of a verification reply as an INFO alert over the main view, whatever its
 * sub-code; PacketDispatcher calls it for response code 32, and init must fetch the alert and the
 * view first.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

public final class VerificationHandler implements Initializable {
    private SyncAlert syncAlert;
    private MainView mainView;

    public VerificationHandler() {
    }

    public final void handleVerificationResponse(Response response) {
        syncAlert.showAlert(response.message, AlertType.INFO, mainView.getDisplayable(), Alert.FOREVER);
    }

    public final void init() {
        syncAlert = (SyncAlert)ServiceLocator.getInstance().getComponent("SyncAlert");
        mainView = (MainView)ServiceLocator.getInstance().getComponent("MainView");
    }
}
