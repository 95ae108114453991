/*
 * Fills the service locator with each component under a string key, in three groups called in
 * order: services, then views, then tasks. Components are only constructed here. The ones whose
 * code is shown, such as EventProcessor and CardRefillView, look up their collaborators later in
 * init, not in their constructors. Other classes fetch these objects with getComponent and cast
 * them to the type they expect.
 */
package unnamed;

public class ComponentRegistry extends ServiceLocator {

    public void registerComponents() {
        registerServices();
        registerViews();
        registerTasks();
    }

    /**
     * Register services
     */
    private void registerServices() {
        register("Display", new DisplayManager());
        register("EventProcessor", new EventProcessor());
        register("WMAPIHandler", BaseTask.create());
        // This must be registered before the next three lines, which fetch it back by key so that
        // all three aliases point to this same instance.
        register("HttpConnector", new ConnectorStateHandler());
        // The one connector class also serves the other connection modes that ConnectionManager
        // picks from.
        register("SocketConnector", getComponent("HttpConnector"));
        register("SMSFallbackConnector", getComponent("HttpConnector"));
        register("SMSConnector", getComponent("HttpConnector"));
        register("ActivityIndicator", new ProgressCanvas());
    }

    /**
     * Register views
     */
    private void registerViews() {
        register("AboutView", new AboutForm());
        register("BalanceView", new AlertHandler());
        register("CallView", new CallScreen());
        // Settings is registered among the views; CardRefillView reads its connection mode to
        // refuse refills in mode 2.
        register("Settings", new DefaultSettings());
        // This is the "RefillPinView" key that EventProcessor.init looks up for event 15.
        register("RefillPinView", new CardRefillView());
        register("CallAtView", new CallWithVykeScreen());
        register("RateView", new CallComposer());
        register("ChangePinView", new ChangePinForm());
        register("CallHistoryView", new CallHistoryList());
        register("CallingView", new CallMenu());
        register("MessageManager", new MessageManager());
        register("MsisdnView", new PhoneNumberForm());
        register("LoginChoiceView", new LoginChoiceView());
        register("MessageHandler", new PacketDispatcher());
        register("MessageRateView", new MessageRateView());
        register("DisclaimerView", new EulaScreen());
        register("ManageAccountView", new AccountSettingsForm());
        register("InitCanvas", new StartInitTask());
        register("InitTaskSequence", new InitTaskSequence());
    }

    /**
     * Register tasks
     */
    private void registerTasks() {
        register("TaskWorker", new TaskWorker());
        register("ConnectionTestTask", new ConnectionTestTask());
        register("CreateAccountTask", new CreateAccountTask());
        register("MsisdnTask", new MsisdnTask());
        register("StartSmsConnectionTask", new StartSmsConnectionTask());
        register("CheckSmsWakeupTask", new SmsWakeupTask());
        register("ConnectTask", new ConnectTask());
        register("IntroTask", new IntroTask());
        register("VerificationTask", new VerificationTask());
        register("ShowMainViewTask", new ShowMainViewTask());
        register("RegisterTask", new RegisterTask());
        register("DisclaimerTask", new DisclaimerTask());
        register("LoginChoiceTask", new ChoiceTask());
        register("CommonCommands", new MainMenu());
        register("SyncAlert", new SyncAlert());
    }
}
