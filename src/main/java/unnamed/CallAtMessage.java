package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Call a number and connect it to the user, who is called back at the given number.
 * 
 */
public final class CallAtMessage extends PhoneNumberMessage {

    private String callbackNumber;

    /**
     * Construct new call at request with specified parameters
     * 
     * @param destination phone number to call
     * @param callbackNumber phone number at which the user is called back
     */
    public CallAtMessage(final String destination, final String callbackNumber) {
        // Runs the no-arg constructor first so the type code 16 is set before the fields.
        this ();
        super.number = destination;
        this.callbackNumber = callbackNumber;
    }

    /**
     * No-arg constructor for message deserialization.
     */
    public CallAtMessage() {
        // Type code 16 marks a call-at request.
        super ((short) 16);
    }

    /**
     * The base class reads the number to call first, then the call-back number follows.
     */
    public final void readFrom(final DataInput in) throws IOException {
        super.readFrom(in);
        this.callbackNumber = in.readUTF();
    }

    public final void writeTo(final DataOutput out) throws IOException {
        super.writeTo(out);
        out.writeUTF(this.callbackNumber);
    }

    /**
     * Two bytes of writeUTF length prefix plus one per char; a null call-back number throws.
     */
    public final short size() {
        return (short) (super.size() + 2 + this.callbackNumber.length());
    }

    public final String toString() {
        return new StringBuffer(256)
            .append("CALL AT [")
            .append(super.number)
            .append(',')
            .append(this.callbackNumber)
            .append(']')
            .toString();
    }

    public final int hashCode() {
        final int prime = 31;
        int hash = super.hashCode();
        return prime * hash + ((this.callbackNumber == null) ? 0 : this.callbackNumber.hashCode());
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
        if (this.callbackNumber == null) {
            if (other.callbackNumber != null) {
                return false;
            }
        }
        else if (!this.callbackNumber.equals(other.callbackNumber)) {
            return false;
        }
        return true;
    }
}
