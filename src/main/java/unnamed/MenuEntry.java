/*
 * Menu item pairing a fixed title and icon with an abstract activate action.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public abstract class MenuEntry {

    public final String title;
    public final Image icon;

    public MenuEntry(String title, Image icon) {
        this.title = title;
        this.icon = icon;
    }
    
    public abstract void activate();

}
