/*
 * Blocking task that asks the connection manager to send a verification request. passes() then
 * waits until other code calls complete with the outcome, so the false returned by evaluate is not
 * used.
 */
package unnamed;

public final class VerificationTask extends BlockingTask implements Initializable {
	private ConnectionManager connectorHandler;

	public VerificationTask() {

	}

	public void init() {
		connectorHandler = (ConnectionManager) ServiceLocator.getInstance().getComponent("ConnectorHandler");
	}

	public boolean evaluate() {
		connectorHandler.sendVerify();

		return false;
	}

	public String toString() {
		return "VerificationTask";
	}
}
