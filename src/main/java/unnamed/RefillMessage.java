/*
 * Message carrying a voucher number, access code and serial number, written after the base message
 * fields as three writeUTF strings; the type-only constructor gives an empty instance for readFrom
 * to fill.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Refill message with voucher details
 */
public class RefillMessage extends Message {
    private String voucherNumber;
    private String accessCode;
    private String serialNumber;

    public RefillMessage (short type) {
        super(type);
    }

    public RefillMessage (
            short type,
            String voucherNumber,
            String accessCode,
            String serialNumber
        ) {
        this(type);
        this.voucherNumber = voucherNumber;
        this.accessCode = accessCode;
        this.serialNumber = serialNumber;
    }

    /**
     * Fields are read in the order writeTo writes them; changing one order without the other
     * breaks the wire format.
     */
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        voucherNumber = in.readUTF();
        accessCode = in.readUTF();
        serialNumber = in.readUTF();
    }

    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        out.writeUTF(voucherNumber);
        out.writeUTF(accessCode);
        out.writeUTF(serialNumber);
    }

    /**
     * 6 is the three 2-byte writeUTF length prefixes, and each string adds its char count, which
     * equals the encoded bytes only for characters 1 to 127. A null field throws here and in
     * writeTo.
     */
    public short size() {
        return (short)(super.size() + 6 + voucherNumber.length() +
                accessCode.length() + serialNumber.length());
    }

    public String toString() {
        // Shows only the last four voucher characters, padded with stars to full length: a
        // 12-character number takes substring(8) of the 16 stars, giving 8 stars, then its last 4
        // characters. Lengths outside 4 to 20 get a fixed label instead.
        int len = (null != voucherNumber ? voucherNumber.length() : 0);
        String masked = (len == 0   ? "**Empty**" :
            len <  4    ? "**Too short**" :
            len >  20   ? "**Too long**" :
            ("****************".substring(20 - len) + voucherNumber.substring(len - 4)));

        return new StringBuffer(256).append("REFILL [")
            .append(masked).append(',')
            .append(accessCode).append(',')
            .append(serialNumber).append(',')
            .toString();
    }

}
