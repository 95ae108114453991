/*
 * Application settings backed by AccountStore: most getters read a string record by key with a
 * default, and setters write the value as bytes, often catching RecordStoreException. init must
 * run before any URL or connection call; it fetches the MIDlet and the connection manager, loads
 * the socket and HTTP server URL lists from a bundled text resource and picks the current HTTP
 * URL. Connection-mode changes can disconnect the connection manager, and changes to service
 * numbers, data bearer and network test call notifyListeners.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.rms.RecordStoreException;

public class Settings implements Initializable {
    public RavenMIDlet midlet;
    private Vector listeners;
    /**
     * Both arrays start as one-element arrays holding an empty string, so index 0 exists even if
     * the resource has no matching line.
     */
    private String socketUrls[];
    private String httpUrls[];
    private String activeSocketUrls[];
    private String activeHttpUrls[];
    /**
     * Current HTTP URL: the stored choice if one exists, otherwise the first entry in the loaded
     * list.
     */
    public String httpUrl;
    private ConnectionManager connectorHandler;

    // Option tables; not referenced elsewhere in this class.
    static {
        int amountOptions[] = {10, 20, 50, 100, 200};
        int countOptions[] = {10, 20, 50, 100, 200};
        String timeoutLabels[] = {"Off", "28 sec", "29 sec", "30 sec", "1 min", "2 min", "5 min", "10 min"};
        int timeoutMillis[] = {-1, 28000, 29000, 30000, 60000, 120000, 300000, 600000};
        String idleLabels[] = {"Always online", "1 min", "5 min", " 10 min", " 20 min", " 30 min", " 1 hour", "2 hours"};
        int idleSeconds[] = {-1, 60, 300, 600, 1200, 1800, 3600, 7200};
    }
    
    public Settings() {
        listeners = new Vector();
        socketUrls = (new String[] {
            ""
        });
        httpUrls = (new String[] {
            ""
        });
    }

    public final void init() {
        midlet = (RavenMIDlet)ServiceLocator.getInstance().getComponent("RavenMIDlet");
        connectorHandler = (ConnectionManager)ServiceLocator.getInstance().getComponent("ConnectorHandler");
        String ppi = midlet.getAppProperty("Ping-Interval");
        if(null != ppi)
            try {
                Integer.parseInt(ppi);
            }
            catch(NumberFormatException exception) { }
        // The URLs must be loaded before applyUrls reads their first entries.
        loadUrls();
        applyUrls();
    }

    public final void notifyListeners() {
        AppLog.log("informListeners()");
        int size = listeners.size();
        for(int i = 0; i < size; i++) {
            listeners.elementAt(i);
        }

    }

    /**
     * The old mode is read before the new one is written, and the connection is dropped only when
     * the caller asks for it and the value actually changes. The mode is stored as decimal text,
     * so 2 is stored as "2".
     */
    public final void setConnectionMode(int value, boolean informListeners) throws RecordStoreException {
        AppLog.log("setSelectedConnMode() " + value);
        int oldConnectionMode = getConnectionMode();
        if(informListeners && oldConnectionMode != value) {
            AppLog.log("Connection settings have changed. Disconnecting");
            connectorHandler.disconnect();
        }
        byte valueStr[] = (value + "").getBytes();
        AccountStore.writeBytes("data_bearer", valueStr);
    }

    public final int getConnectionMode() {
    	
    	// Defaults to 0 when nothing is stored; a stored value that is not a number throws
    	// NumberFormatException to the caller.
    	int connType = Integer.parseInt(AccountStore.readString("data_bearer", "0"));
        return connType;
    }

    public final void updateDataBearer(int value) throws RecordStoreException {
        AppLog.log("updateDataBrearer(" + value + ")");
        // Passing false stores the mode without disconnecting, and the listeners are told instead.
        setConnectionMode(value, false);
        notifyListeners();
    }

    private void loadUrls() {
        System.out.println("loadUrls()");
        InputStreamReader textReader = new InputStreamReader(getClass().getResourceAsStream("/urls.txt"));
        System.out.println(textReader);

        // The resource is read in 256-char chunks until the end of the stream; a read error
        // becomes a RuntimeException, which makes init fail.
        char buffer[] = new char[256];
        int charsRead = 0;
        StringBuffer builder = new StringBuffer();
        try {
            while((charsRead = textReader.read(buffer)) != -1) 
                builder.append(buffer, 0, charsRead);
            
        }
        catch(IOException e) {
            throw new RuntimeException(e.toString());
        }
        finally {
            try {
                textReader.close();
            }
            catch(IOException e) { }
        }
        String content = builder.toString();
        String lines[] = StringSplitter.splitByChars(content, new char[] {
            '\r', '\n'
        });
        // Splitting on both CR and LF handles either line ending. A line such as socket.url=a,b
        // replaces socketUrls with {a, b}; if a key appears twice the later line wins, and all
        // other lines are ignored.
        for(int i = 0; i < lines.length; i++) 
            if(lines[i].startsWith("socket.url="))
                socketUrls = StringSplitter.split(lines[i].substring("socket.url=".length()), ",");
            else
            if(lines[i].startsWith("http.url="))
                httpUrls = StringSplitter.split(lines[i].substring("http.url=".length()), ",");

        System.out.println("loadUrls() ok");
        System.out.println(socketUrls[0]);
        System.out.println(httpUrls[0]);
    }

    private void applyUrls() {
        activeSocketUrls = socketUrls;
        activeHttpUrls = httpUrls;
        // The keys url_number and http_url_number hold the chosen URL text itself, not an index,
        // and the first list entry is the default.
        AccountStore.readString("url_number", activeSocketUrls[0]);
        httpUrl = AccountStore.readString("http_url_number", activeHttpUrls[0]);
    }

    public final String[] getHttpUrls() {
        return activeHttpUrls;
    }

    /**
     * Stores the URL at the given index, so a later applyUrls restores that choice. An index
     * outside the list throws ArrayIndexOutOfBoundsException before anything is written.
     */
    public final void setHttpUrlIndex(int index) {
        httpUrl = activeHttpUrls[index];
        try {
            AccountStore.writeBytes("http_url_number", httpUrl.getBytes());
        }
        catch(RecordStoreException e) {
            AppLog.logException(e, e.toString());
        }
    }

    /**
     * Appends the URL to a comma-separated record, so "a" then becomes "a,b"; a URL marked twice
     * appears twice, and a failed write is silently ignored.
     */
    public final void markHttpUrlFailed(int index) {
        String failedUrl = activeHttpUrls[index];
        String failedUrlsAsString = AccountStore.readString("fail_http_url_list", "");
        String failedUrlListAsString;
        if(!failedUrlsAsString.equals(""))
            failedUrlListAsString = failedUrlsAsString + "," + failedUrl;
        else
            failedUrlListAsString = failedUrl;
        try { 
            AccountStore.writeBytes("fail_http_url_list", failedUrlListAsString.getBytes());
        }
        catch(RecordStoreException e) {
           }
    }

    public static void setServiceNumberList(String numberList) throws RecordStoreException {
        AccountStore.writeBytes("service_number_list", numberList.getBytes());
    }

    public final void handlePacket(Message message) throws RecordStoreException {
        switch(message.type) {
        case 26:
            // Only type 26 is handled: the number list is stored as given and the listeners are
            // notified.
            UpdateServiceNumbersMessage packet = (UpdateServiceNumbersMessage)message;
            setServiceNumberList(packet.numbers);
            notifyListeners();
            break;
        default:
            System.out.println("UNKNOWN PACKET " + message.toString());
            break;
        }
    }

    public static void setNetworkTest(boolean value) throws RecordStoreException {
        AccountStore.writeBytes("networkTest", (value ? "1" : "0").getBytes());
    }

    public final boolean isNetworkTestEnabled() {
        // Defaults to "1", so the network test counts as enabled until something stores 0.
        int networkTest = Integer.parseInt(AccountStore.readString("networkTest", "1"));
        return networkTest != 0;
    }

    public final void resetNetworkTest() throws RecordStoreException {
        setNetworkTest(false);
        notifyListeners();
    }

    public final String getHttpUrl() {
        return httpUrl;
    }

    public final String getMsisdn() {
        return AccountStore.readString("msisdn", "");
    }

    public final void setMsisdn(String msisdn) {
        try {
            AccountStore.writeBytes("msisdn", msisdn.getBytes());
        }
        catch(RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final String getVersion() {
        return midlet.getAppProperty("MIDlet-Version");
    }

    private void saveVersion() throws RecordStoreException {
        String currentVersion = getVersion();
        AccountStore.writeBytes("version", currentVersion.getBytes());
    }

    /**
     * Storing a guid also records the current MIDlet-Version; if either write fails, the error is
     * only printed.
     */
    public final void setGuid(String guid) {
        try {
            AccountStore.writeBytes("guid", guid.getBytes());
            saveVersion();
        }
        catch(RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final String getGuid() {
        return AccountStore.readString("guid", "");
    }

    public final byte[] getGuidBytes() {
        // The guid is stored as hex text and is decoded to raw bytes here.
        return HexCodec.fromHex(getGuid());
    }

    public final void setIntro(String intro) {
        try {
            AccountStore.writeBytes("intro", intro.getBytes());
        }
        catch(RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final String getIntro() {
        return AccountStore.readString("intro", "");
    }

    public final boolean hasLoggedOnce() {
        // Any non-empty stored value counts as logged once.
        String loggedOnce = AccountStore.readString("loggedOnce", "");
        return loggedOnce.length() > 0;
    }

    public final void setLoggedOnce() {
        try {
            AccountStore.writeBytes("loggedOnce", "1".getBytes());
        }
        catch(RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final boolean isVerified() {
        // Only the exact text "1" means verified; the default "0" and any other value mean not
        // verified.
        String verified = AccountStore.readString("verified", "0");
        return verified.equals("1");
    }

    public final void setVerified(boolean verified) {
        try {
            AccountStore.writeBytes("verified", (verified ? "1" : "0").getBytes());
        }
        catch(RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
