package unnamed;

public final class PingResponse extends Packet {

	public PingResponse() {
		// Type 28 identifies ping responses.
		super((short) 28);
	}

	public PingResponse(Payload p) {
		this();
		// Copies the payload value into the packet id.
		this.value = p.value;
	}

	public final String toString() {	
		return "PING RESPONSE#" + value;
	}
}
