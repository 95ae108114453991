/*
 * Lookup packet that carries one text string. Type 12 marks the silent variant and type 11 the
 * normal one, as isSilent and toString read it.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class LookupMessage extends Packet {
	public String text;

	public LookupMessage(boolean silent) {
		super(silent ? (short) 12 : (short) 11);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(256);
		if (isSilent()) {
			sb.append("SILENT ");
		}
		sb.append("LOOKUP [").append(text).append(']');
		return sb.toString();
	}

	/**
	 * The text follows the base fields in the DataInput UTF form with a two-byte length prefix,
	 * matching writeTo.
	 */
	public void readFrom(DataInput in) throws IOException {
		super.readFrom(in);
		text = in.readUTF();
	}

	public void writeTo(DataOutput out) throws IOException {
		super.writeTo(out);
		out.writeUTF(text);
	}

	/**
	 * Adds the two-byte length prefix plus text.length(); for example, "abc" adds 5 to the base
	 * size. text must be set before size or writeTo is called.
	 */
	public short size() {
		return (short) (super.size() + 2 + text.length());
	}

	private boolean isSilent() {
		if (12 == type) {
			return true;
		}
		return false;
	}

	/**
	 * Adds a null-tolerant text comparison on top of the base check. hashCode mixes the same text
	 * into the base hash, so equal messages hash alike.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		LookupMessage other = (LookupMessage) obj;
		if (text == null) {
			if (other.text != null) {
				return false;
			}
		} else if (!text.equals(other.text)) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		return result;
	}

}
