/*
 * Reads a message from one text string whose fields are separated by '#', where a backslash before
 * '#' keeps it inside the field. The constructor splits the string once, and each read method
 * consumes the next token from position and parses it. readPacket uses the first token as the
 * packet id, asks the factory for a message, and lets that message read its own fields back
 * through this reader.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class TokenDataReader implements PacketInput {
	public final String[] tokens;
	/**
	 * Index of the next token to read; it only moves forward.
	 */
	public int position;
	public final PacketCreator factory;
		
	public TokenDataReader(String aMessage) {
		this(aMessage, PacketFactory.getInstance());
	}

	private TokenDataReader(String aMessage, PacketCreator factory) {
		tokens = split(aMessage, '#');
		position = 0;
		this.factory = factory;
	}

	public final Message readPacket() throws IOException {
		short packetId = readShort();
		Message message = factory.create(packetId);
		message.readFrom(this);
		return message;
	}

	/* (non-Javadoc)
	 * @see java.io.DataInput#readBoolean()
	 */
	public final boolean readBoolean() throws IOException {
		String token = nextToken();
		// Only exactly "T" is true; any other token, including "t", is false.
		return token.equals("T");
	}

	/* (non-Javadoc)
	 * @see java.io.DataInput#readByte()
	 */
	public final byte readByte() throws IOException {
		String token = nextToken();
		// The token holds two hex digits, so "ff" gives (byte) -1; any characters after the second
		// are ignored.
		return HexCodec.parseByte(token);
	}

	/* (non-Javadoc)
	 * @see java.io.DataInput#readChar()
	 */
	public final char readChar() throws IOException {
		String token = nextToken();
		// An empty token makes charAt throw StringIndexOutOfBoundsException, not IOException.
		return token.charAt(0);
	}

	/* (non-Javadoc)
	 * @see java.io.DataInput#readFully(byte[])
	 */
	public final void readFully(byte[] b) throws IOException {
		readFully(b, 0, b.length);
	}
	
	/* (non-Javadoc)
	 * @see java.io.DataInput#readFully(byte[], int, int)
	 */
	public final void readFully(byte[] b, int off, int len) throws IOException {
		String token = nextToken();
		// The whole byte run sits in one hex token; a token holding fewer than len bytes fills
		// only that many.
		HexCodec.fromHexInto(token, b, off, len);
	}

	/* (non-Javadoc)
	 * @see java.io.DataInput#readInt()
	 */
	public final int readInt() throws IOException {
		String token = nextToken();
		return Integer.parseInt(token);
	}

	/* (non-Javadoc)
	 * @see java.io.DataInput#readLong()
	 */
	public final long readLong() throws IOException {
		String token = nextToken();
		return Long.parseLong(token);
	}

	/* (non-Javadoc)
	 * @see java.io.DataInput#readShort()
	 */
	public final short readShort() throws IOException {
		String token = nextToken();
		return Short.parseShort(token);
	}

	/* (non-Javadoc)
	 * @see java.io.DataInput#readUTF()
	 */
	public final String readUTF() throws IOException {
		String token = nextToken();
		return token;
	}

	/* (non-Javadoc)
	 * @see java.io.DataInput#readUnsignedByte()
	 */
	public final int readUnsignedByte() throws IOException {
		// A byte such as ff comes back as 255.
		return readByte() & 0xFF;
	}

	/* (non-Javadoc)
	 * @see java.io.DataInput#readUnsignedShort()
	 */
	public final int readUnsignedShort() throws IOException {
		return readShort();
	}

	/* (non-Javadoc)
	 * @see java.io.DataInput#skipBytes(int)
	 */
	public final int skipBytes(int n) throws IOException {
		// NOOP
		return 0;
	}

	public final String readLine() throws IOException {
		return nextToken();
	}

	public final float readFloat() throws IOException {
		return Float.parseFloat(nextToken());
	}

	public final double readDouble() throws IOException {
		return Double.parseDouble(nextToken());
	}
	
	private String nextToken() throws IOException {
		if (position >= tokens.length)
			throw new IOException("No more data exists");
		String token = tokens[position++];
		return token;
	}
	
	private static String[] split(String input, char delimiter) {
		int delimLength = 1;
		// Example: a#b\#c#d splits into "a", "b#c" and "d"; the escaped '#' is kept and its
		// backslash dropped.
		int matchStart = input.indexOf(delimiter);
		int index = 0;
		Vector tokenVector = null;
		StringBuffer tokenBuffer = new StringBuffer(input.length());

		while (matchStart >= 0) {
			boolean escaped = (matchStart > 0) && (input.charAt(matchStart - 1) == '\\');
			if (!escaped) {
				tokenBuffer.append(input.substring(index, matchStart));
				if (null == tokenVector)
					tokenVector = new Vector();
				tokenVector.addElement(tokenBuffer.toString());
				tokenBuffer.setLength(0);
			} else {
				tokenBuffer.append(input.substring(index, matchStart - 1));
				tokenBuffer.append('#');
			}
			index = matchStart + delimLength;
			matchStart = input.indexOf(delimiter, index);
		}

		// With no unescaped delimiter, the input comes back unchanged as a one-element array, so
		// a\#b keeps its backslash and an empty string yields one empty token.
		if (null == tokenVector) {
			String[] ret = { input };
			return ret;
		}

		// The text after the last delimiter is always one more token, so "a#" gives "a" and an
		// empty string.
		tokenBuffer.append(input.substring(index, input.length()));
		tokenVector.addElement(tokenBuffer.toString());

		int tokenCount = tokenVector.size();
		String[] ret = new String[tokenCount];
		tokenVector.copyInto(ret);
		return ret;
	}
}
