/*
 * Message of type 26 carrying one service-numbers string after the base fields. readFrom fills the
 * public numbers field, which must be set before writeTo or size, as both dereference it.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This message carries service numbers
 */
public final class UpdateServiceNumbersMessage extends Message {

    // Public fields
    public String numbers;

    /**
     * The type is fixed, so this one constructor serves both reading and building.
     */
    public UpdateServiceNumbersMessage () {
        super((short) 26);
    }

    public final void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        numbers = in.readUTF();
    }

    public final void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        out.writeUTF(numbers);
    }

    public final short size() {
        // 2 is the writeUTF length prefix; the char count equals the encoded bytes only for
        // characters 1 to 127.
        return (short)(super.size() + 2 + numbers.length());
    }

    public final String toString() {
        return new StringBuffer(256).append("UPDATE_SERVICE_NUMBERS [").append(numbers).append(']').toString();
    }

    public final int hashCode() {
    	final int prime = 31;
    	int result = super.hashCode();
    	result = prime * result + ((numbers == null) ? 0 : numbers.hashCode());
    	return result;
    }

    public final boolean equals(Object obj) {
    	if (this == obj)
    		return true;
    	if (!super.equals(obj))
    		return false;
    	if (getClass() != obj.getClass())
    		return false;
    	UpdateServiceNumbersMessage other = (UpdateServiceNumbersMessage) obj;
    	// Two null numbers count as equal, matching hashCode's 0 for null.
    	if (numbers == null) {
    		if (other.numbers != null)
    			return false;
    	} else if (!numbers.equals(other.numbers))
    		return false;
    	return true;
    }
}
