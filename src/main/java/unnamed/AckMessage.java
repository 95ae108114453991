/*
 * Type 2 packet with no fields of its own, printed using its inherited value.
 */
package unnamed;

public final class AckMessage extends Packet {
    
    public AckMessage() {
        super((short) 2);
    }
    
    public final String toString() {
        return "ACK#" + value;
    }
    
}
