/*
 * Type 30 message carrying an MSISDN, distributor, product and locale names, and an extra info
 * string, written as five UTF strings after whatever super.writeTo writes. Both field-taking
 * constructors go through the no-argument one, which sets the type code; the four-argument form
 * passes an empty extra info. Equality and hashing cover all five strings on top of what Message
 * compares.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class LoginRequest extends Message {
    /**
     * Fields start as empty strings, so a default-built request can be written and sized. writeUTF
     * throws NullPointerException on a null string, and size() calls length() on each field.
     */
    public String msisdn = "", 
            distributorName = "", 
            productName = "",
            localeName = "";
    
    /**
     * Unlike the other fields it is private, so it is set only through the five-argument
     * constructor or readFrom.
     */
    private String extraInfo = "";
    
    public LoginRequest() {
        super((short) 30);
    }
    
    public LoginRequest(
            String msisdn, 
            String distributorName, 
            String productName, 
            String localeName) {
    	// The empty extra info still costs its two-byte length prefix on the wire.
    	this(msisdn, distributorName, productName, localeName, "");
    }

    /**
     * Parameter order is msisdn, distributorName, productName, localeName, but the wire order
     * below puts productName before distributorName.
     */
    public LoginRequest(
            String msisdn, 
            String distributorName, 
            String productName, 
            String localeName,
            String extraInfo) {
        this();
        this.msisdn = msisdn;
        this.distributorName = distributorName;
        this.productName = productName;
        this.localeName = localeName;
        this.extraInfo = extraInfo;
    }

    /**
     * Must read in exactly the order writeTo writes: msisdn, productName, distributorName, localeName,
     * extraInfo.
     */
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        msisdn = in.readUTF();
        productName = in.readUTF();
        distributorName = in.readUTF();
        localeName = in.readUTF();
        extraInfo = in.readUTF();
    }

    /**
     * This order is the wire contract with readFrom. Swapping productName and distributorName in
     * only one of the two methods would silently exchange the two values on the other side.
     */
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        out.writeUTF(msisdn);
        out.writeUTF(productName);
        out.writeUTF(distributorName);
        out.writeUTF(localeName);
        out.writeUTF(extraInfo);
    }

    /**
     * 10 covers the two-byte length prefix of each of the five strings, so msisdn "bob" with the
     * rest empty gives super.size() + 13. The cast to short wraps above 32767.
     */
    public short size() {
        // length() counts characters, so the result matches the bytes written only for characters
        // that writeUTF encodes in one byte; other characters take two or three.
        return (short) (super.size() + 10 + msisdn.length() + productName.length() + distributorName.length() + localeName.length() + extraInfo.length());
    }

    /**
     * Lists the fields in wire order without the type code. Example: msisdn "bob" with the rest
     * empty prints REGISTER [bob,,,,].
     */
    public String toString() {
        StringBuffer b = new StringBuffer(256);
        b.append("REGISTER [");
        b.append(msisdn).append(',');
        b.append(productName).append(',');
        b.append(distributorName).append(',');
        b.append(localeName).append(',');
        b.append(extraInfo);
        b.append(']');
        return b.toString();
    }

    /**
     * Starts from super.hashCode() and folds in each string with the factor 31, counting a null
     * field as 0, which matches the null handling in equals.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (distributorName == null ? 0 : distributorName.hashCode());
        result = 31 * result + (localeName == null ? 0 : localeName.hashCode());
        result = 31 * result + (msisdn == null ? 0 : msisdn.hashCode());
        result = 31 * result + (extraInfo == null ? 0 : extraInfo.hashCode());
        result = 31 * result + (productName == null ? 0 : productName.hashCode());
        return result;
    }

    /**
     * The getClass check makes a subclass instance unequal to a plain LoginRequest even when the
     * fields match. Each string is then compared with null handled on both sides.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        final LoginRequest other = (LoginRequest) obj;
        if (distributorName == null) {
            if (other.distributorName != null)
                return false;
        } else if (!distributorName.equals(other.distributorName))
            return false;
        if (localeName == null) {
            if (other.localeName != null)
                return false;
        } else if (!localeName.equals(other.localeName))
            return false;
        if (msisdn == null) {
            if (other.msisdn != null)
                return false;
        } else if (!msisdn.equals(other.msisdn))
            return false;
        if (extraInfo == null) {
            if (other.extraInfo != null)
                return false;
        } else if (!extraInfo.equals(other.extraInfo))
            return false;
        if (productName == null) {
            if (other.productName != null)
                return false;
        } else if (!productName.equals(other.productName))
            return false;
        return true;
    }
}
