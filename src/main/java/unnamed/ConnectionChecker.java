package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStoreException;

/**
 * Checks current connection status and selects URL of a working server where
 * the check passed 
 */
public final class ConnectionChecker implements Initializable
{
	private Settings settings;
	private MainView mainView;
	private ConnectionManager connectorHandler;
	private SyncAlert syncAlert;
	
	public final void init()
	{
		ServiceLocator.getInstance().getComponent("EventProcessor");
		this.settings = (Settings) ServiceLocator.getInstance().getComponent("Settings");
		this.mainView = (MainView) ServiceLocator.getInstance().getComponent("MainView");
		this.connectorHandler = (ConnectionManager) ServiceLocator.getInstance().getComponent("ConnectorHandler");
		this.syncAlert = (SyncAlert) ServiceLocator.getInstance().getComponent("SyncAlert");
	}
	
	/**
	 * Tries each configured URL in order and stops at the first that answers; earlier failures are
	 * marked skipped.
	 */
	public final boolean checkConnection()
	{
		boolean passed = false;

		try
		{
			String[] urls = settings.getHttpUrls();

			for (int i = 0; i < urls.length; i++) 
			{
				passed = checkHttp(urls[i]);
				AppLog.log(urls[i] + " passed - " + passed);
				
				if (passed) 
				{
					settings.setHttpUrlIndex(i);
					break;
				}
				else
				{
					settings.markHttpUrlFailed(i);
				}
			}

			// Settings are saved and the state is set only after a URL passed; otherwise the user
			// is alerted and nothing is stored.
			if (passed) 
			{
				settings.setLoggedOnce();
				settings.updateDataBearer(1);
			}
			else 
			{
				//Connection error
				syncAlert.showAlert("Unable to establish network connection. Please check your phone network settings.",
					AlertType.ERROR, this.mainView.getDisplayable(), Alert.FOREVER);
			}
		} 
		catch (RecordStoreException ex) 
		{
			// A storage failure is only logged; the result still reports whether a server
			// answered.
			System.out.println("Error writing to storage: "
					+ ex.getMessage());
		}
		return passed;
	}
	
    /**
     * Sends a ping to the server by using the specified server URL as HTTP 
     * request URL and validates that the response type is 28
     * 
     * @param url server URL used as HTTP request URL
     * @return true if a response of type 28 was retrieved
     */
    private boolean checkHttp(String url) 
    {
        boolean status = false;

        try 
        {
        	AppLog.log("[HTTP URL] " + url);
        	
            HttpClient httpClient = new HttpClient(url);
            httpClient.userAgent = ConnectionManager.getPlatform();
                
            Message response = httpClient.send(new PingRequest());
            
            if (null != response && response.type == 28) 
            {
                status = true;
            }
        } 
        catch (Exception ex)
        {
        	AppLog.logException(ex, "checkHttp() " + ex.getMessage());
        }
        
        return status;
    }
}
