/*
 * A response of type 37 that adds a UTF label and a length-prefixed byte array after the base
 * Response fields. readFrom and writeTo use the same order, and toString prints the bytes as hex
 * through HexCodec.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Owera response carrying a label and binary data.
 * 
 */
public final class OweraResponseMessage extends Response {
    
    private String label;
    private byte[] data;

    /**
     * No-arg constructor for message deserialization.
     */
    public OweraResponseMessage() {
        this.type = 37;
    }

    public final void readFrom(final DataInput in) throws IOException {
        super.readFrom(in);
        this.label = in.readUTF();
        final int length = in.readInt();
        // A negative length or one above Short.MAX_VALUE (32767) raises IOException before any
        // array is allocated.
        if (length < 0 || length > Short.MAX_VALUE) {
            throw new IOException("Invalid data length: " + length);
        }
        this.data = new byte[length];
        in.readFully(this.data);
    }

    public final void writeTo(final DataOutput out) throws IOException {
        super.writeTo(out);
        // A null array is replaced by an empty one, so the length written is 0 and size and
        // hashCode then see an array.
        if (null == this.data) {
            this.data = new byte[0];
        }
        out.writeUTF(this.label);
        out.writeInt(this.data.length);
        out.write(this.data);
    }

    public final short size() {
        // The 6 is the 2-byte writeUTF prefix plus the 4-byte int length. For example, label "ab"
        // with 10 data bytes adds 18.
        return (short) (super.size() + this.label.length() + 6 + this.data.length);
    }

    public final int hashCode() {
        final int prime = 31;
        int hash = super.hashCode();
        hash = prime * hash + this.label.hashCode();
        return prime * hash + this.data.hashCode();
    }

    public final String toString() {
        return new StringBuffer(256)
        .append("RESPONSE_OWERA [")
        .append(this.code)
        .append(',')
        .append(this.subCode)
        .append(',')
        .append(this.message)
        .append(',')
        .append(this.label)
        .append(',')
        .append(HexCodec.toHex(this.data))
        .append(']')
        .toString();
    }
}
