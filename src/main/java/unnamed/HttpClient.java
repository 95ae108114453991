/*
 * Sends one protocol message per HTTP POST and reads one reply packet from the response body. Each
 * call opens a new connection and adds User-Agent and Client-Version headers. It writes the
 * message through a PacketWriter and decodes a 200 response with a PacketReader built on codec;
 * any other status becomes an IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * HTTP client implementation.
 */
public final class HttpClient {

	public PacketCreator codec;
	public String url;
	public byte[] sessionKey;
	public String userAgent = "VykePRO";
	public int clientVersion = 0;

	private HttpClient(String url, PacketCreator codec) {
		this.codec = codec;
		this.url = url;
	}

	public HttpClient(String url) {
		this(url, PacketFactory.getInstance());
	}

	/**
	 * The streams and the connection are closed in the finally block whether the call returns or
	 * throws. A URL that does not open an HttpConnection surfaces as IllegalArgumentException.
	 */
	public Message send(Message message) throws IOException {
		HttpConnection c = null;
		OutputStream os = null;
		InputStream is = null;
		try {
			c = (HttpConnection) Connector.open(url);
			c.setRequestMethod(HttpConnection.POST);
			c.setRequestProperty("User-Agent", this.userAgent);
			c.setRequestProperty("Client-Version", Integer.toString(this.clientVersion));
			os = c.openOutputStream();

			PacketWriter writer = new PacketWriter(os);
			// every packet except type 255 is wrapped with the session key once one is known
			if (255 != message.type && null != sessionKey) {
				message = new DatagramPacket(sessionKey, message);
			}
			writer.writePacket(message);
			os.flush();

			// The request body is flushed before the status is read, so the full packet is sent
			// first.
			int responseCode = c.getResponseCode();
			if (HttpConnection.HTTP_OK == responseCode) {
				is = c.openInputStream();
				PacketReader r = new PacketReader(is, codec);
				return r.readPacket();
			} else {
				throw new IOException("HTTP response code: " + responseCode);
			}
		} catch (ClassCastException e) {
			throw new IllegalArgumentException("Not an HTTP URL");
		} finally {
			if (null != is) {
				is.close();
			}
			if (null != os) {
				os.close();
			}
			if (null != c) {
				c.close();
			}
		}
	}

}
