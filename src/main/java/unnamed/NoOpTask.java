package unnamed;

public final class NoOpTask extends BaseTask {
	/**
	 * Never reports finished.
	 */
	public final boolean isFinished() {
		return false;
	}

	public final void reset() {
	}
}
