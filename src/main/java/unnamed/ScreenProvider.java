/*
 * Lets a component hand over the LCDUI screen it wants shown.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

public interface ScreenProvider {
    Displayable getScreen();
}
