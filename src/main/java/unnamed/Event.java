/*
 * Pairs an integer type code with an optional argument array, which stays null when only a type is
 * given.
 */
package unnamed;

public final class Event {

    public final int type;
    public Object[] args;

    public Event(final int type) {
        this.type = type;
    }

    public Event(final int type, final Object[] args) {
        this(type);
        this.args = args;
    }
}
