/*
 * Message subtype that carries one phone number, written as a UTF string after the base fields.
 * The no-argument constructor uses type code 15, while the short constructor lets subclasses reuse
 * the number field under their own type code.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class PhoneNumberMessage extends Message
{
    public String number;

    public PhoneNumberMessage(String _number) {
        // Chains to the no-argument constructor, so a number given here is always sent under type
        // code 15.
        this();
        number = _number;
    }

    public PhoneNumberMessage() {
        super((short) 15);
    }

    public PhoneNumberMessage(short type) {
        super(type);
    }

    public void readFrom(final DataInput inputStream) throws IOException {
        super.readFrom(inputStream);
        number = inputStream.readUTF();
    }

    public void writeTo(final DataOutput outputStream) throws IOException {
        super.writeTo(outputStream);
        outputStream.writeUTF(number);
    }

    /**
     * Counts the two-byte writeUTF length prefix plus one byte per character; a null number adds
     * nothing. Example: "12345" gives super.size() + 7.
     */
    public short size() {
        short s = super.size();
        if (null != number) {
            s += (2 + number.length());
        }
        return s;
    }

    public String toString() {
        return new StringBuffer(256).
                append("CALL [").append(number).append(']').toString();
    }

    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((number == null) ? 0 : number.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        final PhoneNumberMessage other = (PhoneNumberMessage) obj;
        if (number == null) {
            if (other.number != null)
                return false;
        } else if (!number.equals(other.number))
            return false;
        return true;
    }
}
