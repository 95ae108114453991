/*
 * Assembles the startup task sequence when init is called: account creation, the shared connect
 * task, SMS connection start, SMS wakeup check, showing the main view, and an
 * intro-and-verification subsequence. The static getters let CreateAccountTaskSequence read this
 * object's settings, locator, event processor and connect task.
 */
package unnamed;

public final class InitTaskSequence extends TaskSequence implements Initializable {
	private Settings settings;
	private ServiceLocator context = ServiceLocator.getInstance();
	private ConnectTask connectTask;
	private EventProcessor eventProcessor;

	public final void init() {
		settings = (Settings) context.getComponent("Settings");
		connectTask = (ConnectTask) context.getComponent("ConnectTask");
		eventProcessor = (EventProcessor) ServiceLocator.getInstance().getComponent("EventProcessor");
		
		// The fields above must be set first, since this constructor reads the connect task
		// through them; the same connect task is added again right after.
		addTask(new CreateAccountTaskSequence(this));
		addTask(connectTask);
		addTask((BooleanTask) context.getComponent("StartSmsConnectionTask"));
		addTask((BooleanTask) context.getComponent("CheckSmsWakeupTask"));
		
		addTask((BooleanTask) context.getComponent("ShowMainViewTask"));
		addTask(new TaskSequence() {
			{
				addTask((BooleanTask) context.getComponent("IntroTask"));
				addTask((BooleanTask) context.getComponent("VerificationTask"));
			}
			public final boolean evaluate() {
				// A non-empty intro setting skips both intro and verification and reports success.
				if (settings.getIntro().length() != 0) {
					AppLog.log(this + " - skipped");
					return true;
				}

				return super.evaluate();
			}

			public final String toString() {
				return "IntroVerificationTaskSequence";
			}
		});
	}

	public final String toString() {
		return "InitTaskSequence";
	}

	public static ServiceLocator getContext(InitTaskSequence object) {
		return object.context;
	}

	public static Settings getSettings(InitTaskSequence object) {
		return object.settings;
	}

	public static EventProcessor getEventProcessor(InitTaskSequence object) {
		return object.eventProcessor;
	}

	public static ConnectTask getConnectTask(InitTaskSequence object) {
		return object.connectTask;
	}
}
