/*
 * Blocking task that, once init has looked up the phone number form and the display manager, makes
 * that form's screen current on each evaluation.
 */
package unnamed;

public final class MsisdnTask extends BlockingTask implements Initializable{
	private PhoneNumberForm msisdnView;
	private DisplayManager display;
	
	public MsisdnTask() {
		super();
	}

	public final void init() {
		ServiceLocator.getInstance().getComponent("Settings");
		this.msisdnView=(PhoneNumberForm)ServiceLocator.getInstance().getComponent("MsisdnView");
		ServiceLocator.getInstance().getComponent("LoginChoiceView");
		this.display=(DisplayManager)ServiceLocator.getInstance().getComponent("Display");
	}

	/**
	 * init must have run first; otherwise display and msisdnView are null.
	 */
	public final boolean evaluate() {
		this.display.setCurrent(this.msisdnView.getDisplayable());
		return true;
	}

	public final String toString() {
		return "MsisdnTask";
	}

}
