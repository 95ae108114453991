/*
 * Routes outgoing messages to one of four connector handlers chosen by the connection mode in
 * Settings, and passes incoming messages to the message handler. send goes straight out when a
 * session GUID exists or the type is one of a few exempt ones. Otherwise it queues a status event,
 * the connect task and the send into a TaskSequence and runs them on a new thread. init must be
 * called before any other instance method, as it resolves every collaborator from ServiceLocator.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStoreException;

/**
 * Establish and maintain a connection with the server
 */
public final class ConnectionManager implements Initializable {
	private Settings settings;
	public ConnectorStateHandler socketConnector;
	private ConnectorStateHandler httpConnector;
	private RavenMIDlet midlet;
	public MainView mainView;
	public EventProcessor eventProcessor;
	private ConnectorStateHandler smsFallbackConnector;
	private ConnectorStateHandler smsConnector;
	private PacketSink messageHandler;
	private BooleanTask connectTask;

	/**
	 * Initialize all fields
	 */
	public final void init()
	{
		settings = (Settings) ServiceLocator.getInstance().getComponent("Settings");
		socketConnector = (ConnectorStateHandler) ServiceLocator.getInstance().getComponent("SocketConnector");
		httpConnector = (ConnectorStateHandler) ServiceLocator.getInstance().getComponent("HttpConnector");
		smsFallbackConnector = (ConnectorStateHandler) ServiceLocator.getInstance().getComponent("SMSFallbackConnector");
		smsConnector = (ConnectorStateHandler) ServiceLocator.getInstance().getComponent("SMSConnector");
		midlet = (RavenMIDlet) ServiceLocator.getInstance().getComponent("RavenMIDlet");
		mainView = (MainView) ServiceLocator.getInstance().getComponent("MainView");
		eventProcessor = (EventProcessor) ServiceLocator.getInstance().getComponent("EventProcessor");
		ServiceLocator.getInstance().getComponent("Display");
		messageHandler = (PacketSink) ServiceLocator.getInstance().getComponent("MessageHandler");
		connectTask = (BooleanTask) ServiceLocator.getInstance().getComponent("ConnectTask");
	}

	/**
	 * Mode 0 is socket, 1 HTTP, 2 SMS fallback and 3 SMS; any other value throws a
	 * RuntimeException out of send, disconnect, closeConnection and isConnected. The mode is read
	 * on each call, so a settings change applies to the next send.
	 */
	private ConnectorStateHandler currentConnector() {
		switch (settings.getConnectionMode()) {
			case 0:
				return socketConnector;
			case 1:
				return httpConnector;
			case 2:
				return smsFallbackConnector;
			case 3:
				return smsConnector;
			default:
				throw new RuntimeException("Incorrect connection mode");
		}
	}

    /**
     * Return the device platform name
     */
    public static String getPlatform() {
        // Returns "j2me" when the device does not set this property.
        String platform = System.getProperty ("microedition.platform");
        if (null == platform) {
            platform = "j2me";
        }
        System.out.println ("PLATFORM: " + platform);
        return platform;
	}

    /**
     * Shorthand function: send login message
     */
    public final void sendLogin() {
        // getAppProperty yields null for a property missing from the application descriptor, and
        // that null goes into the request as is.
        String distributor = midlet.getAppProperty("Distributor");
        String product = midlet.getAppProperty("Product");

        sendWithScreen(new LoginRequest(settings.getMsisdn(),
                        distributor, product, "en_US"), null);
    }

    /**
     * Shorthand function: send registration message
     */
    public final void sendRegistration() {
        String distributor = midlet.getAppProperty("Distributor");
        String product = midlet.getAppProperty("Product");

        Account a = Account.getInstance();

        sendWithScreen(new RegistrationRequest(settings.getMsisdn(), distributor,
                product, RavenMIDlet.locale, "", a.username,
                a.password, a.firstName, a.lastName, a.email), null);
    }

    /**
     * Send a message to the server
     */
    private void sendWithScreen (
        Message message,
        Displayable requestForm
    ) {
        // requestForm is not used; the message goes out with a null source.
        sendWithSource(message, null);
    }

    /**
     * Notify the user and send a message to the server
     */
    public final void sendWithSource(Message message, String source) {
    	// The status Event 4 is raised before sending, so the source text appears even when send
    	// connects on another thread.
    	eventProcessor.handle(new Event (4, new Object[]{null, source}));
    	send(message);
    }

	/**
	 * Send an outgoing packet directly if a session exists or the
	 * message type needs none; otherwise, establish a connection
	 * before sending the packet
	 */
	public final void send(final Message message) {
		AppLog.log("send(" + message + ")");
		// Types 39, 35, 30 and 27 go out without a session; any other type needs a non-empty GUID.
		// For example, type 11 with an empty GUID takes the connect sequence below.
		if (message.type != 39 && message.type != 35 &&
				message.type != 30 && message.type != 27 &&
				settings.getGuid().length() == 0) {
            final TaskSequence sequence = new TaskSequence();
			// Type 11 skips the extra Event 4 status step; every other type raises it before
			// connecting.
			if (message.type != 11) {
				sequence.addTask (new BooleanTask() {
					public boolean evaluate() {
						eventProcessor.handle(new Event(4, new Object[]{null}));
						return true;
				}});
        	}
			sequence.addTask (connectTask);
			sequence.addTask (new BooleanTask() {
				public boolean evaluate() {
					// The connector is chosen when this task runs, after connecting, not when send
					// was called.
					ConnectorStateHandler connectorStateHandler = currentConnector();
					connectorStateHandler.handlePacket(message);
					return true;
				}
			});
			// The sequence runs on its own thread, so send returns before the connection is made
			// and the packet handed on.
			Thread t = new Thread() {
				public void run() {
					sequence.passes();
				}
			};
			t.start();
		} else {
			// With a GUID or an exempt type, the packet goes to the connector on the caller's
			// thread.
			currentConnector().handlePacket(message);
		}
	}

   /**
	 * Show an error alert over the main view
	 */
	public final void showError (String message) {
		eventProcessor.handle(AlertFactory.createAlert(message, AlertType.ERROR, mainView.getDisplayable(), Alert.FOREVER));
	}

    /**
     * Send a verify Message to the server
     */
	public final void sendVerify() {
        // The log line follows send, which may only have started a connect thread by then.
        send(new VerifyRequest());
        AppLog.log("Verify request sent!");
    }

    /**
     * Reset the current connector
     */
    public final void disconnect () {
        currentConnector().reset();
    }

    /**
     * Callback for incoming messages
     */
	public final void handleMessage(Message message) {
		try {
			System.out.println("handleMessage: " + message);
			// Only RecordStoreException is caught and logged; other runtime exceptions from the
			// handler reach the caller.
			messageHandler.handle(message);
		} catch (RecordStoreException e) {
			AppLog.logException(e, e.getMessage());
			e.printStackTrace();
		}
	}

    /**
     * Utility function: shuts down the current connector
     */
    public final void closeConnection() {
        currentConnector().fail();
    }

    /**
     * Return true if we have an open connection
     */
    public final boolean isConnected() {
        return currentConnector().isConnected();
    }
}
