/*
 * Builds a table of named menu actions, each pairing an lcdui Command with a perform method that
 * works on components fetched from the ServiceLocator. init must run first, since it fetches those
 * components and fills the table; setPriority then hands out an action by key with its command's
 * priority changed. The static getters let ConnectCommand and ConnectThread reach this object's
 * components.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;

public final class MainMenu implements Initializable {	
	/**
	 * Maps keys such as "connect" and "exit" to MenuAction objects; every command here is created
	 * with the BACK type and priority 0.
	 */
	private Hashtable commands = new Hashtable();
	private DisplayManager display;
	private ConnectionManager connector;
	private EventProcessor eventProcessor;
	private RavenMIDlet midlet;
	private BooleanTask connectTask;

	public final void init() {
		ServiceLocator context = ServiceLocator.getInstance();
		display = (DisplayManager) context.getComponent("Display");
		connector = (ConnectionManager) context.getComponent("ConnectorHandler");
		eventProcessor = (EventProcessor) context.getComponent("EventProcessor");
		midlet = (RavenMIDlet) context.getComponent("RavenMIDlet");
		connectTask = (BooleanTask) context.getComponent("ConnectTask");

		commands.put("minimize", new MenuAction(new Command("Minimize", Command.BACK, 0)) {
			public final void perform() {
				// Passing null to setCurrent is the minimise action here.
				display.setCurrent(null);
			}
		});
		
		commands.put("connect", new ConnectCommand(this, new Command("Connect", Command.BACK, 0)));
		
		commands.put("disconnect", new MenuAction(new Command("Disconnect", Command.BACK, 0)) {
			public final void perform() {
				connector.disconnect();
			}
		});
		
		commands.put("help", new MenuAction(new Command("Help", Command.BACK, 0)) {
			public final void perform() {
				// The screen that is current when the action fires goes along as the event
				// payload; about, refill, balance and messaging rates do the same.
				eventProcessor.handle(new Event(26, new Object[] {display.getCurrent()}));
			}
		});
		
		commands.put("settings", new MenuAction(new Command("Settings", Command.BACK, 0)) {
			public final void perform() {
				eventProcessor.handle(new Event(7));
			}
		});
		
		commands.put("about", new MenuAction(new Command("About", Command.BACK, 0)) {
			public final void perform() {
				eventProcessor.handle(new Event(0, new Object[] {display.getCurrent()}));
			}
		});
		
		commands.put("exit", new MenuAction(new Command("Exit", Command.BACK, 0)) {
			public final void perform() {
				midlet.destroyApp(true);
			}
		});
		
		commands.put("refill", new MenuAction(new Command("Refill account", Command.BACK, 0)) {
			public final void perform() {
				eventProcessor.handle(new Event(15, new Object[] {display.getCurrent()}));
			}
		});
		
		commands.put("balance", new MenuAction(new Command("Balance", Command.BACK, 0)) {
			public final void perform() {
				eventProcessor.handle(new Event(6, new Object[] {display.getCurrent()}));
			}
		});
		
		commands.put("messageRate", new MenuAction(new Command("Messaging rates ", Command.BACK, 0)) {
			public final void perform() {
				eventProcessor.handle(new Event(10, new Object[] {display.getCurrent()}));
			}
		});
	}

	/**
	 * An lcdui Command has no setter for its priority, so a new Command with the old label and
	 * type replaces it on the shared action. For an unknown key, get returns null and reading its
	 * command throws NullPointerException. Example: setPriority("exit", 3) keeps the label Exit
	 * and type BACK, with priority 3.
	 */
	public final MenuAction setPriority(String ident, int priority) {
		MenuAction menuAction = (MenuAction) commands.get(ident);
		Command command = menuAction.command;
		menuAction.command = new Command(command.getLabel(), command.getCommandType(), priority);
		return menuAction;
	}

	public static DisplayManager getDisplay(MainMenu object) {
		return object.display;
	}

	public static EventProcessor getEventProcessor(MainMenu object) {
		return object.eventProcessor;
	}

	public static BooleanTask getConnectTask(MainMenu object) {
		return object.connectTask;
	}

	public static ConnectionManager getConnector(MainMenu object) {
		return object.connector;
	}

	public static RavenMIDlet getMidlet(MainMenu object) {
		return object.midlet;
	}

}
