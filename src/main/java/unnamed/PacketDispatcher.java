/*
 * Central receiver for incoming messages: handle switches first on the message type and, for
 * responses, on the response code, and forwards each message to the view, handler, task or store
 * that owns it. init must run before any message arrives, because every collaborator is fetched
 * from the service locator there. Some branches also complete the connect or verification
 * CallbackTask with a success flag taken from sub-code 200, which unblocks whatever waits on them.
 * Any exception during routing, including a failed cast when a type does not match its class, is
 * logged and shown as one generic error alert.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

public final class PacketDispatcher implements PacketSink, Initializable {
    private Settings settings;
    private MessageManager messageManager;
    private ConnectionManager connectorHandler;
    private EventProcessor eventProcessor;
    private AlertHandler balanceView;
    private CardRefillView refillPinView;
    private CallScreen callView;
    private CallWithVykeScreen callAtView;
    private CallComposer rateView;
    private MessageRateView messageRateView;
    private ChangePinForm changePinView;
    private MainView mainView;
    private SettingsView settingsView;
    private NewMessageForm newMessageView;
    private TellAFriend tellAFriendView;
    private CallbackTask connectTask;
    private CallbackTask verificationTask;
    private IntroHandler introHandler;
    private VerificationHandler verificationHandler;
    private PhoneNumberForm msisdnView;
    private SyncAlert syncAlert;

    public PacketDispatcher() {
    }

    public final void init() {
        settings = (Settings)ServiceLocator.getInstance().getComponent("Settings");
        messageManager = (MessageManager)ServiceLocator.getInstance().getComponent("MessageManager");
        connectorHandler = (ConnectionManager)ServiceLocator.getInstance().getComponent("ConnectorHandler");
        eventProcessor = (EventProcessor)ServiceLocator.getInstance().getComponent("EventProcessor");
        balanceView = (AlertHandler)ServiceLocator.getInstance().getComponent("BalanceView");
        refillPinView = (CardRefillView)ServiceLocator.getInstance().getComponent("RefillPinView");
        ServiceLocator.getInstance().getComponent("HttpConnector");
        callView = (CallScreen)ServiceLocator.getInstance().getComponent("CallView");
        callAtView = (CallWithVykeScreen)ServiceLocator.getInstance().getComponent("CallAtView");
        rateView = (CallComposer)ServiceLocator.getInstance().getComponent("RateView");
        messageRateView = (MessageRateView)ServiceLocator.getInstance().getComponent("MessageRateView");
        changePinView = (ChangePinForm)ServiceLocator.getInstance().getComponent("ChangePinView");
        mainView = (MainView)ServiceLocator.getInstance().getComponent("MainView");
        settingsView = (SettingsView)ServiceLocator.getInstance().getComponent("SettingsView");
        newMessageView = (NewMessageForm)ServiceLocator.getInstance().getComponent("NewMessageView");
        tellAFriendView = (TellAFriend)ServiceLocator.getInstance().getComponent("TellAFriend");
        connectTask = (CallbackTask)ServiceLocator.getInstance().getComponent("ConnectTask");
        verificationTask = (CallbackTask)ServiceLocator.getInstance().getComponent("VerificationTask");
        introHandler = (IntroHandler)ServiceLocator.getInstance().getComponent("IntroHandler");
        verificationHandler = (VerificationHandler)ServiceLocator.getInstance().getComponent("VerificationHandler");
        msisdnView = (PhoneNumberForm)ServiceLocator.getInstance().getComponent("MsisdnView");
        syncAlert = (SyncAlert)ServiceLocator.getInstance().getComponent("SyncAlert");
    }

    /**
     * Outer type 32 and response code 32 are separate cases: the first echoes the message back,
     * the second is a verification reply.
     */
    public final void handle(Message message) {
        try {
            AppLog.log("Received packet " + message.toString() + " " + message.getClass());
            switch(message.type) {
            case 20:
                // An incoming SMS is stored as a MailMessage, with the sender set to this device's
                // stored msisdn and the recipient set to the originator.
                SmsReceiveMessage smsPacket = (SmsReceiveMessage)message;
                String from = smsPacket.originator;
                String body = smsPacket.body;
                MailMessage mail = new MailMessage();
                mail.setSender(settings.getMsisdn());
                mail.setRecipient(from);
                mail.setBody(body);
                messageManager.addMessage(mail);
                // A value of -1 means no acknowledgement; any other value is echoed back in an
                // AckMessage.
                if(smsPacket.value != -1) {
                    AckMessage ack = new AckMessage();
                    ack.value = smsPacket.value;
                    connectorHandler.send(ack);
                }
                break;
            case 26:
                // Service-number updates go to Settings, which stores the list and notifies its
                // listeners; a RecordStoreException from the write lands in the catch below.
                settings.handlePacket(message);
                break;
            case 0:
                Response response = (Response)message;
                // The response code picks the target; codes 22, 31, 32 and 39 also do work inline
                // here.
                switch(response.code) {
                // Code 2 is accepted and ignored.
                case 2:
                    break;
                case 10:
                    newMessageView.handleSendResult(message);
                    break;
                case 11:
                case 12:
                    // Codes 11 and 12 carry a value that picks the owner: 0 goes to the
                    // new-message form and 1 to tell-a-friend. Any other value is dropped
                    // silently. If the response is not a Packet, the cast fails and the
                    // outer catch handles it.
                    switch(((Packet)message).value) {
                    case 0:
                        newMessageView.handleSendResult(message);
                        break;
                    case 1:
                        tellAFriendView.handleResponse(message);
                        break;
                    }
                    break;
                case 13:
                    tellAFriendView.handleResponse(response);
                    break;
                case 14:
                    balanceView.showResponseAlert(response);
                    break;
                case 15:
                    callView.handleResponse(response);
                    break;
                case 16:
                    callAtView.handleResult(response);
                    break;
                case 17:
                    rateView.handleResponse(response);
                    break;
                case 18:
                // Code 18 shares the default branch, so it is logged and otherwise dropped.
                // Placing default here does not stop later labels from matching, because a switch
                // jumps straight to the matching case.
                default:
                    AppLog.log("Received unknown response packet [" + message + "] " + " " + response.code);
                    break;
                case 19:
                    refillPinView.showResult(response);
                    break;
                case 21:
                    changePinView.handleResponse(response);
                    break;
                case 22:
                    // The same reply text is shown either way; only the alert type changes with
                    // the sub-code, INFO for 200 and ERROR otherwise.
                    if(response.subCode == 200)
                        eventProcessor.handle(AlertFactory.createAlert(response.message, AlertType.INFO, mainView.getDisplayable(), Alert.FOREVER));
                    else
                        eventProcessor.handle(AlertFactory.createAlert(response.message, AlertType.ERROR, mainView.getDisplayable(), Alert.FOREVER));
                    break;
                case 23:
                    System.out.println("handling intro...");
                    introHandler.handleIntroResponse(response);
                    break;
                case 24:
                case 34:
                    messageRateView.handleResponse(response);
                    break;
                case 30:
                case 35:
                    msisdnView.onResponse(response);
                    break;
                case 31:
                    // The error alert is shown only on failure, but the verification task is
                    // completed in every case, with true only for sub-code 200.
                    if(response.subCode != 200)
                        syncAlert.showAlert(response.message, AlertType.ERROR, mainView.getDisplayable(), Alert.FOREVER);
                    verificationTask.complete(response.subCode == 200);
                    break;
                case 32:
                    System.out.println("Verification response [" + response.toString() + "]");
                    // The reply text is always shown first; the stored verified flag is then
                    // updated, and the settings list rebuilt, only when the new state differs, so
                    // repeated identical replies cause no rebuild.
                    verificationHandler.handleVerificationResponse(response);
                    boolean verified = response.subCode == 200;
                    if(verified != settings.isVerified()) {
                        settings.setVerified(verified);
                        settingsView.buildList();
                    }
                    break;
                case 39:
                    // Failure reloads the account from storage, drops the connection in modes 0
                    // and 2 only, shows the error and fails the connect task. Success saves the
                    // account and stores the reply message as the guid (setGuid also records the
                    // app version), which makes CreateAccountTask skip registration from then on.
                    if(response.subCode != 200) {
                        Account.getInstance().load();
                        if(settings.getConnectionMode() == 0 || settings.getConnectionMode() == 2)
                            connectorHandler.disconnect();
                        syncAlert.showAlert(response.message, AlertType.ERROR, mainView.getDisplayable(), Alert.FOREVER);
                        connectTask.complete(false);
                    } else {
                        Account.getInstance().save();
                        settings.setGuid(response.message);
                        connectTask.complete(true);
                    }
                    break;
                }
                break;
            case 27:
                // A ping is answered at once with a pong that carries the same value.
                PingResponse pongResponse = new PingResponse((PingRequest)message);
                connectorHandler.send(pongResponse);
                break;
            // Types 28 and 2 are accepted without any action.
            case 28:
                break;
            case 32:
                // Type 32 is sent straight back over the connection unchanged.
                connectorHandler.send(message);
                break;
            case 2:
                break;
            default:
                // Any other type shows an alert naming the packet.
                eventProcessor.handle(AlertFactory.createAlert("Unsupported packet type [" + message.toString() + "]", AlertType.ERROR, mainView.getDisplayable(), Alert.FOREVER));
                break;
            }
        }
        catch(Exception e) {
            // The exception is logged together with the packet, while the user sees only a generic
            // error.
            AppLog.logException(e, "Error in handleMessage! packet [" + message + "]");
            eventProcessor.handle(AlertFactory.createAlert("Error receiving message!", AlertType.ERROR, mainView.getDisplayable(), Alert.FOREVER));
        }
    }
}
