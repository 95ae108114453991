/*
 * Lets the user send a new PIN. init fetches the event processor and display manager and builds
 * the field and commands; show records the return screen and displays the form. Confirm turns a
 * non-empty entry into a ChangePinMessage event that also carries the form, and handleResponse
 * turns the reply into an alert. init must run before show or any command.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form to change the user's PIN.
 * 
 */
public final class ChangePinForm extends Form implements CommandListener,
         Initializable {

   /**
    * Field initializers run in textual order, so Confirm gets priority 1, Back gets priority 2,
    * and the counter ends at 3.
    */
   private int            commandCounter  = 1;
   private final Command  confirmCommand  = new Command("Confirm",
                                                   Command.OK,
                                                   this.commandCounter++);
   private final Command  backCommand     = new Command("Back", Command.BACK, this.commandCounter++);

   private TextField      pinField;

   private EventProcessor eventProcessor;
   private Displayable    returnScreen;
   private DisplayManager navigator;

   public ChangePinForm() {
      super("Change PIN");
   }

   public final void init() {
      ServiceLocator.getInstance().getComponent("RavenMIDlet");
      this.eventProcessor = (EventProcessor) ServiceLocator.getInstance()
               .getComponent("EventProcessor");
      this.navigator = (DisplayManager) ServiceLocator.getInstance()
               .getComponent("Display");

      // Up to 25 characters, entered with phone-number input constraints.
      this.pinField = new TextField("Enter PIN",
               "",
               25,
               TextField.PHONENUMBER);
      append(this.pinField);

      addCommand(this.confirmCommand);
      addCommand(this.backCommand);
      setCommandListener(this);
   }

   public final void commandAction(final Command cmd, final Displayable d) {
      if (cmd == this.confirmCommand) {
         final String s = this.pinField.getString();
         // Null or empty input sends no message and shows an error alert that stays until
         // dismissed and then returns to this form.
         if (s != null && !s.equals("")) {
            try {
               final ChangePinMessage msg = new ChangePinMessage(s);
               this.eventProcessor.handle(new Event(16,
                        new Object[] {msg, this}));
            } catch (final Exception e) {
               // Any exception while building or handling the message is reported with its text in
               // an error alert that stays until dismissed.
               this.eventProcessor.handle(AlertFactory.createAlert("Error: " + e.getMessage(),
                        AlertType.ERROR,
                        this,
                        Alert.FOREVER));
               return;
            }
         } else {
            this.eventProcessor.handle(AlertFactory.createAlert("Invalid PIN!",
                     AlertType.ERROR,
                     this,
                     Alert.FOREVER));
         }
      } else if (cmd == this.backCommand) {
         this.navigator.setCurrent(this.returnScreen);
      }
   }

   public final void handleResponse(final Message msg) {
      // The argument must be a Response. subCode 200 gives a three-second info alert that leads
      // back to the return screen; any other code gives a lasting error alert that returns to this
      // form.
      final Response resp = (Response) msg;
      if (resp.subCode == 200) {
         this.eventProcessor.handle(AlertFactory.createAlert(resp.message,
                  AlertType.INFO,
                  this.returnScreen,
                  3000));
      } else {
         this.eventProcessor.handle(AlertFactory.createAlert(resp.message,
                  AlertType.ERROR,
                  this,
                  Alert.FOREVER));
      }
   }

   public final void show(final Displayable returnScreen) {
      this.returnScreen = returnScreen;
      this.navigator.setCurrent(this);
   }
}
