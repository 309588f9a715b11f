/*
 * Checks the sound prompt's answers, the settings screen's changes with wrap-around, and that a
 * new GameCanvas reads back the settings stored by the earlier changes.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * In order: the sound prompt comes once a start, and the settings cursor keeps its row.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest {

    @Test
    public void test1SoundPromptYesTurnsSoundOn() throws Exception {
        Phone.start();
        assertEquals(14, GameScreens.screen);
        // SELECT and KEY_5 do not close the prompt, screen 14; SOFT_LEFT answers yes and opens
        // menu screen 1 with sound on.
        Phone.press(Phone.SELECT, Phone.KEY_5);
        assertEquals(14, GameScreens.screen);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(1, GameScreens.screen);
        assertTrue(SoundManager.isEnabled());
    }

    @Test
    public void test2SettingsChangeWithWrap() throws Exception {
        Phone.open(1);
        assertEquals(2, GameScreens.screen);
        boolean sound = SoundManager.isEnabled();
        // On the sound row, RIGHT and SELECT each toggle sound.
        Phone.press(Phone.RIGHT);
        assertEquals(!sound, SoundManager.isEnabled());
        Phone.press(Phone.SELECT);
        assertEquals(sound, SoundManager.isEnabled());
        Phone.press(Phone.DOWN);
        int difficulty = GameCanvas.difficulty;
        // Three KEY_6 presses go through all three difficulty values back to the start; LEFT steps
        // one down mod 3, so 0 becomes 2.
        Phone.press(Phone.KEY_6, Phone.KEY_6, Phone.KEY_6);
        assertEquals(difficulty, GameCanvas.difficulty);
        Phone.press(Phone.LEFT);
        assertEquals((difficulty + 2) % 3, GameCanvas.difficulty);
        // Up from difficulty wraps past sound to speed.
        Phone.press(Phone.UP, Phone.UP);
        Phone.screen();
        int speed = GameCanvas.speed;
        // KEY_4 steps speed down and two RIGHTs step it up twice, so speed 1 goes to 0 and then to
        // 2.
        Phone.press(Phone.KEY_4);
        assertEquals((speed + 2) % 3, GameCanvas.speed);
        Phone.press(Phone.RIGHT, Phone.RIGHT);
        assertEquals((speed + 1) % 3, GameCanvas.speed);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, GameScreens.screen);
    }

    @Test
    public void test3SavedSettingsComeBackOnTheNextStart() throws Exception {
        // Difficulty is set to 2 and speed to 1, the values asserted after the restart.
        CampaignTest.setSetting(1, 2);
        CampaignTest.setSetting(2, 1);
        boolean sound = SoundManager.isEnabled();
        // A new start: the fields are back at their defaults until the canvas loads the settings.
        GameCanvas.difficulty = 0;
        GameCanvas.speed = 0;
        // Sound is flipped so the assert shows the constructor restores the stored value.
        SoundManager.setEnabled(!sound);
        new GameCanvas();
        assertEquals(2, GameCanvas.difficulty);
        assertEquals(1, GameCanvas.speed);
        assertEquals(sound, SoundManager.isEnabled());
    }
}
