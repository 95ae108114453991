package unnamed;

public final class PingResponse extends Packet {

	public PingResponse() {
		// Type 28 identifies ping responses.
		super((short) 28);
	}

	public PingResponse(PingRequest p) {
		this();
		// Copies the ping's value into this response.
		this.value = p.value;
	}

	public final String toString() {	
		return "PING RESPONSE#" + value;
	}
}
