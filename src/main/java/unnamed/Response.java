/*
 * A Packet of type 0 that adds a code, a sub-code and a UTF message text after the packet value.
 * Equality and hash use class, type, value, code and sub-code, but not the message.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Response extends Packet {

    public short code;
    public short subCode;
    public String message;

    public Response() {
        super((short) 0);
    }

    public void readFrom(final DataInput in) throws IOException {
        super.readFrom(in);
        // Order must match writeTo: code, then sub-code, then message.
        this.code = in.readShort();
        this.subCode = in.readShort();
        this.message = in.readUTF();
    }

    public void writeTo(final DataOutput out) throws IOException {
        super.writeTo(out);
        out.writeShort(this.code);
        out.writeShort(this.subCode);
        out.writeUTF(this.message);
    }

    public short size() {
        // Adds 6 plus four per message char to the packet's 8, so "OK" gives 8+6+8=22. The message
        // must be non-null here.
        return (short) (super.size() + 6 + this.message.length() * 4);
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer(256);
        sb.append("RESPONSE [");
        sb.append(this.code).append(',');
        sb.append(this.subCode).append(',');
        sb.append(this.message).append(']');
        return sb.toString();
    }

    public int hashCode() {
        int result = 0;
        result = 31 * result + super.hashCode();
        result = 31 * result + this.subCode;
        // The sub-code is mixed in before the code, and equals compares the same two fields.
        result = 31 * result + this.code;
        return result;
    }

    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Response other = (Response) obj;
        if (this.subCode != other.subCode) {
            return false;
        }
        if (this.code != other.code) {
            return false;
        }
        return true;
    }
}
