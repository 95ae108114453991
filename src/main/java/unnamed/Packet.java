/*
 * Adds one short value after the base fields, read with readShort and written with writeShort,
 * which adds 2 to the size. Equality and hash add this value to the base class and type.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class Packet extends Message {

    public short value;

    public Packet(final short type) {
        super(type);
    }

    public void readFrom(final DataInput in) throws IOException {
        super.readFrom(in);
        this.value = in.readShort();
    }

    public void writeTo(final DataOutput out) throws IOException {
        super.writeTo(out);
        out.writeShort(this.value);
    }

    public short size() {
        // 6 from Message plus 2 gives 8.
        return (short) (super.size() + 2);
    }

    public int hashCode() {
        int result = 0;
        result = 31 * result + super.hashCode();
        // For type 27 and value 5 this gives 31*(31+27)+5=1803.
        result = 31 * result + this.value;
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
        Packet other = (Packet) obj;
        if (this.value != other.value) {
            return false;
        }
        return true;
    }
}
