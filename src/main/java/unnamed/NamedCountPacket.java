/*
 * Type-42 extension of RefillMessage that adds a text and an int count after the base fields.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class NamedCountPacket extends RefillMessage {
    private String text;
    private int count;

    public NamedCountPacket() {
        super((short)42);
    }

    public final String toString() {
        return (new StringBuffer(super.toString())).append(text).append(',').append(count).append(']').toString();
    }

    public final void readFrom(final DataInput d) throws IOException {
        super.readFrom(d);
        text = d.readUTF();
        count = d.readInt();
    }

    public final void writeTo(final DataOutput d) throws IOException {
        super.writeTo(d);
        d.writeUTF(text);
        d.writeInt(count);
    }

    public final short size() {
        // The 6 covers writeUTF's 2-byte length prefix and the 4-byte count. text.length() matches
        // the written bytes only when each char encodes to one byte, so "abc" adds 9.
        return (short)((super.size() + 6) + text.length());
    }
}
