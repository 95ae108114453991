/*
 * Writes Message objects to an output stream, by default as framed packets. The body is first
 * serialised into memory by a second, unframed PacketWriter, then written behind a two-short
 * header. The DataOutput-style methods pass straight through to a DataOutputStream over the
 * stream, and a message's writeTo calls them for its fields.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PacketWriter implements PacketOutput {
	public DataOutputStream out;
	public boolean framed = true;
	private OutputStream stream;

	public PacketWriter(OutputStream aStream) {
		stream = aStream;
		out = new DataOutputStream(stream);
	}

	public final void writePacket(Message aMessage) throws IOException {
		if (framed) {
			// The message's size() only presizes the buffer; the frame length comes from the bytes
			// actually written.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(aMessage.size());
			PacketWriter pw = new PacketWriter(baos);
			pw.framed = false;
			pw.writePacket(aMessage);
			pw.closeStream();
			byte[] frame = baos.toByteArray();
			ByteArrayOutputStream baos2 = new ByteArrayOutputStream(frame.length + 4);
			DataOutputStream dis2 = new DataOutputStream(baos2);
			// The header is the constant 8199 followed by the body length, so a 10-byte body goes
			// out as 14 bytes.
			dis2.writeShort(8199);
			dis2.writeShort(frame.length);
			dis2.write(frame);
			dis2.flush();
			dis2.close();
			byte[] packet = baos2.toByteArray();
			out.write(packet);
		}
		else {
			// Unframed form: the message type as a short, then whatever fields writeTo emits.
			writeShort(aMessage.type);
			aMessage.writeTo(this);
		}
	}

	private void closeStream() throws IOException {
		stream.close();
	}

	public final void write(int b) throws IOException {
		out.write(b);
	}

	public final void write(byte[] b) throws IOException {
		out.write(b);
	}

	public final void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	public final void writeBoolean(boolean v) throws IOException {
		out.writeBoolean(v);
	}

	public final void writeByte(int v) throws IOException {
		out.writeByte(v);
	}

	public final void writeChar(int v) throws IOException {
		out.writeChar(v);
	}

	public final void writeChars(String s) throws IOException {
		writeUTF(s);
	}

	public final void writeInt(int v) throws IOException {
		out.writeInt(v);
	}

	public final void writeLong(long v) throws IOException {
		out.writeLong(v);
	}

	public final void writeShort(int v) throws IOException {
		out.writeShort(v);
	}

	public final void writeBytes(String s) throws IOException {
		out.writeBytes(s);
	}

	public final void writeFloat(float v) throws IOException {
		out.writeFloat(v);
	}

	public final void writeDouble(double v) throws IOException {
		out.writeDouble(v);
	}

	public final void writeUTF(String s) throws IOException {
		// DataOutputStream.writeUTF throws on null, so null goes out as an empty string: just a
		// two-byte zero length.
		if (null == s)
			s = "";
		out.writeUTF(s);
	}
}
