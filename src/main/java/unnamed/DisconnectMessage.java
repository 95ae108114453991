package unnamed;

/**
 * Client or server requested to disconnect.
 */
public final class DisconnectMessage extends Message
{
	public DisconnectMessage()
	{
		// Type -1 is used for disconnect; it carries no payload beyond the base header.
		super((short) -1);
	}
	
	public final String toString()
	{
		return "DISCONNECT";
	}
}
