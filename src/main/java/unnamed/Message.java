/*
 * Base of the wire messages, holding a short type code with a base size of 6. readFrom and writeTo
 * do nothing here. Subclasses call super first, then handle their own fields in the same order in
 * both directions.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class Message {

    public short type;

    public Message(final short type) {
        this.type = type;
    }

    public abstract String toString();

    public void readFrom(final DataInput in) throws IOException {
    }

    public void writeTo(final DataOutput out) throws IOException {
    }

    public short size() {
        return 6;
    }

    public int hashCode() {
        int result = 0;
        // For type 17 this gives 48.
        result = 31 + this.type;
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Message other = (Message) obj;
        // Two messages are equal when their class and type code match.
        if (this.type != other.type) {
            return false;
        }
        return true;
    }
}
