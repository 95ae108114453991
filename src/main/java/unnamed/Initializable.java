/*
 * Declares a single no-argument init step with no result.
 */
package unnamed;

public interface Initializable
{
	abstract public void init();
}
