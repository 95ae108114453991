/*
 * Builds a help index list with six section entries made by HelpPages. The index's Back command
 * returns to the screen last passed to goBackTo. The Back action handed to HelpPages returns to
 * this list, so section pages lead back to the index.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class HelpIndexForm extends ListView implements Initializable {
	private final Command backCommand = new Command("Back", Command.BACK, 1);
	public DisplayManager display;
	private Displayable previousScreen;
	public HelpPages helpList;

	public HelpIndexForm() {
		super("Help - Index");
	}

	public void init() {
		display = (DisplayManager) ServiceLocator.getInstance().getComponent("Display");
		MenuAction action = new MenuAction(backCommand) {
			public void perform() {
				display.setCurrent(previousScreen);
			}
		};
		addCommand(action);
		helpList = new HelpPages(new MenuAction(backCommand) {
			public void perform() {
				display.setCurrent(list);
			}
		});
		buildItems();
	}

	/**
	 * Section indices 0 to 5 are fixed here. It depends on helpList and display, so it runs at the
	 * end of init.
	 */
	public void buildItems() {
		addItem(helpList.createSectionCommand(0, display));
		addItem(helpList.createSectionCommand(1, display));
		addItem(helpList.createSectionCommand(2, display));
		addItem(helpList.createSectionCommand(3, display));
		addItem(helpList.createSectionCommand(4, display));
		addItem(helpList.createSectionCommand(5, display));
	}

	public void goBackTo(Displayable previous) {
		previousScreen = previous;
		display.setCurrent(list);
	}

}
