/*
 * Full-screen splash that paints a background color and a centered logo, and on first show starts
 * a thread that runs the MIDlet's initApp. If initApp returns a screen and no message was given,
 * that screen becomes current at once. Otherwise the message is painted at the bottom and the next
 * key press switches to the screen, if there is one. If initApp throws, the exception text is
 * shown as the status line. showNotify and hideNotify together keep a second init thread from
 * starting while the canvas stays shown.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable{
	private final Image logo;
	private final int backgroundColor;
	private final String message;
	private final int textColor;
	private final RavenMIDlet midlet;
	private final Display display;
	/**
	 * Set by run from initApp; keyPressed switches to it once the message is showing.
	 */
	private Displayable nextScreen;
	private String statusText;
	
	private boolean started;
	/**
	 * Set only by run once init succeeds; while false, key presses are ignored and the status text
	 * is drawn instead of the message.
	 */
	private boolean showMessage;
	
	public SplashCanvas(Display display,Image logo, int backgroundColor, String message, int textColor, RavenMIDlet midlet){
		super.setFullScreenMode(true);
		this.display=display;
		this.logo=logo;
		this.backgroundColor=backgroundColor;
		this.message=message;
		this.textColor=textColor;
		this.midlet=midlet;
	}
	
	public final void setStatusText(String message){
		statusText=message;
		repaint();
	}
	
	public final void paint(Graphics g) {
        int h = getHeight();
        int w = getWidth();
        g.setColor(this.backgroundColor);
        g.fillRect(0, 0, w, h);
        g.drawImage(logo, w/2, h/2, Graphics.HCENTER|Graphics.VCENTER);
        //draw message
        if(this.showMessage){
			g.setColor(this.textColor);
			//draw text centered
			Font font=Font.getDefaultFont();
			String[] lines=TextWrapper.wrap(this.message, font, w-10, w-10);
			// Bottom-aligns the wrapped lines. Example: 3 lines, a 14-pixel font and a
			// 200-pixel-high screen start y at 200 - 3*15 = 155, then step by 15.
			int y=h-lines.length*(font.getHeight()+1);
			for(int i=0;i<lines.length;i++){
				g.drawString(lines[i], w/2, y, Graphics.TOP|Graphics.HCENTER);
				y=y+font.getHeight()+1;
			}
        }else if (this.statusText!=null){
			g.setColor(this.textColor);
			//draw text centered
			Font font=Font.getDefaultFont();
			String[] lines=TextWrapper.wrap(this.statusText, font, w-10, w-10);
			int y=h-lines.length*(font.getHeight()+1);
			for(int i=0;i<lines.length;i++){
				g.drawString(lines[i], w/2, y, Graphics.TOP|Graphics.HCENTER);
				y=y+font.getHeight()+1;
        	}
        }
	}
	
    public final void run(){
		try{
	    	this.nextScreen=midlet.initApp();
	    	// With no message, the app advances as soon as initApp returns a screen; otherwise
	    	// the message stays up until a key is pressed.
	    	if(this.message==null&&this.nextScreen!=null)
	    		display.setCurrent(this.nextScreen);
	    	else{
		    	showMessage=true;
		        repaint();
	    	}
		}catch(Exception e){
			e.printStackTrace();
			// After a failure showMessage stays false, so the exception text is shown and key
			// presses do nothing.
			setStatusText(e.toString());
		}
    }

    /**
     * If initApp returned null, a key press leaves the splash in place.
     */
    public final void keyPressed(int key) {
    	if(this.showMessage)
    		if(this.nextScreen!=null)
    			display.setCurrent(this.nextScreen);
    }
    public final void keyReleased(int code) {
	}
    public final void keyRepeated(int code) {
	}
    public final void sizeChanged(int w, int h) {
	}
    
	/**
	 * The thread never resets started itself; only hideNotify does.
	 */
	public final void showNotify() {
		if(started)
			return;
		this.started=true;
		Thread t=new Thread(this);
		t.start();
	}
	
	public final void hideNotify() {
		// Clearing the flag means the next showNotify starts another run; initApp then returns
		// the screen it made the first time.
		this.started=false;
	}
	

}
