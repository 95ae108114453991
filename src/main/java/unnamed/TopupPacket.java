package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Card top-up packet of type 19; its card type and amount are written after the fields the parent
 * class handles.
 */
public final class TopupPacket extends RefillMessage {

    public TopupPacket()  {
        // Used for input. amount stays null until readFrom sets it.
        super((short) 19);
    }

    public TopupPacket(String cardNumber, String expiry, String ccv, short cardType, String amount)  {
        super((short) 19, cardNumber, expiry, ccv);
        // The card type becomes a short field on the wire.
        this.cardType = cardType;
        this.amount = amount;
    }

    public final String toString() {
        return new StringBuffer(super.toString()).append(cardType).append(',').append(amount).append(']').toString();
    }

    /**
     * The read order has to match the writeTo order exactly.
     */
    public final void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        cardType = in.readShort();
        amount = in.readUTF();
    }

    public final void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        // Card type first, then amount, the same order readFrom reads them.
        out.writeShort(cardType);
        out.writeUTF(amount);
    }

    public final short size() {
        // Adds 2 for the short and 2 for the UTF length prefix, plus amount.length(); that count is
        // right only for ASCII, because writeUTF uses more than one byte for other characters. For
        // example, "2" adds 2 + 2 + 1 = 5.
        return (short) (super.size() + 4 +
            amount.length());
    }

    private short cardType;
    private String amount;
}
