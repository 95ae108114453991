/*
 * Holds one stored record (source and text strings, optional raw bytes, a creation timestamp, a
 * read flag and a record id) and writes it to or reads it from data streams. The three setters set
 * dirty to true along with their field, but direct writes to the public fields do not. dirty is
 * itself stored and restored with the other fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LogEntry implements Persistable {
    
    public int recordId;
    public String source;
    public String text;
    public byte[] data;
    public long timestamp;
    public boolean read;
    
    public boolean dirty = false;
    
    /**
     * The timestamp is the construction time in milliseconds; readFrom overwrites it with the
     * stored value.
     */
    public LogEntry() {
        this.timestamp = System.currentTimeMillis();
    }
    
    public final void setRead(boolean read) {
        this.dirty = true;
        this.read = read;
    }
    
    public final void setSource(String source) {
        this.dirty = true;
        this.source = source;
    }
    
    public final void setText(String text) {
        this.dirty = true;
        this.text = text;
    }

    public final String toString() {
    	return ""+this.source+"|"+this.text+"|"+this.timestamp+"|"+this.read;
    }
    
    /**
     * Field order must mirror writeTo: data flag, optional length and bytes, timestamp, dirty,
     * text, read, recordId, source.
     */
    public final void readFrom(DataInputStream in) throws IOException {
    	int i=0;
    	boolean dataExist=in.readBoolean();
    	if(dataExist){
            // A negative stored length makes the allocation throw NegativeArraySizeException, and
            // a stream that ends early makes readByte throw EOFException.
            int length = in.readInt();
            data = new byte[length];
            while(i<length){
               this.data[i++] = in.readByte();
            }
        }
    	this.timestamp=in.readLong();
    	this.dirty=in.readBoolean();
    	this.text=(String)StringIo.readObject(in);
    	this.read=in.readBoolean();
    	this.recordId=in.readInt();
    	this.source=(String)StringIo.readObject(in);
	}

	/**
	 * A null data array is written as a single false flag with no length, so it reads back as
	 * null. An empty array writes true and length 0, and reads back as an empty array. Example:
	 * {7,9} writes true, int 2, then bytes 7 and 9.
	 */
	public final void writeTo(DataOutputStream out) throws IOException {
        if (data != null) {
        	out.writeBoolean(true);
            int length = data.length;
            out.writeInt(length);
            for(int i=0; i<length;i++){
               out.writeByte(data[i]);
            }
        }else{
        	out.writeBoolean(false);
        }
    	out.writeLong(this.timestamp);
    	out.writeBoolean(this.dirty);
    	StringIo.writeObject(this.text,out);
    	out.writeBoolean(this.read);
    	out.writeInt(this.recordId);
    	StringIo.writeObject(this.source,out);
	}
   
}
