/*
 * Wraps one LCDUI Form and makes itself that form's command listener, so CommandRouter receives
 * and dispatches every command added through it.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class BaseForm extends CommandRouter {

    private final Form form;

    public BaseForm(final String title) {
        // Created with an empty title and titled through setTitle just after.
        this.form = new Form("");
        this.setTitle(title);
        this.form.setCommandListener(this);
    }

    public Displayable getDisplayable() {
        return this.form;
    }

    public final void addItem(final Item item) {
        this.form.append(item);
    }

    public final void removeItem(final Item item) {
        // Matches by identity and removes only the first hit. It does nothing when the item is
        // absent.
        for (int i = 0; i < this.form.size(); i++) {
            if (this.form.get(i) == item) {
                this.form.delete(i);
                return;
            }
        }
    }

    public final void setItemStateListener(final ItemStateListener listener) {
        this.form.setItemStateListener(listener);
    }

    public final void setTitle(final String title) {
        this.form.setTitle(title);
    }
}
