/*
 * SERVICE STAND-IN. This is not the real service: it is a small local replacement for the
 * sign-in, billing, call-back and SMS service that the phone client talks to, which is not part of
 * this project. It keeps accounts and sessions in memory, reads each framed request with the
 * client's own PacketReader and answers with the client's own message classes, on localhost at
 * the port of /urls.txt. No call is placed, no SMS is sent and no card is charged.
 */
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AckMessage;
import unnamed.DatagramPacket;
import unnamed.HexCodec;
import unnamed.Message;
import unnamed.Packet;
import unnamed.PacketFactory;
import unnamed.PacketReader;
import unnamed.PacketWriter;
import unnamed.PingRequest;
import unnamed.PhoneNumberMessage;
import unnamed.PingResponse;
import unnamed.Response;
import unnamed.TipFriendMessage;
import unnamed.VerificationMessage;

public final class ServiceStandIn {
    /** Tariffs held by the stand-in, in USD. */
    public static final String RATE_PER_MINUTE = "0.05";
    public static final String RATE_PER_MESSAGE = "0.10";
    private static final int[] REFILL_AMOUNTS = {20, 50, 100};

    private static final class Account {
        final String password;
        final String msisdn;
        int balance;
        String verificationCode;
        boolean verified;

        Account(String password, String msisdn) {
            this.password = password;
            this.msisdn = msisdn;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        new ServiceStandIn().start();
    }

    /** Starts listening at the host, port and path that /urls.txt names. */
    public ServiceStandIn start() throws IOException {
        URI uri = URI.create(readUrl());
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath().isEmpty() ? "/" : uri.getPath(), this::exchange);
        server.start();
        System.out.println("Service stand-in listening at " + uri);
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The toString() of every request, in the order they came; a wrapped request is unwrapped. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The first URL of the http.url line of /urls.txt, where the client sends its requests. */
    public static String readUrl() throws IOException {
        try (InputStream in = ServiceStandIn.class.getResourceAsStream("/urls.txt")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("[\r\n]+")) {
                if (line.startsWith("http.url=")) {
                    return line.substring("http.url=".length()).split(",")[0].trim();
                }
            }
        }
        throw new IOException("no http.url line in /urls.txt");
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] answer;
        int status = 200;
        try {
            Message request = new PacketReader(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()),
                    PacketFactory.getInstance()).readPacket();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new PacketWriter(bytes).writePacket(answer(request));
            answer = bytes.toByteArray();
        } catch (IOException | RuntimeException e) {
            System.out.println("Unreadable request: " + e);
            status = 400;
            answer = new byte[0];
        }
        ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized Message answer(Message request) throws IOException {
        Message inner = request instanceof DatagramPacket ? ((DatagramPacket) request).peer : request;
        received.add(inner.toString());
        Message answer;
        if (request instanceof DatagramPacket) {
            String key = HexCodec.toHex(((DatagramPacket) request).payload);
            String user = sessions.get(key);
            answer = user == null
                    ? response(inner.type, 401, "Your session has expired. Please log in again.")
                    : answerInSession(inner, key, user, accounts.get(user));
        } else {
            answer = answerOutside(inner);
        }
        System.out.println(request + " -> " + answer);
        return answer;
    }

    private Message answerOutside(Message request) throws IOException {
        switch (request.type) {
            case 27:
                return new PingResponse((PingRequest) request);
            case 35: {
                // msisdn, product, distributor, locale, extra, then username, password, names, email
                DataInputStream in = wire(request);
                String msisdn = in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                String user = in.readUTF();
                if (accounts.containsKey(user)) {
                    return response(35, 409, "The username " + user + " is already taken.");
                }
                accounts.put(user, new Account(in.readUTF(), msisdn));
                return response(35, 200, newSession(user));
            }
            case 39: {
                // username and password come first
                DataInputStream in = wire(request);
                String user = in.readUTF();
                Account account = accounts.get(user);
                if (account == null || !account.password.equals(in.readUTF())) {
                    return response(39, 403, "Wrong username or password.");
                }
                return response(39, 200, newSession(user));
            }
            default:
                return response(request.type, 400, "Unsupported request type " + request.type + ".");
        }
    }

    private Message answerInSession(Message request, String key, String user, Account account) throws IOException {
        switch (request.type) {
            case 14:
                return response(14, 200, "Your balance is " + account.balance + ".00 USD.");
            case 19: {
                // card number, expiry, CCV, card type, amount index
                DataInputStream in = wire(request);
                in.readUTF();
                in.readUTF();
                in.readUTF();
                in.readShort();
                int index = Integer.parseInt(in.readUTF());
                if (index < 0 || index >= REFILL_AMOUNTS.length) {
                    return response(19, 400, "Unknown amount.");
                }
                account.balance += REFILL_AMOUNTS[index];
                return response(19, 200, "Your account was refilled. Your balance is " + account.balance + ".00 USD.");
            }
            case 10: {
                // sender, recipient, text
                DataInputStream in = wire(request);
                in.readUTF();
                return response(10, 200, "Message to " + in.readUTF() + " sent.");
            }
            case 15:
                return response(15, 200, "You will be called back at " + account.msisdn + " and connected to "
                        + ((PhoneNumberMessage) request).number + ".");
            case 16: {
                // number to call, then the number to call back
                DataInputStream in = wire(request);
                String to = in.readUTF();
                return response(16, 200, "You will be called back at " + in.readUTF() + " and connected to " + to + ".");
            }
            case 17: {
                DataInputStream in = wire(request);
                String from = in.readUTF();
                return response(17, 200, "Calls from " + from + " to " + in.readUTF() + " cost " + RATE_PER_MINUTE + " USD per minute.");
            }
            case 34:
                return response(34, 200, "Messages to " + wire(request).readUTF() + " cost " + RATE_PER_MESSAGE + " USD each.");
            case 13:
                return response(13, 200, "Invitation sent to " + ((TipFriendMessage) request).friendNumber + ".");
            case 23:
                return response(23, 200, "Send messages and call abroad at low rates.");
            case 31:
                account.verificationCode = String.valueOf(1000 + random.nextInt(9000));
                System.out.println("Verification code for " + user + ": " + account.verificationCode);
                return response(31, 200, "A verification code was sent to " + account.msisdn + " by SMS.");
            case 32: {
                String code = ((VerificationMessage) request).code;
                account.verified = code != null && code.equals(account.verificationCode);
                return account.verified ? response(32, 200, "Your account is verified.")
                        : response(32, 400, "Wrong verification code.");
            }
            case -1:
                sessions.remove(key);
                return new AckMessage();
            case 28:
                return new AckMessage();
            default:
                return response(request.type, 400, "Unsupported request type " + request.type + ".");
        }
    }

    /** The code the client needs, to read a verification SMS back in: the last one made. */
    public synchronized String verificationCode(String user) {
        return accounts.get(user).verificationCode;
    }

    private String newSession(String user) {
        byte[] key = new byte[16];
        random.nextBytes(key);
        String hex = HexCodec.toHex(key);
        sessions.put(hex, user);
        return hex;
    }

    private static Response response(int code, int subCode, String message) {
        Response response = new Response();
        response.code = (short) code;
        response.subCode = (short) subCode;
        response.message = message;
        return response;
    }

    /**
     * The message's fields in wire order, written by its own writeTo, past a Packet's leading
     * value: the message classes keep many of their fields private.
     */
    private static DataInputStream wire(Message message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        message.writeTo(new DataOutputStream(bytes));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        if (message instanceof Packet) {
            in.readShort();
        }
        return in;
    }
}
