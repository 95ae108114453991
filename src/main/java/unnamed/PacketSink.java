/*
 * Receives one message at a time and may fail with a record store error.
 */
package unnamed;

import javax.microedition.rms.RecordStoreException;

public interface PacketSink {
    void handle(final Message packet) throws RecordStoreException;
}
