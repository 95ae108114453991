/*
 * Carries a destination and a rate as two UTF strings under message type 17, read and written
 * after the base Message fields in the same order. The no-arg constructor is used before readFrom
 * fills the fields.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class CallRatePacket extends Message {

    private String rate;
    private String destination;

    public CallRatePacket(final String destination, final String rate) {
        // Delegates to the no-arg constructor, so the type code is set in one place.
        this();
        this.destination = destination;
        this.rate = rate;
    }

    public CallRatePacket() {
        super((short) 17);
    }

    public final void readFrom(final DataInput in) throws IOException {
        super.readFrom(in);
        // Must mirror writeTo: destination first, then rate.
        this.destination = in.readUTF();
        this.rate = in.readUTF();
    }

    public final void writeTo(final DataOutput out) throws IOException {
        super.writeTo(out);
        out.writeUTF(this.destination);
        out.writeUTF(this.rate);
    }

    public final short size() {
        // Adds 4 and both strings' char counts to the base 6, so destination "UK" with rate "0.10"
        // gives 6+4+2+4=16. Both fields must be non-null here.
        return (short) (super.size() + 4 + this.rate.length() + this.destination.length());
    }

    public final String toString() {
        final StringBuffer sb = new StringBuffer(256);
        sb.append("CALL_RATE [");
        sb.append(this.destination).append(',');
        sb.append(this.rate).append(']');
        return sb.toString();
    }

    public final int hashCode() {
        int result = 0;
        // super gives 31+17=48. With both strings null the result is 48*31*31=46128.
        result = 31 * result + super.hashCode();
        result = 31 * result + ((this.destination == null) ? 0 : this.destination.hashCode());
        result = 31 * result + ((this.rate == null) ? 0 : this.rate.hashCode());
        return result;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // super.equals has already handled null and the class check; the class is tested again
        // before the cast.
        if (getClass() != obj.getClass()) {
            return false;
        }
        CallRatePacket other = (CallRatePacket) obj;
        if (this.rate == null) {
            if (other.rate != null) {
                return false;
            }
        } else if (!this.rate.equals(other.rate)) {
            return false;
        }
        if (this.destination == null) {
            if (other.destination != null) {
                return false;
            }
        } else if (!this.destination.equals(other.destination)) {
            return false;
        }
        return true;
    }
}
