package com.jaltebex.mobile.client.midlet;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AppLog;
import unnamed.BaseTask;
import unnamed.ConnectionManager;
import unnamed.DisplayManager;
import unnamed.ImageLoader;
import unnamed.ServiceLocator;
import unnamed.SplashCanvas;
import unnamed.StartInitTask;
import unnamed.TaskWorker;

public class RavenMIDlet extends MIDlet {

    public static String locale = "";
    private Displayable displayable = null;
    private BaseTask wmApiHandler;
    private DisplayManager displayHandler;
    private ConnectionManager connectorHandler;
    private StartInitTask initCanvas;
    private TaskWorker taskWorker;

    static {
        locale = "en_US";
    }

    /**
     * Initializes the service locator with this MIDlet, caches the components used by the
     * lifecycle methods, and returns the init canvas as the first screen.
     */
    public final synchronized Displayable initApp() {
        if (displayable != null) {
            return displayable;
        }
        System.out.println("initApp()");
        // Must run before the getComponent lookups below, since they all go through the instance
        // this sets up.
        ServiceLocator.initialize(this);
        wmApiHandler =
                (BaseTask) ServiceLocator.getInstance().getComponent("WMAPIHandler");
        displayHandler =
                (DisplayManager) ServiceLocator.getInstance().getComponent("Display");
        connectorHandler =
                (ConnectionManager) ServiceLocator.getInstance().getComponent("ConnectorHandler");
        initCanvas =
                (StartInitTask) ServiceLocator.getInstance().getComponent("InitCanvas");
        taskWorker =
                (TaskWorker) ServiceLocator.getInstance().getComponent("TaskWorker");
        return displayable = initCanvas;
    }

    public static Font getFont() {
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Shows a splash screen while starting. If the image cannot be loaded, it falls back to
     * running initApp directly and showing its screen. On a resume the screen that was current
     * comes back by itself.
     */
    public void startApp() {
        if (displayable != null) {
            return;
        }
        try {
            final Image splashImage = ImageLoader.loadImage("/splash.png", false);
            final SplashCanvas splash = new SplashCanvas(Display.getDisplay(this), splashImage, 0xffffff, null, 0x236a9a, this);
            splash.setStatusText("Please wait...");
            Display.getDisplay(this).setCurrent(splash);
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("Error loading splash screen");
            Displayable d = initApp();
            Display.getDisplay(this).setCurrent(d);
        }
    }

    /**
     * Does nothing before initApp has run, because displayHandler is only assigned there.
     */
    public void pauseApp() {
        if (displayHandler != null) {
            displayHandler.setCurrent(null);
        }
    }

    /**
     * Stops the connection, then the API handler, then the worker, and only then notifies the
     * platform. All three fields come from initApp, and are left alone if it has not finished.
     */
    public void destroyApp(final boolean unconditional) {
        if (taskWorker != null) {
            connectorHandler.disconnect();
            wmApiHandler.close();
            taskWorker.stop();
        }
        AppLog.log("notifyDestroyed()");
        notifyDestroyed();
    }
}
