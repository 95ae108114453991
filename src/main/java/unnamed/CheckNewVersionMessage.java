/*
 * Asks for a version check as message type 36 with one int payload, written after the base fields
 * and read back in the same order. The version is filled only by readFrom and otherwise keeps its
 * default 0.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Request that server checks for new version of this client. 
 */
public final class CheckNewVersionMessage extends Message
{
	private int version;
	
	/**
	 * No-arg constructor for message deserialization.
	 */
	public CheckNewVersionMessage()
	{
		super((short) 36);
	}
	
	public final void readFrom(final DataInput in) throws IOException
	{
		super.readFrom(in);
		this.version = in.readInt();
	}
	
	public final void writeTo(final DataOutput out) throws IOException
	{
		super.writeTo(out);
		out.writeInt(this.version);
	}
	
	public final short size()
	{
		// The 4 is the size of the int written by writeInt.
		return (short) (super.size() + 4);
	}
	
	public final String toString()
	{
		return new StringBuffer(256)
			.append("CHECK_NEW_VERSION [")
			.append(this.version)
			.append(']')
			.toString(); 
	}

	public final int hashCode()
	{
		final int prime = 31;
		int hash = 1;
		// With hash fixed at 1 the result is 31 plus the version, so version 5 gives 36; a large
		// version wraps on overflow.
		return prime * hash + this.version;
	}

	public final boolean equals(final Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final CheckNewVersionMessage other = (CheckNewVersionMessage) obj;
		if (this.version != other.version)
			return false;
		return true;
	}
}
