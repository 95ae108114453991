package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Base class for menu actions.
 */
public abstract class MenuAction
{
	public Command command;

	
	/**
	 * The command is public so the owning view can match it to this action.
	 */
	public MenuAction(final Command command)
	{
		this.command = command;
	}
	
	abstract public void perform();
}
