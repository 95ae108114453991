/*
 * Lets a view expose the LCDUI screen that displays it.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

public interface MainView {
    Displayable getDisplayable();
}
