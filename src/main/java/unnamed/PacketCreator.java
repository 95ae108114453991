/*
 * Builds a new Message for a numeric type code.
 */
package unnamed;

public interface PacketCreator {
    Message create(final short type);
}
