package unnamed;

/**
 * Handler for incoming packets.
 */
public interface PacketHandler extends PacketSink
{
	/*
	 * Marker interface and no more.
	 */
}
