/*
 * Decodes framed messages from an input stream. Each primitive read goes straight to a
 * DataInputStream around the stream, and readPacket uses these reads to parse a frame: a
 * signature, a length, then a body. A second reader parses the body: it reads the message type and
 * lets the Message the factory creates for that type read its own fields.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PacketReader implements PacketInput {

    /**
     * This constructor is used for the body reader inside readPacket. It takes the factory from
     * PacketFactory.getInstance(), not from the reader that created it.
     */
    private PacketReader(InputStream in) {
        this(in, PacketFactory.getInstance());
    }

    public PacketReader(InputStream in, PacketCreator pf) {
        input = new DataInputStream(in);
        packetFactory = pf;
    }

    public final boolean readBoolean() throws IOException {
        return input.readBoolean();
    }

    public final byte readByte() throws IOException {
        return input.readByte();
    }

    public final char readChar() throws IOException {
        return input.readChar();
    }

    public final void readFully(byte buffer[], int i, int j) throws IOException {
        input.readFully(buffer, i, j);
    }

    public final void readFully(byte buffer[]) throws IOException {
        input.readFully(buffer);
    }

    public final int readInt() throws IOException {
        return input.readInt();
    }

    public final long readLong() throws IOException {
        return input.readLong();
    }

    public final short readShort() throws IOException {
        return input.readShort();
    }

    public final int readUnsignedByte() throws IOException {
        return input.readUnsignedByte();
    }

    public final int readUnsignedShort() throws IOException {
        return input.readUnsignedShort();
    }

    public final String readUTF() throws IOException {
        return input.readUTF();
    }

    public final int skipBytes(int i) throws IOException {
        return input.skipBytes(i);
    }

    public final String readLine() throws IOException {
        return input.readLine();
    }

    public final float readFloat() throws IOException {
        return input.readFloat();
    }

    public final double readDouble() throws IOException {
        return input.readDouble();
    }

    public final Message readPacket() throws IOException {
        if (headerPending) {
            short signature = readShort();
            if (0x2007 != signature)
                throw new ProtocolException("Invalid signature: 0x" + Integer.toHexString(signature));
            // The length is a signed short, so values above 32767 on the wire read as negative and
            // the check below rejects them; the allowed range is 0 to 1024 bytes.
            length = readShort();
            if (length > 1024 || length < 0)
                throw new ProtocolException("Invalid length: " + length);
            // The whole body is read before parsing, so the outer stream always advances by
            // exactly 4 + length bytes, for example 10 bytes for a length of 6, however many bytes
            // the message itself consumes.
            byte body[] = new byte[length];
            readFully(body);
            PacketReader br = new PacketReader(new ByteArrayInputStream(body));
            br.headerPending = false;
            return br.readPacket();
        }
        short packetType = readShort();
        // Null means the type is unknown, and this reports it as a ProtocolException.
        Message packet = packetFactory.create(packetType);
        if (null == packet)
            throw new ProtocolException("Invalid packet type: " + packetType);
        packet.readFrom(this);
        return packet;
    }

    public DataInputStream input;
    public boolean headerPending = true;
    public short length = 0;
    public PacketCreator packetFactory;
}
