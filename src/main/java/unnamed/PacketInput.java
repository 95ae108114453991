/*
 * A DataInput that can also read one whole Message from the stream.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public interface PacketInput extends DataInput {
    public abstract Message readPacket() throws IOException;
}
