/*
 * Drives the game through Phone's simulated key presses and screen captures, then checks
 * GameCanvas's and GameScreens' static state after each step. Because that state is static and
 * shared by all tests, tests that change a setting set it back at the end. The last test calls
 * produce directly on hand-built colonies to check which colonies yield and which goods they give.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

public class CampaignTest {

    /**
     * Main menu, "Игра", then the game type: 1 campaign, 2 battles; the nation screen follows.
     */
    static void chooseGame(int gameType, int nation) throws Exception {
        Phone.open(0);
        // The game type and nation choices are moved by pressing keys until the game's own field
        // shows the wanted value.
        while(GameScreens.gameType != gameType)
            Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT);
        assertEquals(11, GameScreens.screen);
        while(GameScreens.nationIndex != nation)
            Phone.press(Phone.RIGHT);
        Phone.press(Phone.SELECT);
    }

    /**
     * A new campaign mission through the mission list, the map and the briefing.
     */
    static void startCampaignMission(int nation, int mission) throws Exception {
        chooseGame(1, nation);
        while(GameScreens.missionIndex != mission)
            Phone.press(Phone.DOWN);
        Phone.press(Phone.SELECT, Phone.SELECT, Phone.SELECT);
        assertEquals(1, GameCanvas.state);
    }

    /**
     * Sets a setting (1 difficulty, 2 speed) on the settings screen with the right key.
     */
    static void setSetting(int row, int value) throws Exception {
        Phone.open(1);
        // The settings cursor keeps its row between visits.
        Field option = GameScreens.class.getDeclaredField("optionIndex");
        option.setAccessible(true);
        // optionIndex is private, so reflection is used to read which settings row the cursor is
        // on.
        while(option.getInt(null) != row)
            Phone.press(Phone.DOWN);
        while((row == 1 ? GameCanvas.difficulty : GameCanvas.speed) != value)
            Phone.press(Phone.RIGHT);
        Phone.press(Phone.SOFT_RIGHT);
    }

    @Test
    public void newCampaignShowsMissionListMapAndBriefing() throws Exception {
        chooseGame(1, 1);
        assertEquals(13, GameScreens.screen);
        // France's file gives 20 entries, which are 10 title and briefing pairs, so the last
        // mission index is 9.
        assertEquals(20, Midlet.missionTexts.length);
        assertEquals(9, GameCanvas.franceMissions);
        assertTrue(Midlet.missionTexts[18].startsWith("Миссия "));
        Phone.press(Phone.UP);
        // Up from the first mission wraps to the last.
        assertEquals(9, GameScreens.missionIndex);
        // From 9, three presses of down give 0, 1 and then 2.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(2, GameScreens.missionIndex);
        Phone.screen();
        Phone.press(Phone.SELECT);
        assertEquals(12, GameScreens.screen);
        assertEquals(2, GameCanvas.mission);
        // The earlier missions' regions are green and the current one blinks red.
        boolean red = false, dark = false;
        // Sampling 45 frames catches the current region both red and not red.
        for(int i = 0; i < 45; i++) {
            int[] pixels = Phone.screen();
            assertTrue(Phone.count(pixels, 0x00ff00, 20, 147) > 0);
            if(Phone.count(pixels, 0xff0000, 20, 147) > 0)
                red = true;
            else
                dark = true;
        }
        assertTrue(red && dark);
        Phone.press(Phone.SELECT);
        assertEquals(1, GameScreens.subState);
        Phone.screen();
        Phone.press(Phone.SELECT);
        assertEquals(1, GameCanvas.state);
        assertEquals(0, GameCanvas.gameState);
        assertEquals(1, GameCanvas.playerNation);
        // Mission 2's islands are types 3 and 0, and the player's France gets the first one.
        assertEquals(2, GameCanvas.colonies.size());
        ColonyState own = (ColonyState) GameCanvas.colonies.elementAt(0);
        ColonyState other = (ColonyState) GameCanvas.colonies.elementAt(1);
        assertEquals(3, own.islandType);
        assertEquals(1, own.nation);
        assertEquals(0, other.nation);
        assertSame(own, GameCanvas.currentColony);
    }

    @Test
    public void battleStartsAtOnceWithResourcesByDifficulty() throws Exception {
        setSetting(1, 1);
        chooseGame(2, 0);
        assertEquals(1, GameCanvas.state);
        assertEquals(0, GameCanvas.playerNation);
        for(int i = 0; i < 4; i++)
            assertEquals(5000, GameCanvas.resources[i]);
        Phone.screen();
        setSetting(1, 2);
        chooseGame(2, 0);
        assertEquals(2500, GameCanvas.resources[3]);
        setSetting(1, 0);
    }

    @Test
    public void missionViewChoosesAndEntersColonies() throws Exception {
        startCampaignMission(0, 3);
        assertEquals(3, GameCanvas.colonies.size());
        Phone.press(Phone.UP);
        Phone.screen();
        Phone.press(Phone.SELECT);
        assertEquals(1, GameCanvas.gameState);
        assertEquals(0, ColonyScreen.state);
        // Up from the first of three colonies wraps to the third.
        assertSame(GameCanvas.colonies.elementAt(2), GameCanvas.currentColony);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, GameCanvas.gameState);
        Phone.press(Phone.KEY_8, Phone.KEY_5);
        assertSame(GameCanvas.colonies.elementAt(0), GameCanvas.currentColony);
        Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        assertEquals(0, GameCanvas.state);
        assertEquals(1, GameScreens.screen);
    }

    @Test
    public void peasantsProduceOnceAGameHour() throws Exception {
        setSetting(2, 2);
        startCampaignMission(0, 0);
        Phone.press(Phone.SELECT);
        while(ColonyScreen.menuIndex != 0)
            Phone.press(Phone.UP);
        // Houses (the fourth building of island type 0, with its message closed by a key) and
        // the mine (the second), then three peasants.
        Phone.press(Phone.SELECT, Phone.UP, Phone.SELECT, Phone.SELECT, Phone.SELECT, Phone.SOFT_RIGHT);
        Phone.press(Phone.UP, Phone.UP, Phone.SELECT, Phone.SELECT, Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        Phone.press(Phone.DOWN, Phone.SELECT, Phone.SELECT, Phone.SELECT, Phone.SELECT, Phone.SELECT);
        ColonyState own = GameCanvas.currentColony;
        assertTrue(own.built[0] && own.built[3]);
        assertEquals(3, own.stock[0]);
        int wood = GameCanvas.resources[0];
        long start = waitForFood();
        int food = GameCanvas.resources[1];
        // The hour is measured between two food increases, so the part-hour before the first one
        // does not count.
        long hour = waitForFood() - start;
        assertEquals(food + 3, GameCanvas.resources[1]);
        assertEquals(wood, GameCanvas.resources[0]);
        // At the fast speed a game hour is 5 s.
        assertTrue("hour " + hour, hour > 4000 && hour < 6500);
        setSetting(2, 0);
    }

    private static long waitForFood() throws Exception {
        int food = GameCanvas.resources[1];
        // Waits up to 300 x 25 ms = 7.5 s for food to change.
        for(int i = 0; i < 300 && GameCanvas.resources[1] == food; i++)
            Thread.sleep(25);
        return System.currentTimeMillis();
    }

    @Test
    public void productionGoesToEachIslandsGoodsForThePlayerOnly() throws Exception {
        Phone.start();
        GameCanvas.playerNation = 0;
        // The goods each island type yields: food, food, gold, metal, wood.
        int[] goods = {1, 1, 2, 3, 0};
        for(int type = 0; type < 5; type++) {
            Vector colonies = new Vector();
            ColonyState own = new ColonyState(type, 0);
            own.stock[0] = 7;
            own.built[3] = true;
            ColonyState enemy = new ColonyState(type, 1);
            enemy.stock[0] = 5;
            enemy.built[3] = true;
            ColonyState idle = new ColonyState(type, 0);
            idle.stock[0] = 3;
            colonies.addElement(own);
            colonies.addElement(enemy);
            colonies.addElement(idle);
            GameCanvas.colonies = colonies;
            int[] before = (int[]) GameCanvas.resources.clone();
            // Only the player's colony with a mine yields, adding its 7 peasants. The enemy colony
            // and the one without a mine add nothing.
            GameCanvas.produce();
            for(int r = 0; r < 4; r++)
                assertEquals("type " + type + " resource " + r, before[r] + (r == goods[type] ? 7 : 0), GameCanvas.resources[r]);
        }
    }
}
