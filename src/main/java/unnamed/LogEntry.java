package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Setters mark the entry dirty; assigning the public fields directly does not.
 */
public final class LogEntry implements Persistable {
    
    public int type;
    public String key;
    public String value;
    public byte[] data;
    public long timestamp;
    public boolean enabled;
    
    public boolean dirty = false;
    
    /**
     * The creation time is kept unless readFrom overwrites it.
     */
    public LogEntry() {
        this.timestamp = System.currentTimeMillis();
    }
    
    public final void setEnabled(boolean enabled) {
        this.dirty = true;
        this.enabled = enabled;
    }
    
    public final void setKey(String key) {
        this.dirty = true;
        this.key = key;
    }
    
    public final void setValue(String value) {
        this.dirty = true;
        this.value = value;
    }

    public final String toString() {
    	return ""+this.key+"|"+this.value+"|"+this.timestamp+"|"+this.enabled;
    }
    
    /**
     * Field order must mirror writeTo: data flag, optional length and bytes, timestamp, dirty,
     * value, enabled, type, key.
     */
    public final void readFrom(DataInputStream in) throws IOException {
    	int i=0;
    	boolean dataExist=in.readBoolean();
    	if(dataExist){
            int length = in.readInt();
            data = new byte[length];
            while(i<length){
               this.data[i++] = in.readByte();
            }
        }
    	this.timestamp=in.readLong();
    	// The dirty flag is restored exactly as it was written.
    	this.dirty=in.readBoolean();
    	this.value=(String)StringIo.readObject(in);
    	this.enabled=in.readBoolean();
    	this.type=in.readInt();
    	this.key=(String)StringIo.readObject(in);
	}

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
    	StringIo.writeObject(this.value,out);
    	out.writeBoolean(this.enabled);
    	out.writeInt(this.type);
    	StringIo.writeObject(this.key,out);
	}
   
}
