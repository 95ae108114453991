/*
 * Bodiless message of type 24 whose string form is SMS_RATE.
 */
package unnamed;

public class SmsRateMessage extends Message {


	public SmsRateMessage() {
		super((short) 24);
	}

	public String toString() {
		return ("SMS_RATE");
	}


}
