package unnamed;

/**
 * Abstract evaluation task, which can be tested multiple times. Each time it
 * may return different result.
 * 
 */
public abstract class BooleanTask
{
	/**
	 * Evaluate full task and return its result.
	 * 
	 * @return true on successful evauation
	 */
	abstract public boolean evaluate();
	
	/**
	 * Tests this task by evaluating it.
	 * 
	 * @return result of {@link #evaluate()}
	 */
	public boolean passes()
	{
		return evaluate();
	}

}
