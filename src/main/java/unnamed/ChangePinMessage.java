/*
 * Carries a new PIN as message type 21. The PIN is written after the base Message fields as a
 * writeUTF string. The no-arg constructor lets a reader create an empty instance and fill it
 * through readFrom, while the one-argument form builds an outgoing request.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Change user PIN. 
 */
public final class ChangePinMessage extends Message
{
	private String pin;
	
	/**
	 * Construct new specified change PIN request.
	 * 
	 * @param pin
	 */
	public ChangePinMessage(final String pin)
	{
		// Chaining to this() sets type 21 before the PIN is stored.
		this();
		this.pin = pin;
	}
	
	/**
	 * No-arg constructor for message deserialization.
	 */
	public ChangePinMessage()
	{
		super((short) 21);
	}
	
	public final void readFrom(final DataInput in) throws IOException
	{
		super.readFrom(in);
		// Must read in the same order that writeTo writes: base fields first, then the PIN.
		this.pin = in.readUTF();
	}
	
	public final void writeTo(final DataOutput out) throws IOException
	{
		super.writeTo(out);
		out.writeUTF(this.pin);
	}
	
	public final short size()
	{
		// The 2 counts writeUTF's length prefix, then one per char, so PIN "1234" adds 6; a null
		// PIN throws here and in writeTo.
		return (short) (super.size() + 2 + this.pin.length());
	}
	
	public final String toString()
	{
		return new StringBuffer(256)
			.append("CHANGE_PIN [")
			.append(this.pin)
			.append(']')
			.toString(); 
	}

	public final int hashCode()
	{
		final int prime = 31;
		int hash = 1;
		return prime * hash + ((this.pin == null) ? 0 : this.pin.hashCode());
	}

	public final boolean equals(final Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ChangePinMessage other = (ChangePinMessage) obj;
		if (this.pin == null)
		{
			if (other.pin != null)
				return false;
		}
		else if (!this.pin.equals(other.pin))
			return false;
		return true;
	}
}
