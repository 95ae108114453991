package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * Implemented by screens that display or manipulate
 * messages
 */
public interface MessageTarget {
	/**
	 * Fills the screen from a history entry.
	 */
	public void setMessage (HistoryEntry message);

	/**
	 * Returns the screen shown for this target.
	 */
	public Displayable getDisplayable();
}
