/*
 * Settings list with a Manage account entry and, while settings report the account unverified, a
 * Verify account entry. Choosing the first shows the refreshed account form. Choosing the second
 * asks for confirmation and, if accepted, calls passes on the verification task. Back posts event
 * 8 to the event processor. The list is built in init, so getDisplayable and showList return or
 * show nothing useful before init.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class SettingsView implements Initializable, CommandListener{
	private List list;
	private final Command backCommand;
	private EventProcessor eventProcessor;
	private DisplayManager display;
	private AccountSettingsForm manageAccountView;
	private BooleanTask verificationTask;
	private Settings settings;
		
	public SettingsView(){
		this.backCommand= new Command("Back",Command.BACK,1);
	}

	public final void init() {
		this.eventProcessor=(EventProcessor)ServiceLocator.getInstance().getComponent("EventProcessor");
		this.display=(DisplayManager)ServiceLocator.getInstance().getComponent("Display");
		this.manageAccountView=(AccountSettingsForm)ServiceLocator.getInstance().getComponent("ManageAccountView");
		this.verificationTask=(BooleanTask)ServiceLocator.getInstance().getComponent("VerificationTask");
		this.settings=(Settings)ServiceLocator.getInstance().getComponent("Settings");
		this.buildList();
	}
	
	public final void commandAction(Command c, Displayable d){
		if(c==backCommand){
			this.eventProcessor.handle(new Event(8));
			return;
		}
		if(c==List.SELECT_COMMAND&&d==this.list){
			// Indices match the insert positions in buildList; index 1 exists only when the list
			// was built while unverified.
			switch(this.list.getSelectedIndex()){
				case 0:
					SettingsView.this.display.setCurrent(this.manageAccountView.refreshFields());
					break;
				case 1:
					this.confirmVerify();
					break;
			}
		}
	}
	
	/**
	 * Shows the dialog and acts on its answer on a new thread, so commandAction returns at once.
	 */
	private void confirmVerify(){
		new Thread(){
 			public final void run(){
 				if(ConfirmDialog.show("Your account will be charged with a small fee. Proceed?",display,list))
 					verificationTask.passes();
 			}
 		}.start();
	}
	
	public final Displayable getDisplayable(){
		return this.list;
	}
	
	public final void showList(){
		this.display.setCurrent(this.list);
	}
	
	/**
	 * Each call replaces list with a new List and reads the verified state only here, so the
	 * Verify entry reflects the settings as of the last build.
	 */
	public final void buildList(){
		this.list = new List("Settings", List.IMPLICIT);		
		this.list.insert(0, "Manage account", null);
		if(!this.settings.isVerified())
			this.list.insert(1, "Verify account", null);
		this.list.addCommand(this.backCommand);
		this.list.setCommandListener(this);
	}

}
