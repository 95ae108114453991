/*
 * Builds alert events: createAlert makes an Alert with no title or image, using the given type and
 * timeout, and wrapAlert packs it with the screen to show afterwards into an Event with code 1.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

/**
 * Factory to create the events used to generate alerts and navigate between
 * screens.
 * 
 */
public final class AlertFactory {

   public static Event createAlert(final String contents,
            final AlertType type, final Displayable returnScreen, int timeout) {

      final Alert alert = new Alert(null, contents, null, type);
      alert.setTimeout(timeout);
      return wrapAlert(alert, returnScreen);
   }

   private static Event wrapAlert(final Alert alert,
            final Displayable returnScreen) {
      return new Event(1,
               new Object[] {alert, returnScreen });
   }
}
