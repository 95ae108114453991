/*
 * Contract for any object that supplies a Displayable to present.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

public interface ScreenSource {
   public Displayable getDisplayable();
}
