package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class SmsMessage extends Packet {
	private String number;
	private String body;
	private String extra;

	public SmsMessage(String number, String body, String extra) {
		this();
		this.number = number;
		this.body = body;
		this.extra = extra;
	}

	public SmsMessage() {
		// Type 10 identifies this packet kind.
		super((short) 10);
	}

	public final void readFrom(DataInput in) throws IOException {
		super.readFrom(in);
		number = in.readUTF();
		body = in.readUTF();
		extra = in.readUTF();
	}

	public final void writeTo(DataOutput out) throws IOException {
		super.writeTo(out);
		// Written in the same order readFrom reads them: number, body, extra.
		out.writeUTF(number);
		out.writeUTF(body);
		out.writeUTF(extra);
	}

	/**
	 * Size estimate used to presize buffers. The +6 matches three two-byte UTF length prefixes;
	 * extra is counted at four bytes per char. The cast truncates very large totals.
	 */
	public final short size() {
		return (short) (super.size() + 6 + number.length() + body.length() + 4 * extra.length());
	}

	public final String toString() {
		// Null fields print as "null".
		StringBuffer buffer = new StringBuffer(256);
		buffer.append("SMS#");
		buffer.append(value);
		buffer.append(" [");
		buffer.append(number);
		buffer.append(',');
		buffer.append(body);
		buffer.append(',');
		buffer.append(extra);
		buffer.append(']');
		return buffer.toString();
	}

	public final int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		result = prime * result + ((body == null) ? 0 : body.hashCode());
		result = prime * result + ((extra == null) ? 0 : extra.hashCode());
		return result;
	}

	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SmsMessage other = (SmsMessage) obj;
		if (number == null) {
			if (other.number != null)
				return false;
		} else if (!number.equals(other.number))
			return false;
		if (body == null) {
			if (other.body != null)
				return false;
		} else if (!body.equals(other.body))
			return false;
		if (extra == null) {
			if (other.extra != null)
				return false;
		} else if (!extra.equals(other.extra))
			return false;
		return true;
	}
}
