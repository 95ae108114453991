package unnamed;

public final class NoOpTask extends BaseTask {
	/**
	 * Never reports a start by SMS.
	 */
	public final boolean registerListeners() {
		return false;
	}

	public final void close() {
	}
}
