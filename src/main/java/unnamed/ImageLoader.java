/*
 * Loads images from resource paths. With lenient true, a load failure is printed and null is
 * returned; otherwise the IOException propagates.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
    public static Image loadImage(final String location, final boolean lenient) throws IOException {

        Image image = null;
        try {
            image = Image.createImage(location);
        } catch (IOException e) {
            if (!lenient) {
                throw e;
            }
            System.out.println(location);
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Calls loadImage leniently, so a missing image gives null and callers must check for it.
     */
    public static Image loadImageQuietly(final String location) {
        Image image = null;
        try {
            image = loadImage(location, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
