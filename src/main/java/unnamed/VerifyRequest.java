/*
 * A Message of type 31 with no body, whose text form is fixed.
 */
package unnamed;

public final class VerifyRequest extends Message {

    public VerifyRequest() {
        super((short) 31);
    }

    public final String toString() {
        return "VERIFICATION_REQUEST";
    }
}
