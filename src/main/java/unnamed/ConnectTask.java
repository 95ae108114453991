/*
 * Blocking task that, when evaluated, either sends a login message through the connection manager
 * or closes the connection, depending on the configured connection mode. init must run before
 * evaluate, because it looks up the connection manager, the settings and the MIDlet from the
 * service locator. After skipNext, the next evaluate calls complete(true) without sending anything
 * and then clears the flag.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

public final class ConnectTask extends BlockingTask implements Initializable{
    private ConnectionManager connector;
    private Settings settings;
    /**
     * One-shot flag: skipNext sets it and the next evaluate clears it.
     */
    private boolean skipped=false;
    private RavenMIDlet midlet;
    
    public final void init() {
        this.connector=(ConnectionManager)ServiceLocator.getInstance().getComponent("ConnectorHandler");
        this.settings=(Settings)ServiceLocator.getInstance().getComponent("Settings");
        ServiceLocator.getInstance().getComponent("EventProcessor");
        this.midlet=(RavenMIDlet)ServiceLocator.getInstance().getComponent("RavenMIDlet");
	}
    
    public final boolean evaluate() {
	    if(skipped) {
            AppLog.log(this + " - skipped");
            skipped = false;
            complete(true);
            return false;          
	    }  
    	
	    System.out.println("ConnectTask "+settings.getConnectionMode());
    	
        // Modes 1 and 3 build a login from the account credentials, the MSISDN and the MIDlet's
        // Distributor, Product and MIDlet-Version properties, with the locale fixed to en_US.
        // Every other mode closes the connection instead.
        if (settings.getConnectionMode() == 1
                || settings.getConnectionMode() == 3) {
        	String distributor=midlet.getAppProperty("Distributor");
        	String prod=midlet.getAppProperty("Product");
        	Account acc=Account.getInstance();
        	String version=midlet.getAppProperty("MIDlet-Version");        			            		
            LoginMessage sm = new LoginMessage(acc.username,acc.password,settings.getMsisdn(),prod,distributor,"en_US",ConnectionManager.getPlatform(),VersionParser.parseVersion(version),1);
            this.connector.send(sm);
            //send login message
        } else {
            connector.closeConnection();
        }
        
    	return false;
    }

    public final String toString() {
        return "Connect";
    }
    
    public final void skipNext() {
        this.skipped = true;
    }
}
