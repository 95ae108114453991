/*
 * Contract for objects that hand out the Displayable to show.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

public interface DisplayProvider {
   public Displayable getDisplayable();
}
