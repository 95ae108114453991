/*
 * Task whose evaluate sends event 8, which EventProcessor handles by showing the main view, and
 * then reports success every time.
 */
package unnamed;

public final class ShowMainViewTask extends BooleanTask implements Initializable {

    public final void init() {
        eventProcessor = (EventProcessor)ServiceLocator.getInstance().getComponent("EventProcessor");
    }

    public final boolean evaluate() {
        eventProcessor.handle(new Event(8));
        return true;
    }

    public final String toString() {
        return "ShowMainViewTask";
    }

    private EventProcessor eventProcessor;
}
