/*
 * Wraps an implicit List whose rows mirror a Vector of MenuEntry objects by index. A selection
 * finds its entry by row position and activates it, and every other command goes to the
 * CommandRouter superclass.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * List-based form view
 */
public class ListView extends CommandRouter
{
	public final List list = new List("", List.IMPLICIT);
	private final Vector items = new Vector();

	public ListView(final String title)
	{
		setTitle(title);
		list.setCommandListener(this);
	}

	public final void setTitle(final String title)
	{
		this.list.setTitle(title);
	}

	public final Displayable getDisplayable()
	{
		return this.list;
	}

	public final void addItem(final MenuEntry item) 
	{
		final int index = this.items.size();
		// Appending at index size keeps the items vector and the list rows aligned, which
		// commandAction relies on to turn the selected row into its entry.
		this.items.insertElementAt(item, index);
		this.list.insert(index, item.title, 
			item.icon);
	}

	/**
	 * Handle events when controls on the form are activated.
	 *
	 */
	public void commandAction(final Command command, final Displayable form)
	{
		if (command == List.SELECT_COMMAND)
		{
			final int i = this.list.getSelectedIndex();
			final MenuEntry item = (MenuEntry) this.items.elementAt(i);
			item.activate();
		}
		else
		{
			super.commandAction(command, form);
		}
	}	
}
