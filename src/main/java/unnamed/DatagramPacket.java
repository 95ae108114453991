/*
 * Message of type 255 that wraps a 16-byte payload and a nested peer message. readFrom and writeTo
 * handle the base first, then the payload, then the peer through the packet reader or writer.
 * size, hashCode and equals all cover the same three parts.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class DatagramPacket extends Packet {
    public byte[] payload;
    public Message peer;

    /**
     * Folds each byte into a running value that starts at 1. For {1, 2} the steps are 31 + 1 = 32,
     * then 32 * 31 + 2 = 994. A null array hashes to 0.
     */
    private static int payloadHash(final byte[] data) {
        if (data == null) {
            return 0;
        }
        int result = 1;
        for (int i = 0; i < data.length; i++) {
            final byte elem = data[i];
            result = (31 * result) + elem;
        }
        return result;
    }

    /**
     * Compares lengths first, then bytes in order, and returns at the first difference.
     */
    private static boolean payloadsEqual(final byte[] data1, final byte[] data2) {
        if (data1.length != data2.length) {
            return false;
        }
        for (int i = 0; i < data1.length; i++) {
            if (data1[i] != data2[i]) {
                return false;
            }
        }
        return true;
    }

    public DatagramPacket() {
        super((short)255);
    }

    public DatagramPacket(final byte[] payload, final Message peer) {
        super((short)255);
        this.payload = payload;
        this.peer = peer;
    }

    public final String toString() {
        return "DATAGRAM#" + super.value + '@' + HexCodec.toHex(payload) + '[' + peer + ']';
    }

    public final void readFrom(final DataInput d) throws IOException {
        super.readFrom(d);
        // The payload is always exactly 16 bytes on read; writeTo writes whatever length is
        // set, so the two agree only at 16 bytes.
        payload = new byte[16];
        d.readFully(payload);
        // The input must be an PacketInput and the output in writeTo a PacketWriter;
        // otherwise the cast throws ClassCastException.
        peer = ((PacketInput)d).readPacket();
    }

    public final void writeTo(final DataOutput d) throws IOException {
        super.writeTo(d);
        d.write(payload);
        ((PacketWriter)d).writePacket(peer);
    }

    public final short size() {
        // Base size plus the peer's own size plus the fixed 16 payload bytes.
        return (short)((super.size() + peer.size()) + 16);
    }

    public final int hashCode() {
        int i = super.hashCode();
        i = (31 * i) + (peer != null ? peer.hashCode() : 0);
        i = (31 * i) + payloadHash(payload);
        return i;
    }

    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Base fields must match before class, peer and payload are compared; two null peers count
        // as equal.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DatagramPacket other = (DatagramPacket)obj;
        if (peer == null) {
            if (other.peer != null) {
                return false;
            }
        } else if (!peer.equals(other.peer)) {
            return false;
        }
        if (!payloadsEqual(payload, other.payload)) {
            return false;
        }
        return true;
    }
}
