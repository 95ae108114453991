package unnamed;

/**
 * Type 22 message with no fields of its own beyond Message2.
 */
public final class ViewPinMessage extends Message2 {

    public ViewPinMessage() {
        super((short) 22);
    }
    
    public final String toString() {
        return "VIEW_PIN";
    }
    
}
