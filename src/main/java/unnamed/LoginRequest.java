package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Login request of message type 30; its payload is five UTF strings.
 */
public class LoginRequest extends Message {
    /**
     * Fields start as empty strings so a default-constructed request can be sized and written
     * without null handling.
     */
    public String userName = "", 
            contact = "", 
            passcode = "",
            reference = "";
    
    private String extraInfo = "";
    
    public LoginRequest() {
        super((short) 30);
    }
    
    public LoginRequest(
            String userName, 
            String contact, 
            String passcode, 
            String reference) {
    	this(userName, contact, passcode, reference, "");
    }

    /**
     * Parameter order is userName, contact, passcode, reference, but the wire order below puts
     * passcode before contact.
     */
    public LoginRequest(
            String userName, 
            String contact, 
            String passcode, 
            String reference,
            String extraInfo) {
        this();
        this.userName = userName;
        this.contact = contact;
        this.passcode = passcode;
        this.reference = reference;
        this.extraInfo = extraInfo;
    }

    /**
     * Must read in exactly the order writeTo writes: userName, passcode, contact, reference,
     * extraInfo.
     */
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        userName = in.readUTF();
        passcode = in.readUTF();
        contact = in.readUTF();
        reference = in.readUTF();
        extraInfo = in.readUTF();
    }

    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        out.writeUTF(userName);
        out.writeUTF(passcode);
        out.writeUTF(contact);
        out.writeUTF(reference);
        out.writeUTF(extraInfo);
    }

    /**
     * 10 covers the two-byte length prefix of each of the five strings, so userName "bob" with the
     * rest empty gives super.size() + 13. The cast to short wraps above 32767.
     */
    public short size() {
        return (short) (super.size() + 10 + userName.length() + passcode.length() + contact.length() + reference.length() + extraInfo.length());
    }

    public String toString() {
        StringBuffer b = new StringBuffer(256);
        b.append("REGISTER [");
        b.append(userName).append(',');
        b.append(passcode).append(',');
        b.append(contact).append(',');
        b.append(reference).append(',');
        b.append(extraInfo);
        b.append(']');
        return b.toString();
    }

    /**
     * Uses the same five fields as equals, so equal requests hash alike.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (contact == null ? 0 : contact.hashCode());
        result = 31 * result + (reference == null ? 0 : reference.hashCode());
        result = 31 * result + (userName == null ? 0 : userName.hashCode());
        result = 31 * result + (extraInfo == null ? 0 : extraInfo.hashCode());
        result = 31 * result + (passcode == null ? 0 : passcode.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        final LoginRequest other = (LoginRequest) obj;
        if (contact == null) {
            if (other.contact != null)
                return false;
        } else if (!contact.equals(other.contact))
            return false;
        if (reference == null) {
            if (other.reference != null)
                return false;
        } else if (!reference.equals(other.reference))
            return false;
        if (userName == null) {
            if (other.userName != null)
                return false;
        } else if (!userName.equals(other.userName))
            return false;
        if (extraInfo == null) {
            if (other.extraInfo != null)
                return false;
        } else if (!extraInfo.equals(other.extraInfo))
            return false;
        if (passcode == null) {
            if (other.passcode != null)
                return false;
        } else if (!passcode.equals(other.passcode))
            return false;
        return true;
    }
}
