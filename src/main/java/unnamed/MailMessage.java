/*
 * Stored mail item that records sender, recipient, body, folder, read flag, status, timestamp and
 * an optional byte block. It serialises these to data streams in a fixed field order. Setters
 * raise dirty, and that flag is serialised along with the other fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A stored message; every setter but setId marks it dirty.
 */
public final class MailMessage implements Persistable {
    public byte[] data;
    public long timestamp;
    public boolean dirty;
    public String folder;
    public String recipient;
    public String body;
    public boolean read;
    public int status;
    public String sender;
    /**
     * Record id in the folder's store; not persisted.
     */
    public transient int id;

    /**
     * New messages start unread, in the "inbox" folder, not dirty and stamped with the current
     * time; the other strings stay null.
     */
    public MailMessage() {
        read = false;
        folder = "inbox";
        dirty = false;
        timestamp = System.currentTimeMillis();
    }

    public final void setId(final int id) {
        this.id = id;
    }

    public final void setStatus(final int status) {
        dirty = true;
        this.status = status;
    }

    public final void setSender(final String sender) {
        dirty = true;
        this.sender = sender;
    }

    public final void setBody(final String body) {
        dirty = true;
        this.body = body;
    }

    public final void setRead(final boolean b) {
        dirty = true;
        read = b;
    }

    public final void setFolder(final String folder) {
        dirty = true;
        this.folder = folder;
    }

    public final void setRecipient(final String msisdn) {
        dirty = true;
        recipient = msisdn;
    }

    public final String toString() {

        String shortBody;
        // Bodies over 30 chars keep their first 29 plus "...", so a 40-char body prints as 32
        // chars, while a 30-char body stays whole.
        if (body.length() > 30) {
            shortBody = body.substring(0, 29) + "...";
        } else {
            shortBody = body;
        }
        // Fields are joined with '^' separators, and a null field prints as "null".
        return sender + "^" + recipient + "^" + shortBody + "^" + timestamp + "^" + folder + "^" + read;
    }

    /**
     * The read order must match writeTo exactly: optional data block, timestamp, dirty flag,
     * folder, recipient, body, read flag, status, sender.
     */
    public final void readFrom(final DataInputStream d) throws IOException {
        final boolean isData = d.readBoolean();
        // When the flag is false, data keeps whatever it held before the call.
        if (isData) {
            final int size = d.readInt();
            data = new byte[size];
            for (int i = 0; i < size; i++) {
                data[i] = d.readByte();
            }
        }
        timestamp = d.readLong();
        dirty = d.readBoolean();
        folder = (String)StringIo.readObject(d);
        recipient = (String)StringIo.readObject(d);
        body = (String)StringIo.readObject(d);
        read = d.readBoolean();
        status = d.readInt();
        sender = (String)StringIo.readObject(d);

    }

    public final void writeTo(final DataOutputStream d) throws IOException {
        // A leading boolean marks whether the byte block follows; when it does, its length goes
        // out as an int and then each byte.
        final boolean isData = data != null;
        if (isData) {
            d.writeBoolean(true);
            final int size = data.length;
            d.writeInt(size);
            for (int i = 0; i < size; i++) {
                d.writeByte(data[i]);
            }
        } else {
            d.writeBoolean(false);
        }
        d.writeLong(timestamp);
        // The dirty flag is stored, so a reloaded message keeps the flag it had when written.
        d.writeBoolean(dirty);
        StringIo.writeObject(folder, d);
        StringIo.writeObject(recipient, d);
        StringIo.writeObject(body, d);
        d.writeBoolean(read);
        d.writeInt(status);
        StringIo.writeObject(sender, d);
    }
}
