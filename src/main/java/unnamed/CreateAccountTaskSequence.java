/*
 * First-run account setup, built as a sequence of tasks looked up in the InitTaskSequence's
 * ServiceLocator and added in this order: LoginChoiceTask, DisclaimerTask, MsisdnTask, a step
 * raising event 4, ConnectionTestTask, CreateAccountTask, the shared connect task and a closing
 * step. evaluate runs none of them once the settings show a prior login and reports success
 * instead.
 */
package unnamed;

public final class CreateAccountTaskSequence extends SuccessTaskSequence {
	private final InitTaskSequence outer;

	public CreateAccountTaskSequence(InitTaskSequence initTaskSequence) {
		this.outer = initTaskSequence;
		addTask((BooleanTask) InitTaskSequence.getContext(initTaskSequence).getComponent("LoginChoiceTask"));
		addTask((BooleanTask) InitTaskSequence.getContext(initTaskSequence).getComponent("DisclaimerTask"));
		addTask((BooleanTask) InitTaskSequence.getContext(initTaskSequence).getComponent("MsisdnTask"));
		addTask(new BooleanTask() {
			public final boolean evaluate() {
				InitTaskSequence.getEventProcessor(outer).handle(
						new Event(4, new Object[] {null}));
				return true;
			}
		});
		addTask((BooleanTask) InitTaskSequence.getContext(initTaskSequence).getComponent("ConnectionTestTask"));
		addTask((BooleanTask) InitTaskSequence.getContext(initTaskSequence).getComponent("CreateAccountTask"));
		// getConnectTask reads the outer object's field at construction time, so the outer must
		// have set it before building this sequence.
		addTask(InitTaskSequence.getConnectTask(initTaskSequence));
		// After the connect task, the final step makes the next connect skip and then records the
		// login, so it is recorded only if every earlier step got this far.
		addTask(new BooleanTask() {
			public final boolean evaluate() {
				InitTaskSequence.getConnectTask(outer).skipNext();
				InitTaskSequence.getSettings(outer).setLoggedOnce();
				return true;
			}
		});
	}

	public final boolean evaluate() {
		if (InitTaskSequence.getSettings(outer).hasLoggedOnce()) {
			AppLog.log(this + " - skipped");
			return true;
		}
			
		return super.evaluate();
	}

	public final String toString() {
		return "CreateAccountTaskSequence";
	}
}
