/*
 * Converts between byte arrays and hex strings of two characters per byte, encoding with lowercase
 * digits and decoding either case.
 */
package unnamed;

public final class HexCodec {

	public static String toHex(byte[] b) {
		return toHexString(b, true);
	}

	private static String toHexString(byte[] b, boolean lowerCase) {
		return new String(toHexChars(b, lowerCase));
	}

	private static char[] toHexChars(byte[] b, boolean lowerCase) {
		char[] ret = new char[b.length * 2];
		int idx = 0;

		for (int i = 0; i < b.length; i++) {
			char[] ch = byteToHexChars(b[i], lowerCase);
			ret[idx++] = ch[0];
			ret[idx++] = ch[1];
		}

		return ret;
	}

	private static char[] byteToHexChars(byte b, boolean lowerCase) {
		char[] c = new char[2];
		// The byte is widened with its sign, so the mask is needed: (byte)0xA0 shifted right by
		// four still has high one bits, and & 0xf keeps just 0xa.
		c[0] = nibbleToChar((b >>> 4) & 0xf, lowerCase);
		c[1] = nibbleToChar(b & 0xf, lowerCase);
		return c;
	}

	private static char nibbleToChar(int n, boolean lowerCase) {
		// Values 0 to 9 count up from '0'; 11 becomes 11 + ('a' - 10), which is 'b'.
		return (char) (n + (n < 10 ? '0' : lowerCase ? ('a' - 10) : ('A' - 10)));
	}

	public static byte[] fromHex(String s) {
		// An odd-length string drops its last character, so "abc" gives the single byte 0xab.
		byte[] b = new byte[s.length() / 2];
		int idx = 0;

		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) ((hexValue(s.charAt(idx++)) << 4) | hexValue(s.charAt(idx++)));
		}

		return b;
	}

	public static byte parseByte(String s) {
		return (byte) ((hexValue(s.charAt(0)) << 4) | hexValue(s.charAt(1)));
	}

	/**
	 * Decodes up to <code>count</code> bytes from the hex-encoded string
	 * <code>s</code> into <code>b</code>, starting at <code>offset</code>.
	 * Nothing is decoded when <code>count</code> is negative; at most as many
	 * bytes as <code>s</code> holds are decoded.
	 */
	public static void fromHexInto(String s, byte[] b, int offset, int count) {

		if (count < 0)
			return;

		// With s = "0a0b" and count 5, count is cut to 2, filling b[offset] and b[offset + 1].
		int slen = s.length() / 2;

		if (count > slen)
			count = slen;

		int sidx = 0;
		int len = offset + count;
		for (int i = offset; i < len; i++) {
			b[i] = (byte) ((hexValue(s.charAt(sidx++)) << 4) | hexValue(s.charAt(sidx++)));
		}
	}

	private static int hexValue(char c) {
		// '7' gives 7, 'F' gives 15 and 'c' gives 12.
		return c - (c < 'A' ? '0' : c < 'a' ? ('A' - 10) : ('a' - 10));
	}
}
