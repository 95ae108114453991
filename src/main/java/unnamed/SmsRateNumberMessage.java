/*
 * SMS rate message of type 34 that adds one text string, written with writeUTF, after the fields
 * of SmsRateMessage; equals and hashCode extend the parent's with that text.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * SMS rate message carrying a text
 */
public final class SmsRateNumberMessage extends SmsRateMessage {
    /**
     * Defaults to empty so a message built for input can be sized and written before readFrom
     * runs.
     */
    private String text = ""; //$NON-NLS-1$

    /**
     * Create message with specified text
     * @param text textual message
     */
    public SmsRateNumberMessage (String text) {
        super();
        type = 34;
        this.text = text;
    }

    /**
     * Create message. Used as input message
     */
    public SmsRateNumberMessage () {
        type = 34;
    }


    public final void readFrom(DataInput in) throws IOException {
        super.readFrom (in);
        text = in.readUTF();
    }

    public final void writeTo(DataOutput out) throws IOException {
        super.writeTo (out);
        out.writeUTF(text);
    }

    public final short size() {
        // 2 covers the writeUTF length prefix; the char count equals the encoded bytes only for
        // characters 1 to 127.
        return (short)(super.size() + 2 + text.length());
    }

    public final String toString() {
        return new StringBuffer(256).append("SMS_RATE2 [").append(text).append(']').toString(); //$NON-NLS-1$
    }

    public final int hashCode() {
    	final int prime = 31;
    	int result = super.hashCode();
    	// Null text hashes as 0, matching equals, which treats two null texts as equal.
    	result = prime * result + ((text == null) ? 0 : text.hashCode());
    	return result;
    }

	public final boolean equals(Object obj) {
    	if (this == obj)
		{
    		return true;
        }

        if (!super.equals(obj))
		{
    		return false;
        }

        // The exact class test means a plain SmsRateMessage never equals this one, even when the
        // parent fields match.
        if (getClass() != obj.getClass())
		{
    		return false;
        }

        SmsRateNumberMessage other = (SmsRateNumberMessage) obj;
		if (text == null) {
			if (other.text != null) {
    			return false;
            }
    	} else if (!text.equals(other.text)) {
			return false;
		}
		return true;
	}
}
