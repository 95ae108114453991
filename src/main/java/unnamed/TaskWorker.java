/*
 * A single background thread runs queued tasks one at a time in FIFO order. addTask appends under
 * the queue lock and notifies. The thread takes the head and calls passes() outside the lock, so
 * tasks can be added while one runs. stop() sets the flag and wakes the thread, which exits after
 * its current task.
 */
package unnamed;

import java.util.Vector;

public final class TaskWorker implements Initializable, Runnable {
	private volatile boolean stopped = false;
	private Vector queue = new Vector();

	public void init() {
		startThread();
	}

	private void startThread() {
		new Thread(this).start();
	}

	public void stop() {
		stopped = true;
		synchronized (queue) {
			queue.notify();
		}
	}

	public void run() {
		AppLog.log("TaskWorker: started");
		BooleanTask booleanTask;
		while (!stopped) {
			booleanTask = null;
			synchronized (queue) {
				if (queue.isEmpty()) {
					try {
						AppLog.log("TaskWorker: wait");
						// Rechecking stopped under the lock ensures a stop() issued just before
						// the wait is not missed. stop() sets the flag before taking the lock, so
						// its notify arrives only once the wait has released the lock.
						if (!stopped) {
							queue.wait();
						}
						AppLog.log("TaskWorker: resume");
					} catch (InterruptedException e) {
						continue;
					}
				} else {
					booleanTask = (BooleanTask) queue.elementAt(0);
					queue.removeElementAt(0);
				}
			}
			if (booleanTask != null) {
				AppLog.log("TaskWorker: performing: " + booleanTask);
				booleanTask.passes();
			}
		}
		AppLog.log("TaskWorker: stopped");
	}

	public void addTask(BooleanTask task) {
		AppLog.log("TaskWorker: task added: " + task);
		synchronized (queue) {
			queue.addElement(task);
			queue.notify();
		}
	}
}
