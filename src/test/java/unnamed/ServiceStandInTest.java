/*
 * Sends requests through the program's HttpClient to a ServiceStandIn that is started once for the
 * class at the URL from readUrl. Both tests share that one service, so the accounts and sessions
 * one test makes remain for the other. Each test registers its own username and number, so neither
 * depends on the order JUnit picks. Setting client.sessionKey to a login's key makes later
 * requests count as part of that session. Each test clears the key again so the other one starts
 * without a session.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import service.ServiceStandIn;

public class ServiceStandInTest {
    private static ServiceStandIn service;
    private static HttpClient client;

    @BeforeClass
    public static void startService() throws Exception {
        service = new ServiceStandIn().start();
        client = new HttpClient(ServiceStandIn.readUrl());
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    /**
     * The cast limits this helper to requests answered with a Response; the ping and the
     * disconnect get other answers, so they use client.send directly.
     */
    private static Response send(Message request) throws Exception {
        return (Response) client.send(request);
    }

    private static LoginMessage login(String user, String password) {
        // Only the username and password vary; the number and the remaining login fields are
        // fixed.
        return new LoginMessage(user, password, "+46700000001", "phone-client", "example", "en_US", "j2me", 0, 1);
    }

    @Test
    public void pingAccountLoginAndBalanceGetTheirAnswers() throws Exception {
        PingRequest ping = new PingRequest();
        ping.value = 7;
        // The answer echoes the ping's value, 7.
        assertEquals("PING RESPONSE#7", client.send(ping).toString());

        Response created = send(new RegistrationRequest("+46700000001", "example", "phone-client", "en_US", "",
                "alice01", "secret1", "Alice", "Smith", "alice@example.com"));
        assertEquals(35, created.code);
        assertEquals(200, created.subCode);
        // The 32 lowercase hex digits are the new session key. The login below returns a key of
        // the same form.
        assertTrue(created.message.matches("[0-9a-f]{32}"));

        Response login = send(login("alice01", "secret1"));
        assertEquals(39, login.code);
        assertEquals(200, login.subCode);
        assertTrue(login.message.matches("[0-9a-f]{32}"));

        // From here on the balance request is answered within alice01's session. A new account's
        // balance is 0.
        client.sessionKey = HexCodec.fromHex(login.message);
        assertEquals("RESPONSE [14,200,Your balance is 0.00 USD.]", send(new BalancePacket()).toString());
        client.sessionKey = null;
    }

    @Test
    public void wrongPasswordAndEndedSessionGetErrorAnswers() throws Exception {
        send(new RegistrationRequest("+46700000002", "", "", "", "", "bob0001", "secret2", "", "", ""));
        // bob0001 was registered with secret2, so logging in with secret1 draws sub-code 403.
        assertEquals("RESPONSE [39,403,Wrong username or password.]", send(login("bob0001", "secret1")).toString());

        client.sessionKey = HexCodec.fromHex(send(login("bob0001", "secret2")).message);
        // The disconnect is acknowledged and ends the session. The same key then draws sub-code
        // 401 for the balance.
        assertEquals("ACK#0", client.send(new DisconnectMessage()).toString());
        assertEquals("RESPONSE [14,401,Your session has expired. Please log in again.]",
                send(new BalancePacket()).toString());
        client.sessionKey = null;
    }
}
