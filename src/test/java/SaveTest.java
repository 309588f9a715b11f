/*
 * Runs in name order: the first test plays part of a campaign, leaves it, clears the game's static
 * fields, builds a new GameCanvas and continues, and the second continues a battle. Both depend on
 * the canvas finding a save when constructed, and on continueGame reaching gameType 0.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {

    /**
     * Main menu, "Игра", "Продолжить".
     */
    static void continueGame() throws Exception {
        Phone.open(0);
        assertEquals(9, GameScreens.screen);
        // gameType 0 is reachable only with a save, and UP is pressed until the cursor gets there.
        while(GameScreens.gameType != 0)
            Phone.press(Phone.UP);
        Phone.press(Phone.SELECT);
    }

    @Test
    public void test1CampaignIsSavedAndContinuedAfterARestart() throws Exception {
        ColonyTest.enter(0, 0);
        Phone.press(Phone.SOFT_RIGHT);
        ColonyTest.build(3);
        ColonyTest.peasants();
        // Trains two peasants, opens the transfer screen and moves one aboard, leaving one in
        // stock.
        Phone.press(Phone.SELECT, Phone.SELECT, Phone.RIGHT, Phone.SELECT, Phone.UP);
        Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        while(ColonyScreen.menuIndex != 4)
            Phone.press(Phone.UP);
        Phone.press(Phone.SELECT);
        // Research 1 is bought here, and its effect after the reload is checked as shipSpeedBonus
        // 1.
        while(ColonyScreen.researchIndex != 1)
            Phone.press(Phone.RIGHT);
        Phone.press(Phone.SELECT, Phone.SOFT_RIGHT, Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        // Backing out to state 0 has saved the game, which hasSave confirms.
        assertEquals(0, GameCanvas.state);
        assertTrue(GameCanvas.hasSave);
        // A copy is kept because the resources array is replaced below.
        int[] resources = (int[]) GameCanvas.resources.clone();
        // A new start: nothing of the game is left in memory.
        GameCanvas.hasSave = false;
        GameCanvas.colonies = new Vector();
        GameCanvas.resources = new int[4];
        GameCanvas.shipUnits = new int[5];
        ColonyScreen.researched[1] = false;
        GameCanvas.shipSpeedBonus = 0;
        GameScreens.nationIndex = 1;
        GameCanvas.mission = 5;
        // The new canvas sets hasSave again from the stored data, before any menu is opened.
        new GameCanvas();
        assertTrue(GameCanvas.hasSave);
        continueGame();
        // Continuing a campaign shows screen 12 with the mission and nation taken from the save,
        // and two SELECTs enter the game in state 1.
        assertEquals(12, GameScreens.screen);
        assertEquals(0, GameCanvas.mission);
        assertEquals(0, GameScreens.nationIndex);
        Phone.screen();
        Phone.press(Phone.SELECT, Phone.SELECT);
        assertEquals(1, GameCanvas.state);
        assertEquals(0, GameCanvas.gameState);
        assertArrayEquals(resources, GameCanvas.resources);
        assertEquals(1, GameCanvas.shipUnits[0]);
        assertEquals(2, GameCanvas.colonies.size());
        assertSame(GameCanvas.colonies.elementAt(0), GameCanvas.currentColony);
        assertTrue(GameCanvas.currentColony.built[0]);
        assertEquals(1, GameCanvas.currentColony.stock[0]);
        assertTrue(ColonyScreen.researched[1]);
        assertEquals(1, GameCanvas.shipSpeedBonus);
    }

    @Test
    public void test2BattleIsContinuedAtOnce() throws Exception {
        CampaignTest.chooseGame(2, 1);
        Phone.press(Phone.DOWN, Phone.SOFT_RIGHT);
        // playerNation is changed after leaving so the last assert shows the continued battle
        // restores nation 1.
        GameCanvas.playerNation = 0;
        continueGame();
        assertEquals(1, GameCanvas.state);
        assertEquals(0, GameCanvas.gameState);
        assertEquals(1, GameCanvas.gameMode);
        assertEquals(1, GameCanvas.playerNation);
    }
}
