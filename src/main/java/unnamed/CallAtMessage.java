package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Set call reminder and notify user by specified number.
 * 
 */
public final class CallAtMessage extends PhoneNumberMessage {

    private String number;

    /**
     * Construct new call at request with specified parameters
     * 
     * @param callTime time to notify user at
     * @param number phone number by which user will be notified
     */
    public CallAtMessage(final String callTime, final String number) {
        // Runs the no-arg constructor first so the type code 16 is set before the fields.
        this ();
        super.number = callTime;
        this.number = number;
    }

    /**
     * No-arg constructor for message deserialization.
     */
    public CallAtMessage() {
        // Type code 16 marks a call-at request.
        super ((short) 16);
    }

    /**
     * The base class reads its value field first, then the notification number follows.
     */
    public final void readFrom(final DataInput in) throws IOException {
        super.readFrom(in);
        this.number = in.readUTF();
    }

    public final void writeTo(final DataOutput out) throws IOException {
        super.writeTo(out);
        out.writeUTF(this.number);
    }

    /**
     * Two bytes for the writeUTF length prefix plus one per char of number; a null number throws.
     */
    public final short size() {
        return (short) (super.size() + 2 + this.number.length());
    }

    public final String toString() {
        return new StringBuffer(256)
            .append("CALL AT [")
            .append(super.number)
            .append(',')
            .append(this.number)
            .append(']')
            .toString();
    }

    public final int hashCode() {
        final int prime = 31;
        int hash = super.hashCode();
        return prime * hash + ((this.number == null) ? 0 : this.number.hashCode());
    }

    /**
     * The base equals already rejects null, so obj is non-null past that check.
     */
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CallAtMessage other = (CallAtMessage) obj;
        if (this.number == null) {
            if (other.number != null) {
                return false;
            }
        }
        else if (!this.number.equals(other.number)) {
            return false;
        }
        return true;
    }
}
