/*
 * Walks the user through a card top-up over three screens: an amount list, a card type list, and a
 * form for card number, expiry and CCV. init builds all three screens and must run before the
 * other methods. setPrevious must be called before showAmountList so that Back on the first screen
 * and Cancel have a screen to return to. On Confirm, commandAction checks the fields and hands a
 * TopupPacket to EventProcessor. showResult later turns the server's Response into an alert.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public final class CardRefillView implements CommandListener, Initializable {

    public CardRefillView() {
    }

    public final void init() {
        ServiceLocator.getInstance().getComponent("RavenMIDlet");
        eventProcessor = (EventProcessor)ServiceLocator.getInstance().getComponent("EventProcessor");
        settings = (Settings)ServiceLocator.getInstance().getComponent("Settings");
        display = (DisplayManager)ServiceLocator.getInstance().getComponent("Display");
        // An EXCLUSIVE list has exactly one amount selected; index 0 is selected by default.
        amountList = new List("Select amount", List.EXCLUSIVE);
        amountList.append("20 USD", null);
        amountList.append("50 USD", null);
        amountList.append("100 USD", null);
        amountList.setSelectedIndex(0, true);
        amountList.addCommand(backAmountCommand);
        amountList.addCommand(nextAmountCommand);
        amountList.setCommandListener(this);
        cardTypeList = new List("Card type", List.EXCLUSIVE);
        cardTypeList.append("Visa", null);
        cardTypeList.append("MasterCard", null);
        cardTypeList.setSelectedIndex(0, true);
        cardTypeList.addCommand(nextCardTypeCommand);
        cardTypeList.addCommand(backCardTypeCommand);
        cardTypeList.setCommandListener(this);
        cardForm = new Form("Card number");
        // These maximum sizes equal the lengths that Confirm requires (16, 4 and 3), so the checks
        // there pass only when each field is filled completely.
        cardNumberField = new TextField("Card number", "", 16, TextField.PHONENUMBER);
        expiryField = new TextField("Expiration date (mmyy)", "", 4, TextField.NUMERIC);
        ccvField = new TextField("CCV Code", "", 3, TextField.NUMERIC);
        cardForm.append(cardNumberField);
        cardForm.append(expiryField);
        cardForm.append(ccvField);
        cardForm.addCommand(confirmCommand);
        cardForm.addCommand(backCardCommand);
        cardForm.addCommand(cancelCommand);
        cardForm.setCommandListener(this);
    }

    public final void setPrevious(Displayable previous) {
        this.previousDisplayable = previous;
    }

    public final void commandAction(Command command, Displayable d) {
        if(command == confirmCommand) {
            String cardNumber = cardNumberField.getString();
            String expiry = expiryField.getString();
            String ccv = ccvField.getString();
            // The checks run in a fixed order and only the first failure raises an alert, which
            // returns to cardForm. For example, a 16-digit number with expiry 123 gets the expiry
            // message even if the CCV is empty.
            if(cardNumber.length() != 16)
                eventProcessor.handle(AlertFactory.createAlert("Credit card number must be 16 digits!", AlertType.ERROR, cardForm, Alert.FOREVER));
            else
            if(expiry.length() != 4)
                eventProcessor.handle(AlertFactory.createAlert("Expiration date must be 4 digits! (mmyy)", AlertType.ERROR, cardForm, Alert.FOREVER));
            else
            if(ccv.length() != 3)
                eventProcessor.handle(AlertFactory.createAlert("CCV code must be 3 digits!", AlertType.ERROR, cardForm, Alert.FOREVER));
            else
            if(settings.getConnectionMode() == 2) {
                // Connection mode 2 stops the refill here with an error alert, and no packet is
                // built.
                eventProcessor.handle(AlertFactory.createAlert("Refill pin is not available with SMS selected as \"Connection type\". Please change \"Connection type\" in settings and try again.", AlertType.ERROR, cardForm, Alert.FOREVER));
            } else {
                // The amount sent is the list index, not the label: choosing 50 USD gives index 1,
                // which String.valueOf turns into "1".
                int selectedAmount = amountList.getSelectedIndex();
                String cardType = "";
                // Visa (index 0) maps to "1" and MasterCard (index 1) maps to "2", and parseShort
                // turns these into card type 1 or 2.
                switch(cardTypeList.getSelectedIndex())
                {
                case 0:
                    cardType = "1";
                    break;

                case 1:
                    cardType = "2";
                    break;
                }
                TopupPacket topupPacket = new TopupPacket(cardNumber, expiry, ccv, Short.parseShort(cardType), String.valueOf(selectedAmount));
                try {
                    // EventProcessor dispatches event type 16 to sendPacket, which reads args[0]
                    // as the packet; with only two args, no status message is passed.
                    eventProcessor.handle(new Event(16, new Object[] {topupPacket, cardForm}));
                } catch(Exception e) {
                    // A null return screen makes EventProcessor.showAlert fall back to the main
                    // view, so after a failed send the user lands there rather than on the card
                    // form.
                    eventProcessor.handle(AlertFactory.createAlert(e.getMessage(), AlertType.ERROR, null, Alert.FOREVER));
                    return;
                }
            }
        } else
        if(command == nextCardTypeCommand)
            display.setCurrent(cardForm);
        else
        if(command == backCardTypeCommand)
            display.setCurrent(amountList);
        else
        if(command == backCardCommand)
            display.setCurrent(cardTypeList);
        else
        if(command == backAmountCommand)
            display.setCurrent(previousDisplayable);
        else
        if(command == cancelCommand)
            display.setCurrent(previousDisplayable);
        else
        if(command == nextAmountCommand)
            display.setCurrent(cardTypeList);
    }

    public final void showResult(Response response) {
        // Sub-code 200 counts as success: an info alert shows for 3000 ms and then returns to the
        // previous screen. Any other code shows an error alert that stays until dismissed and
        // returns to the card form for another try.
        if(response.subCode == 200)
            eventProcessor.handle(AlertFactory.createAlert(response.message, AlertType.INFO, previousDisplayable, 3000));
        else
            eventProcessor.handle(AlertFactory.createAlert(response.message, AlertType.ERROR, cardForm, Alert.FOREVER));
    }

    public final void showAmountList() {
        display.setCurrent(amountList);
    }

    private final Command nextAmountCommand = new Command("Next", Command.OK, 1);
    private final Command backAmountCommand = new Command("Back", Command.BACK, 2);
    private List amountList;
    private List cardTypeList;
    private final Command nextCardTypeCommand = new Command("Next", Command.OK, 1);
    private final Command backCardTypeCommand = new Command("Back", Command.BACK, 2);
    private Form cardForm;
    private TextField cardNumberField;
    private TextField expiryField;
    private TextField ccvField;
    private int commandIndex = 1;
    private final Command confirmCommand;
    private final Command backCardCommand;
    private final Command cancelCommand;
    private Displayable previousDisplayable;
    private EventProcessor eventProcessor;
    private Settings settings;

    {
        // This block runs after commandIndex = 1 in declaration order, so Confirm, Back and Cancel
        // get priorities 1, 2 and 3.
        confirmCommand = new Command("Confirm", Command.OK, commandIndex++);
        backCardCommand = new Command("Back", Command.BACK, commandIndex++);
        cancelCommand = new Command("Cancel", Command.BACK, commandIndex++);
    }

    private DisplayManager display;
}
