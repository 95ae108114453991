/*
 * Wraps a MIDP RecordStore so that a named store holds either a single value in its first record
 * or a growing list of serialized objects. Each static helper opens a store by name, does one read
 * or write, and closes it in a finally block, so callers never keep a store open. The instance
 * methods are synchronized on the wrapper and need the store to stay open until close. Objects
 * become bytes through StringIo.writeObject on a DataOutputStream and come back through
 * StringIo.readObject, so both sides must agree on that format.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class AccountStore {

    /**
     * Opened in the constructor and dereferenced by every instance method, so none of them may run
     * after close.
     */
    public RecordStore store = null;

    public AccountStore(String storeName) throws RecordStoreException {
        // The true flag creates the store when the name is new, so reading a store that was never
        // written gives an empty enumeration rather than an exception.
        store = RecordStore.openRecordStore(storeName, true);
    }

    /**
     * A failing close is logged, not thrown, so the static helpers can call it from finally blocks
     * without hiding the exception already in flight.
     */
    public final void close() {
        try {
            this.store.closeRecordStore();
        } catch (RecordStoreException e) {
            AppLog.logException(e, "Storage.close");
        }
    }

    public static void delete(String storeName) throws RecordStoreException {
        RecordStore.deleteRecordStore(storeName);
    }

    /**
     * Keeps single-value stores at one record: once any record exists, ID 1 is overwritten;
     * otherwise the data is added, and a store that never held records hands out 1 as its first
     * ID.
     */
    private synchronized void replaceRecord(final byte[] data) throws RecordStoreException
    {
        if (store.getNumRecords() > 0) {
            store.setRecord(1, data, 0, data.length);
        } else {
            addRecord(data);
        }
    }

    private synchronized int addRecord(final byte[] record) throws RecordStoreException {
        return store.addRecord(record, 0, record.length);
    }

    public final synchronized void deleteRecord(final int recordId) throws RecordStoreException {
        store.deleteRecord(recordId);
    }

    public final synchronized byte[] getRecord(final int recordId) throws RecordStoreException {
        return store.getRecord(recordId);
    }

    /**
     * A null filter and comparator with keepUpdated false give every record once, in an order the
     * RMS does not define, fixed at the time of the call.
     */
    private synchronized RecordEnumeration enumerateRecords() throws RecordStoreNotOpenException {
        return store.enumerateRecords(null, null, false);
    }

    /**
     * Returns the first enumerated record as a String, decoded with the platform default encoding.
     * When the store is empty and defaultString is non-null, the default is written back through
     * writeBytes so the next read finds it. Example: readString("mc_sent", "0") on a new store
     * stores "0" and returns it.
     */
    public static String readString(final String storeName, final String defaultString) {
        byte[] bytes = null;
        AccountStore rs = null;

        try {
            rs = new AccountStore(storeName);
            final RecordEnumeration re = rs.enumerateRecords();

            if (re.hasNextElement()) {
                bytes = re.nextRecord();
            }


            if (bytes == null) {
                if (defaultString != null) {
                    try {
                        bytes = defaultString.getBytes();
                        AccountStore.writeBytes(storeName, bytes);
                    } catch (RecordStoreException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rs != null) {
                rs.close();
            }
        }

        // Falls back to defaultString whenever no record was read, including after an exception; a
        // null default then gives null.
        String value = (bytes == null) ? defaultString : new String(bytes);
        System.out.println("Read: " + storeName + " [" + value + "] " + defaultString);

        return value;
    }

    /**
     * Returns the bytes of the first enumerated record, fetched by its ID. On an empty store it
     * returns defaultString's bytes and also writes a MailMessage with an empty body to the store
     * named "nmv.msg", whatever storeName is. Any other exception is printed and likewise falls
     * back to the default bytes, so defaultString must be non-null whenever the store may be empty
     * or unreadable.
     */
    public static byte[] readBytes(final String storeName, final String defaultString) {
        AccountStore rs = null;
        byte[] bytes = null;

        try {
            rs = new AccountStore(storeName);
            final RecordEnumeration re = rs.enumerateRecords();

            if (re.hasNextElement()) {
                int recId = re.nextRecordId();
                bytes = rs.getRecord(recId);
            }


            if (bytes == null) {
                try {
                    bytes = defaultString.getBytes();
                    MailMessage msg = new MailMessage();
                    msg.setBody("");
                    AccountStore.writeObject("nmv.msg", msg);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            if (bytes == null) {
                bytes = defaultString.getBytes();
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
        }

        return bytes;
    }

    /**
     * Sets the store's single value through replaceRecord; unlike the read helpers, failures reach
     * the caller once the store is closed.
     */
    public static void writeBytes(final String storeName, final byte[] bytes) throws RecordStoreException {
        AccountStore rs = null;
        try {
            rs = new AccountStore(storeName);
            rs.replaceRecord(bytes);
            System.out.println("Write: " + storeName + " [" + new String(bytes) + "]");
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Serializes before opening the store, so an IOException from serialization leaves the store
     * untouched; the bytes then replace the first record as in writeBytes.
     */
    public static void writeObject(final String storeName, final Object object) throws IOException, RecordStoreException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(bos);
        StringIo.writeObject(object, dos);

        // DataOutputStream writes straight into bos without buffering, so toByteArray already
        // holds every byte and no flush is needed first.
        final byte[] serializedMessage = bos.toByteArray();
        dos.close();
        bos.close();

        AccountStore rs = null;
        try {
            rs = new AccountStore(storeName);
            rs.replaceRecord(serializedMessage);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Appends rather than replaces, so a store filled this way holds one record per object; the
     * returned ID is what callers later pass to getRecord, deleteRecord or writeObjectToRecord.
     */
    public final synchronized int addObject(final Object object) throws IOException, RecordStoreException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(bos);
        StringIo.writeObject(object, dos);
        final byte[] serializedMessage = bos.toByteArray();
        dos.close();
        bos.close();

        return addRecord(serializedMessage);
    }

    /**
     * Targets a given record ID instead of the first record; any RMS failure comes back as an
     * IOException from writeRecord.
     */
    public static void writeObjectToRecord(final Object object, final String storeName, final int recordId) throws IOException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(bos);
        StringIo.writeObject(object, dos);

        final byte[] serializedObj = bos.toByteArray();
        dos.close();
        bos.close();

        writeRecord(serializedObj, storeName, recordId);
    }

    /**
     * Overwrites an existing record ID. A failure, such as an unknown ID, is thrown as an
     * IOException after the store is closed.
     */
    private static void writeRecord(final byte[] data, final String storeName, final int recordId) throws IOException {
        RecordStore recordStore = null;
        try {
            // Uses a bare RecordStore rather than an AccountStore, so the close below can swallow
            // its own failure and the IOException built from setRecord stays the one thrown.
            recordStore = RecordStore.openRecordStore(storeName, true);
            recordStore.setRecord(recordId, data, 0, data.length);
        } catch (RecordStoreException exp) {
            throw new IOException(exp.toString());
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreException exp) {
            }
        }
    }

    /**
     * Reverses the serialization in writeObject and addObject; data must be a whole record
     * produced by StringIo.writeObject.
     */
    public static Object readObject(final byte[] data) throws IOException {
        final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        return StringIo.readObject(dis);
    }
}
