package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public abstract class CommandRouter implements CommandListener {

    private final Hashtable commands;

    public CommandRouter() {
        this.commands = new Hashtable();
    }

    /**
     * Maps the command to its action and shows it on the subclass's displayable, which must
     * already exist.
     */
    public final void addCommand(MenuAction ma) {
        this.commands.put(ma.command, ma);
        this.getDisplayable().addCommand(ma.command);
    }

    public abstract Displayable getDisplayable();

    /**
     * Every command delivered here must have been registered through addCommand; there is no
     * fallback for any other.
     */
    public void commandAction(final Command command, final Displayable disp) {
        final MenuAction action = (MenuAction) this.commands.get(command);
        action.perform();
    }
}
