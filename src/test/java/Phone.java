import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet the way MicroEmulator does and presses the phone's keys.
 */
final class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final int KEY_2 = 50, KEY_4 = 52, KEY_5 = 53, KEY_6 = 54, KEY_8 = 56;
    static Midlet midlet;
    private static int presses = 0;

    /**
     * Starts the MIDlet once per test JVM and waits for the splash to reach the sound prompt.
     */
    static void start() throws Exception {
        launch();
        for(int i = 0; i < 200 && GameScreens.screen == 0; i++)
            Thread.sleep(50);
    }

    static void launch() {
        if(midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Midlet"});
            midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        }
    }

    /**
     * Starts the MIDlet and backs out to the main menu with the right soft key, as a player would
     * (the sound prompt answered "Нет", a mission left and saved).
     */
    static void menu() throws Exception {
        start();
        for(int i = 0; i < 6 && (GameCanvas.state != 0 || GameScreens.screen != 1); i++)
            press(SOFT_RIGHT);
    }

    /**
     * Opens an item of the main menu: 0 game, 1 settings, 2 help, 3 about.
     */
    static void open(int item) throws Exception {
        menu();
        while(GameScreens.menuIndex != item)
            press(DOWN);
        press(SELECT);
    }

    static void press(int... keys) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        Display events = Display.getDisplay(midlet);
        for(int key : keys) {
            // A test that waits for a screen that never comes fails instead of hanging.
            if(++presses > 3000)
                throw new AssertionError("too many key presses");
            display.keyPressed(key);
            final CountDownLatch done = new CountDownLatch(1);
            events.callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            done.await(5, TimeUnit.SECONDS);
        }
    }

    /**
     * What the player sees now: one paint of the canvas into a 128x160 image.
     */
    static int[] screen() {
        Image img = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameScreens.canvas.paint(img.getGraphics());
        int[] pixels = new int[GameCanvas.screenWidth * GameCanvas.screenHeight];
        img.getRGB(pixels, 0, GameCanvas.screenWidth, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        return pixels;
    }

    /**
     * How many pixels of rows y0..y1 are drawn in the given colour.
     */
    static int count(int[] pixels, int color, int y0, int y1) {
        int n = 0;
        for(int i = y0 * GameCanvas.screenWidth; i <= y1 * GameCanvas.screenWidth + GameCanvas.screenWidth - 1; i++)
            if((pixels[i] & 0xffffff) == color)
                n++;
        return n;
    }
}
