/*
 * Records a name with an optional host and the moment it was created, and persists it through
 * Persistable as timeMillis, hasHost, then timestamp, name and host via StringIo; readFrom must
 * consume exactly that order. Equality and hashing use only name and host, so two entries for the
 * same target made at different times are equal. recordId is never written by writeTo and stays
 * outside the persisted data.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public final class HistoryEntry implements Persistable
{
	public Date timestamp;
	
	public String name;
	
	/**
	 * May be null.
	 */
	public String host;
	
	/** 
	 * Object not persisted.
	 */
	public transient int recordId;
	
	/**
	 * true if host is present.
	 */
	public boolean hasHost;
	
	public long timeMillis;
		
	public HistoryEntry(final String name, final String host)
	{
		this.name = name;
		this.host = host;
		// An empty host counts as absent for hasHost, yet the empty string itself is still kept in
		// host.
		this.hasHost = !(this.host == null || this.host.equals(""));
		this.timestamp = new Date();
		// timestamp and timeMillis come from two separate clock reads.
		this.timeMillis = System.currentTimeMillis();
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public final boolean equals(final Object obj)
	{
		if (this == obj)
			return true;
		if (null == obj || getClass() != obj.getClass())
			return false;
		final HistoryEntry other = (HistoryEntry) obj;
		if (this.name != null ? !this.name.equals(other.name) : other.name != null)
			return false;
		if (this.host != null ? !this.host.equals(other.host) : other.host != null)
			return false;
		return true;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public final int hashCode()
	{
		int h = this.name != null ? this.name.hashCode() : 0;
		h = 31 * h + (this.host != null ? this.host.hashCode() : 0);
		return h;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public final String toString()
	{
		String str = "";
		
		// A recordId of 0 is left out. For example, id 7, host "h" and name "n" give "7|h@n|"
		// followed by the date text.
		if (this.recordId != 0)
		{
			str += this.recordId + "|";
		}
		
		if (null != this.host)
		{
			str += this.host + "@";
		}
		
		str += this.name + "|" + this.timestamp.toString();
		return str;
	}

	/**
	 * Default constructor for object instantiation.
	 */
	public HistoryEntry()
	{
		
	}
	
	/**
	 * @see Persistable#readFrom(java.io.DataInputStream)
	 */
	public final void readFrom(final DataInputStream in) throws IOException
	{
		this.timeMillis = in.readLong();
		this.hasHost = in.readBoolean();
		this.timestamp = (Date) StringIo.readObject(in);
		this.name = (String) StringIo.readObject(in);
		this.host = (String) StringIo.readObject(in);
	}

	/**
	 * @see Persistable#writeTo(java.io.DataOutputStream)
	 */
	public final void writeTo(final DataOutputStream out) throws IOException
	{
		out.writeLong(this.timeMillis);
		out.writeBoolean(this.hasHost);
		StringIo.writeObject(this.timestamp, out);
		StringIo.writeObject(this.name, out);
		StringIo.writeObject(this.host, out);
	}
	
}
