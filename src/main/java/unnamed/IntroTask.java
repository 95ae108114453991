/*
 * Blocking task that sends an intro text request through the connection manager and returns false;
 * the task registered as IntroTask is completed later by IntroHandler when the reply arrives.
 */
package unnamed;

public final class IntroTask extends BlockingTask implements Initializable {
    private ConnectionManager connectorHandler;

    public IntroTask() {
    }

    public final void init() {
        connectorHandler = (ConnectionManager)ServiceLocator.getInstance().getComponent("ConnectorHandler");
    }

    public final boolean evaluate() {
        IntroTextMessage packet = new IntroTextMessage();
        connectorHandler.send(packet);
        return false;
    }

    public final String toString() {
        return "IntroTask";
    }
}
