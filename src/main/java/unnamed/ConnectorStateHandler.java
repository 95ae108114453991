/*
 * Sends outgoing messages through a lazily built PacketSender and attaches the session GUID from
 * Settings. init must run first to supply settings, the connection manager and the app version.
 * reset sends a disconnect message, then drops the sender and the GUID.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

public final class ConnectorStateHandler implements Initializable {
    private PacketSender packetSender;
    private Settings settings;
    private ConnectionManager connector;
    private String version;

    public final void init() {
        settings = (Settings)ServiceLocator.getInstance().getComponent("Settings");
        connector = (ConnectionManager)ServiceLocator.getInstance().getComponent("ConnectorHandler");
        version = ((RavenMIDlet)ServiceLocator.getInstance().getComponent("RavenMIDlet")).getAppProperty("MIDlet-Version");
    }

    public final boolean isConnected() {
        return false;
    }

    public final void handlePacket(final Message packet) {
        // Type-12 messages are dropped here and never sent.
        if (packet.type == 12) {
            return;
        }

        final byte[] sessionKey = settings.getGuidBytes();
        // Built on the first send with the URL current at that time; reset clears it so the next
        // send uses fresh settings.
        if (packetSender == null) {
            packetSender = new PacketSender(settings.getHttpUrl(), connector, ConnectionManager.getPlatform(), version);
        }
        packetSender.send(packet, sessionKey);
    }

    public final void fail() {
        throw new RuntimeException("incorrect connector state");
    }

    public final void reset() {
        // The disconnect goes out before the GUID is cleared, so it still carries the old session
        // key.
        handlePacket(PacketFactory.getInstance().create((short)-1));
        packetSender = null;
        settings.setGuid("");
    }
}
