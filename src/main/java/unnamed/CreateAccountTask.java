/*
 * Registration step run as a blocking task: init pulls the connection manager and settings from
 * the service locator, and evaluate either completes at once or sends a registration request.
 */
package unnamed;

public final class CreateAccountTask extends BlockingTask implements Initializable {
    private ConnectionManager connectorHandler;
    private Settings settings;

    public CreateAccountTask() {
    }

    public final void init() {
        connectorHandler = (ConnectionManager)ServiceLocator.getInstance().getComponent("ConnectorHandler");
        settings = (Settings)ServiceLocator.getInstance().getComponent("Settings");
    }

    public final boolean evaluate() {
        Account account = Account.getInstance();
        // Registration is skipped when any guid is already stored or the account does not ask for
        // creation; evaluate returns false in both branches.
        if(!settings.getGuid().equals("") || !account.createAccount) {
            AppLog.log(this + " - skipped");
            complete(true);
        } else {
            connectorHandler.sendRegistration();
        }
        return false;
    }

    public final String toString() {
        return "CreateAccountTask";
    }
}
