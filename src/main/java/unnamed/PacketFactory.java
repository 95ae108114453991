/*
 * Maps numeric message type codes to creators and builds a fresh message for a code on demand.
 * getInstance fills the table once, on the first call, by chaining register for 35 distinct codes.
 * Only then does it store the factory, so the static field never holds a half-filled table.
 * Callers see it only as a PacketCreator, whose create boxes the code, looks up its creator and
 * returns a new instance on each call, or null when nothing can be built.
 */
package unnamed;

import java.util.Hashtable;

public final class PacketFactory implements PacketCreator {
    private static PacketFactory instance;
    /**
     * Keyed by Short, which compares by value, so a newly boxed code finds its entry. A second put
     * for the same code would replace the first.
     */
    public Hashtable creators = new Hashtable();

    /**
     * Lazy singleton: the first call pays for building all creators, and later calls return the
     * same factory.
     */
    public static PacketCreator getInstance() {
        if (instance == null) {
            instance = new PacketFactory().
                register((short)0, new PacketCreator() {
                    public final Message create(final short type) {
                        return new Response();
                    }
                }).
                register((short)2, new PacketCreator() {
                    public final Message create(final short type) {
                        return new AckMessage();
                    }
                }).
                register((short)1, new PacketCreator() {
                    public final Message create(final short type) {
                        return new ConnectMessage();
                    }
                }).
                register((short)11, new PacketCreator() {
                    public final Message create(final short type) {
                        return new LookupMessage(false);
                    }
                }).
                register((short)12, new PacketCreator() {
                    public final Message create(final short type) {
                        return new LookupMessage(true);
                    }
                }).
                register((short)14, new PacketCreator() {
                    public final Message create(final short type) {
                        return new BalancePacket();
                    }
                }).
                register((short)15, new PacketCreator() {
                    public final Message create(final short type) {
                        return new PhoneNumberMessage();
                    }
                }).
                register((short)16, new PacketCreator() {
                    public final Message create(final short type) {
                        return new CallAtMessage();
                    }
                }).
                register((short)17, new PacketCreator() {
                    public final Message create(final short type) {
                        return new CallRatePacket();
                    }
                }).
                register((short)24, new PacketCreator() {
                    public final Message create(final short type) {
                        return new SmsRateMessage();
                    }
                }).
                register((short)34, new PacketCreator() {
                    public final Message create(final short type) {
                        return new SmsRateNumberMessage();
                    }
                }).
                register((short)23, new PacketCreator() {
                    public final Message create(final short type) {
                        return new IntroTextMessage();
                    }
                }).
                register((short)19, new PacketCreator() {
                    public final Message create(final short type) {
                        return new TopupPacket();
                    }
                }).
                register((short)10, new PacketCreator() {
                    public final Message create(final short type) {
                        return new SmsMessage();
                    }
                }).
                register((short)20, new PacketCreator() {
                    public final Message create(final short type) {
                        return new SmsReceiveMessage();
                    }
                }).
                register((short)-1, new PacketCreator() {
                    public final Message create(final short type) {
                        return new DisconnectMessage();
                    }
                }).
                register((short)13, new PacketCreator() {
                    public final Message create(final short type) {
                        return new TipFriendMessage();
                    }
                }).
                register((short)40, new PacketCreator() {
                    public final Message create(final short type) {
                        return new TipFriendNoteMessage();
                    }
                }).
                register((short)21, new PacketCreator() {
                    public final Message create(final short type) {
                        return new ChangePinMessage();
                    }
                }).
                register((short)33, new PacketCreator() {
                    public final Message create(final short type) {
                        return new ChangeMsisdnMessage();
                    }
                }).
                register((short)22, new PacketCreator() {
                    public final Message create(final short type) {
                        return new ViewPinMessage();
                    }
                }).
                register((short)27, new PacketCreator() {
                    public final Message create(final short type) {
                        return new PingRequest();
                    }
                }).
                register((short)28, new PacketCreator() {
                    public final Message create(final short type) {
                        return new PingResponse();
                    }
                }).
                register((short)26, new PacketCreator() {
                    public final Message create(final short type) {
                        return new UpdateServiceNumbersMessage();
                    }
                }).
                register((short)255, new PacketCreator() {
                    public final Message create(final short type) {
                        return new DatagramPacket();
                    }
                }).
                register((short)31, new PacketCreator() {
                    public final Message create(final short type) {
                        return new VerifyRequest();
                    }
                }).
                register((short)32, new PacketCreator() {
                    public final Message create(final short type) {
                        return new VerificationMessage();
                    }
                }).
                register((short)30, new PacketCreator() {
                    public final Message create(final short type) {
                        return new LoginRequest();
                    }
                }).
                register((short)35, new PacketCreator() {
                    public final Message create(final short type) {
                        return new RegistrationRequest();
                    }
                }).
                register((short)38, new PacketCreator() {
                    public final Message create(final short type) {
                        return new CheckSipAccountsMessage();
                    }
                }).
                register((short)39, new PacketCreator() {
                    public final Message create(final short type) {
                        return new LoginMessage();
                    }
                }).
                register((short)36, new PacketCreator() {
                    public final Message create(final short type) {
                        return new CheckNewVersionMessage();
                    }
                }).
                register((short)41, new PacketCreator() {
                    public final Message create(final short type) {
                        return new VoipRatePacket();
                    }
                }).
                register((short)42, new PacketCreator() {
                    public final Message create(final short type) {
                        return new NamedCountPacket();
                    }
                }).
                register((short)37, new PacketCreator() {
                    public final Message create(final short type) {
                        return new OweraResponseMessage();
                    }
                });
        }
        return instance;
    }

    /**
     * Returns this so that registrations chain in one expression.
     */
    private PacketFactory register(final short type, final PacketCreator creator) {
        final Short key = new Short(type);
        creators.put(key, creator);
        return this;
    }

    /**
     * For an unregistered code, get returns null and the resulting exception is caught, so create
     * returns null; an exception from a message constructor also yields null. For example,
     * create((short)3) returns null, while create((short)14) returns a new BalancePacket.
     */
    public final Message create(final short type) {
        try {
            final Short key = new Short(type);
            final PacketCreator creator = (PacketCreator)creators.get(key);
            final Message packet = creator.create(type);
            return packet;
        } catch (final Exception e) {
            return null;
        }
    }
}
