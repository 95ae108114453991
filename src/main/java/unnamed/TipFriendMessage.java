/*
 * Type 13 message carrying one friend number, written as a UTF string after the inherited Message
 * fields. The class is not final: TipFriendNoteMessage calls these methods first and appends its
 * own field, so readFrom, writeTo and size here form the start of that layout.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class TipFriendMessage extends Message {
    public String friendNumber;
    
    public TipFriendMessage(String friendNumber) {
        this();
        this.friendNumber = friendNumber;
    }
    
    /**
     * Sets type 13. friendNumber stays null until set, and writeTo or size then throws
     * NullPointerException.
     */
    public TipFriendMessage() {
        super((short) 13);
    }
    
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        friendNumber = in.readUTF();
    }
    
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        out.writeUTF(friendNumber);
    }
    
    public short size() {
        // 2 is the writeUTF length prefix. Example: "5551234" gives super.size() + 9, counting
        // characters rather than encoded bytes.
        return (short) (super.size() + 2 + friendNumber.length());
    }
    
    public String toString() {
        StringBuffer b = new StringBuffer(256);
        b.append("TIP A FRIEND [").append(friendNumber).append(']');
        return b.toString();
    }
    
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (friendNumber == null ? 0 : friendNumber.hashCode());
        return result;
    }
    
    /**
     * The getClass check keeps a TipFriendMessage unequal to a subclass instance with the same
     * number.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        final TipFriendMessage other = (TipFriendMessage) obj;
        if (friendNumber == null) {
            if (other.friendNumber != null)
                return false;
        } else if (!friendNumber.equals(other.friendNumber))
            return false;
        return true;
    }

}
