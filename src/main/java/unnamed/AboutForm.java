/*
 * Shows an about screen. init looks up the MIDlet and display manager through the service locator
 * and adds a Back command. show records the screen to return to, refills the text and makes the
 * form current, and Back restores that screen. init must run before show, because both the text
 * refresh and the navigation use references that init sets.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Form to provide information about the application.
 * 
 */
public final class AboutForm extends Form implements CommandListener, Initializable {

   private final Command                       backCommand = new Command("Back", Command.BACK, 1);
   private RavenMIDlet                         midlet;
   private Displayable                         returnScreen;
   /**
    * Single text item: its font is set once in init and its text is rebuilt on every show.
    */
   private StringItem                          aboutText   = new StringItem("", "");
   private DisplayManager                      navigator;

   public AboutForm() {
      super("");
   }

   /**
    * Initializes this object with references to other system components.
    */
   public final void init() {
      this.midlet = (RavenMIDlet) ServiceLocator.getInstance().getComponent("RavenMIDlet");
      ServiceLocator.getInstance().getComponent("Settings");
      this.navigator = (DisplayManager) ServiceLocator.getInstance().getComponent("Display");

      setTitle("About");
      addCommand(this.backCommand);
      setCommandListener(this);

      this.aboutText.setFont(RavenMIDlet.getFont());
      append(this.aboutText);
   }

   public final void commandAction(final Command cmd, final Displayable d) {
      if (cmd == this.backCommand) {
         this.navigator.setCurrent(this.returnScreen);
      }
   }

   private void updateText() {
      // getAppProperty reads the MIDlet-Version attribute; if that attribute is absent the value
      // is null and the text reads "null".
      String version = this.midlet.getAppProperty("MIDlet-Version");
      version     = "Example Phone Client\nVersion: " + version + "\nCopyright (c) 2009,\nExample Telecom Ltd.\nhttp://www.telco.example";
      this.aboutText.setText(version);
   }

   public final void show(final Displayable returnScreen) {
      this.returnScreen = returnScreen;
      updateText();
      this.navigator.setCurrent(this);
   }
}
