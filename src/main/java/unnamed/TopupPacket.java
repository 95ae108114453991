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
        super((short) 19);
    }

    public TopupPacket(String cardNumber, String expiry, String ccv, short cardType, String amount)  {
        super((short) 19, cardNumber, expiry, ccv);
        // The card type becomes a short field on the wire.
        code = cardType;
        text = amount;
    }

    public final String toString() {
        return new StringBuffer(super.toString()).append(code).append(',').append(text).append(']').toString();
    }

    /**
     * The read order has to match the writeTo order exactly.
     */
    public final void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        code = in.readShort();
        text = in.readUTF();
    }

    public final void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        out.writeShort(code);
        out.writeUTF(text);
    }

    public final short size() {
        // Adds 2 for the short and 2 for the UTF length prefix, plus text.length(); that count is
        // right only for ASCII, because writeUTF uses more than one byte for other characters. For
        // example, "2" adds 2 + 2 + 1 = 5.
        return (short) (super.size() + 4 +
            text.length());
    }

    private short code;
    private String text;
}
