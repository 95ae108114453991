/*
 * Canvas that paints nothing and passes each showNotify call to the subclass's onShow.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class ShowNotifyCanvas extends Canvas {

    public void showNotify() {
        onShow();
    }

    public abstract void onShow();

    public void paint(Graphics g) {
    }
}
