/*
 * Packet of type 10 carrying sender, recipient and text strings, serialised after the base
 * packet's fields in the same order both ways. size estimates its encoded length for buffer
 * sizing, and equals and hashCode extend the base versions with the three strings.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class SmsMessage extends Packet {
	private String sender;
	private String recipient;
	private String text;

	public SmsMessage(String sender, String recipient, String text) {
		this();
		this.sender = sender;
		this.recipient = recipient;
		this.text = text;
	}

	public SmsMessage() {
		super((short) 10);
	}

	public final void readFrom(DataInput in) throws IOException {
		// The base fields come first, matching writeTo, which calls super.writeTo before its own
		// strings.
		super.readFrom(in);
		sender = in.readUTF();
		recipient = in.readUTF();
		text = in.readUTF();
	}

	public final void writeTo(DataOutput out) throws IOException {
		super.writeTo(out);
		// Written in the same order readFrom reads them: sender, recipient, text.
		out.writeUTF(sender);
		out.writeUTF(recipient);
		out.writeUTF(text);
	}

	/**
	 * Size estimate used to presize buffers. The +6 matches three two-byte UTF length prefixes;
	 * text is counted at four bytes per char. The cast truncates very large totals.
	 */
	public final short size() {
		return (short) (super.size() + 6 + sender.length() + recipient.length() + 4 * text.length());
	}

	public final String toString() {
		StringBuffer buffer = new StringBuffer(256);
		buffer.append("SMS#");
		buffer.append(value);
		buffer.append(" [");
		buffer.append(sender);
		buffer.append(',');
		buffer.append(recipient);
		buffer.append(',');
		buffer.append(text);
		buffer.append(']');
		return buffer.toString();
	}

	public final int hashCode() {
		final int prime = 31;
		// Starts from the base hash so that messages equal under equals also hash alike; a null
		// string counts as 0.
		int result = super.hashCode();
		result = prime * result + ((sender == null) ? 0 : sender.hashCode());
		result = prime * result + ((recipient == null) ? 0 : recipient.hashCode());
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		return result;
	}

	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The base check runs first and the class check follows, so an instance of a different
		// Packet subclass never compares equal. The strings are compared null-safely, so two null
		// senders match.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SmsMessage other = (SmsMessage) obj;
		if (sender == null) {
			if (other.sender != null)
				return false;
		} else if (!sender.equals(other.sender))
			return false;
		if (recipient == null) {
			if (other.recipient != null)
				return false;
		} else if (!recipient.equals(other.recipient))
			return false;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		return true;
	}
}
