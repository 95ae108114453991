/*
 * Shows a screen together with a balance request, and later pops response text as an alert over
 * that same screen. init must run first to fetch the event processor.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

public final class AlertHandler implements Initializable {
    private Displayable displayable;
    private EventProcessor eventProcessor;

    public final void init() {
        eventProcessor = (EventProcessor) ServiceLocator.getInstance().getComponent("EventProcessor");
    }

    public final void showScreen(final Displayable screen) {
        // Remembered so showResponseAlert can return to this screen after its alert is dismissed.
        this.displayable = screen;
        BalancePacket balancePacket = new BalancePacket();
        final Event event = new Event(16, new Object[]{balancePacket, screen});
        eventProcessor.handle(event);
    }

    public final void showResponseAlert(final Message message) {
        final Response response = (Response) message;
        // Casts to Response, so any other Message type fails here. The alert stays up until the
        // user dismisses it.
        eventProcessor.handle(AlertFactory.createAlert(response.message, AlertType.INFO, displayable, Alert.FOREVER));
    }
}
