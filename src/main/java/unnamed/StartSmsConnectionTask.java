/*
 * Task whose init only looks up the WMAPIHandler component and discards it; its check always
 * passes.
 */
package unnamed;

public final class StartSmsConnectionTask extends BooleanTask implements Initializable {
	public void init() {
		ServiceLocator.getInstance().getComponent("WMAPIHandler");
	}

	public boolean evaluate() {
		return true;
	}

	public String toString() {
		return "StartSmsConnectionTask";
	}
}
