/*
 * Runs the game: a thread repaints the canvas about every 50 ms and, while a mission is on, turns
 * play time into game hours, each of which adds goods from the player's colonies that have a mine.
 * Outside a mission, painting and keys go to GameScreens. Inside one they go to the colony list or
 * to ColonyScreen according to gameState, and the resource bar and any open message box are drawn
 * over both. Mission state lives in static fields that are also used by GameScreens, ColonyScreen
 * and Midlet. startMission builds that state fresh, and saveGame and loadGame move it through the
 * record store "save" in one fixed field order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The game's canvas and core. state 0 shows GameScreens; state 1 is a mission, whose gameState 0
 * is the mission view and 1 the colony screens of ColonyScreen.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * The game draws only in this fixed 128x160 area, and centerX and centerY are its middle,
     * whatever the device's screen size.
     */
    public static final int screenWidth = 128;
    public static final int screenHeight = 160;
    public static final int centerX = 64;
    public static final int centerY = 80;

    public static Midlet midlet;
    public static GameFont font;
    public static GameFont smallFont;
    public static SoundManager music;
    /**
     * paint and keyPressed read state and gameState on every call to pick which screen draws and
     * which takes the keys.
     */
    public static int state = 0;
    public static int gameState = 0;
    /**
     * Settings, each 0..2, kept in the record store "settings" with the sound switch.
     */
    public static int difficulty = 0;
    public static int speed = 0;
    /**
     * 0 campaign, 1 battles.
     */
    public static int gameMode = 0;
    /**
     * Set at start-up when a "save" record exists, and set again by every saveGame.
     */
    public static boolean hasSave = false;
    public static boolean modeSelected = false;
    public static int mission = 0;
    /**
     * The last valid mission index of each nation, set by Midlet.loadMissions.
     */
    public static int englandMissions = 0;
    public static int franceMissions = 0;
    /**
     * drawWrappedText sets textLines, visibleLines and textScrolling on every call, and textScroll
     * picks the first wrapped line it draws.
     */
    public static boolean textScrolling = false;
    public static int textScroll = 0;
    public static int textLines = 0;
    public static int visibleLines = 0;
    /**
     * showMessage sets this with lock 1, and it is cleared when the box closes by a key or by
     * timing out.
     */
    public static boolean inputLocked = false;
    /**
     * Counted down once per paint of the resource bar; while above zero it makes the amounts
     * blink.
     */
    public static int resourceBlink = 0;
    /**
     * Divides the length of a game hour in run, so bonus 1 halves it.
     */
    public static int economyBonus = 0;
    public static int shipSpeedBonus = 0;
    public static int playerNation = 0;
    /**
     * 0 wood, 1 food, 2 gold, 3 metal.
     */
    public static int[] resources = new int[4];
    /**
     * Units aboard the ship, by unit type.
     */
    public static int[] shipUnits = new int[5];
    /**
     * ColonyState objects in mission order; after startMission the element at index 0 is the
     * player's first island.
     */
    public static Vector colonies = new Vector();
    public static ColonyState currentColony;

    public static Image background;
    public static Image logoSplash;
    public static Image titleSplash;
    public static Image splash;
    public static Image leftArrow;
    public static Image rightArrow;
    public static Image flags;
    public static Image map;
    public static Image portraits;
    public static Image markers;
    public static Image buildingsImage;
    public static Image resourcesImage;
    public static Image iconsImage;
    public static Image statsImage;
    public static Image peasantImage;
    public static Image firstNationUnitsImage;
    public static Image secondNationUnitsImage;
    public static Image cursorImage;

    /**
     * Frames are {x, y, w, h} regions for drawRegion, and the flipped list holds the same three
     * frames in reverse order.
     */
    public static final int[][] arrowFrames = {{0, 0, 19, 20}, {19, 0, 19, 20}, {38, 0, 19, 20}};
    public static final int[][] arrowFramesFlipped = {{38, 0, 19, 20}, {19, 0, 19, 20}, {0, 0, 19, 20}};
    public static final int[][] markerFrames = {
        {0, 0, 10, 10}, {10, 0, 10, 10}, {20, 0, 10, 10}, {30, 0, 10, 10},
        {40, 0, 10, 10}, {50, 0, 10, 10}, {60, 0, 10, 10}
    };
    public static final int[][] resourceFrames = {{0, 0, 8, 8}, {8, 0, 8, 8}, {16, 0, 8, 8}, {24, 0, 8, 8}};
    /**
     * Fifteen 24x24 icons side by side, so icon i starts at x = 24 * i, e.g. icon 3 at x 72.
     */
    public static final int[][] iconFrames = new int[15][];
    static {
        for (int i = 0; i < iconFrames.length; i++)
            iconFrames[i] = new int[] {i * 24, 0, 24, 24};
    }
    // Each nation's sheet holds four 32x32 unit pictures and below them four 14x14 icons.
    public static final int[][] firstNationUnitFrames = {{0, 0, 32, 32}, {32, 0, 32, 32}, {64, 0, 32, 32}, {96, 0, 32, 32}};
    /**
     * The same array object as the first nation's, so both sheets must share one layout.
     */
    public static final int[][] secondNationUnitFrames = firstNationUnitFrames;
    public static final int[][] firstNationIconFrames = {{0, 32, 14, 14}, {14, 32, 14, 14}, {28, 32, 14, 14}, {42, 32, 14, 14}};
    public static final int[][] secondNationIconFrames = firstNationIconFrames;

    /**
     * Island types of each mission's colonies; the first island is the player's.
     */
    private static final int[][] missionIslands = {
        {0, 4}, {1, 2}, {3, 0}, {4, 1, 2}, {2, 3, 0},
        {0, 1, 4}, {3, 4, 2}, {1, 0, 3, 4}, {2, 4, 1, 3}, {0, 3, 2, 4}
    };
    /**
     * The resource each island type produces: food, food, gold, metal, wood.
     */
    private static final int[] islandGoods = {1, 1, 2, 3, 0};
    /**
     * Per nation, whether it has built houses, barracks, an academy, a mine, a fort, and whether
     * its fort lets it raise infantry.
     */
    private static boolean[][] nationBuildings = new boolean[2][6];
    private static final Random randomGenerator = new Random();
    /**
     * Row highlighted in the mission view; choosing it makes that colony currentColony.
     */
    private static int colonyIndex = 0;
    /**
     * messageText is null whenever no message box is open, and paint and keyPressed test it for
     * that.
     */
    private static String messageText;
    private static int messageX;
    private static int messageY;
    /**
     * Paints left before the box closes by itself; -1 keeps it until a key.
     */
    private static int messageTime;
    /**
     * Milliseconds of mission play not yet turned into a game hour; it survives between missions.
     */
    private static long hourTime = 0;
    /**
     * Written by start and stop on the MIDlet's thread and read by the game thread, so volatile
     * lets the loop see stop.
     */
    private volatile boolean running;

    public GameCanvas() {
        setFullScreenMode(true);
        // Both fonts draw in colour 0, black.
        font = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), 0);
        smallFont = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0);
        background = loadImage("/background.png");
        logoSplash = loadImage("/logo.png");
        titleSplash = loadImage("/title.png");
        // The splash shown first is the logo.
        splash = logoSplash;
        leftArrow = loadImage("/arrow_left.png");
        rightArrow = loadImage("/arrow_right.png");
        flags = loadImage("/flags.png");
        map = loadImage("/map.png");
        portraits = loadImage("/portraits.png");
        markers = loadImage("/markers.png");
        buildingsImage = loadImage("/buildings.png");
        resourcesImage = loadImage("/resources.png");
        iconsImage = loadImage("/icons.png");
        statsImage = loadImage("/stats.png");
        peasantImage = loadImage("/peasant.png");
        firstNationUnitsImage = loadImage("/units_en.png");
        secondNationUnitsImage = loadImage("/units_fr.png");
        cursorImage = loadImage("/cursor.png");
        music = new SoundManager("/music.mid");
        // Three bytes in the order saveSettings writes them: sound flag, difficulty, speed.
        byte[] settings = readRecord("settings");
        if(settings != null) {
            SoundManager.setEnabled(settings[0] != 0);
            difficulty = settings[1];
            speed = settings[2];
        }
        hasSave = readRecord("save") != null;
    }

    /**
     * On a failed load the stack trace is printed and null is returned in place of the image.
     */
    private static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch(IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each call starts a new game thread.
     */
    void start() {
        running = true;
        new Thread(this).start();
    }

    void stop() {
        running = false;
    }

    public void run() {
        long last = System.currentTimeMillis();
        while(running) {
            long now = System.currentTimeMillis();
            // A game hour is 20 s of play at the slow speed, halved by each speed step, and
            // shortened by the economy research.
            if(state == 1) {
                hourTime += now - last;
                // For example, at speed 1 with economyBonus 1 the hour is (20000 >> 1) / 2 = 5000
                // ms.
                int hour = (20000 >> speed) / (1 + economyBonus);
                if(hourTime >= hour) {
                    // Subtracting keeps the overshoot, so hours do not drift. At most one hour is
                    // produced per pass, and any further backlog is produced on later passes.
                    hourTime -= hour;
                    produce();
                }
            }
            // last moves on every pass, even outside a mission, so time spent on menus is never
            // counted toward an hour.
            last = now;
            // repaint only asks for a paint; paint runs later on the display thread.
            repaint();
            try {
                Thread.sleep(50);
            } catch(InterruptedException e) {
            }
        }
    }

    /**
     * One game hour: every colony of the player with a mine adds its peasants to its island's
     * goods.
     */
    static void produce() {
        for(int i = 0; i < colonies.size(); i++) {
            ColonyState c = (ColonyState) colonies.elementAt(i);
            // Opponent colonies and colonies without a mine add nothing. For example, 7 peasants
            // (stock[0]) on island type 2 add 7 gold.
            if(c.nation == playerNation && c.built[3])
                resources[islandGoods[c.islandType]] += c.stock[0];
        }
    }

    protected void paint(Graphics g) {
        // The game's screen is the top-left 128x160 of the device's.
        g.setClip(0, 0, screenWidth, screenHeight);
        if(state == 0) {
            GameScreens.paint(g);
            return;
        }
        if(gameState == 0)
            paintMissionView(g);
        else
            ColonyScreen.paint(g);
        // Drawn after the screen itself so the bar and the message box lie on top of it.
        paintResourceBar(g);
        if(messageText != null)
            paintMessage(g);
    }

    protected void keyPressed(int keyCode) {
        // An open message box takes the key that closes it.
        if(messageText != null) {
            messageText = null;
            inputLocked = false;
            return;
        }
        // Outside a mission GameScreens takes the key; in the mission view missionKey does, and
        // otherwise ColonyScreen.
        if(state == 0)
            GameScreens.handleKey(keyCode);
        else if(gameState == 0)
            missionKey(keyCode);
        else
            ColonyScreen.keyPressed(keyCode);
    }

    /**
     * Row i is 24 px below row i - 1. Its flag is the 40-px-wide frame at x = nation * 40 of the
     * flags sheet, and the selected row gets a black frame. Anchor 17 is HCENTER|TOP, 36 is
     * BOTTOM|LEFT and 40 is BOTTOM|RIGHT.
     */
    private static void paintMissionView(Graphics g) {
        g.drawImage(background, 0, 0, 0);
        for(int i = 0; i < colonies.size(); i++) {
            ColonyState c = (ColonyState) colonies.elementAt(i);
            drawRegion(g, flags, new int[] {c.nation * 40, 0, 40, 20}, 4, 11 + 24 * i, 0);
            font.drawString(g, "Остров " + (i + 1), centerX + 20, 16 + 24 * i, 17);
            if(i == colonyIndex) {
                g.setColor(0);
                g.drawRect(2, 16 + 24 * i - 6, 123, 22);
            }
        }
        font.drawString(g, "Ок", 7, 139, 36);
        font.drawString(g, "Меню", 121, 139, 40);
    }

    /**
     * 50, 56 and 53 are MIDP's number keys 2, 8 and 5, each paired with device key codes. Up and
     * down wrap around, so with 3 colonies pressing up at index 0 gives 2.
     */
    private static void missionKey(int keyCode) {
        switch(keyCode) {
            case 50:
            case -1:
                if(colonyIndex > 0)
                    colonyIndex--;
                else
                    colonyIndex = colonies.size() - 1;
                break;
            case 56:
            case -2:
                if(colonyIndex < colonies.size() - 1)
                    colonyIndex++;
                else
                    colonyIndex = 0;
                break;
            case 53:
            case -5:
            case -6:
                // The colony screens open on their first page, ColonyScreen.state 0.
                currentColony = (ColonyState) colonies.elementAt(colonyIndex);
                ColonyScreen.state = 0;
                gameState = 1;
                break;
            // The game is saved before returning to GameScreens' screen 1, so leaving a mission
            // always leaves a save behind.
            case -7:
                saveGame();
                state = 0;
                GameScreens.screen = 1;
                break;
        }
    }

    /**
     * Four resource icons sit 32 px apart, and each amount is drawn right-aligned so that it ends
     * at x 32 + 32 * i on the bottom edge.
     */
    private static void paintResourceBar(Graphics g) {
        g.setColor(0xdec8a5);
        g.fillRect(0, 141, screenWidth, 19);
        // While resourceBlink counts down, the amounts show on every other pair of paints.
        boolean shown = true;
        if(resourceBlink > 0) {
            resourceBlink--;
            // Counting down from 4 gives 3 and 2 (hidden), then 1 and 0 (shown), so the amounts
            // hide for two paints and show for two.
            shown = (resourceBlink & 2) == 0;
        }
        for(int i = 0; i < resourceFrames.length; i++) {
            drawRegion(g, resourcesImage, resourceFrames[i], 1 + i * 32, 146, 0);
            if(shown)
                smallFont.drawString(g, "" + resources[i], 32 + i * 32, 160, 40);
        }
    }

    private static void paintMessage(Graphics g) {
        // A duration of 3 draws the box on two paints and closes it on the third without drawing.
        // A duration of -1 or 0 never times out, and only a key closes it.
        if(messageTime > 0 && --messageTime == 0) {
            messageText = null;
            inputLocked = false;
            return;
        }
        g.setColor(0xdec8a5);
        // The box is centred with a margin of messageX on each side, so x 0 gives a box 128 wide
        // with 118 px for text.
        g.fillRect(messageX, messageY, screenWidth - 2 * messageX, 50);
        g.setColor(0x392603);
        g.drawRect(messageX, messageY, screenWidth - 2 * messageX - 1, 50);
        drawWrappedText(g, messageText, screenWidth - 2 * messageX - 10, 46, centerX, messageY + 3);
    }

    /**
     * Opens a message box; a duration of -1 keeps it until a key, and lock 1 stops the colony
     * screens' keys until it closes.
     */
    static void showMessage(String text, int x, int y, int duration, int lock) {
        messageText = text;
        messageX = x;
        messageY = y;
        messageTime = duration;
        if(lock == 1)
            inputLocked = true;
    }

    /**
     * Only events 4, 6, 7 and 9 have a text. Any other event shows nothing, and these open a box
     * at y 50 that stays until a key and locks the colony keys.
     */
    static void triggerEvent(int event) {
        String text = null;
        switch(event) {
            case 7:
                text = "Построены дома! Теперь можно нанимать крестьян.";
                break;
            case 9:
                text = "Построена казарма! Теперь можно обучать артиллерию.";
                break;
            case 4:
            case 6:
                text = "Началась добыча ресурсов!";
                break;
        }
        if(text != null)
            showMessage(text, 0, 50, -1, 1);
    }

    /**
     * Each setter writes its own column of nationBuildings for that nation.
     */
    static void setHousesBuilt(int nation, boolean built) {
        nationBuildings[nation][0] = built;
    }

    static void setBarracksBuilt(int nation, boolean built) {
        nationBuildings[nation][1] = built;
    }

    static void setAcademyBuilt(int nation, boolean built) {
        nationBuildings[nation][2] = built;
    }

    static void setMineBuilt(int nation, boolean built) {
        nationBuildings[nation][3] = built;
    }

    static void setFortBuilt(int nation, boolean built, boolean infantry) {
        nationBuildings[nation][4] = built;
        nationBuildings[nation][5] = infantry;
    }

    /**
     * The number of the player's colonies in list that have built[slot].
     */
    static int countBuildings(Vector list, int slot) {
        // Counts across every island in the list, not only the current one, and skips colonies of
        // the other nation.
        int count = 0;
        for(int i = 0; i < list.size(); i++) {
            ColonyState c = (ColonyState) list.elementAt(i);
            if(c.nation == playerNation && c.built[slot])
                count++;
        }
        return count;
    }

    /**
     * The cap is the island type's units per building times the number of the player's colonies
     * with the building that type needs. For example, 4 per building and 2 such colonies give 8,
     * and with no such colony the cap is 0.
     */
    static int maxColonyUnits(ColonyState c, int type, Vector list) {
        return ColonyScreen.islandUnitsPerBuilding[c.islandType][type] * countBuildings(list, ColonyScreen.requiredBuildings[type]);
    }

    /**
     * A new game of mission for the nation chosen on the nation screen.
     */
    static void startMission() {
        playerNation = GameScreens.nationIndex;
        colonies = new Vector();
        for(int i = 0; i < missionIslands[mission].length; i++)
            colonies.addElement(new ColonyState(missionIslands[mission][i], i == 0 ? playerNation : 1 - playerNation));
        currentColony = (ColonyState) colonies.elementAt(0);
        colonyIndex = 0;
        for(int i = 0; i < resources.length; i++)
            resources[i] = 10000 >> difficulty;
        // A new array, so units aboard from an earlier mission are dropped.
        shipUnits = new int[5];
        state = 1;
        gameState = 0;
    }

    static void saveSettings() {
        // The byte order here must match what the constructor reads: sound, difficulty, speed.
        writeRecord("settings", new byte[] {(byte) (SoundManager.isEnabled() ? 1 : 0), (byte) difficulty, (byte) speed});
    }

    /**
     * Arrays are written without their lengths, and loadGame reads back into arrays of the same
     * lengths in the same order. Any change to the field order or to an array size here must also
     * be made there, or older saves read shifted values. Only the colony count is stored, so the
     * number of colonies can vary.
     */
    static void saveGame() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(gameMode);
            out.writeInt(GameScreens.nationIndex);
            out.writeInt(mission);
            out.writeInt(playerNation);
            writeInts(out, resources);
            writeInts(out, shipUnits);
            out.writeInt(colonies.size());
            for(int i = 0; i < colonies.size(); i++) {
                ColonyState c = (ColonyState) colonies.elementAt(i);
                out.writeInt(c.islandType);
                out.writeInt(c.nation);
                writeBooleans(out, c.built);
                writeInts(out, c.stock);
            }
            writeBooleans(out, ColonyScreen.researched);
            for(int i = 0; i < ColonyScreen.unitCosts.length; i++)
                writeInts(out, ColonyScreen.unitCosts[i]);
            writeInts(out, UnitStats.damage);
            out.writeInt(economyBonus);
            out.writeInt(shipSpeedBonus);
            for(int i = 0; i < nationBuildings.length; i++)
                writeBooleans(out, nationBuildings[i]);
        } catch(IOException e) {
            e.printStackTrace();
        }
        writeRecord("save", bytes.toByteArray());
        hasSave = true;
    }

    /**
     * Restores the game that saveGame wrote; the player's first colony becomes current.
     */
    static void loadGame() {
        byte[] data = readRecord("save");
        // Without a save record nothing is changed.
        if(data == null)
            return;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            gameMode = in.readInt();
            GameScreens.nationIndex = in.readInt();
            mission = in.readInt();
            playerNation = in.readInt();
            readInts(in, resources);
            readInts(in, shipUnits);
            int count = in.readInt();
            colonies = new Vector();
            currentColony = null;
            for(int i = 0; i < count; i++) {
                ColonyState c = new ColonyState(in.readInt(), in.readInt());
                readBooleans(in, c.built);
                readInts(in, c.stock);
                colonies.addElement(c);
                // The first colony of the player's nation becomes current, and it stays null when
                // there is none.
                if(currentColony == null && c.nation == playerNation)
                    currentColony = c;
            }
            colonyIndex = 0;
            // Research, unit costs and damage are read into ColonyScreen's and UnitStats' existing
            // arrays in place.
            readBooleans(in, ColonyScreen.researched);
            for(int i = 0; i < ColonyScreen.unitCosts.length; i++)
                readInts(in, ColonyScreen.unitCosts[i]);
            readInts(in, UnitStats.damage);
            economyBonus = in.readInt();
            shipSpeedBonus = in.readInt();
            for(int i = 0; i < nationBuildings.length; i++)
                readBooleans(in, nationBuildings[i]);
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    private static void writeInts(DataOutputStream out, int[] values) throws IOException {
        for(int i = 0; i < values.length; i++)
            out.writeInt(values[i]);
    }

    private static void readInts(DataInputStream in, int[] values) throws IOException {
        for(int i = 0; i < values.length; i++)
            values[i] = in.readInt();
    }

    private static void writeBooleans(DataOutputStream out, boolean[] values) throws IOException {
        for(int i = 0; i < values.length; i++)
            out.writeBoolean(values[i]);
    }

    private static void readBooleans(DataInputStream in, boolean[] values) throws IOException {
        for(int i = 0; i < values.length; i++)
            values[i] = in.readBoolean();
    }

    /**
     * The first record of a record store, or null when there is none.
     */
    private static byte[] readRecord(String name) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, false);
            byte[] data = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
            rs.closeRecordStore();
            return data;
        } catch(RecordStoreNotFoundException e) {
            return null;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The store holds a single record: the first write adds it as ID 1, and later writes overwrite
     * it.
     */
    private static void writeRecord(String name, byte[] data) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            if(rs.getNumRecords() == 0)
                rs.addRecord(data, 0, data.length);
            else
                rs.setRecord(1, data, 0, data.length);
            rs.closeRecordStore();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the part {x, y, w, h} of img.
     */
    static void drawRegion(Graphics g, Image img, int[] frame, int x, int y, int anchor) {
        g.drawRegion(img, frame[0], frame[1], frame[2], frame[3], Sprite.TRANS_NONE, x, y, anchor);
    }

    /**
     * A random int in a..b inclusive.
     */
    static int random(int a, int b) {
        // b - a + 1 must be positive for nextInt. For example, random(3, 5) is 3 + nextInt(3),
        // which gives 3, 4 or 5.
        return a + randomGenerator.nextInt(b - a + 1);
    }

    /**
     * Word-wraps text to width px and draws the lines centred on x from y down, as many as fit in
     * height, from line textScroll on.
     */
    static void drawWrappedText(Graphics g, String text, int width, int height, int x, int y) {
        // Words are split at single spaces. A word starts a new line when adding it would pass
        // width, but the first word of a line is always kept, so a word wider than width gets a
        // line of its own.
        Font f = font.font;
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        while(start < text.length()) {
            int end = text.indexOf(' ', start);
            if(end < 0)
                end = text.length();
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            if(line.length() > 0 && f.stringWidth(joined) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            start = end + 1;
        }
        if(line.length() > 0)
            lines.addElement(line);
        textLines = lines.size();
        // Integer division drops a partial line, so height 46 with a 15-px font gives 3 lines.
        visibleLines = height / f.getHeight();
        textScrolling = textLines > visibleLines;
        // Drawing stops at whichever comes first, the last visible row or the end of the text.
        for(int i = 0; i < visibleLines && textScroll + i < textLines; i++)
            font.drawString(g, (String) lines.elementAt(textScroll + i), x, y + i * f.getHeight(), 17);
    }
}
