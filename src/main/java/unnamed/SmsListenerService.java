/*
 * Listens for incoming SMS on the push-registry connections and feeds them to the connection
 * manager. registerListeners opens the registered connections and makes this object their
 * listener. Each notification starts a thread that receives the message, trims the sender address
 * and parses the text as a protocol packet. Text whose parse throws NumberFormatException is
 * wrapped as a plain SmsReceiveMessage instead. close() detaches and closes the opened
 * connections.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public final class SmsListenerService extends BaseTask implements MessageListener, Initializable {

	private Vector connections = new Vector();

	private Settings settings;

	private ConnectionManager connectorHandler;

	public void init() {
		ServiceLocator.getInstance().getComponent("RavenMIDlet");
		ServiceLocator.getInstance().getComponent("EventProcessor");
		settings = (Settings) ServiceLocator.getInstance().getComponent("Settings");
		connectorHandler = (ConnectionManager) ServiceLocator.getInstance().getComponent("ConnectorHandler");
	}

	/**
	 * Called when an incoming message payload is available on the connection
	 * corresponding to this listener. The message is received on a new thread.
	 * 
	 * @param connection
	 *            the Connection where a message is available
	 */
	public void notifyIncomingMessage(final MessageConnection connection) {
		// The callback returns at once, and the blocking receive() runs on a new thread so the
		// notification thread is not held up.
		AppLog.log(connection + " " + Thread.currentThread());
		new Thread(new Runnable() {
			public void run() {
				javax.wireless.messaging.Message message = null;
				String senderNumber = null;
				String content = null;

				try {
					System.out.println("Receiver.run receive {");

					message = connection.receive();// blocks until message
													// received
					System.out.println("Receiver.run receive }");
					if (message != null) {
						senderNumber = message.getAddress();
						if (senderNumber.startsWith("sms://")) {
							senderNumber = senderNumber.substring(6);
						}
						int colonIndex = senderNumber.indexOf(':');
						if (colonIndex > -1) {
							senderNumber = senderNumber.substring(0, colonIndex);
						}

						if (!(message instanceof TextMessage)) {
							AppLog.logException(null, "Error receiving message, type not recognised: " + message);
						} else {
							content = ((TextMessage) message).getPayloadText();
						}
					}
				} catch (IOException ioe) {
					AppLog.logException(ioe, "run");
				}

				// Nothing is dispatched when receive failed, returned null or delivered a non-text
				// message.
				if (content != null) {
					try {
						AppLog.logException(null, "Received sms [" + content + "], sender [" + senderNumber + "]");
						Message packet = new TokenDataReader(content).readPacket();
						if (packet instanceof SmsReceiveMessage) {
							((SmsReceiveMessage) packet).value = -1;
						}
						connectorHandler.handleMessage(packet);
					} catch (NumberFormatException nfe) {
						// not a protocol message: pass it on as a plain received sms
						SmsReceiveMessage m = new SmsReceiveMessage(senderNumber, settings.getMsisdn(), content);
						m.value = -1;
						connectorHandler.handleMessage(m);
					} catch (Exception e) {
						AppLog.logException(e, "Error processing message [" + content + "]");
					}
				}
			}
		}).start();
	}

	/**
	 * Returns true only when at least one connection with waiting input was opened successfully.
	 */
	public boolean registerListeners() {
		String[] command = PushRegistry.listConnections(true);
		boolean onPush = false;
		if (command.length != 0) {
			// connections with waiting input: the app was started by a push
			for (int i = command.length - 1; i >= 0; i--) {
				String msStrConnection;
				msStrConnection = command[i];
				try {
					MessageConnection mc = (MessageConnection) Connector.open(msStrConnection);
					mc.setMessageListener(this);

					connections.addElement(mc);
					onPush = true;
				} catch (Exception e) {
					// A connection that fails to open is logged and skipped, and the remaining
					// ones still register.
					AppLog.logException(e, msStrConnection);
				}
			}
		} else {

			command = PushRegistry.listConnections(false);
			// Check if the connections are already running
			if (command.length == connections.size()) {
				return false;
			}
			for (int i = command.length - 1; i >= 0; i--) {
				String msStrConnection = command[i];
				try {
					MessageConnection mc = (MessageConnection) Connector.open(msStrConnection);
					mc.setMessageListener(this);
					connections.addElement(mc);
				} catch (Exception e) {
					AppLog.logException(e, msStrConnection);
				}
			}
		}
		AppLog.logException(null, "Awaiken by sms [" + onPush + "]");
		return onPush;
	}

	public void close() {
		if (connections != null) {
			try {
				int closed = 0;
				// The loop always removes the head element, so a connection whose close throws is
				// still dropped and the loop ends. closed counts removals, not successful closes.
				while (!connections.isEmpty()) {
					MessageConnection mc = (MessageConnection) connections.firstElement();
					if (mc != null) {
						try {
							mc.setMessageListener(null);
							mc.close();
						} catch (Exception ex) {
							// ignored
						}
					}
					connections.removeElementAt(0);
					closed++;
				}
				System.out.println("[" + closed + "] messagelisteners closed");
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}
}
