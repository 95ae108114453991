/*
 * Carries one username as message type 38, written as a writeUTF string after the base fields and
 * read back in that order. The field is set only by readFrom.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Request to check SIP accounts for the given username.
 */
public final class CheckSipAccountsMessage extends Message
{
	private String username;
	
	/**
	 * No-arg constructor for message deserialization.
	 */
	public CheckSipAccountsMessage()
	{
		super((short) 38);
	}

	public final void readFrom(final DataInput in) throws IOException
	{
		super.readFrom(in);
		this.username = in.readUTF();
	}
	
	public final void writeTo(final DataOutput out) throws IOException
	{
		super.writeTo(out);
		out.writeUTF(this.username);
	}
	
	public final short size()
	{
		// The 2 is the writeUTF length prefix; a null username throws here and in writeTo.
		return (short) (super.size() + 2 + this.username.length());
	}
	
	public final String toString()
	{
		return new StringBuffer(256)
			.append("CHECK_SIP_ACCOUNTS [")
			.append(this.username)
			.append(']')
			.toString(); 
	}
}
