/*
 * Shows the license text as a titled form and turns the user's answer into an outcome. Accepting
 * completes the blocking task looked up as "DisclaimerTask" with true, while denying destroys the
 * MIDlet. Nothing is shown or wired until init runs, because both the text and the two commands
 * are added there rather than in the constructor. The anonymous MenuAction subclasses read the
 * midlet and task fields only when performed, so init must have resolved them before either
 * command can fire.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;

public final class EulaScreen extends BaseForm implements Initializable
{
	/**
	 * The OK type with priority 1 ranks ahead of the deny command's 2, since in MIDP a lower
	 * priority value marks a more important command, which a device may use when placing commands
	 * on soft keys or in a menu.
	 */
	private final Command acceptCommand = new Command("Accept", Command.OK, 1);
	/**
	 * The EXIT type lets the device map this command to its exit key; its action ends the
	 * application instead of only leaving the screen.
	 */
	private final Command denyCommand = new Command("Deny", Command.EXIT, 2);
	
	/**
	 * Both collaborators stay null until init resolves them by name from the ServiceLocator, so
	 * the names used there must match the registered components.
	 */
	private RavenMIDlet midlet;
	private BlockingTask disclaimerTask;
	
	
	/**
	 * Only the title goes to the BaseForm constructor; the body and commands are left to init.
	 */
	public EulaScreen()
	{
		super("Acmetel Group End User License Agreement");
	}
	
	/**
	 * Each call appends another copy of the text and registers both commands again, so init has to
	 * run once per screen instance.
	 */
	public final void init()
	{
		// The cast throws ClassCastException if the component registered under this name is not a
		// RavenMIDlet.
		this.midlet = (RavenMIDlet) ServiceLocator.getInstance().getComponent("RavenMIDlet");
		// The cast throws ClassCastException if the component registered under this name is not a
		// BlockingTask.
		this.disclaimerTask = (BlockingTask) ServiceLocator.getInstance().getComponent("DisclaimerTask");
		
		addItem(new StringItem(null,"1. Whose End User License Agreement is this?\n\n"
				+"1.1. Acmetel Group Ltd and its subsidiaries (hereafter referred to as \"Acmetel\" or \"we\") are a group of companies whose parent company is Acmetel Group Ltd, a company registered in England and Wales, registered number 01234567, and having its registered office at 1 Example Street Exampletown EX1 1AA UK.\n"
				+"1.2. Acmetel Group Ltd is governed under the laws of England and Wales and its subsidiary companies by the laws of the respective companies under which they are incorporated.\n"
				+"1.3. We may be contacted at support@acmetel.example.\n\n"
				+"2. What is this End User License Agreement?\n\n"
				+"2.1. This End User License Agreement (hereafter referred to as this \"EULA\" or \"License Agreement\") is a binding legal agreement between you (hereafter referred to as \"You\"), the end user of any of Acmetel's products, applications or services (hereafter referred to as \"Acmetel Product(s)\" and Acmetel.\n"
				+"2.2. \"Use\" may be defined as having loaded in temporary memory or in permanent storage on Your computer, mobile phone, PDA, or other relevant device \"Device\".\n\n"
				+"3. What are the conditions of this License Agreement?\n\n"
				+"3.1 Should you disagree with part and/or whole of the terms of this EULA then you must cease to download, install and/or use this Acmetel Product. The downloading, installation (whether successful or otherwise) and/or use of this Acmetel Product  will be taken to be agreement with these terms and conditions. If you have already downloaded, installed and/or used this Acmetel Product you are bound by this EULA.\n"
				+"3.2. This Acmetel Product is only intended for use with supported Devices as indicated on our webpages and support pages available from www.acmetel.example and You shall consult these prior to any attempt to download, install or use this Acmetel Product to ensure compatibility. Acmetel takes no responsibility for any result, outcome, effect, or inconvenience, whether negligent or otherwise, that may occur if this Acmetel Product is downloaded, installed (successfully or otherwise) or used on any unsupported Device.\n"
				+"3.3. This Acmetel Product  may make use of data, information and other services available on your Device. These services include, but are not limited to, Phonebooks, Connectivity , Settings, Text messaging, Inbox and Outbox, Call logs, SIP profiles, memory, RAM, client keys, and language settings. It may access and utilise folders within your menu system, quick keys and similar as well as phone memory and may alter any of the above services or folders.\n"
				+"3.4. When in use, this Acmetel Product may redirect phone calls and text messages from your normal Device internet or telephone provider to the Acmetel system using a local WiFI connection or internet connection. Acmetel may then direct this data over the internet using a non-encrypted form. Acmetel takes no responsibility for data security, although We will use secure channels wherever reasonably possible. You are advised to utilise this Acmetel Product using only WiFi connections and not GPRS or WCDMA (in the case of Mobile phone Devices) and/or high-speed internet connections (in the case of computer or other Devices).\n\n"
				+"4. What can this License Agreement be used for?\n\n"
				+"4.1. Subject to the terms of this EULA You are granted a limited, non-exclusive, non-sub-licensable, non-assignable software license by Acmetel to use one copy of this Acmetel Product on one Device only. You must use this software for its intended purpose only as determined by Acmetel from time to time, and without further notice, on our webpages at www.acmetel.example and/or as amended in this EULA.\n"
				+"4.2. You must not use this Acmetel Product in any way that may damage the Acmetel service or any other services, Acmetel or otherwise. In particular, You must not use this Acmetel Product to send unsolicited SMS, make unsolicited phone calls, stalk, threaten, attack, slander, or abuse other persons, corporations, organisations, devices, servers  or other similar groups or objects.\n"
				+"4.3. You must not use this Acmetel Product to create unlawful, obscene, malicious or scandalous works.\n"
				+"4.4. You must not use this Acmetel Product to create, copy or develop any other software or technology having the same or similar function as this or any other Acmetel Product, nor may You use it as a platform and/or support for other technologies, software or devices.  This includes, but is not limited to, You using this Acmetel Product in any development or test procedure that seeks to develop the same or similar software and/or technologies, or that seeks to make any comparison whatsoever between this Acmetel Product with respect to and other such software and/or technologies, including, but not limited to, its performance, usability, functionality, speed, interface or any aspect whatsoever of its function.\n"
				+"4.5. You will not cause, permit, authorise (whether passively or actively), allow, undertake or otherwise, any modification, alteration, creation of derivative works, translation, reverse engineering, decompiling, disassembling, hacking, and/or unpermitted dissemination of this Acmetel Product. In particular You shall neither attempt nor succeed at deriving the source code of this or any other Acmetel Product.\n\n"
				+"5. Who does this License Agreement apply to?\n\n"
				+"5.1. This EULA is a personal contract between You and Acmetel. You must not sell, transfer, assign, lease, distribute, export, import, sublease, sublicense, act as an intermediary, resell, or otherwise grant rights to third parties with respect to this Acmetel Product. Nor shall you use this Acmetel Product or related services, documents, or this EULA to provide a commercial service to any third party unless given express permission by Acmetel, in writing, to do so.\n\n"
				+"6. What are Your warranties and liabilities?\n\n"
				+"6.1. You expressly acknowledge and agree that the use of this Acmetel Product is entirely at Your own risk and that this Acmetel Product is provided on an 'as is' basis, without any warranties or conditions.\n"
				+"6.2. Acmetel expressly disclaims to the fullest extent permitted by law all express, implied, and statutory warranties, including but not limited to warranties related to non-infringement, lack of viruses, accuracy or completeness of response, results, support documentation or correspondence, or implied warranties of merchantability and fitness for a particular purpose.\n"
				+"6.3. Acmetel is not compatible with, nor intended for use with, any emergency services in any jurisdiction or country. In no event or circumstance will Acmetel or its subsidiaries, suppliers, resellers, or agents be liable for any direct, indirect, incidental, special or consequential loss, or for any loss whatsoever experienced by You or any third party including, but not limited to, damages for loss of business profits, business interruption, loss of business information, personal injury, loss of privacy, other commercial losses, other pecuniary losses, or any other loss whatsoever arising out of use, misuse or inability to use this Acmetel Product. This extends to include, but is not limited by, any physical, personal or health related outcomes, losses, and/or injuries that You or any third party may incur as a result of the use, misuse or inability to use this Acmetel Product.\n\n"
				+"7. In what circumstances will this License Agreement be terminated, altered, updated or replaced?\n\n"
				+"7.1. Acmetel reserves the right to upgrade this Acmetel Product and discontinue support for earlier versions of This Acmetel Product at any time and with no further notice.\n"
				+"7.2. In the event of any changes to this Acmetel Product, You agree to be bound by this EULA unless another one is provided with the addition of new features or with a new version of this Acmetel Product, however, Acmetel is under no obligation to provide You with an alternative to and/or modification of this existing EULA in the event of any change to this Acmetel Product in which case the existing EULA will continue to apply to You.\n"
				+"7.3. Acmetel reserves the right to terminate, suspend or modify this EULA at its sole discretion and without any further notice.\n"
				+"7.4. Any unauthorised breach of any part of the EULA by You shall result in the immediate and automatic termination of this license and may result in criminal and/or civil prosecution.\n"
				+"7.5. By accepting this EULA You hereby give permission to Acmetel to remotely disable Your ability to access and use this Acmetel Product.\n\n"
				+"8. How do You indemnify Acmetel?\n\n"
				+"8.1. You shall be liable for all costs and losses incurred by Acmetel as a result of any breach by You of this EULA or any other applicable law or regulation, any violation of third party rights, any use or misuse of this Acmetel Product, or any communication(s) spread by means of this Acmetel Product.\n"
				+"8.2. You shall be liable for any legal or administrative costs incurred by Acmetel in respect of any breach of this EULA.\n\n"
				+"9. What is the copyright and other rights of this License Agreement and Acmetel Product?\n\n"
				+"9.1. You are not permitted to remove, alter or destroy any proprietary, trademark or copyright notices or markings contained within, or placed upon, or sent by this Acmetel Product.\n"
				+"9.2. This Acmetel Product is protected under copyright law and is \u00a9Acmetel Group Ltd  2001- 2009. All rights to this work, this Acmetel Product and related services, websites, documentation, manuals and similar are reserved.\n\n"
				+"10. What happens in the event of a conflict or unenforceable part of this License Agreement?\n\n"
				+"10.1. In the event of any conflict between a provision, term, clause, or portion of this EULA and any other Terms and Conditions set out by Acmetel on its website, the relevant provision, term, clause, or portion of this EULA take precedence.\n"
				+"10.2. If for any reason a court of competent jurisdiction find any provision, term, clause or portion of this EULA to be unenforceable then that provision, term, clause or portion may be severed and the remainder of the provisions, terms, clauses or portions shall continue with full force and effect.\n\n"
				+"\u00a9Acmetel Group  Ltd - Last revised 19 May 2009. All rights reserved."));
		
		// Accepting only completes the task with true; this action changes no display itself, so
		// the form stays current until other code shows something else.
		addCommand(new MenuAction(this.acceptCommand)
		{
			public final void perform()
			{
				// EulaScreen.this reaches the outer instance's field from the anonymous class. The
				// field is read at perform time, so it reflects the lookup done in init.
				EulaScreen.this.disclaimerTask.complete(true);
			}	
		});
		
		// Denying performs no cleanup of its own before ending the application.
		addCommand(new MenuAction(this.denyCommand)
		{
			public final void perform()
			{
				// Passing true selects the unconditional form of MIDlet.destroyApp, in which the
				// MIDlet may not refuse by throwing MIDletStateChangeException.
				EulaScreen.this.midlet.destroyApp(true);
			}	
		});
		
		
	}
}
