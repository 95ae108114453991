package unnamed;

import java.util.Hashtable;

/**
 * Maps wire message type codes to creators of empty message objects, which are then filled from
 * the stream.
 */
public final class PacketFactory implements PacketCreator {
    private static PacketFactory instance;
    public Hashtable creators = new Hashtable();

    /**
     * Lazily builds the single factory with every known type registered; this is not synchronized,
     * so concurrent first calls could build two factories.
     */
    public static PacketCreator getInstance() {
        if (instance == null) {
            // Each register call returns the factory, which lets the registrations chain.
            instance = new PacketFactory().
                register((short)0, new PacketCreator() {
                    public final Message create(final short type) {
                        return new Response();
                    }
                }).
                register((short)2, new PacketCreator() {
                    public final Message create(final short type) {
                        return new StatusMessage();
                    }
                }).
                register((short)1, new PacketCreator() {
                    public final Message create(final short type) {
                        return new HandshakeMessage();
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
                        return new InboxMessage();
                    }
                }).
                register((short)24, new PacketCreator() {
                    public final Message create(final short type) {
                        return new SmsRateMessage();
                    }
                }).
                register((short)34, new PacketCreator() {
                    public final Message create(final short type) {
                        return new SmsRateMessage2();
                    }
                }).
                register((short)23, new PacketCreator() {
                    public final Message create(final short type) {
                        return new CallHistoryMessage();
                    }
                }).
                register((short)19, new PacketCreator() {
                    public final Message create(final short type) {
                        return new TextPacket();
                    }
                }).
                register((short)10, new PacketCreator() {
                    public final Message create(final short type) {
                        return new SmsMessage();
                    }
                }).
                register((short)20, new PacketCreator() {
                    public final Message create(final short type) {
                        return new ConfigMessage();
                    }
                }).
                register((short)-1, new PacketCreator() {
                    public final Message create(final short type) {
                        return new DisconnectMessage();
                    }
                }).
                register((short)13, new PacketCreator() {
                    public final Message create(final short type) {
                        return new ActivationMessage();
                    }
                }).
                register((short)40, new PacketCreator() {
                    public final Message create(final short type) {
                        return new LogoutMessage();
                    }
                }).
                register((short)21, new PacketCreator() {
                    public final Message create(final short type) {
                        return new ChangePinMessage();
                    }
                }).
                register((short)33, new PacketCreator() {
                    public final Message create(final short type) {
                        return new ServiceStatusMessage();
                    }
                }).
                register((short)22, new PacketCreator() {
                    public final Message create(final short type) {
                        return new ReportMessage();
                    }
                }).
                register((short)27, new PacketCreator() {
                    public final Message create(final short type) {
                        return new RateMessage();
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
                        return new ChallengeMessage();
                    }
                }).
                register((short)32, new PacketCreator() {
                    public final Message create(final short type) {
                        return new FeedbackMessage();
                    }
                }).
                register((short)30, new PacketCreator() {
                    public final Message create(final short type) {
                        return new SessionMessage();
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
                        return new AccountStatusMessage();
                    }
                }).
                register((short)36, new PacketCreator() {
                    public final Message create(final short type) {
                        return new CheckNewVersionMessage();
                    }
                }).
                register((short)41, new PacketCreator() {
                    public final Message create(final short type) {
                        return new SyncMessage();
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
     * Registering an existing code replaces its earlier creator, because Hashtable.put overwrites.
     */
    private PacketFactory register(final short type, final PacketCreator crator) {
        final Short key = new Short(type);
        creators.put(key, crator);
        return this;
    }

    /**
     * Returns null for an unregistered type: the missing creator raises an exception here, which
     * is caught. Exceptions thrown by a creator are also turned into null.
     */
    public final Message create(final short type) {
        try {
            final Short key = new Short(type);
            final PacketCreator crator = (PacketCreator)creators.get(key);
            final Message packet = crator.create(type);
            return packet;
        } catch (final Exception e) {
            return null;
        }
    }
}
