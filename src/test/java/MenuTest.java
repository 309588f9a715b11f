/*
 * Checks the main menu and its help, about, game type and nation screens by pressing keys through
 * Phone and reading static fields of GameScreens and GameCanvas. The pixel checks paint one frame
 * with Phone.screen and test pixels at fixed places.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {

    @Test
    public void mainMenuWrapsAndOpensEachScreen() throws Exception {
        Phone.menu();
        // UP from the first item wraps to the last, index 4, and KEY_8 moves down, wrapping back
        // to 0.
        Phone.press(Phone.UP);
        assertEquals(4, GameScreens.menuIndex);
        Phone.press(Phone.KEY_8);
        assertEquals(0, GameScreens.menuIndex);
        // Screens opened by items 0 to 3; after each, SOFT_RIGHT returns to menu screen 1 and DOWN
        // moves to the next item.
        int[] screens = {9, 2, 3, 4};
        for(int i = 0; i < screens.length; i++) {
            assertEquals(i, GameScreens.menuIndex);
            Phone.press(Phone.SELECT);
            assertEquals(screens[i], GameScreens.screen);
            Phone.screen();
            Phone.press(Phone.SOFT_RIGHT, Phone.DOWN);
            assertEquals(1, GameScreens.screen);
        }
        // The loop ends on item 4, and KEY_2 moves up, so two presses reach item 2.
        Phone.press(Phone.KEY_2, Phone.KEY_2);
        assertEquals(2, GameScreens.menuIndex);
    }

    @Test
    public void helpPagesStopAtFirstAndLast() throws Exception {
        Phone.open(2);
        assertEquals(3, GameScreens.screen);
        Phone.press(Phone.UP);
        assertEquals(0, GameScreens.listPage);
        // The scroll bar's thumb moves from the track's top half to its bottom half.
        int[] pixels = Phone.screen();
        // Pixels are indexed y * 128 + x, so this is x 122, y 60, with the alpha byte masked off.
        assertEquals(0, pixels[60 * 128 + 122] & 0xffffff);
        assertFalse((pixels[120 * 128 + 122] & 0xffffff) == 0);
        // Three DOWNs stop at page 1 and two UPs stop at page 0, with no wrap either way.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(1, GameScreens.listPage);
        pixels = Phone.screen();
        assertFalse((pixels[60 * 128 + 122] & 0xffffff) == 0);
        assertEquals(0, pixels[120 * 128 + 122] & 0xffffff);
        Phone.press(Phone.UP, Phone.UP);
        assertEquals(0, GameScreens.listPage);
    }

    @Test
    public void aboutShowsTheDeveloperLines() throws Exception {
        Phone.open(3);
        assertEquals(4, GameScreens.screen);
        int[] pixels = Phone.screen();
        for(int y = GameScreens.aboutY - 20; y <= GameScreens.aboutY + 60; y += 20)
            assertTrue("line above y " + y, Phone.count(pixels, 0, y - 8, y - 1) > 20);
    }

    @Test
    public void gameTypeWithoutSaveOffersNoContinue() throws Exception {
        Phone.open(0);
        assertEquals(9, GameScreens.screen);
        assertFalse(GameCanvas.hasSave);
        assertEquals(1, GameScreens.gameType);
        // Without a save, UP from 1 goes to 2, so the cursor never lands on 0, the continue entry
        // SaveTest picks.
        Phone.press(Phone.UP);
        assertEquals(2, GameScreens.gameType);
        Phone.press(Phone.DOWN);
        assertEquals(1, GameScreens.gameType);
    }

    @Test
    public void nationTextScrollsWithinItsLines() throws Exception {
        Phone.open(0);
        Phone.press(Phone.SELECT);
        assertEquals(11, GameScreens.screen);
        Phone.screen();
        assertTrue(GameCanvas.textScrolling);
        assertTrue(GameCanvas.textLines > GameCanvas.visibleLines);
        Phone.press(Phone.UP);
        assertEquals(0, GameCanvas.textScroll);
        // Twenty DOWNs with a paint after each end at textLines - visibleLines + 1, and KEY_2 then
        // scrolls up one line.
        for(int i = 0; i < 20; i++) {
            Phone.press(Phone.DOWN);
            Phone.screen();
        }
        assertEquals(GameCanvas.textLines - GameCanvas.visibleLines + 1, GameCanvas.textScroll);
        Phone.press(Phone.KEY_2);
        assertEquals(GameCanvas.textLines - GameCanvas.visibleLines, GameCanvas.textScroll);
        // The other nation's text starts from its top line.
        Phone.press(Phone.RIGHT);
        assertEquals(1, GameScreens.nationIndex);
        assertEquals(0, GameCanvas.textScroll);
    }
}
