package unnamed;

/**
 * Type 23 message with no fields of its own beyond Message2.
 */
public final class IntroTextMessage extends Message2 {

    public IntroTextMessage() {
        super((short) 23);
    }
    
    public final String toString() {
        return "INTRO_TEXT";
    }
    
}
