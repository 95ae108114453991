/*
 * Shows a five-entry implicit list and turns each choice into an Event for the shared
 * EventProcessor. init must run before any command arrives, because it fetches the processor,
 * fills the list and registers this object as its own listener. commandAction then maps the Back
 * command, or the selected index, to an event and passes it on.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class CallMenu extends List implements CommandListener, Initializable {
	private Command backCommand = new Command("Back", Command.BACK, 1);
	private Command openCommand = new Command("Open", Command.OK, 1);
	private EventProcessor eventProcessor;
	
	public CallMenu() {
		super("Calling", List.IMPLICIT);
	}

	public final void init() {
		eventProcessor = (EventProcessor) ServiceLocator.getInstance()
				.getComponent("EventProcessor");		
		// The insert positions are the indices that commandAction switches on, so reordering these
		// entries means changing the cases to match.
		insert(0, "Call", ImageLoader.loadImageQuietly("/call.png"));
		insert(1, "Call @", ImageLoader.loadImageQuietly("/call_at.png"));
		insert(2, "Rates", ImageLoader.loadImageQuietly("/call_rates.png"));
		insert(3, "Balance", ImageLoader.loadImageQuietly("/balance.png"));
		insert(4, "Refill account", ImageLoader.loadImageQuietly("/refill.png"));
		addCommand(backCommand);
		addCommand(openCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command aCommand, Displayable displayable) {
		Event event = null;

		if (aCommand == backCommand) {
			event = new Event(8);
		}
		else {
			// Reached by the Open command and also by the select command that an implicit list
			// fires when an entry is chosen.
			int selectedIndex = getSelectedIndex();
			switch (selectedIndex) {
			case 0:
				event = new Event(3, new Object[] {this, null});
				break;
			case 1:
				event = new Event(17, new Object[] {this});
				break;
			case 2:
				event = new Event(18);
				break;
			case 3:
				event = new Event(6, new Object[] {this});
				break;
			case 4:
				event = new Event(15, new Object[] {this});
				break;

			// With no selection the index is -1, which lands here, and no event is sent.
			default:
				return;
			}
				
		}

		eventProcessor.handle(event);
	}
}
