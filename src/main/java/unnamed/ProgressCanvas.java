/*
 * Full-screen busy indicator that cycles through numbered frame images above a text label. start
 * records the screen to return to, toggles a Cancel command to match, and launches a thread that
 * repaints about every 200 ms; each paint draws the next frame. stop and Cancel end the animation
 * through flags read by the thread and by paint, so the thread exits at its next loop check. init
 * must run before start to load the frames and register the command listener.
 */
package unnamed;

import com.jaltebex.mobile.client.midlet.RavenMIDlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProgressCanvas extends Canvas implements CommandListener, Runnable, Initializable {

    private Image[] frames;
    /**
     * Both are volatile because start, stop and Cancel write them while the animation thread and
     * paint read them.
     */
    private volatile boolean stopped = false;
    private volatile boolean running = false;
    public String label;

    private Thread thread = null;
    /**
     * Advanced by paint rather than run, so the frame moves once per actual repaint; start resets
     * it to 0.
     */
    private int frameIndex = 0;
    private Displayable returnScreen;
    public final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    public RavenMIDlet midlet;
    private DisplayManager display;
    private boolean visible = false;

    public final void init() {
        midlet = (RavenMIDlet) ServiceLocator.getInstance().getComponent("RavenMIDlet");
        display = (DisplayManager) ServiceLocator.getInstance().getComponent("Display");
        // Builds an AppLog from the MIDlet without keeping the instance.
        new AppLog(midlet);

        Image frame;
        final Vector loadedFrames = new Vector();
        int i = 0;
        // Frames load from /progress0.png upward until the first missing one, capped at 10.
        // Example: progress0 to progress3 present and progress4 absent gives 4 frames.
        while (i < 10) {
            try {
                frame = ImageLoader.loadImage("/progress" + i + ".png", false);
                loadedFrames.addElement(frame);
                i++;
            } catch (IOException e) {
                break;
            }
        }

        frames = new Image[loadedFrames.size()];
        for (i = 0; i < loadedFrames.size(); i++) {
            frame = (Image) loadedFrames.elementAt(i);
            frames[i] = frame;
        }

        setCommandListener(this);
    }

    public final void run() {
        // A thread exits when stop sets stopped or when start has replaced thread with a newer
        // one, so an older thread ends at its next check.
        while (Thread.currentThread() == thread && !stopped) {
            try {
                synchronized (this) {
                    repaint();
                    // wait(200) on this monitor sets the pace; nothing in this class notifies, so
                    // each pass lasts about 200 ms unless interrupted.
                    wait(200);
                }
            } catch (InterruptedException ex) {
            }
        }
    }

    public final void commandAction(final Command cmd, final Displayable disp) {
        if (cancelCommand == cmd) {
            stop();
            if (null != returnScreen) {
                display.setCurrent(returnScreen);
            }
        }
    }

    /**
     * Keeps the Cancel command present exactly when there is a return screen; visible records
     * whether it was added, so repeated calls never add or remove it twice.
     */
    private synchronized void updateCancelCommand() {
        if (visible && returnScreen == null) {
            removeCommand(cancelCommand);
            visible = false;
        } else if (!visible && returnScreen != null) {
            addCommand(cancelCommand);
            visible = true;
        }
    }

    /**
     * A null d means there is no Cancel command and no screen to go back to.
     */
    public final void start(final Displayable d) {

        returnScreen = d;
        updateCancelCommand();

        // While the previous thread still animates, only the return screen and the Cancel command
        // are updated, and no second animation thread starts. After a stop, a new thread replaces
        // the one that is still ending.
        if (thread != null && thread.isAlive() && !stopped) {
            System.out.println("AI Thread is currently alive for [" + returnScreen + "]");
            return;
        }

        stopped = false;
        running = true;
        frameIndex = 0;
        System.out.println("Starting progress meter [" + d + "]");
        thread = new Thread(this);
        thread.start();
    }

    public final void stop() {
        System.out.println("Stopping progress meter [" + returnScreen + "]");
        stopped = true;
        running = false;
    }

    public final void paint(Graphics g) {
        final int width = this.getWidth();
        final int height = this.getHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);

        // Border
        g.setColor(0x000000);
        g.drawRect(1, 1, width - 2, height - 2);

        // When not running, only the white background and the border are drawn, so a repaint after
        // stop clears the animation.
        if (running) {
            // Wraps the index before use. Example: with 4 frames it runs 0, 1, 2, 3, then 0 again.
            if (frameIndex > frames.length - 1) frameIndex = 0;
            final Image frame = frames[frameIndex++];
            // Puts the label's top one default-font height plus one pixel above the bottom edge.
            int labelOffset = height - Font.getDefaultFont().getHeight() + 1;
            g.setColor(0x236A9A);
            g.drawImage(frame, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawString(label, width / 2, labelOffset, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
