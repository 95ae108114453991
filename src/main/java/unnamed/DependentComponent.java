package unnamed;

/**
 * Names the components that the locator initialises before this one.
 */
public interface DependentComponent extends Initializable
{
	/**
	 * Each returned name must be known to the locator before this component initialises.
	 */
	abstract public String[] getDependencies();
}
