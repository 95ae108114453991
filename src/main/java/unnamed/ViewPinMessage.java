package unnamed;

/**
 * Type 22 message with no fields of its own beyond Message.
 */
public final class ViewPinMessage extends Message {

    public ViewPinMessage() {
        super((short) 22);
    }
    
    public final String toString() {
        return "VIEW_PIN";
    }
    
}
