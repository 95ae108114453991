package unnamed;

public final class ConnectionTestTask extends BooleanTask implements Initializable
{
	private ConnectionChecker socketTest;
	private Settings settings;
    private EventProcessor eventProcessor;

    /** Initialize dependencies from service locator */
    public final void init() {
        socketTest   = (ConnectionChecker) ServiceLocator.getInstance().getComponent("SocketConnectionTest");
        settings     = (Settings)          ServiceLocator.getInstance().getComponent("Settings");
        eventProcessor = (EventProcessor) ServiceLocator.getInstance().getComponent("EventProcessor");
    }

    /**
     * Test the network connection unless disabled in settings
     * @return result of the connection test, or true if skipped
     */
    public final boolean evaluate() {
        // When disabled, the test is skipped and the result is true, so any sequence waiting on it
        // continues.
        if (!settings.isNetworkTestEnabled()) {
            AppLog.log(this + " - skipped");
            return true;
        }
        eventProcessor.handle(new Event (4, new Object[]{null, "Network testing..."}));
		// Returns false if the socket check fails.
		return socketTest.checkConnection();
    }

    public final String toString() {
        return "ConnectionTestTask";
    }

}
