/*
 * Registers the app's views and handlers by name after the base registrations.
 */
package unnamed;

public final class ViewRegistry extends ComponentRegistry {
    public final void registerComponents() {
        super.registerComponents();
        register("NewMessageView", new NewMessageForm());
        register("MainView", new MainListView());
        register("SettingsView", new SettingsView());
        register("SocketConnectionTest", new ConnectionChecker());
        register("IntroHandler", new IntroHandler());
        register("VerificationHandler", new VerificationHandler());
        register("TellAFriend", new TellAFriend());
        // "ConnectorHandler" is the name that AccountSettingsForm and ConnectorStateHandler look
        // up as a ConnectionManager.
        register("ConnectorHandler", new ConnectionManager());
        register("HelpView", new HelpView());
    }
}
