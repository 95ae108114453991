/*
 * Message with type code 14 and no body, printed as BALANCE.
 */
package unnamed;

public final class BalancePacket extends Message {
    public BalancePacket() {
        super((short)14);
    }

    public final String toString() {
        return "BALANCE";
    }
}
