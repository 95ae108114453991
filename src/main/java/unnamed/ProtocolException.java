/*
 * An IOException that carries only a message, so IOException handlers also catch it.
 */
package unnamed;

import java.io.IOException;

public final class ProtocolException extends IOException {

    public ProtocolException(final String message) {
        super(message);
    }
}
