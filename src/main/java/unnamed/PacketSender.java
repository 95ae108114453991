/*
 * Sends one Message over HTTP on a new thread per call and hands the reply to a ConnectionManager.
 * send passes the packet and session key to run through shared fields and returns once the new
 * thread has taken them. run builds an HttpClient with the URL, user agent and parsed client
 * version, sends the packet, and gives the result to handleMessage. SecurityException and
 * IOException on the thread are reported through showError and not thrown.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.pki.CertificateException;

public final class PacketSender implements Runnable {

    /**
     * Each call starts a new thread, yet packet and sessionKey are single fields, so a send waits
     * until the thread of the one before has taken them.
     */
    public final synchronized void send(final Message packet, final byte[] sessionKey) {
        AppLog.log("Writing [" + packet.toString() + "]");
        this.packet = packet;
        this.sessionKey = sessionKey;
        new Thread(this).start();
        while (this.packet != null) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
    }

    public final void run() {
        final Message packet;
        final byte[] sessionKey;
        synchronized (this) {
            packet = this.packet;
            sessionKey = this.sessionKey;
            // Clearing packet and calling notify under the lock is what releases the waiting send;
            // wait in send gives up the lock, which lets this block run.
            this.packet = null;
            notify();
        }
        try {
            HttpClient client = new HttpClient(url);
            // Messages of types 39, 35, 30 and 27 go out without the session key.
            if (packet.type != 39 && packet.type != 35 &&
                    packet.type != 30 && packet.type != 27) {
                client.sessionKey = sessionKey;
            }
            client.userAgent = userAgent;
            client.clientVersion = clientVersion;
            connector.handleMessage(client.send(packet));
        } catch (SecurityException se) {
            connector.showError("To use this application, you must allow internet access!");
        } catch (IOException e) {
            if (e instanceof CertificateException) {
                System.out.println(e.getMessage() + " " + ((CertificateException) e).getCertificate());
            }
            connector.showError("Talkline Mobile is unable to establish an internet connection! Please make sure your phone's internet configuration is correct and that your mobile subscription includes internet access.");
            AppLog.logException(e, "HTTP Packet send failed.");
            e.printStackTrace();
        }
    }

    public PacketSender(String url, ConnectionManager connector, String userAgent,
                 String version) {
        sessionKey = null;
        this.connector = connector;
        this.url = url;
        this.userAgent = userAgent;
        clientVersion = VersionParser.parseVersion(version);
    }

    private ConnectionManager connector;
    public byte[] sessionKey = null;
    private final int clientVersion;
    private final String url;
    private Message packet;
    private final String userAgent;
}
