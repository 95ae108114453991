/*
 * Message subtype with type code 1 that carries a host, a port and a user name. readFrom and
 * writeTo append these after the base fields in the same order, host then port then user, so the
 * two methods must change together. hashCode covers the same three fields that equals compares.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class ConnectMessage extends Message {

    public String host, user;
    public int port;

    public ConnectMessage() {
        super((short) 1);
    }

    public final String toString() {
        return new StringBuffer(256).
                append("CONNECT [").
                append(host).
                append(',').
                append(port).
                append(',').
                append(user).
                append(']').
                toString();
    }

    public final void readFrom(final DataInput inputStream) throws IOException {
        super.readFrom(inputStream);
        // readUTF expects the two-byte length prefix that writeUTF emits in writeTo.
        host = inputStream.readUTF();
        port = inputStream.readInt();
        user = inputStream.readUTF();
    }

    public final void writeTo(final DataOutput outputStream) throws IOException {
        super.writeTo(outputStream);
        outputStream.writeUTF(host);
        outputStream.writeInt(port);
        outputStream.writeUTF(user);
    }

    public final short size() {
        // Adds 8 fixed bytes to the base size, plus one per character of host and user, so both
        // must be non-null here. Example: host "a.b" and user "bob" give super.size() + 14.
        return (short) (super.size() + (4 + 4) + host.length() + user.length());
    }

    public final int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((host == null) ? 0 : host.hashCode());
        result = prime * result + ((user == null) ? 0 : user.hashCode());
        result = prime * result + port;
        return result;
    }

    /**
     * Compares host, user and port on top of Message.equals, matching the fields hashed in
     * hashCode.
     */
    public final boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ConnectMessage other = (ConnectMessage) obj;
        if (host == null) {
            if (other.host != null)
                return false;
        } else if (!host.equals(other.host))
            return false;
        if (user == null) {
            if (other.user != null)
                return false;
        } else if (!user.equals(other.user))
            return false;
        if (port != other.port)
            return false;
        return true;
    }
}
