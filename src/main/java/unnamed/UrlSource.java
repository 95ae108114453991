package unnamed;

/**
 * Supplies candidate URLs after init has run.
 */
public interface UrlSource extends Initializable
{
	abstract public String[] getUrls();
}
