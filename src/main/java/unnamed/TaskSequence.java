/*
 * BooleanTask that runs its added tasks in insertion order and passes only if each one passes.
 */
package unnamed;

import java.util.Vector;

public class TaskSequence extends BooleanTask {
    public final Vector tasks = new Vector();

    public final void addTask(final BooleanTask task) {
        tasks.addElement(task);
    }

    public boolean evaluate() {
        final int n = tasks.size();
        boolean status = true;
        for (int i = 0; i < n; i++) {
            final BooleanTask task = (BooleanTask)tasks.elementAt(i);
            AppLog.log("TaskSequence: performing " + task);
            final boolean success = task.passes();
            // Stops at the first failing task, so later tasks never run; an empty sequence returns
            // true.
            if (!success) {
                status = false;
                break;
            }
        }
        AppLog.log("TaskSequence " + this + " completed. Successful - " + status);
        return status;
    }
}
