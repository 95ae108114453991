/*
 * Type 20 packet carrying an originator, a service center and a body, read and written as three
 * UTF strings after the inherited packet fields. Originator and body are public, while the service
 * center is set only through the constructor or readFrom. toString, hashCode and equals all cover
 * the three strings.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class SmsReceiveMessage extends Packet {

    public String originator;
    private String serviceCenter;
    public String body;

	public SmsReceiveMessage(String originator, String serviceCenter, String body) {
        this();
        this.originator = originator;
        this.serviceCenter = serviceCenter;
        this.body = body;
        
    }
    
    /**
     * Sets type code 20. The fields stay null until set, and writeTo or size on such an instance
     * throws NullPointerException.
     */
    public SmsReceiveMessage() {
        super((short) 20);
    }
    
    public final void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        originator = in.readUTF();
        serviceCenter = in.readUTF();
        body = in.readUTF();
    }
    
    /**
     * The order originator, service center, body must match readFrom.
     */
    public final void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        out.writeUTF(originator);
        out.writeUTF(serviceCenter);
        out.writeUTF(body);
    }
    
    public final short size() {
        // Adds 6 for three two-byte length prefixes, one per originator and service center
        // character, and four per body character. Example: originator "12", center "3", body "hi"
        // gives super.size() + 6 + 2 + 1 + 8 = super.size() + 17.
        return (short) (super.size() + 6 + originator.length() + serviceCenter.length() + body.length() * 4);
    }
   
    /**
     * Unlike the message types that print no type code, this includes the inherited value after
     * the # sign.
     */
    public final String toString() {
        StringBuffer b = new StringBuffer(256);
        b.append("SMS RECEIVE#").append(super.value);
        b.append(" [");
        b.append(originator).append(',');
        b.append(serviceCenter).append(',');
        b.append(body);
        b.append(']');
        return b.toString();
    }

    /**
     * Each string is folded in with the factor 31, with null counting as 0, to match equals.
     */
    public final int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (originator == null ? 0 : originator.hashCode());
        result = 31 * result + (serviceCenter == null ? 0 : serviceCenter.hashCode());
        result = 31 * result + (body == null ? 0 : body.hashCode());
        return result;
    }

    /**
     * The getClass check keeps subclass instances unequal, and a null field equals only a null
     * field.
     */
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        final SmsReceiveMessage other = (SmsReceiveMessage) obj;
        if (originator == null) {
            if (other.originator != null)
                return false;
        } else if (!originator.equals(other.originator))
            return false;
        if (serviceCenter == null) {
            if (other.serviceCenter != null)
                return false;
        } else if (!serviceCenter.equals(other.serviceCenter))
            return false;
        if (body == null) {
            if (other.body != null)
                return false;
        } else if (!body.equals(other.body))
            return false;
        
        return true;
    }
    
}
