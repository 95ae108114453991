/*
 * A Packet of type 27 whose text form shows its value, as in PING#5.
 */
package unnamed;

public final class PingRequest extends Packet {

    public PingRequest() {
        super((short) 27);
    }

    public final String toString() {
        return "PING#" + this.value;
    }
}
