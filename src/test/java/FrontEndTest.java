import static org.junit.Assert.*;

import org.junit.Test;

public class FrontEndTest {

    @Test
    public void splashShowsLogoThenTitleThenSoundPrompt() throws Exception {
        Phone.start();
        assertEquals(14, GameScreens.screen);
        assertNull(GameCanvas.splash);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, GameScreens.screen);
    }
}
