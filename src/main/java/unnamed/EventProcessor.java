/*
 * Routes the application's UI events: handle passes an Event to dispatchEvent, which switches on
 * its numeric type and calls a show method for a screen, or sendPacket for outgoing messages. Each
 * handler reads its inputs from the event's args array by position and casts them, so callers must
 * put the right types at the right indexes. The screens and the connection manager are fetched
 * from the ServiceLocator in init and kept in fields, so init must run before the first handle
 * call.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class EventProcessor implements Initializable {

    private void dispatchEvent(Event e) {
        // Each event type is printed before dispatch, including types that do nothing.
        System.out.println("Event: " + e.type);
        switch(e.type) {
        case 0:
            showAbout(e);
            break;

        case 1:
            showAlert(e);
            break;

        case 3:
            showCall(e);
            break;

        case 4:
            showWait(e);
            break;

        case 6:
            showBalance(e);
            break;

        case 7:
            showSettings();
            break;

        case 8:
            showMain();
            break;

        // Types 9, 13 and 27 are accepted and ignored. Types with no case, such as 2, 5 or 23,
        // reach the default branch and are only reported on the console.
        case 9:
        case 13:
        case 27:
            break;

        case 10:
            showMessageRate(e);
            break;

        case 11:
            showMessaging();
            break;

        case 12:
            showMessageCounter();
            break;

        case 14:
            showInbox(e);
            break;

        case 15:
            showRefillPin(e);
            break;

        case 16:
            sendPacket(e);
            break;

        case 17:
            showCallAt(e);
            break;

        case 18:
            showRate(e);
            break;

        case 19:
            showCallingView();
            break;

        case 20:
            showTellAFriend();
            break;

        case 21:
            showCallHistory(e);
            break;

        case 22:
            showChangePin(e);
            break;

        case 24:
            showNewMessage(e);
            break;

        case 25:
            showSentView();
            break;

        case 26:
            showHelp(e);
            break;

        case 28:
            showPinView();
            break;

        case 29:
            showChangeMsisdn();
            break;

        default:
            System.out.println("Unimplemented event type");
            break;
        }
    }

    private void showChangeMsisdn() {
        display.setCurrent(changeMsisdnView.getDisplayable());
    }

    private void showPinView() {
        display.setCurrent(pinView.list);
    }

    private void showHelp(Event e) {
        Displayable d = (Displayable)e.args[0];
        helpView.goBackTo(d);
    }

    private void showSentView() {
        display.setCurrent(sentView.getScreen());
    }

    private void showNewMessage(Event e) {
        String recipient = (String)e.args[0];
        String message = (String)e.args[1];
        Displayable d = (Displayable)e.args[2];
        // A null recipient or message leaves the form's earlier value in place, and args[2]
        // becomes the screen to return to.
        if(recipient != null)
            newMessageView.setRecipient(recipient);
        if(message != null)
            newMessageView.setMessage(message);
        newMessageView.returnScreen = d;
        newMessageView.refresh();
    }

    private void showCallingView() {
        display.setCurrent(callingView);
    }

    private void showCallHistory(Event e) {
        MessageTarget mt = (MessageTarget)e.args[0];
        callHistoryView.setCallback(mt);
        display.setCurrent(callHistoryView);
    }

    private void sendPacket(Event e) {
        Message p = (Message)e.args[0];
        String statusMessage = null;
        // A status message is read only when there are at least three args.
        if(e.args.length > 2)
            statusMessage = (String)e.args[2];
        // Only args[0] and args[2] are read here; CardRefillView sends {packet, form}, so its
        // top-up goes out with a null status message.
        connectorHandler.sendWithSource(p,statusMessage);
    }

    private void showRefillPin(Event e) {
        Displayable previous = (Displayable)e.args[0];
        // The previous screen is stored before the amount list is shown, so Back and Cancel in the
        // refill flow return to args[0].
        refillPinView.setPrevious(previous);
        refillPinView.showAmountList();
    }

    private void showInbox(Event e) {
        display.setCurrent(inboxView.getDisplayable());
    }

    private void showMessageCounter() {
        display.setCurrent(messageCounterView.getDisplayable());
    }

    private void showMessaging() {
        display.setCurrent(messagingView.getDisplayable());
    }

    private void showMessageRate(Event e) {
        Displayable d = (Displayable)e.args[0];
        messageRateView.show(d);
    }

    private void showMain() {
        System.out.println(display);
        System.out.println(mainView.getDisplayable());
        display.setCurrent(mainView.getDisplayable());
    }

    private void showSettings() {
        System.out.println(settingsView);
        settingsView.showList();
    }

    private void showWait(Event e) {
        Displayable d = null;
        String text = "Please wait...";
        // Without args, the indicator starts with a null screen and the default text. A second arg
        // replaces the text only when it is non-null, so {form, null} still shows "Please
        // wait...".
        if(e.args.length > 0) {
            d = (Displayable)e.args[0];
            if(e.args.length > 1 && e.args[1] != null)
                text = (String)e.args[1];
        }
        activityIndicator.label = text;
        activityIndicator.start(d);
        display.setCurrent(activityIndicator);
    }

    private void showCall(Event e) {
        Displayable returnTo = null;
        String msisdn = "";
        // An IllegalArgumentException anywhere in this block ends the method quietly; if
        // setPhoneNumber throws it, the call form is never made current.
        try {
            returnTo = (Displayable)e.args[0];
            msisdn = (String)e.args[1];
            callView.setPhoneNumber(msisdn);
            callView.previousScreen = returnTo;
            display.setCurrent(callView.callForm);
        } catch(IllegalArgumentException iae) {
            return;
        }
    }

    private void showAlert(Event e) {
        try {
            Alert currentAlert = (Alert)e.args[0];
            Displayable previous = (Displayable)e.args[1];
            // Error alerts are logged with their text before being shown. A null return screen
            // falls back to the main view.
            if(currentAlert.getType() == AlertType.ERROR)
                AppLog.logException(null, currentAlert.getString());
            if(previous == null)
                previous = mainView.getDisplayable();
            display.setCurrent(currentAlert, previous);
        } catch(Exception ex) {
            // Any exception, such as a wrong arg type, is printed and not passed on to the caller.
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the other handlers, this one fetches its view from the locator on each call instead
     * of keeping it in a field.
     */
    private static void showAbout(Event e) {
        ((AboutForm)ServiceLocator.getInstance().getComponent("AboutView")).show((Displayable)e.args[0]);
    }

    /**
     * This is the only public entry point. It runs the handler at once on the calling thread, so
     * an exception a handler does not catch reaches the caller, as CardRefillView's try around
     * event 16 allows for.
     */
    public final void handle(Event e) {
        dispatchEvent(e);
    }

    private void showBalance(Event e) {
        Displayable d = (Displayable)e.args[0];
        balanceView.showScreen(d);
    }

    private void showCallAt(Event e) {
        Displayable d = (Displayable)e.args[0];
        callAtView.returnScreen = d;
        try {
            // The number is optional: with a single arg, setToNumber is skipped.
            if(e.args.length > 1) {
                String number = (String)e.args[1];
                callAtView.setToNumber(number);
            }
            callAtView.show();
        } catch(IllegalArgumentException iae) {
            // As in showCall, an IllegalArgumentException from setting the number or showing the
            // view is swallowed.
            return;
        }
    }

    private void showRate(Event e) {
        // A null args array means no return screen was given, so the main view is used.
        Displayable d = mainView.getDisplayable();
        if(e.args != null)
            d = (Displayable)e.args[0];
        rateView.show(d);
    }

    private void showChangePin(Event e) {
        Displayable d = (Displayable)e.args[0];
        changePinView.show(d);
    }

    private void showTellAFriend() {
        tellAFriendView.reset();
    }

    public EventProcessor() {
    }

    private DisplayManager display;
    private ProgressCanvas activityIndicator;
    private AlertHandler balanceView;
    private SettingsView settingsView;
    private MainView mainView;
    private DisplayProvider messagingView;
    private MessageRateView messageRateView;
    private BaseForm messageCounterView;
    private ScreenSource inboxView;
    private CardRefillView refillPinView;
    private ConnectionManager connectorHandler;
    private CallWithVykeScreen callAtView;
    private CallComposer rateView;
    private ChangePinForm changePinView;
    private TellAFriend tellAFriendView;
    private CallHistoryList callHistoryView;
    private List callingView;
    private NewMessageForm newMessageView;
    private ScreenProvider sentView;
    private HelpIndexForm helpView;
    private Object messageSoundManager;
    private Object inboxHandler;
    private ListView pinView;
    private BaseForm changeMsisdnView;
    private CallScreen callView;

	/**
	 * Each lookup is cast to the field's type, so an object of another type under that key makes
	 * init fail with a ClassCastException.
	 */
	public final void init() {
		this.display = (DisplayManager) ServiceLocator.getInstance().getComponent("Display");
		this.activityIndicator = (ProgressCanvas) ServiceLocator.getInstance().getComponent("ActivityIndicator");
		this.balanceView = (AlertHandler) ServiceLocator.getInstance().getComponent("BalanceView");		
		this.settingsView = (SettingsView) ServiceLocator.getInstance().getComponent("SettingsView");
		this.mainView = (MainView) ServiceLocator.getInstance().getComponent("MainView");
		this.messagingView = (DisplayProvider) ServiceLocator.getInstance().getComponent("MessagingView");
		this.messageRateView = (MessageRateView) ServiceLocator.getInstance().getComponent("MessageRateView");
		this.messageCounterView = (BaseForm) ServiceLocator.getInstance().getComponent("MessageCounterView");
		this.inboxView = (ScreenSource) ServiceLocator.getInstance().getComponent("InboxView");
		this.refillPinView = (CardRefillView) ServiceLocator.getInstance().getComponent("RefillPinView");
		this.connectorHandler = (ConnectionManager) ServiceLocator.getInstance().getComponent("ConnectorHandler");
		this.callAtView = (CallWithVykeScreen) ServiceLocator.getInstance().getComponent("CallAtView");
		this.rateView = (CallComposer) ServiceLocator.getInstance().getComponent("RateView");
		this.changePinView = (ChangePinForm) ServiceLocator.getInstance().getComponent("ChangePinView");
		this.tellAFriendView = (TellAFriend) ServiceLocator.getInstance().getComponent("TellAFriend");
		this.callHistoryView = (CallHistoryList) ServiceLocator.getInstance().getComponent("CallHistoryView");
		this.callingView = (List) ServiceLocator.getInstance().getComponent("CallingView");
		this.newMessageView = (NewMessageForm) ServiceLocator.getInstance().getComponent("NewMessageView");
		this.sentView = (ScreenProvider) ServiceLocator.getInstance().getComponent("SentView");
		this.helpView = (HelpIndexForm) ServiceLocator.getInstance().getComponent("HelpView");
		this.messageSoundManager = ServiceLocator.getInstance().getComponent("MessageSoundManager");
		this.inboxHandler = ServiceLocator.getInstance().getComponent("InboxHandler");
		this.pinView = (ListView) ServiceLocator.getInstance().getComponent("PinView");
		this.changeMsisdnView = (BaseForm) ServiceLocator.getInstance().getComponent("ChangeMsisdnView");
		this.callView = (CallScreen) ServiceLocator.getInstance().getComponent("CallView");
	}

}
