/*
 * Settings subclass that adds nothing to its parent.
 */
package unnamed;

public final class DefaultSettings extends Settings {}
