/*
 * Carries one rate string under type 41, written with writeUTF after the base fields. It has only
 * a no-arg constructor, so rate is set by readFrom.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class VoipRatePacket extends Message {

    private String rate;

    public VoipRatePacket() {
        super((short) 41);
    }

    public final void readFrom(final DataInput in) throws IOException {
        super.readFrom(in);
        this.rate = in.readUTF();
    }

    public final void writeTo(final DataOutput out) throws IOException {
        super.writeTo(out);
        out.writeUTF(this.rate);
    }

    public final short size() {
        // Adds 4 and the rate's char count to the base 6, so "0.05" gives 14. The rate must be
        // non-null here.
        return (short) (super.size() + 4 + this.rate.length());
    }

    public final String toString() {
        return new StringBuffer(256).append("VOIP_RATE [").append(this.rate).append(']').toString();
    }

    public final int hashCode() {
        // With a null rate this gives 31*(31+41)=2232.
        return 31 * super.hashCode() + ((this.rate == null) ? 0 : this.rate.hashCode());
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        VoipRatePacket other = (VoipRatePacket) obj;
        // Two null rates compare as equal.
        if (this.rate == null) {
            if (other.rate != null) {
                return false;
            }
        } else if (!this.rate.equals(other.rate)) {
            return false;
        }
        return true;
    }
}
