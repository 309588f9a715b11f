/*
 * Checks start-up and exit in name order: the splash goes from logo to title to the sound prompt,
 * and the menu's exit item ends the MIDlet and stops the canvas thread.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void test1SplashShowsLogoThenTitleThenSoundPrompt() throws Exception {
        Phone.launch();
        assertSame(GameCanvas.logoSplash, GameCanvas.splash);
        // Waits up to 100 times 50 ms, five seconds, for splashPhase to leave 0.
        for(int i = 0; i < 100 && GameScreens.splashPhase == 0; i++)
            Thread.sleep(50);
        assertSame(GameCanvas.titleSplash, GameCanvas.splash);
        Phone.start();
        assertEquals(14, GameScreens.screen);
        assertNull(GameCanvas.splash);
        // "Нет" leaves sound off and opens the main menu.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, GameScreens.screen);
        assertFalse(SoundManager.isEnabled());
    }

    @Test
    public void test2ExitEndsTheMidlet() throws Exception {
        Phone.menu();
        Phone.press(Phone.UP);
        assertEquals(4, GameScreens.menuIndex);
        Phone.press(Phone.SELECT);
        // The emulator goes back to its launcher once the MIDlet is destroyed.
        for(int i = 0; i < 40 && MIDletBridge.getCurrentMIDlet() == Phone.midlet; i++)
            Thread.sleep(50);
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
        // Scans the stacks of all live threads for a frame of GameCanvas.run.
        for(StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for(StackTraceElement frame : stack)
                assertFalse("the canvas thread still runs", frame.getClassName().equals("GameCanvas") && frame.getMethodName().equals("run"));
    }
}
