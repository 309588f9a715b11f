/*
 * Drives a campaign's colony screens with simulated key presses and checks the static state of
 * ColonyScreen and GameCanvas after each step. The helpers enter, build and peasants move a cursor
 * by pressing a key until a static index reaches a target, so they depend on each press changing
 * that index. The tests cover building costs, unit caps, ship transfers, the market, research and
 * back-key steps. The last test skips the screens and calls GameCanvas.countBuildings and
 * maxColonyUnits on colonies built by hand.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class ColonyTest {

    /**
     * England's first campaign mission: the player's island is type 0 (residence, mine, fort,
     * houses), the enemy's type 4. Enters colony n and opens its menu item.
     */
    static void enter(int colony, int menuItem) throws Exception {
        CampaignTest.startCampaignMission(0, 0);
        // Colonies are picked by counting DOWN presses from the first, so colony 0 takes no
        // presses.
        for(int i = 0; i < colony; i++)
            Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        // A menuItem the menu never reaches keeps this loop pressing until Phone.press throws
        // after its 3000-press limit.
        while(ColonyScreen.menuIndex != menuItem)
            Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        // Paints the opened screen once so its drawing code runs; the returned pixels are not
        // used.
        Phone.screen();
    }

    /**
     * From the colony menu: builds the building at this row of the island's list, closes its
     * message if any, and returns to the menu.
     */
    static void build(int row) throws Exception {
        // Row 0 of the colony menu opens the building list that buildingIndex walks, so the cursor
        // is brought there first, wherever the caller left it.
        while(ColonyScreen.menuIndex != 0)
            Phone.press(Phone.UP);
        Phone.press(Phone.SELECT);
        while(ColonyScreen.buildingIndex != row)
            Phone.press(Phone.DOWN);
        // The first SELECT opens the building's detail screen and the second builds it, as one
        // SELECT on state 4 does in buildingsAreBuiltWhenAffordable.
        Phone.press(Phone.SELECT, Phone.SELECT);
        // Building may leave a message open with input locked, and one SELECT closes it.
        if(GameCanvas.inputLocked)
            Phone.press(Phone.SELECT);
        // Each right soft key steps back one screen, from detail to list and from list to the
        // colony menu.
        Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
    }

    /**
     * From the colony menu to the peasants' info screen.
     */
    static void peasants() throws Exception {
        // Only DOWN is pressed, so a cursor below row 1 would reach it only if the menu wraps.
        while(ColonyScreen.menuIndex != 1)
            Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT, Phone.SELECT);
        // Asserting state 5 here makes a wrong path fail at once, not in a later assert.
        assertEquals(5, ColonyScreen.state);
        Phone.screen();
    }

    /**
     * Presses one key the given number of times; zero or a negative count presses nothing.
     */
    static void pressTimes(int key, int times) throws Exception {
        for(int i = 0; i < times; i++)
            Phone.press(key);
    }

    @Test
    public void buildingsAreBuiltWhenAffordable() throws Exception {
        enter(0, 0);
        // Menu item 0 opens state 1, the building list; UP and SELECT then open building type 1 in
        // detail state 4.
        assertEquals(1, ColonyScreen.state);
        Phone.press(Phone.UP, Phone.SELECT);
        assertEquals(4, ColonyScreen.state);
        assertEquals(1, ColonyScreen.buildingType);
        Phone.screen();
        Phone.press(Phone.SELECT);
        assertTrue(GameCanvas.currentColony.built[0]);
        // Type 1 takes 100 of resource 0 and 50 of resource 3, so 10000 of each leaves 9900 and
        // 9950.
        assertEquals(9900, GameCanvas.resources[0]);
        assertEquals(9950, GameCanvas.resources[3]);
        assertTrue(GameCanvas.resourceBlink > 0);
        // The houses' message is open; the key that closes it does nothing else.
        assertTrue(GameCanvas.inputLocked);
        Phone.screen();
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse(GameCanvas.inputLocked);
        assertEquals(4, ColonyScreen.state);
        // SELECT on a building already built spends nothing and opens no message.
        Phone.press(Phone.SELECT);
        assertFalse(GameCanvas.inputLocked);
        assertEquals(9900, GameCanvas.resources[0]);
        // Too poor for the fort.
        GameCanvas.resources[2] = 249;
        // Back to the list, up one row and into building type 5, whose flag is built[4], one below
        // its type as type 1 used built[0].
        Phone.press(Phone.SOFT_RIGHT, Phone.UP, Phone.SELECT, Phone.SELECT);
        assertEquals(5, ColonyScreen.buildingType);
        assertFalse(GameCanvas.currentColony.built[4]);
        assertTrue(GameCanvas.inputLocked);
        Phone.press(Phone.SELECT);
        assertFalse(GameCanvas.inputLocked);
        assertFalse(GameCanvas.currentColony.built[4]);
    }

    @Test
    public void unitsAreTrainedUpToTheIslandsCap() throws Exception {
        enter(0, 0);
        Phone.press(Phone.SOFT_RIGHT);
        peasants();
        // No houses: no training.
        assertEquals(1, ColonyScreen.buttonIndex);
        // Backs out of the peasants' screen and its parent to the colony menu so build can run.
        Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        build(3);
        peasants();
        assertEquals(0, ColonyScreen.buttonIndex);
        // Twenty SELECTs train 20 peasants at 100 of resource 1 each: 10000 - 2000 = 8000.
        pressTimes(Phone.SELECT, 20);
        assertEquals(20, GameCanvas.currentColony.stock[0]);
        assertEquals(10000 - 20 * 100, GameCanvas.resources[1]);
        // A 21st peasant is refused with a locking message, so stock and resource 1 stay put.
        Phone.press(Phone.SELECT);
        assertTrue(GameCanvas.inputLocked);
        assertEquals(20, GameCanvas.currentColony.stock[0]);
        Phone.press(Phone.SELECT);
        assertFalse(GameCanvas.inputLocked);
        assertEquals(8000, GameCanvas.resources[1]);
        // Back from the ship's slot 1 shows infantry, and the train button trains infantry.
        Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        build(2);
        peasants();
        // RIGHT and SELECT open the transfer screen, where transferIndex is walked to slot 1.
        Phone.press(Phone.RIGHT, Phone.SELECT);
        while(ColonyScreen.transferIndex != 1)
            Phone.press(Phone.RIGHT);
        // The train button now trains unit type 1 for 100 of resource 1, 8000 to 7900, and the
        // peasant count stays 20.
        Phone.press(Phone.SOFT_RIGHT, Phone.LEFT, Phone.SELECT);
        assertEquals(1, GameCanvas.currentColony.stock[1]);
        assertEquals(20, GameCanvas.currentColony.stock[0]);
        assertEquals(7900, GameCanvas.resources[1]);
    }

    @Test
    public void shipTakesUnitsWithinItsCapacityAndTheIslands() throws Exception {
        enter(0, 0);
        Phone.press(Phone.SOFT_RIGHT);
        build(3);
        peasants();
        pressTimes(Phone.SELECT, 20);
        // RIGHT and SELECT open the transfer screen, state 7, with slot 0 chosen.
        Phone.press(Phone.RIGHT, Phone.SELECT);
        assertEquals(7, ColonyScreen.state);
        // LEFT from slot 0 wraps to slot 4, the last of the ship's five, and RIGHT wraps back.
        Phone.press(Phone.LEFT);
        assertEquals(4, ColonyScreen.transferIndex);
        Phone.press(Phone.RIGHT);
        assertEquals(0, ColonyScreen.transferIndex);
        // Each UP moves one peasant from the colony's stock onto the ship, and each DOWN moves one
        // back.
        pressTimes(Phone.UP, 20);
        Phone.screen();
        assertEquals(20, GameCanvas.shipUnits[0]);
        assertEquals(0, GameCanvas.currentColony.stock[0]);
        Phone.press(Phone.DOWN);
        assertEquals(19, GameCanvas.shipUnits[0]);
        assertEquals(1, GameCanvas.currentColony.stock[0]);
        // The ship holds 20 peasants for the one colony with houses, and the island 20.
        Phone.press(Phone.UP, Phone.SOFT_RIGHT, Phone.LEFT);
        assertEquals(5, ColonyScreen.state);
        pressTimes(Phone.SELECT, 20);
        // After 20 more are trained, UP finds the ship full and locks input with a message.
        Phone.press(Phone.RIGHT, Phone.SELECT, Phone.UP);
        assertTrue(GameCanvas.inputLocked);
        assertEquals(20, GameCanvas.shipUnits[0]);
        // SELECT closes that message, and DOWN is refused as well because the island already holds
        // 20.
        Phone.press(Phone.SELECT, Phone.DOWN);
        assertTrue(GameCanvas.inputLocked);
        assertEquals(20, GameCanvas.currentColony.stock[0]);
        // No transfer from the enemy's colony.
        Phone.press(Phone.SELECT, Phone.SOFT_RIGHT, Phone.SOFT_RIGHT, Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        assertEquals(0, GameCanvas.gameState);
        Phone.press(Phone.DOWN, Phone.SELECT);
        peasants();
        // On the enemy's colony SELECT on the transfer button leaves state 5 instead of opening
        // state 7.
        Phone.press(Phone.SELECT);
        assertEquals(5, ColonyScreen.state);
    }

    @Test
    public void productionScreenAsksForTheMineUntilItIsBuilt() throws Exception {
        // Menu item 2 opens the production screen, state 3, and its line count while asking for
        // the mine is kept for comparison.
        enter(0, 2);
        assertEquals(3, ColonyScreen.state);
        int asking = GameCanvas.textLines;
        Phone.press(Phone.SOFT_RIGHT);
        build(1);
        // From menu row 0, where build leaves the cursor, DOWN DOWN SELECT reopens item 2.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.SELECT);
        Phone.screen();
        assertTrue(GameCanvas.textLines < asking);
    }

    @Test
    public void marketBuysTenForAHundred() throws Exception {
        enter(0, 3);
        assertEquals(6, ColonyScreen.state);
        if(ColonyScreen.marketCursor > 3)
            Phone.press(Phone.LEFT);
        while(ColonyScreen.marketCursor != 0)
            Phone.press(Phone.UP);
        // RIGHT, DOWN and SELECT buy 10 of resource 1 for 100 of resource 0: 10000 becomes 9900
        // and 10010.
        Phone.press(Phone.RIGHT, Phone.DOWN, Phone.SELECT);
        Phone.screen();
        assertEquals(9900, GameCanvas.resources[0]);
        assertEquals(10010, GameCanvas.resources[1]);
        // With only 99 of resource 0 the next purchase is refused and both amounts stay.
        GameCanvas.resources[0] = 99;
        Phone.press(Phone.SELECT);
        assertEquals(99, GameCanvas.resources[0]);
        assertEquals(10010, GameCanvas.resources[1]);
    }

    @Test
    public void researchIsBoughtOnceWithItsEffect() throws Exception {
        enter(0, 4);
        assertEquals(8, ColonyScreen.state);
        while(ColonyScreen.researchIndex != 4)
            Phone.press(Phone.RIGHT);
        Phone.screen();
        // Research 4 costs 7000 of resource 2 and sets unitCosts[4][0] to 150.
        Phone.press(Phone.SELECT);
        assertTrue(ColonyScreen.researched[4]);
        assertEquals(150, ColonyScreen.unitCosts[4][0]);
        assertEquals(10000 - 7000, GameCanvas.resources[2]);
        // Resource 2 is refilled so that a second SELECT on research 4 would show any spending;
        // none happens.
        GameCanvas.resources[2] = 10000;
        Phone.press(Phone.SELECT);
        assertEquals(150, ColonyScreen.unitCosts[4][0]);
        assertEquals(10000, GameCanvas.resources[2]);
        // Hardened steel needs 15000 metal.
        Phone.press(Phone.LEFT);
        // With 10000 of resource 2 this research is refused, with a locking message.
        Phone.press(Phone.SELECT);
        assertFalse(ColonyScreen.researched[3]);
        assertTrue(GameCanvas.inputLocked);
    }

    @Test
    public void backKeyStepsBackOneScreen() throws Exception {
        enter(0, 0);
        // SELECT opens a building's detail screen and SOFT_RIGHT returns to the list, state 1.
        Phone.press(Phone.SELECT, Phone.SOFT_RIGHT);
        assertEquals(1, ColonyScreen.state);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, ColonyScreen.state);
        peasants();
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, ColonyScreen.state);
        // From state 2 two more back presses leave the colony for gameState 0.
        Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        assertEquals(0, GameCanvas.gameState);
    }

    @Test
    public void capsCountThePlayersBuildingsOnly() throws Exception {
        Phone.start();
        // Each owners pair is {nation, island type}, passed to ColonyState in reverse order, and
        // every colony but the fourth has built[2] set.
        GameCanvas.playerNation = 1;
        Vector colonies = new Vector();
        int[][] owners = {{1, 0}, {1, 4}, {0, 0}, {1, 1}};
        for(int i = 0; i < owners.length; i++) {
            ColonyState c = new ColonyState(owners[i][1], owners[i][0]);
            c.built[2] = i != 3;
            colonies.addElement(c);
        }
        // Only nation 1's colonies count: the first two have built[2], the third is nation 0's and
        // the fourth has none, so 2.
        assertEquals(2, GameCanvas.countBuildings(colonies, 2));
        assertEquals(0, GameCanvas.countBuildings(colonies, 0));
        // Officers need the academy (built[2]); island type 4 takes 10 per academy.
        assertEquals(20, GameCanvas.maxColonyUnits((ColonyState) colonies.elementAt(1), 3, colonies));
        // The same colony has a cap of 0 for unit type 0, whose cap the two academies do not
        // raise.
        assertEquals(0, GameCanvas.maxColonyUnits((ColonyState) colonies.elementAt(1), 0, colonies));
    }
}
