/*
 * Blocking task that sends a login through the connection manager unless a number is already
 * stored.
 */
package unnamed;

public final class RegisterTask extends BlockingTask implements Initializable {
	private ConnectionManager connector;
	private Settings settings;

	public final void init() {
		ServiceLocator context = ServiceLocator.getInstance();
		connector = (ConnectionManager) context.getComponent("ConnectorHandler");
		settings = (Settings) context.getComponent("Settings");
	}

	public final boolean evaluate() {
		if (!settings.getMsisdn().equals("")) {
			AppLog.log(this + " - skipped");
			complete(true);
		} else {
			connector.sendLogin();
		}
		// Returns false on both paths; only the skip path calls complete, with true.
		return false;
	}

	public final String toString() {
		return "RegisterTask";
	}
}
