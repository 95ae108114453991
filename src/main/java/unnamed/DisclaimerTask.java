/*
 * Shows the disclaimer screen the first time it runs, then waits in passes() until other code
 * calls complete. On later runs it completes at once with true, so passes() returns without
 * blocking.
 */
package unnamed;

public final class DisclaimerTask extends BlockingTask implements Initializable {
	private EulaScreen disclaimerView;
	private DisplayManager display;
	private boolean shown = false;

	public void init() {
		display = (DisplayManager) ServiceLocator.getInstance().getComponent("Display");
		disclaimerView =  (EulaScreen)ServiceLocator.getInstance().getComponent("DisclaimerView");

	}

	public boolean evaluate() {
		if(shown) {
			AppLog.log(this + " - skipped");
			complete(true);
		} else {
			shown = true;
			display.setCurrent(disclaimerView.getDisplayable());
		}

		return true;
	}

}
