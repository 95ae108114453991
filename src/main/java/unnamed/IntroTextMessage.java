package unnamed;

/**
 * Type 23 message with no fields of its own beyond Message.
 */
public final class IntroTextMessage extends Message {

    public IntroTextMessage() {
        super((short) 23);
    }
    
    public final String toString() {
        return "INTRO_TEXT";
    }
    
}
