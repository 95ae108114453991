/*
 * Round-trips messages through PacketWriter and PacketReader over in-memory byte arrays. frame
 * gives the bytes a message is written as, and read parses them back with the shared
 * PacketFactory. One test checks the header and a wrapped request; the other checks that broken
 * frames are refused with a ProtocolException naming the bad value.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class ProtocolTest {

    private static byte[] frame(Message message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new PacketWriter(bytes).writePacket(message);
        return bytes.toByteArray();
    }

    private static Message read(byte[] bytes) throws IOException {
        return new PacketReader(new ByteArrayInputStream(bytes), PacketFactory.getInstance()).readPacket();
    }

    @Test
    public void wrappedRequestReadsBackWithItsSessionKeyAndInnerMessage() throws IOException {
        byte[] key = HexCodec.fromHex("00112233445566778899aabbccddeeff");
        CallAtMessage inner = new CallAtMessage("+46700000002", "+46700000003");

        byte[] bytes = frame(new DatagramPacket(key, inner));
        // The header is two big-endian shorts: first the signature 0x2007, then the length of the
        // rest of the frame, not counting these four bytes.
        assertEquals(0x2007, ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
        assertEquals(bytes.length - 4, ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff));

        DatagramPacket read = (DatagramPacket) read(bytes);
        assertArrayEquals(key, read.payload);
        assertEquals(inner, read.peer);
        assertEquals("CALL AT [+46700000002,+46700000003]", read.peer.toString());
    }

    @Test
    public void badSignatureOverLongFrameAndUnknownTypeAreRefused() throws IOException {
        byte[] ping = frame(new PingRequest());
        // This is a clone, so ping stays intact for the last check. That check shows the only
        // change here, byte 1 set to 0x08 so the signature reads 0x2008, is what gets refused.
        byte[] badSignature = ping.clone();
        badSignature[1] = 0x08;
        // The length bytes 0x04 0x01 give 1025 and no body follows, so the length itself must be
        // refused.
        byte[] overLong = {0x20, 0x07, 0x04, 0x01};
        // A well-formed two-byte body whose value 0x0063 is 99, a type the factory does not know.
        byte[] unknownType = {0x20, 0x07, 0x00, 0x02, 0x00, 0x63};
        String[] expected = {"Invalid signature: 0x2008", "Invalid length: 1025", "Invalid packet type: 99"};
        byte[][] frames = {badSignature, overLong, unknownType};
        for (int i = 0; i < frames.length; i++) {
            try {
                read(frames[i]);
                // fail throws an AssertionError, which the ProtocolException catch lets through,
                // so any frame that reads without error ends the test.
                fail("accepted " + expected[i]);
            } catch (ProtocolException e) {
                assertEquals(expected[i], e.getMessage());
            }
        }
        assertTrue(read(ping) instanceof PingRequest);
    }
}
