/*
 * Draws and drives the screens shown before play: a timed splash sequence, a sound prompt, the
 * main menu, settings, help, about, and the game-type, country, mission-list and briefing screens.
 * All state is static. The int field screen selects which painter paint calls and how handleKey
 * reacts, and handleKey changes screens by assigning it. Painters read the selection indices that
 * handleKey moves, and paintHelp computes the pageCount that the down key later checks. Settings,
 * mission data and the start of play are passed to GameCanvas, Midlet and SoundManager.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class GameScreens {

    public static GameCanvas canvas;
    /**
     * Screen selector shared by paint and handleKey: 0 splash, 1 main menu, 2 settings, 3 help, 4
     * about, 9 game type, 11 country, 12 briefing, 13 mission list, 14 sound prompt; 5 paints
     * nothing.
     */
    public static int screen = 0;
    /**
     * Highlighted main-menu row, kept in 0..4 by wrap-around in handleKey; it also selects which
     * menuItems entry the confirm key acts on.
     */
    public static int menuIndex = 0;
    /**
     * Horizontal shake of the highlighted main-menu row, picked again on every paint of screen 1.
     */
    public static int randomOffset = 0;
    public static final int centerX = GameCanvas.centerX;
    public static final int centerY = GameCanvas.centerY;
    public static final String[] menuItems = {"Игра", "Настройки", "Помощь", "Об игре", "Выход"};
    // Map regions highlighted on the campaign screen, one per mission
    private static final int[][] regionRects = {
        {8, 7, 36, 13}, {50, 15, 23, 22},
        {80, 8, 39, 24}, {77, 45, 25, 18}, {27, 29, 23, 39},
        {8, 70, 40, 34}, {56, 64, 32, 40}, {107, 65, 8, 32},
        {87, 100, 17, 19}, {8, 106, 20, 17}
    };
    /**
     * Set when the game-type screen continues a saved game, so the briefing confirm calls
     * startGame(1) instead of startMission.
     */
    static boolean isLoaded = false;
    public static int splashPhase = 0;
    /**
     * Starts counting at class initialisation, so the first splash phase is timed from when this
     * class is first used.
     */
    public static long splashStart = System.currentTimeMillis();
    /**
     * Settings row under the cursor: 0 sound, 1 difficulty, 2 speed.
     */
    private static int optionIndex = 0;
    public static final String[] difficultyNames = {"ЛЕГКО", "НОРМА", "СЛОЖНО"};
    public static final String[] speedNames = {"МЕДЛЕННО", "НОРМА", "БЫСТРО"};
    /**
     * Zero-based help page, moved by up and down and bounded by pageCount.
     */
    static int listPage = 0;
    /**
     * Index of the last help page, recomputed on every paintHelp call.
     */
    static int pageCount;
    public static int scrollHeight;
    public static final int aboutY = centerY;
    private static final int optionsTop = centerY - 30;
    /**
     * Game-type row; its value is also the modeNames index: 0 continue, 1 campaign, 2 battles. Row
     * 0 is reachable only when GameCanvas.hasSave is true.
     */
    static int gameType = 1;
    static int cursorY = 0;
    static int offsetX = 0;
    static int offsetY = 0;
    static String[] modeNames = {"Продолжить", "Компания", "Сражения"};
    public static int nationIndex = 0;
    static int animFrame = 0;
    /**
     * Briefing step: 0 shows the map, 1 shows the portrait and mission text.
     */
    static int subState = 0;
    static int missionIndex = 0;
    static int tickCount = 0;

	/**
	 * Dispatches on screen. Update steps such as updateSplash and the jitter randomisers run
	 * inside paint, so timing and shaking advance once per repaint.
	 */
	public static void paint(Graphics g) {
		switch(screen) {
            case 0:
                updateSplash();
                paintSplash(g);
				break;
            case 1:
                randomizeOffset();
                paintMainMenu(g);
                paintSoftKeys(g, "Ок", "");
				break;
            case 2:
                paintSettings(g);
                paintSoftKeys(g, "Изменить", "Ок");
				break;
            case 3:
                paintHelp(g);
                paintSoftKeys(g, "", "Меню");
				break;
            case 4:
                paintAbout(g);
                paintSoftKeys(g, "", "Меню");
				break;
            case 5:
				break;
            case 9:
                randomizeJitter();
                paintModeSelect(g);
                paintSoftKeys(g, "Ок", "Меню");
				break;
            case 11:
                paintCountrySelect(g);
				break;
            case 12:
                paintBriefing(g);
				break;
            case 13:
                paintMissionSelect(g);
				break;
            case 14:
                paintSoundConfirm(g);
				break;
		}
	}

	/**
	 * Handles a key code for the current screen. Digit codes 50, 56, 52, 54 and 53 are the MIDP
	 * values for keys 2, 8, 4, 6 and 5, paired with the negative codes for up, down, left, right
	 * and fire. The up and down groups return, and the others break; both simply leave the method.
	 */
	public static void handleKey(int keyCode) {
		switch(keyCode) {
            // right soft key: back to the main menu
            case -7:
                // Leaving any screen through the back key clears text scrolling, so the next
                // screen starts at its first line.
                GameCanvas.textScrolling = false;
                GameCanvas.textScroll = 0;
                switch(screen) {
                    case 2:
                        // Settings are saved only on this exit path, so changes made with the
                        // left, right or fire keys stay in memory until back is pressed on screen
                        // 2.
                        GameCanvas.saveSettings();
                        screen = 1;
                        break;
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                        screen = 1;
                        break;
                    case 14:
                        // Answering the sound prompt with the back key turns sound off and goes on
                        // to the main menu.
                        SoundManager.setEnabled(false);
                        screen = 1;
                        break;
                }
                break;
            case 50:
            case -1:
                switch(screen) {
                    case 1:
                        if(menuIndex > 0) {
                            menuIndex--;
                            break;
                        }
                        // Wrap-around: up on the first row jumps to the last row, 4.
                        menuIndex = 4;
                        break;
                    case 2:
                        if(optionIndex > 0) {
                            optionIndex--;
                            break;
                        }
                        optionIndex = 2;
                        break;
                    case 3:
                        if(listPage > 0) {
                            listPage--;
                            break;
                        }
                        break;
                    case 9:
                        // When there is no save, row 0 is skipped. Up from startIndex wraps to 2,
                        // and down from 2 wraps to startIndex, so with no save the cursor cycles
                        // 1, 2, 1.
                        int startIndex = 0;
                        if(!GameCanvas.hasSave)
                            startIndex = 1;
                        if(gameType > startIndex) {
                            gameType--;
                            break;
                        }
                        gameType = 2;
                        break;
                    case 13:
                        int missionCount;
                        // The list has missionCount + 1 rows (0..missionCount), so wrapping up
                        // from 0 lands on missionCount.
                        if(nationIndex == 0)
                            missionCount = GameCanvas.englandMissions;
                        else
                            missionCount = GameCanvas.franceMissions;
                        if(missionIndex > 0) {
                            missionIndex--;
                            break;
                        }
                        missionIndex = missionCount;
                        break;
                    default:
                        // Fallback for screens without a list: scroll wrapped text up one line
                        // while scrolling is active, stopping at 0.
                        if(GameCanvas.textScrolling && GameCanvas.textScroll > 0)
                            GameCanvas.textScroll--;
                        break;
                }
                return;
            case 56:
            case -2:
                switch(screen) {
                    case 1:
                        if(menuIndex < 4) {
                            menuIndex++;
                            break;
                        }
                        menuIndex = 0;
                        break;
                    case 2:
                        if(optionIndex < 2) {
                            optionIndex++;
                            break;
                        }
                        optionIndex = 0;
                        break;
                    case 3:
                        // pageCount comes from the last paintHelp call, so paging down stops at
                        // the last computed page index.
                        if(listPage < pageCount) {
                            listPage++;
                            break;
                        }
                        break;
                    case 7:
                        // On screen 7 the down key only lowers tickCount, stopping at 0.
                        if(tickCount > 0) {
                            tickCount--;
                            break;
                        }
                        break;
                    case 9:
                        int startIndex = 0;
                        if(!GameCanvas.hasSave)
                            startIndex = 1;
                        if(gameType < 2) {
                            gameType++;
                            break;
                        }
                        gameType = startIndex;
                        break;
                    case 13:
                        int missionCount;
                        if(nationIndex == 0)
                            missionCount = GameCanvas.englandMissions;
                        else
                            missionCount = GameCanvas.franceMissions;
                        if(missionIndex < missionCount) {
                            missionIndex++;
                            break;
                        }
                        missionIndex = 0;
                        break;
                    default:
                        // Scrolls down only while the last visible line has not passed textLines.
                        // For example, with textScroll 3, visibleLines 5 and textLines 9, 3 + 5 <=
                        // 9 allows one more step to 4, and after that 4 + 5 <= 9 allows a step to
                        // 5.
                        if(GameCanvas.textScrolling && GameCanvas.textScroll + GameCanvas.visibleLines <= GameCanvas.textLines)
                            GameCanvas.textScroll++;
                        break;
                }
                return;
            case 52:
            case -3:
                switch(screen) {
                    case 2:
                        switch(optionIndex) {
                            case 0:
                                // On the sound row, left, right and fire all flip sound. Music
                                // restarts only when the flip leaves sound enabled.
                                SoundManager.toggle();
                                if(SoundManager.isEnabled())
                                    GameCanvas.music.play(true);
                                break;
                            case 1:
                                // Difficulty and speed cycle through 0..2. Left steps down and
                                // wraps 0 to 2, and right steps up and wraps 2 to 0, matching the
                                // three-entry name arrays used by paintSettings.
                                if(GameCanvas.difficulty > 0) {
                                    GameCanvas.difficulty--;
                                    break;
                                }
                                GameCanvas.difficulty = 2;
                                break;
                            case 2:
                                if(GameCanvas.speed > 0) {
                                    GameCanvas.speed--;
                                    break;
                                }
                                GameCanvas.speed = 2;
                                break;
                        }
                        break;
                    case 11:
                        // Left and right both swap between the two nations and reset scroll, so
                        // the new nation's description starts at its top.
                        if(nationIndex == 0)
                            nationIndex = 1;
                        else
                            nationIndex = 0;
                        GameCanvas.textScroll = 0;
                        break;
                }
                break;
            case 54:
            case -4:
                switch(screen) {
                    case 2:
                        switch(optionIndex) {
                            case 0:
                                SoundManager.toggle();
                                if(SoundManager.isEnabled())
                                    GameCanvas.music.play(true);
                                break;
                            case 1:
                                if(GameCanvas.difficulty < 2) {
                                    GameCanvas.difficulty++;
                                    break;
                                }
                                GameCanvas.difficulty = 0;
                                break;
                            case 2:
                                if(GameCanvas.speed < 2) {
                                    GameCanvas.speed++;
                                    break;
                                }
                                GameCanvas.speed = 0;
                                break;
                        }
                        break;
                    case 11:
                        if(nationIndex == 0)
                            nationIndex = 1;
                        else
                            nationIndex = 0;
                        GameCanvas.textScroll = 0;
                        break;
                }
                break;
            case 53:
            case -5:
            case -6:
				// Confirm also clears scrolling before switching screens, so the next screen does
				// not inherit an old text offset.
				GameCanvas.textScrolling = false;
				GameCanvas.textScroll = 0;
				switch(screen) {
                    case 1:
                        switch(menuIndex) {
                            case 0:
                                screen = 9;
                                break;
                            case 1:
                                screen = 2;
                                break;
                            case 2:
                                screen = 3;
                                break;
                            case 3:
                                screen = 4;
                                break;
                            case 4:
                                // The last menu row closes the application through the MIDlet.
                                GameCanvas.midlet.destroyApp(true);
                                break;
                            case 5:
                                break;
                        }
                        break;
                    case 2:
                        switch(optionIndex) {
                            case 0:
                                SoundManager.toggle();
                                if(SoundManager.isEnabled())
                                    GameCanvas.music.play(true);
                                break;
                            case 1:
                                // Fire on the difficulty or speed row steps down, the same as the
                                // left key.
                                if(GameCanvas.difficulty > 0) {
                                    GameCanvas.difficulty--;
                                    break;
                                }
                                GameCanvas.difficulty = 2;
                                break;
                            case 2:
                                if(GameCanvas.speed > 0) {
                                    GameCanvas.speed--;
                                    break;
                                }
                                GameCanvas.speed = 2;
                                break;
                        }
                        break;
                    case 9:
                        switch(gameType) {
                            case 0:
                                // Continue loads the save, which sets gameMode. A campaign save
                                // reloads that nation's mission data and shows the briefing. Any
                                // other mode starts play directly with state 1.
                                GameCanvas.loadGame();
                                isLoaded = true;
                                if(GameCanvas.gameMode == 0) {
                                    try {
                                        if(nationIndex == 0)
                                            Midlet.loadMissions(GameCanvas.midlet, "/comp.png");
                                        else
                                            Midlet.loadMissions(GameCanvas.midlet, "/compFr.png");
                                    } catch(IOException e) {
                                        // A failed mission-data load is only printed, and the
                                        // screen change still happens.
                                        e.printStackTrace();
                                    }
                                    screen = 12;
                                } else {
                                    GameCanvas.state = 1;
                                    GameCanvas.midlet.startGame(1);
                                }
                                // Campaign and battles both go to the country screen. They differ
                                // only in the gameMode stored for the country screen's confirm.
                                GameCanvas.modeSelected = true;
                                break;
                            case 1:
                                screen = 11;
                                GameCanvas.gameMode = 0;
                                GameCanvas.modeSelected = true;
                                isLoaded = false;
                                break;
                            case 2:
                                screen = 11;
                                GameCanvas.gameMode = 1;
                                GameCanvas.modeSelected = true;
                                isLoaded = false;
                                break;
                        }
                        break;
                    case 11:
                        // In campaign mode, the nation's mission data is loaded first. If that
                        // nation already has missions, the list on screen 13 is offered; otherwise
                        // the briefing opens at its map step. In battle mode, play starts at once.
                        if(GameCanvas.gameMode == 0) {
                            try {
                                if(nationIndex == 0)
                                    Midlet.loadMissions(GameCanvas.midlet, "/comp.png");
                                else
                                    Midlet.loadMissions(GameCanvas.midlet, "/compFr.png");
                            } catch(IOException e) {
                                e.printStackTrace();
                            }
                            if(nationIndex == 0 && GameCanvas.englandMissions > 0
                                || nationIndex == 1 && GameCanvas.franceMissions > 0) {
                                screen = 13;
                            } else {
                                screen = 12;
                                subState = 0;
                            }
                        } else {
                            GameCanvas.state = 1;
                            GameCanvas.startMission();
                        }
                        break;
                    case 12:
                        // The first confirm on the briefing moves from the map to the text. The
                        // second starts play if the mission number is below the 10 entries of
                        // regionRects, and otherwise returns to the main menu.
                        if(subState == 0)
                            subState = 1;
                        else
                            if(GameCanvas.mission < regionRects.length) {
                                GameCanvas.state = 1;
                                // A fresh game starts the chosen mission, while a continued save
                                // resumes through startGame(1).
                                if(!isLoaded)
                                    GameCanvas.startMission();
                                else {
                                    GameCanvas.midlet.startGame(1);
                                }
                                subState = 0;
                            } else {
                                screen = 1;
                            }
                        break;
                    case 13:
                        // The chosen list row becomes the active mission, and its briefing opens
                        // at the map step.
                        GameCanvas.mission = missionIndex;
                        screen = 12;
                        subState = 0;
                        break;
                    case 14:
                    // Only the left soft key, labelled as the yes answer, enables sound here. Fire
                    // and key 5 reach this case but change nothing.
                    if(keyCode == -6) {
                        SoundManager.setEnabled(true);
                        GameCanvas.music.play(true);
                        screen = 1;
                    }
                        break;
                }
				break;
		}
	}

    private static void randomizeOffset() {
        // Shifts the random value down by 3 so the shake is centred near zero, for example 0
        // becomes -3 and 3 becomes 0.
        randomOffset = GameCanvas.random(0, 6) - 3;
    }

	private static void paintMainMenu(Graphics g) {
		g.drawImage(GameCanvas.background, 0, 0, 0);
		paintTitle(g, "Колониальные войны");
        // Arrows sit 24 pixels apart per row, starting 5 pixels above each row's text at 35 + i *
        // 24. For example, row 2 has its arrows at y 78 and its text at y 83.
        GameCanvas.drawRegion(g, GameCanvas.leftArrow, GameCanvas.arrowFrames[2], 25, 30 + menuIndex * 24, 0);
        GameCanvas.drawRegion(g, GameCanvas.rightArrow, GameCanvas.arrowFrames[2], 103, 30 + menuIndex * 24, 24);
		// The clip is reset to the whole screen before the menu text is drawn.
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        for (int i = 0; i < 5; i++)
            if(i == menuIndex) {
                // Only the highlighted row gets the random horizontal shake.
                GameCanvas.font.drawString(g, menuItems[i], centerX + randomOffset, 35 + i * 24, 17);
            }
            else {
                GameCanvas.font.drawString(g, menuItems[i], centerX, 35 + i * 24, 17);
            }
	}

	private static void paintTitle(Graphics g, String text) {
		// Anchor 17 is the MIDP HCENTER|TOP combination, used across these screens for centred
		// text and images.
		GameCanvas.font.drawString(g, text, centerX, 10, 17);
	}

	/**
	 * Two timed phases of 3000 ms each. After the first, the title image replaces the current
	 * splash and the timer restarts. After the second, the prompt screen 14 is selected and all
	 * splash images are dropped before a garbage collection request to free their memory.
	 */
	private static void updateSplash() {
        switch (splashPhase) {
            case 0:
                if (System.currentTimeMillis() - splashStart > 3000) {
                    GameCanvas.splash = GameCanvas.titleSplash;
                    splashPhase = 1;
                    splashStart = System.currentTimeMillis();
                }
                break;
            case 1:
                if (System.currentTimeMillis() - splashStart > 3000) {
                    screen = 14;
                    GameCanvas.splash = null;
                    GameCanvas.logoSplash = null;
                    GameCanvas.titleSplash = null;
                    System.gc();
                }
                break;
        }
	}

	private static void paintSplash(Graphics g) {
        // The images are nulled when the splash ends, so this guard covers a repaint that still
        // arrives with screen 0.
        if (GameCanvas.splash == null) return;
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// The second-phase image is drawn from the top-left corner. The first is centred
		// horizontally with its top 28 pixels above the screen centre.
		if (splashPhase == 1)
            g.drawImage(GameCanvas.splash, 0, 0, 0);
        else
            g.drawImage(GameCanvas.splash, centerX, centerY - 28, 17);
	}

	private static void paintSettings(Graphics g) {
		g.drawImage(GameCanvas.background, 0, 0, 0);
		paintTitle(g, menuItems[1]);
        GameCanvas.font.drawString(g, "Звук ", 25, centerY - 30, 0);
        GameCanvas.font.drawString(g, "Сложность ", 25, centerY, 0);
        GameCanvas.font.drawString(g, "Скорость ", 25, centerY + 30, 0);
        // Values are right-anchored at x 123 (anchor 24 is RIGHT|TOP), while labels start at x 25.
        if (SoundManager.isEnabled())
            GameCanvas.font.drawString(g, "Вкл.", 123, centerY - 30, 24);
        else
            GameCanvas.font.drawString(g, "Выкл.", 123, centerY - 30, 24);
        GameCanvas.font.drawString(g, difficultyNames[GameCanvas.difficulty], 123, centerY, 24);
        GameCanvas.font.drawString(g, speedNames[GameCanvas.speed], 123, centerY + 30, 24);
        GameCanvas.drawRegion(g, GameCanvas.leftArrow, GameCanvas.arrowFrames[2], 8, centerY - 40 + optionIndex * 28, 0);
	}

	private static void paintHelp(Graphics g) {
		g.drawImage(GameCanvas.background, 0, 0, 0);
		paintTitle(g, menuItems[2]);
        // Thirteen lines make one page, and pageCount is the last page index. For example, 30 help
        // lines give pageCount 2, so pages 0..2 exist.
        pageCount = Midlet.helpLines.length / 13;
        // Thumb height is one page slot of the 104-pixel track plus the leftover pixels, minus
        // one. With pageCount 2 that is 34 + 2 - 1 = 35, and the last page's thumb at 41 + 68 =
        // 109 ends at 144, the track's bottom edge.
        scrollHeight = 104 / (pageCount + 1) + 104 % (pageCount + 1) - 1;
        // Lines are 8 pixels apart from y 40, and the bound check skips the empty rows of a short
        // final page.
        for (int idx = 0; idx < 13; idx++)
            if(idx + listPage * 13 < Midlet.helpLines.length)
                GameCanvas.font.drawString(g, Midlet.helpLines[idx + listPage * 13], centerX, 40 + idx * 8, 17);
		g.setColor(0);
		g.drawRect(121, 40, 3, 104);
		// The thumb moves by one page slot per page, 104 / (pageCount + 1) pixels, inside the
		// 3-pixel-wide frame at x 121.
		g.fillRect(122, 41 + 104 / (pageCount + 1) * listPage, 2, scrollHeight);
	}

	private static void paintAbout(Graphics g) {
		g.drawImage(GameCanvas.background, 0, 0, 0);
		paintTitle(g, menuItems[3]);
        // Text lines are 20 pixels apart around aboutY, bottom-anchored and centred (anchor 33 is
        // HCENTER|BOTTOM).
        GameCanvas.font.drawString(g, "Разработчик:", centerX, aboutY - 20, 33);
        GameCanvas.font.drawString(g, "Northwind Soft", centerX, aboutY, 33);
        GameCanvas.font.drawString(g, "www.northwind-soft.example", centerX, aboutY + 20, 33);
        GameCanvas.font.drawString(g, "ООО \"Нортвинд Софт\"", centerX, aboutY + 40, 33);
        GameCanvas.font.drawString(g, "(c) 2008", centerX, aboutY + 60, 33);
	}

	private static void randomizeJitter() {
        // Small random shake for the selected game-type row, picked again on every paint of screen
        // 9.
        offsetX = GameCanvas.random(-2, 2);
        offsetY = GameCanvas.random(-1, 1);
	}

	private static void paintModeSelect(Graphics g) {
		g.drawImage(GameCanvas.background, 0, 0, 0);
		paintTitle(g, "Выберите тип игры");
		int firstRow = 0;
		// Without a save the continue row is not drawn. Rows keep their fixed positions at
		// 30-pixel steps, so the first visible row sits one step lower.
		if(!GameCanvas.hasSave)
			firstRow = 1;
		for(int i = firstRow; i < 3; i++) {
			if(gameType == i)
				GameCanvas.font.drawString(g, modeNames[i], centerX + offsetX, optionsTop + offsetY + i * 30, 33);
			else
				GameCanvas.font.drawString(g, modeNames[i], centerX, optionsTop + i * 30, 33);
		}
		// Places the arrows so they centre on the selected row, using half of the fourth value in
		// arrow frame 2 (shifted right by one, i.e. halved). For example, with a value of 10 and
		// gameType 1 this gives centerY - 38 - 5 + 30 = centerY - 13.
		cursorY = centerY - 30 - 8 - (GameCanvas.arrowFrames[2][3] >> 1) + gameType * 30;
        GameCanvas.drawRegion(g, GameCanvas.leftArrow, GameCanvas.arrowFrames[2], 10, cursorY, 0);
        GameCanvas.drawRegion(g, GameCanvas.rightArrow, GameCanvas.arrowFramesFlipped[2], 118, cursorY, 24);
	}

	private static void paintCountrySelect(Graphics g) {
		g.drawImage(GameCanvas.background, 0, 0, 0);
		paintTitle(g, "Выберите страну");
        // The flag sheet holds two 40x20 regions: the first is right-anchored 15 pixels left of
        // centre, and the second is left-anchored 15 pixels right of it.
        GameCanvas.drawRegion(g, GameCanvas.flags, new int[] {0, 0, 40, 20}, centerX - 15, 35, 24);
        GameCanvas.drawRegion(g, GameCanvas.flags, new int[] {40, 0, 40, 20}, centerX + 15, 35, 20);
		g.setColor(0xffffff);
		if(nationIndex == 0) {
			// The white frame is 41x21 and starts one pixel left of and above the selected flag,
			// so it surrounds it. For example, the left flag spans centerX - 55 to centerX - 15,
			// and the frame starts at centerX - 56.
			g.drawRect(centerX - 15 - 41, 34, 41, 21);
            GameCanvas.drawWrappedText(g,
            		"К началу 18го века Англия была одной из крупнейших империй с множеством " +
            		"колоний. Угроза возникновения сильной конкуренции на море для Англии со " +
            		"стороны Франции заставила вступить ее в непримиримую борьбу за " +
            		"колониальное господство…",
                    118, 80, centerX, 61);
		} else {
			g.drawRect(centerX + 14, 34, 41, 21);
            GameCanvas.drawWrappedText(g,
            		"К концу 17го века французский флот превысил английский и по числу и по " +
            		"тоннажу. И Франция, достигшая апогея своего могущества, развязала новую " +
            		"войну за преобладание на море…",
                    118, 80, centerX, 61);
		}
        paintSoftKeys(g, "Ок", "Меню");
	}

	/**
	 * Mission texts come in pairs: entry mission * 2 is the title, with its first 7 characters
	 * skipped, and entry mission * 2 + 1 is the briefing body. For example, mission 3 uses entries
	 * 6 and 7.
	 */
	private static void paintBriefing(Graphics g) {
		g.drawImage(GameCanvas.background, 0, 0, 0);
		paintTitle(g, Midlet.missionTexts[GameCanvas.mission << 1].substring(7));
		if(subState == 0) {
			g.setColor(0xc5dc92);
			g.fillRect(0, 20, 128, 128);
			// Regions of missions before the current one are filled green, offset 20 pixels down
			// to sit under the title.
			for(int i = 0; i < GameCanvas.mission; i++) {
				g.setColor(0x00ff00);
				g.fillRect(regionRects[i][0], 20 + regionRects[i][1], regionRects[i][2], regionRects[i][3]);
			}
			// The current region blinks. animFrame 0..19 draws it red, 20..39 skips it, and 40
			// resets to 0, so it is lit for 20 of every 41 paints.
			if(animFrame < 20) {
				g.setColor(0xff0000);
				g.fillRect(regionRects[GameCanvas.mission][0], 20 + regionRects[GameCanvas.mission][1], regionRects[GameCanvas.mission][2], regionRects[GameCanvas.mission][3]);
				animFrame++;
			} else
				if(animFrame < 40)
					animFrame++;
				else
					animFrame = 0;
            // The map image is drawn after the fills, so it lies on top of them.
            g.drawImage(GameCanvas.map, centerX, 20, 17);
		} else {
			if(nationIndex == 0)
                GameCanvas.drawRegion(g, GameCanvas.portraits, new int[] {61, 0, 61, 48}, centerX, 23, 17);
			else
                GameCanvas.drawRegion(g, GameCanvas.portraits, new int[] {0, 0, 61, 48}, centerX, 23, 17);
            GameCanvas.drawWrappedText(g, Midlet.missionTexts[(GameCanvas.mission << 1) + 1], 118, 70, centerX, 73);
		}
        paintSoftKeys(g, "Ок", "Меню");
	}

	private static void paintMissionSelect(Graphics g) {
		g.drawImage(GameCanvas.background, 0, 0, 0);
		paintTitle(g, "Выберите миссию");
		int missionCount;
		if(nationIndex == 0)
			missionCount = GameCanvas.englandMissions;
		else
			missionCount = GameCanvas.franceMissions;
        // Rows run from 0 to missionCount inclusive, 12 pixels apart. Each row's markers are
        // placed 10 pixels above its bottom-anchored text.
        for(int currentMission = 0; currentMission <= missionCount; currentMission++) {
        	if(currentMission == missionIndex) {
                GameCanvas.drawRegion(g, GameCanvas.markers, GameCanvas.markerFrames[2], 1, 32 + currentMission * 12, 0);
                GameCanvas.drawRegion(g, GameCanvas.markers, GameCanvas.markerFrames[6], 127, 32 + currentMission * 12, 24);
        	}
        	// Titles are cut to characters 7..21 plus "..." when the text has 24 or more
        	// characters, and otherwise run to the end. For example, a 30-character title shows 15
        	// characters, and a 20-character one shows characters 7..19.
        	int maxChars = 22;
        	if(Midlet.missionTexts[currentMission << 1].length() < 24)
        		maxChars = Midlet.missionTexts[currentMission << 1].length();
        	GameCanvas.font.drawString(g, Midlet.missionTexts[currentMission << 1].substring(7, maxChars) + "...", centerX, 42 + currentMission * 12, 33);
        }
	}

	private static void paintSoundConfirm(Graphics g) {
		g.drawImage(GameCanvas.background, 0, 0, 0);
		paintTitle(g, "Колониальные войны");
		g.setColor(0xdec8a5);
		// The 120x80 box is centred on the screen. The answers sit 6 pixels inside its lower
		// corners and 4 pixels above its bottom edge.
		g.fillRect(centerX - 60, centerY - 40, 120, 80);
		g.setColor(0x392603);
		g.drawRect(centerX - 60, centerY - 40, 120, 80);
		GameCanvas.font.drawString(g, "Проигрывать звуки ?", centerX, centerY, 33);
		// The yes answer is drawn left-anchored at the box's left side (anchor 36, LEFT|BOTTOM),
		// matching the left soft key that confirms it. The no answer is drawn right-anchored
		// (anchor 40, RIGHT|BOTTOM).
		GameCanvas.font.drawString(g, "Да", centerX - 60 + 6, centerY + 40 - 4, 36);
		GameCanvas.font.drawString(g, "Нет", centerX + 60 - 6, centerY + 40 - 4, 40);
	}

	private static void paintSoftKeys(Graphics g, String leftKey, String rightKey) {
		// Soft key labels use fixed coordinates, bottom-anchored at y 157 and at x 6 and 121,
		// rather than values derived from the screen size. An empty string leaves that side blank.
		GameCanvas.font.drawString(g, leftKey, 6, 157, 36);
		GameCanvas.font.drawString(g, rightKey, 121, 157, 40);
	}

}
