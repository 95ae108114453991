/*
 * Runs its tasks in order and restarts from the first task whenever one fails, looping until a
 * full pass succeeds. It then logs and returns true, so a task that never passes keeps it looping.
 */
package unnamed;

public class SuccessTaskSequence extends TaskSequence {

	@Override
	public boolean evaluate() {

		boolean result = false;
		int size = tasks.size();
		boolean completedSuccessfully = true;
		// repeat the whole sequence until every task passes
		do {
			completedSuccessfully = true;
			for (int i = 0; i < size; i++) {
				BooleanTask task = (BooleanTask) tasks.elementAt(i);
				AppLog.log("SuccessTaskSequence: performing " + task);
				if (!task.passes()) {
					completedSuccessfully = false;
					break;
				}
			}
			result = completedSuccessfully;
			if (result) {
				break;
			}
		} while (true);
		AppLog.log("SuccessTaskSequence " + this + " completed. Successful - " + result);
		return true;
	}

}
