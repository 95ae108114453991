/*
 * Turns an asynchronous check into a blocking one. passes() records the calling thread, runs
 * evaluate(), then waits on this object until complete(boolean) stores the result and clears
 * waiting, whether complete is called from another thread or from evaluate() itself.
 */
package unnamed;

public abstract class BlockingTask extends BooleanTask implements CallbackTask {

	public boolean result;
	public boolean waiting;
	private Thread worker;

	public final boolean passes() {
		worker = Thread.currentThread();
		waiting = true;
		evaluate();
		System.out.println("run() end " + waiting);
		// block until complete() is called from another thread, before or during the wait
		if (waiting) {
			synchronized (this) {
				try {
					while (waiting) {
						this.wait();
					}
				} catch (InterruptedException e) {

				}
			}
		}
		return result;
	}

	public final synchronized void complete(boolean result) {
		// A call made from inside evaluate() on the worker thread just clears the flag, so
		// passes() returns without waiting.
		if (Thread.currentThread() == worker) {
			waiting = false;
		}
		this.result = result;
		if (waiting) {
			waiting = false;
			this.notify();
		}
	}

}
