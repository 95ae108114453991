/*
 * Holds a fixed set of help sections and shows them on one shared form. The constructor puts a
 * single text item on that form with the MIDlet's font and adds the given menu command.
 * createSectionCommand returns a menu entry for a section index; its activate rewrites the form's
 * title and text for that section and makes the form current. Because every section reuses the
 * same form and item, opening one section replaces the one shown before.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import javax.microedition.lcdui.StringItem;

public final class HelpPages {

    private BaseForm showSection(int i) {
        page.setTitle(sectionTitles[i]);
        textItem.setText(sectionTexts[i]);
        return page;
    }

    public HelpPages(MenuAction menuAction) {
        textItem.setFont(RavenMIDlet.getFont());
        page.addItem(textItem);
        page.addCommand(menuAction);
    }

    /**
     * The index selects from both arrays and must be 0 to 5. An index outside that range fails at
     * once with ArrayIndexOutOfBoundsException, because the title is read while the entry is
     * built.
     */
    public final MenuEntry createSectionCommand(final int index, final DisplayManager displayManager) {
        return new MenuEntry(sectionTitles[index], null) {
            public final void activate() {
                // The section is loaded on each activation, so the shared form always shows the
                // section of the entry chosen last.
                displayManager.setCurrent(showSection(index).getDisplayable());
            }
        };
    }

    private final BaseForm page = new BaseForm("");
    private final StringItem textItem = new StringItem("", "");
    /**
     * Titles and texts are parallel arrays: position i of one goes with position i of the other,
     * so a new section must be added to both at the same place.
     */
    private static final String[] sectionTitles = {"Introduction", "Account settings", "Auto start", "Refill account", "Messaging",
            "Calling"};
    /**
     * Entry 2, "Auto start", has empty text, so that section shows only its title.
     */
    private static final String[] sectionTexts = {"Talkline Mobile allows you to send low-cost text messages and make international calls; all at huge savings.\n\nTalkline Mobile is an add-on service you do not need to change your mobile operator to use Talkline Mobile.\nRead more at www.talkline.example",
            "Changing password: If you want to change your Talkline account password you need to do it from the online Talkline site www.talkline.example. After changing your account password on the Talkline site you need to edit the password in Settings / Manage account to reflect the changes.\nChange username: You cannot edit your username. If you want to use another Talkline account you need to reinstall the application. You will then get the option to login using different credentials.",
            "",
            "You can top-up your Talkline credit directly in the application. You can use either Visa or MasterCard. You will need the credit card number, expiration date and CCV code. You may also add credit to your account on www.talkline.example.\n\nNote! Talkline Mobile uses secure encryption to transmit the credit card information. For your security, no credit card information is stored on your phone. Talkline values your security while saving you money!",
            "Talkline Mobile let's you send SMS messages globally at Talkline's super low prices. When you send a SMS with Talkline Mobile, the message is sent via Talkline using your mobile data connection. This should barely cost you anything pr message. Talkline recommends that you check the cost for mobile data in your area.",
            "Talkline Mobile calling allows you to make international calls at huge savings. \n\nTalkline Mobile calling service receives your call details via your mobiles internet connection. We call you back and connect you to the specified phone number.\n\nThere are two ways to call:\n1) Call\n2) Call @\n\nWhen using \"Call\", you only need to select the number you like to call. Talkline automatically creates a connection back to your mobile phone number.\n\nWhen using \"Call @\", you specify both the number you like to call as well as the number where Talkline should call you back. For example, when specifying a landline as the \"@\" number, your calling cost is even lower than normal Talkline Mobile calls!\n\nNote! When roaming, use \"Call @\" and save up to 95%. Use \"Call @\" to a local phone in the country you are in to avoid high roaming costs!"};
}
