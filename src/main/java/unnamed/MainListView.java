/*
 * Main list screen: init fetches the event processor and the shared menu commands, then adds the
 * option commands and four list entries. Each entry, when activated, only hands an Event with a
 * fixed code and optional parameters to the event processor, so any screen change happens in
 * whatever handles those events. Commands get rising priorities in the order they are added.
 */
package unnamed;

public final class MainListView extends ListView implements Initializable, MainView {
    /**
     * Both properties are read once at construction and decide whether the minimize command is
     * offered.
     */
    private final String privateDir = System.getProperty("fileconn.dir.private");
    private final String platform = System.getProperty("microedition.platform");
    private EventProcessor eventProcessor;
    private MainMenu commonCommands;

    public MainListView() {
        super("Zephyr Talk");
    }

    public final void init() {
        eventProcessor = (EventProcessor)ServiceLocator.getInstance().getComponent("EventProcessor");
        commonCommands = (MainMenu)ServiceLocator.getInstance().getComponent("CommonCommands");
        addNavigationCommands();
        addMenuItems();
    }

    private void addNavigationCommands() {
        int priority = 1;
        // Minimize is left out only when the platform name contains the checked substring
        // (case-insensitive) and no private file directory is reported. With it, priorities run
        // from minimize at 1 to exit at 8; without it, from refill at 1 to exit at 7.
        if(platform.toLowerCase().indexOf("nokia") == -1 || privateDir != null) {
            addCommand(commonCommands.setPriority("minimize", priority++));
        }
        addCommand(commonCommands.setPriority("refill", priority++));
        addCommand(commonCommands.setPriority("balance", priority++));
        addCommand(commonCommands.setPriority("messageRate", priority++));
        addCommand(commonCommands.setPriority("help", priority++));
        addCommand(commonCommands.setPriority("settings", priority++));
        addCommand(commonCommands.setPriority("about", priority++));
        addCommand(commonCommands.setPriority("exit", priority));
    }

    private void addMenuItems() {
        MenuEntry newMessageEntry = new MenuEntry("New message", ImageLoader.loadImageQuietly("/new_message.png")) {
            public final void activate() {
                // The list is passed in the third slot, after two nulls; the Call entry passes it
                // in the first slot instead.
                Object param[] = {
                    null, null, list
                };
                eventProcessor.handle(new Event(24, param));
            }
        };
        addItem(newMessageEntry);
        MenuEntry callingEntry = new MenuEntry("Call", ImageLoader.loadImageQuietly("/call.png")) {
            public final void activate() {
                Object param[] = {
                    list, null
                };
                eventProcessor.handle(new Event(3, param));
            }
        };
        addItem(callingEntry);
        MenuEntry activeCallsEntry = new MenuEntry("Calling...", ImageLoader.loadImageQuietly("/calling.png")) {
            public final void activate() {
                eventProcessor.handle(new Event(19));
            }
        };
        addItem(activeCallsEntry);
        MenuEntry tellAFriendEntry =  new MenuEntry("Tell a friend", ImageLoader.loadImageQuietly("/tell_a_friend.png")) {
            public final void activate() {
                eventProcessor.handle(new Event(20));
            }
        };
        addItem(tellAFriendEntry);
    }
}
