package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An object that StringIo can store by class name and rebuild through its public no-arg
 * constructor; readFrom must read the fields in the order writeTo writes them.
 */
public interface Persistable {
    /**
     * Whatever this writes, readFrom must read back in the same order and types.
     */
    void writeTo(DataOutputStream out) throws IOException;

    void readFrom(DataInputStream in) throws IOException;
}
