/*
 * Adds a note string after the friend number, reusing the parent's serialization and changing the
 * type code to 40. equals and hashCode are inherited, so they ignore the note.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class TipFriendNoteMessage extends TipFriendMessage {

    private String noteText;
    
    public TipFriendNoteMessage() {
        // The implicit parent constructor first sets type 13, and this then overwrites it with 40.
        type = 40;
    }
    
    public final void readFrom(DataInput in) throws  IOException {
        super.readFrom(in);
        noteText = in.readUTF();
    }
    
    public final void writeTo(DataOutput out) throws  IOException {
        super.writeTo(out);
        out.writeUTF(noteText);
    }
    
    public final short size() {
        // Adds the note's two-byte prefix and its character count. Example: note "hi" adds 4.
        return (short) (super.size() + noteText.length() + 2 );
    }
    
    public final String toString() {
        StringBuffer b = new StringBuffer(256);
        b.append("TIP A FRIEND [");
        b.append(friendNumber).append(',');
        b.append(noteText);
        b.append(']');
        return b.toString();
    }
     
}
