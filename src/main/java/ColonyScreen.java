/*
 * Draws and drives the colony screen as one static state machine. The field state picks which page
 * paint renders and how keyPressed reacts: 0 is the top menu, 1 and 2 the building and unit lists,
 * 3 production, 4 and 5 the building and unit detail pages, 6 the market, 7 the ship transfer page
 * and 8 research. The pages read the colony in GameCanvas.currentColony and the shared array
 * GameCanvas.resources. The cursor fields here keep their values between visits unless keyPressed
 * resets them. Costs are rows of four amounts in resource order, and hasResources must pass before
 * spendResources subtracts a row. Buying a building sets a built slot in the colony and a
 * GameCanvas flag for the colony's nation, and canTrain then reads those slots.
 */
import javax.microedition.lcdui.Graphics;

public final class ColonyScreen
{
	/**
	 * Only the values 0 to 8 have a page; any other value makes paint draw nothing.
	 */
	static int state;
	static final String[] menuItems = {"\u041f\u043e\u0441\u0442\u0440\u043e\u0439\u043a\u0438", "\u042e\u043d\u0438\u0442\u044b", "\u0414\u043e\u0431\u044b\u0447\u0430", "\u0420\u044b\u043d\u043e\u043a", "\u0418\u0441\u0441\u043b\u0435\u0434\u043e\u0432\u0430\u043d\u0438\u044f"};
	/**
	 * Row of menuItems under the highlight; it wraps at both ends, and select maps 0, 1, 2, 3 and
	 * 4 to states 1, 2, 3, 6 and 8.
	 */
	public static int menuIndex;
	/**
	 * Position in the island's islandBuildings row, not a building type; select turns it into
	 * buildingType.
	 */
	public static int buildingIndex;
	/**
	 * Row in unitNames; select copies it into unitType.
	 */
	public static int unitIndex;
	/**
	 * Indexed by building type; islandBuildings decides which of them an island's list shows.
	 */
	static final String[] buildingNames = {"\u0420\u0435\u0437\u0438\u0434\u0435\u043d\u0446\u0438\u044f", "\u0414\u043e\u043c\u0430", "\u041a\u0430\u0437\u0430\u0440\u043c\u0430", "\u0410\u043a\u0430\u0434\u0435\u043c\u0438\u044f", "\u0414\u043e\u0431\u044b\u0447\u0430", "\u0424\u043e\u0440\u0442"};
	/**
	 * One row per island type, listing the building types offered there as indexes into
	 * buildingNames, buildingDescriptions and buildingCosts; row 2 has only three. For island type
	 * 3 the row is {0, 4, 5, 2}, so the fourth list entry is building type 2.
	 */
	static final int[][] islandBuildings = {{0, 4, 5, 1}, {0, 4, 5, 1}, {0, 4, 5}, {0, 4, 5, 2}, {0, 4, 5, 3}};
	static final boolean[][] islandUnitFlags = {{true, true, false, false, false}, {false, false, false, true, false}, {false, false, false, false, true}, {true, true, true, true, true}, {true, true, true, true, true}};
	static final int[][] islandUnitsPerBuilding = {{20, 10, 20, 5, 8}, {20, 10, 20, 5, 8}, {10, 10, 30, 8, 8}, {10, 10, 20, 5, 12}, {10, 10, 40, 10, 4}};
	/**
	 * With requiredBuildings, this sets how many units of type t the ship can load:
	 * countBuildings(colonies, requiredBuildings[t]) * unitsPerBuilding[t]. For type 2 that is 40
	 * times the count for index 2.
	 */
	static final int[] unitsPerBuilding = {20, 10, 40, 10, 4};
	/**
	 * Per unit type, the index passed to countBuildings for ship capacity; it is the same built
	 * slot canTrain checks for that type.
	 */
	static final int[] requiredBuildings = {0, 4, 2, 2, 1};
	/**
	 * Building type on the detail page (state 4), set from the list on select; type k above 0 is
	 * recorded in the colony as built[k - 1].
	 */
	static int buildingType;
	/**
	 * Unit type on the detail page (state 5), set from unitIndex on select, or from transferIndex
	 * when backing out of the transfer page.
	 */
	static int unitType;
	/**
	 * Indexed by unit type 0 to 4; the same index selects unitDescriptions, unitCosts, the
	 * colony's stock and GameCanvas.shipUnits.
	 */
	public static final String[] unitNames = {"\u041a\u0440\u0435\u0441\u0442\u044c\u044f\u043d\u0435", "\u041f\u0435\u0445\u043e\u0442\u0430", "\u041c\u0443\u0448\u043a\u0435\u0442\u0435\u0440\u044b", "\u041e\u0444\u0438\u0446\u0435\u0440\u044b", "\u0410\u0440\u0442\u0438\u043b\u043b\u0435\u0440\u0438\u044f"};
	public static final int textWidth = GameCanvas.screenWidth - 20;
	/**
	 * Left-column row chosen as the resource to sell; it stays -1 until a left or right key is
	 * pressed with the cursor in the left column.
	 */
	public static int marketSource = -1;
	/**
	 * Values 0 to 3 are the left column and 4 to 7 the same rows in the right column, so the row
	 * is marketCursor % 4.
	 */
	public static int marketCursor;
	/**
	 * Unit type column on the transfer page, 0 to shipUnits.length - 1; entering the page again
	 * keeps the old value.
	 */
	public static int transferIndex;
	/**
	 * One row per research topic, four amounts in resource order; a zero is neither drawn nor
	 * charged. No row is all zeros, which paintResearch needs when it divides 96 by the count of
	 * non-zero entries.
	 */
	public static final int[][] researchCosts = {{0, 0, 10000, 0}, {5000, 0, 10000, 0}, {0, 0, 5000, 5000}, {0, 0, 0, 15000}, {0, 0, 7000, 3000}, {10000, 10000, 10000, 10000}};
	/**
	 * Topic under the red frame, 0 to 5; the left and right keys wrap it over researchNames.
	 */
	public static int researchIndex;
	/**
	 * One flag per topic; once set, select on that topic returns at once, so each effect applies
	 * at most once.
	 */
	public static boolean[] researched = new boolean[6];
	/**
	 * One entry per topic, in the order of researchCosts and of the icon grid; its length bounds
	 * researchIndex.
	 */
	public static final String[] researchNames =
	{
		"\u0420\u0430\u0437\u0432\u0435\u0434\u043a\u0430 - \u043f\u043e\u0437\u0432\u043e\u043b\u044f\u0435\u0442 \u0432\u0438\u0434\u0435\u0442\u044c \u043f\u0435\u0440\u0435\u043c\u0435\u0449\u0435\u043d\u0438\u044f \u0432\u0440\u0430\u0433\u0430",
		"\u041c\u043e\u0440\u0435\u043f\u043b\u0430\u0432\u0430\u043d\u0438\u0435 - \u0432\u0430\u0448 \u043a\u043e\u0440\u0430\u0431\u043b\u044c \u0434\u0432\u0438\u0436\u0435\u0442\u0441\u044f \u0431\u044b\u0441\u0442\u0440\u0435\u0435",
		"\u0423\u043b\u0443\u0447\u0448\u0435\u043d\u043d\u044b\u0439 \u043f\u043e\u0440\u043e\u0445 - \u0443\u0440\u043e\u043d \u043e\u0442 \u043f\u0443\u0448\u0435\u043a \u0438 \u043c\u0443\u0448\u043a\u0435\u0442\u043e\u0432 \u0443\u0432\u0435\u043b\u0438\u0447\u0438\u0432\u0430\u0435\u0442\u0441\u044f",
		"\u0417\u0430\u043a\u0430\u043b\u0435\u043d\u043d\u0430\u044f \u0441\u0442\u0430\u043b\u044c - \u0443\u0441\u0438\u043b\u0438\u0432\u0430\u0435\u0442\u0441\u044f \u0430\u0442\u0430\u043a\u0430 \u043f\u0435\u0445\u043e\u0442\u044b \u0438 \u043e\u0444\u0438\u0446\u0435\u0440\u043e\u0432",
		"\u041c\u0430\u043d\u0443\u0444\u0430\u043a\u0442\u0443\u0440\u044b - \u0441\u043d\u0438\u0436\u0430\u0435\u0442\u0441\u044f \u0446\u0435\u043d\u0430 \u043f\u0440\u043e\u0438\u0437\u0432\u043e\u0434\u0441\u0442\u0432\u0430 \u043f\u0443\u0448\u0435\u043a",
		"\u042d\u043a\u043e\u043d\u043e\u043c\u0438\u043a\u0430 - \u0443\u0441\u043a\u043e\u0440\u044f\u0435\u0442\u0441\u044f \u0434\u043e\u0431\u044b\u0447\u0430 \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432"
	};
	/**
	 * Five entries per building type; paintBuildingInfo puts the first four beside the picture and
	 * the fifth centered below, so every row must have five.
	 */
	public static final String[][] buildingDescriptions =
	{
		{"\u041e\u0441\u043d\u043e\u0432\u043d\u043e\u0435", "\u0437\u0434\u0430\u043d\u0438\u0435", "\u043a\u043e\u043b\u043e\u043d\u0438\u0438", "\u043f\u043e\u0437\u0432\u043e\u043b\u044f\u0435\u0442", "\u0441\u0442\u0440\u043e\u0438\u0442\u044c \u0434\u0440\u0443\u0433\u0438\u0435 \u043f\u043e\u0441\u0442\u0440\u043e\u0439\u043a\u0438"},
		{"\u0412 \u0434\u043e\u043c\u0430\u0445", "\u043f\u0440\u043e\u0436\u0438\u0432\u0430\u044e\u0442", "\u043a\u0440\u0435\u0441\u0442\u044c\u044f\u043d\u0435", "\u0440\u0430\u0431\u043e\u0442\u0430\u044e\u0449\u0438\u0435", "\u0432 \u043a\u043e\u043b\u043e\u043d\u0438\u0438"},
		{"\u0412 \u043a\u0430\u0437\u0430\u0440\u043c\u0435", "\u043f\u0440\u043e\u0436\u0438\u0432\u0430\u044e\u0442", "\u0432\u043e\u0435\u043d\u043d\u044b\u0435", "", ""},
		{"\u041f\u043e\u0437\u0432\u043e\u043b\u044f\u0435\u0442", "\u043e\u0431\u0443\u0447\u0430\u0442\u044c", "\u0432\u043e\u0435\u043d\u043d\u044b\u0445", "", ""},
		{"\u041f\u043e\u0437\u0432\u043e\u043b\u044f\u0435\u0442", "\u0434\u043e\u0431\u044b\u0432\u0430\u0442\u044c", "\u0440\u0435\u0441\u0443\u0440\u0441\u044b", "\u043a\u043e\u0442\u043e\u0440\u044b\u043c\u0438", "\u0431\u043e\u0433\u0430\u0442 \u043e\u0441\u0442\u0440\u043e\u0432"},
		{"\u0424\u043e\u0440\u0442", "\u0443\u0441\u043b\u0438\u0432\u0438\u0430\u0435\u0442", "\u0437\u0430\u0449\u0438\u0442\u0443", "\u041f\u043e\u0437\u0432\u043e\u043b\u044f\u0435\u0442", "\u0441\u0442\u0440\u043e\u0438\u0442\u044c \u043f\u0435\u0445\u043e\u0442\u0443"}
	};
	/**
	 * Row 0 is all zeros: that building is never bought, and paintBuildingInfo skips its cost
	 * strip.
	 */
	public static final int[][] buildingCosts = {{0, 0, 0, 0}, {100, 0, 0, 50}, {100, 0, 500, 300}, {0, 0, 500, 300}, {10, 10, 10, 10}, {250, 0, 250, 250}};
	public static final int descriptionX = GameCanvas.centerX;
	public static final String[] unitDescriptions =
	{
		"\u041f\u043e\u0437\u0432\u043e\u043b\u044f\u044e\u0442 \u0434\u043e\u0431\u044b\u0432\u0430\u0442\u044c \u0440\u0435\u0441\u0443\u0440\u0441\u044b \u0432 \u043a\u043e\u043b\u043e\u043d\u0438\u044f\u0445",
		"\u041b\u0435\u0433\u043a\u043e \u0432\u043e\u043e\u0440\u0443\u0436\u0435\u043d\u044b \u0432\u0435\u0434\u0443\u0442 \u0431\u043b\u0438\u0436\u043d\u0438\u0439 \u0431\u043e\u0439",
		"\u0412\u043e\u043e\u0440\u0443\u0436\u0435\u043d \u043c\u0443\u0448\u043a\u0435\u0442\u043e\u043c \u0434\u0430\u043b\u044c\u043d\u044f\u044f \u0430\u0442\u0430\u043a\u0430",
		"\u0412\u043e\u043e\u0440\u0443\u0436\u0435\u043d \u043f\u0438\u0441\u0442\u043e\u043b\u0435\u0442\u043e\u043c \u0438 \u0441\u0430\u0431\u043b\u0435\u0439 \u0431\u044b\u0441\u0442\u0440\u043e \u043f\u0435\u0440\u0435\u043c\u0435\u0449\u0430\u0435\u0442\u0441\u044f",
		"\u041c\u043e\u0449\u043d\u044b\u0435 \u0442\u044f\u0436\u0435\u043b\u044b\u0435 \u043f\u0443\u0448\u043a\u0438 \u0441 \u0441\u0438\u043b\u044c\u043d\u044b\u043c \u0443\u0440\u043e\u043d\u043e\u043c"
	};
	/**
	 * Not final because research topic 4 halves row 4 in place; the other rows keep these values.
	 */
	public static int[][] unitCosts = {{0, 100, 0, 0}, {50, 100, 0, 0}, {20, 100, 50, 50}, {0, 200, 200, 100}, {300, 300, 400, 250}};
	public static final int unitIconX = GameCanvas.centerX;
	/**
	 * Button highlighted on the unit detail page: 0 trains, 1 opens the transfer page. Entry sets
	 * 0 only when canTrain allows it, and left and right toggle it only then, so without the
	 * gating building it stays 1.
	 */
	public static int buttonIndex = 1;

	/**
	 * Dispatches on state; states 4 and 5 draw their own soft key labels, so they skip
	 * drawSoftKeys.
	 */
	static void paint(Graphics g)
	{
		switch (state)
		{
			case 0:
				paintMenu(g);
				drawSoftKeys(g, "\u041e\u043a", "\u041d\u0430\u0437\u0430\u0434");
				break;
			case 8:
				paintResearch(g);
				drawSoftKeys(g, "", "\u041d\u0430\u0437\u0430\u0434");
				break;
			case 1:
				paintBuildings(g);
				drawSoftKeys(g, "\u041e\u043a", "\u041d\u0430\u0437\u0430\u0434");
				break;
			case 2:
				paintUnits(g);
				drawSoftKeys(g, "\u041e\u043a", "\u041d\u0430\u0437\u0430\u0434");
				break;
			case 4:
				paintBuildingInfo(g);
				break;
			case 5:
				paintUnitInfo(g);
				break;
			case 7:
				paintTransfer(g);
				drawSoftKeys(g, "", "\u041d\u0430\u0437\u0430\u0434");
				break;
			case 6:
				paintMarket(g);
				drawSoftKeys(g, "\u041e\u043a", "\u041d\u0430\u0437\u0430\u0434");
				break;
			case 3:
				paintProduction(g);
				drawSoftKeys(g, "", "\u041d\u0430\u0437\u0430\u0434");
				break;
		}
	}

	/**
	 * Puts the left label at x 7 and the right one at x 121, both on y 139; an empty string leaves
	 * that key unlabelled.
	 */
	private static void drawSoftKeys(Graphics g, String leftKey, String rightKey)
	{
		GameCanvas.font.drawString(g, leftKey, 7, 139, 36);
		GameCanvas.font.drawString(g, rightKey, 121, 139, 40);
	}

	/**
	 * Rows sit 24 px apart from y 16, and the highlight box starts 5 px above its text: row 2 has
	 * text at y 64 and a 68 by 20 box from y 59.
	 */
	private static void paintMenu(Graphics g)
	{
		drawBackground(g);
		for (int i = 0; i < menuItems.length; i++)
		{
			GameCanvas.font.drawString(g, menuItems[i], GameCanvas.centerX, 16 + 24 * i, 17);
			if (i == menuIndex)
			{
				g.setColor(0);
				g.drawRect(30, 16 + 24 * i - 5, 68, 20);
			}
		}
	}

	/**
	 * Lists only the building types in the island's islandBuildings row, so the row count depends
	 * on islandType; rows start at y 15, one pixel above the menu's.
	 */
	private static void paintBuildings(Graphics g)
	{
		drawBackground(g);
		ColonyState cState = GameCanvas.currentColony;
		for (int i = 0; i < islandBuildings[cState.islandType].length; i++)
		{
			GameCanvas.font.drawString(g, buildingNames[islandBuildings[cState.islandType][i]], GameCanvas.centerX, 15 + 24 * i, 17);
			if (buildingIndex == i)
			{
				g.setColor(0);
				g.drawRect(30, 15 + 24 * i - 5, 68, 20);
			}
		}
	}

	/**
	 * Lists all five unit types whatever the island; the color is set once before the loop because
	 * every box uses it.
	 */
	private static void paintUnits(Graphics g)
	{
		drawBackground(g);
		g.setColor(0);
		for (int i = 0; i < unitNames.length; i++)
		{
			GameCanvas.font.drawString(g, unitNames[i], GameCanvas.centerX, 15 + 24 * i, 17);
			if (unitIndex == i)
			{
				g.drawRect(30, 15 + 24 * i - 5, 68, 20);
			}
		}
	}

	/**
	 * Source x 200 is the frame of building type 4 (4 times 50), the same frame paintBuildingInfo
	 * draws for that type. Which text appears depends on built[3], set when building type 4 is
	 * bought, and the figure shown is the colony's stock[0].
	 */
	private static void paintProduction(Graphics g)
	{
		drawBackground(g);
		GameCanvas.drawRegion(g, GameCanvas.buildingsImage, new int[] {200, 0, 51, 39}, GameCanvas.centerX, 20, 17);
		ColonyState cState = GameCanvas.currentColony;
		if (cState.built[3])
		{
			// Island types 0 and 1 share a message, the cases differ only in the resource word,
			// and an islandType outside 0 to 4 prints nothing.
			switch (cState.islandType)
			{
				case 0:
				case 1:
				{
					GameCanvas.drawWrappedText(g, "\u041d\u0430 \u043e\u0441\u0442\u0440\u043e\u0432\u0435 \u0434\u043e\u0431\u044b\u0432\u0430\u0435\u0442\u0441\u044f " + cState.stock[0] + " \u0435\u0434\u044b \u0432 \u0447\u0430\u0441", textWidth, 70, GameCanvas.centerX, 108);
					break;
				}

				case 2:
				{
					GameCanvas.drawWrappedText(g, "\u041d\u0430 \u043e\u0441\u0442\u0440\u043e\u0432\u0435 \u0434\u043e\u0431\u044b\u0432\u0430\u0435\u0442\u0441\u044f " + cState.stock[0] + " \u0437\u043e\u043b\u043e\u0442\u0430 \u0432 \u0447\u0430\u0441", textWidth, 70, GameCanvas.centerX, 108);
					break;
				}

				case 3:
				{
					GameCanvas.drawWrappedText(g, "\u041d\u0430 \u043e\u0441\u0442\u0440\u043e\u0432\u0435 \u0434\u043e\u0431\u044b\u0432\u0430\u0435\u0442\u0441\u044f " + cState.stock[0] + " \u043c\u0435\u0442\u0430\u043b\u043b\u0430 \u0432 \u0447\u0430\u0441", textWidth, 70, GameCanvas.centerX, 108);
					break;
				}

				case 4:
				{
					GameCanvas.drawWrappedText(g, "\u041d\u0430 \u043e\u0441\u0442\u0440\u043e\u0432\u0435 \u0434\u043e\u0431\u044b\u0432\u0430\u0435\u0442\u0441\u044f " + cState.stock[0] + " \u0434\u0435\u0440\u0435\u0432\u0430 \u0432 \u0447\u0430\u0441", textWidth, 70, GameCanvas.centerX, 108);
					break;
				}
			}
		}

		else
		{
			GameCanvas.drawWrappedText(g, "\u041d\u0430 \u044d\u0442\u043e\u043c \u043e\u0441\u0442\u0440\u043e\u0432\u0435 \u0434\u043e\u0431\u044b\u0447\u0430 \u043d\u0435 \u043f\u0440\u043e\u0438\u0437\u0432\u043e\u0434\u0438\u0442\u0441\u044f. \u0427\u0442\u043e\u0431\u044b \u043d\u0430\u0447\u0430\u0442\u044c \u0434\u043e\u0431\u044b\u0447\u0443 - \u043f\u043e\u0441\u0442\u0440\u043e\u0439\u0442\u0435 \u0441\u043e\u043e\u0442\u0432\u0435\u0442\u0441\u0432\u0443\u044e\u0449\u0435\u0435 \u0437\u0434\u0430\u043d\u0438\u0435!", textWidth, 70, GameCanvas.centerX, 108);
		}
	}

	/**
	 * Draws one row per resourceFrames entry, 30 px apart, each with a left cell labelled 100 and
	 * a right cell labelled 10, the fixed rate keyPressed uses when trading.
	 */
	private static void paintMarket(Graphics g)
	{
		drawBackground(g);
		for (int i = 0; i < GameCanvas.resourceFrames.length; i++)
		{
			if (i == marketSource)
			{
				// Red marks the chosen source. Cyan paints over it when the
				// cursor is on the same cell.
				g.setColor(0xff0000);
				g.fillRect(30, 16 + i * 30, 19, 19);
			}
			if (i == marketCursor)
			{
				g.setColor(0x00ffff);
				g.fillRect(30, 16 + i * 30, 19, 19);
			}

			else if (i == marketCursor - 4)
			{
				g.setColor(0x00ffff);
				g.fillRect(79, 16 + i * 30, 19, 19);
			}

			GameCanvas.drawRegion(g, GameCanvas.resourcesImage, GameCanvas.resourceFrames[i], 32, 18 + i * 30, 0);
			GameCanvas.font.drawString(g, "100", 50, 18 + i * 30, 0);
			GameCanvas.drawRegion(g, GameCanvas.resourcesImage, GameCanvas.resourceFrames[i], 96, 18 + i * 30, 24);
			GameCanvas.font.drawString(g, "10", 100, 18 + i * 30, 20);
		}
	}

	/**
	 * Shows the ship's counts in the top row and the colony's in the bottom row, one column per
	 * unit type. Column 0 is the peasant image at x 10 and type t above 0 sits at x 10 + 21t,
	 * which the cursor at 10 + transferIndex * 21 matches. The loop reads stock[i + 1] for every
	 * shipUnits entry after the first, so the colony's stock must be at least as long as
	 * shipUnits.
	 */
	private static void paintTransfer(Graphics g)
	{
		drawBackground(g);
		ColonyState cState = GameCanvas.currentColony;
		GameCanvas.font.drawString(g, "\u041a\u043e\u0440\u0430\u0431\u043b\u044c", GameCanvas.centerX, 5, 17);
		GameCanvas.font.drawString(g, "\u041e\u0441\u0442\u0440\u043e\u0432", GameCanvas.centerX, 138, 33);
		GameCanvas.drawRegion(g, GameCanvas.peasantImage, new int[] {0, 0, 14, 14}, 10, 20, 0);
		GameCanvas.drawRegion(g, GameCanvas.peasantImage, new int[] {0, 0, 14, 14}, 10, 109, 36);
		GameCanvas.smallFont.drawString(g, "" + GameCanvas.shipUnits[0], 17, 40, 17);
		GameCanvas.smallFont.drawString(g, "" + cState.stock[0], 17, 89, 33);
		for (int i = 0; i < GameCanvas.shipUnits.length - 1; i++)
		{
			if (GameScreens.nationIndex == 0)
			{
				// Icon frame i belongs to unit type i + 1, since type 0 is drawn from the separate
				// peasant image.
				GameCanvas.drawRegion(g, GameCanvas.firstNationUnitsImage, GameCanvas.firstNationIconFrames[i], 31 + i * 21, 20, 0);
				GameCanvas.drawRegion(g, GameCanvas.firstNationUnitsImage, GameCanvas.firstNationIconFrames[i], 31 + i * 21, 109, 36);
			}

			else
			{
				GameCanvas.drawRegion(g, GameCanvas.secondNationUnitsImage, GameCanvas.secondNationIconFrames[i], 31 + i * 21, 20, 0);
				GameCanvas.drawRegion(g, GameCanvas.secondNationUnitsImage, GameCanvas.secondNationIconFrames[i], 31 + i * 21, 109, 36);
			}

			GameCanvas.smallFont.drawString(g, "" + GameCanvas.shipUnits[i + 1], 38 + i * 21, 40, 17);
			GameCanvas.smallFont.drawString(g, "" + cState.stock[i + 1], 38 + i * 21, 89, 33);
		}
		g.drawImage(GameCanvas.cursorImage, 10 + transferIndex * 21, 50, 0);
		// Select on this page calls trainUnit for the column's type, so the label appears only
		// when canTrain would let it train.
		if (canTrain(transferIndex))
		{
			drawSoftKeys(g, "\u041f\u043e\u0441\u0442\u0440\u043e\u0438\u0442\u044c", "");
		}
	}

	/**
	 * Six topic icons form a two-row grid of frames 9 to 14, rows at y 10 and 36, columns left of,
	 * centered on and right of centerX in 25 px steps.
	 */
	private static void paintResearch(Graphics g)
	{
		drawBackground(g);
		GameCanvas.drawRegion(g, GameCanvas.iconsImage, GameCanvas.iconFrames[9], GameCanvas.centerX - 25, 10, 24);
		GameCanvas.drawRegion(g, GameCanvas.iconsImage, GameCanvas.iconFrames[10], GameCanvas.centerX, 10, 17);
		GameCanvas.drawRegion(g, GameCanvas.iconsImage, GameCanvas.iconFrames[11], GameCanvas.centerX + 25, 10, 0);
		GameCanvas.drawRegion(g, GameCanvas.iconsImage, GameCanvas.iconFrames[12], GameCanvas.centerX - 25, 36, 24);
		GameCanvas.drawRegion(g, GameCanvas.iconsImage, GameCanvas.iconFrames[13], GameCanvas.centerX, 36, 17);
		GameCanvas.drawRegion(g, GameCanvas.iconsImage, GameCanvas.iconFrames[14], GameCanvas.centerX + 25, 36, 0);
		g.setColor(0xff0000);
		// The frame sits at row researchIndex / 3 and column researchIndex % 3; index 4 is the
		// middle of the second row, a box at centerX - 13, y 35.
		switch (researchIndex)
		{
			case 0:
				g.drawRect(GameCanvas.centerX - 25 - 25, 9, 25, 25);
				break;
			case 1:
				g.drawRect(GameCanvas.centerX - 13, 9, 25, 25);
				break;
			case 2:
				g.drawRect(GameCanvas.centerX + 24, 9, 25, 25);
				break;
			case 3:
				g.drawRect(GameCanvas.centerX - 25 - 25, 35, 25, 25);
				break;
			case 4:
				g.drawRect(GameCanvas.centerX - 13, 35, 25, 25);
				break;
			case 5:
				g.drawRect(GameCanvas.centerX + 24, 35, 25, 25);
				break;
		}
		GameCanvas.drawWrappedText(g, researchNames[researchIndex], 110, 50, GameCanvas.centerX, 60);
		// Non-zero costs are spread over 96 px: each gets a slot of 96 / length px and sits
		// mid-slot. Topic 1 costs {5000, 0, 10000, 0}, so length is 2, slots are 48 px, offsets
		// are 24 and 72 and the icons land at x 46 and 94.
		int length = 0;
		for (int i = 0; i < 4; i++)
		{
			if (researchCosts[researchIndex][i] != 0) length++;
		}
		int index = 0;
		for (int i = 0; i < 4; i++)
		{
			// index counts only the entries drawn so far, so a zero cost leaves no gap.
			int offset = (96 / length) * index + (96 / length) / 2;
			if (researchCosts[researchIndex][i] != 0)
			{
				GameCanvas.drawRegion(g, GameCanvas.resourcesImage, GameCanvas.resourceFrames[i], 22 + offset, 95, 24);
				GameCanvas.font.drawString(g, "" + researchCosts[researchIndex][i], 15 + offset, 113, 17);
				index++;
			}
		}
		// The status line under the costs switches once the topic is in researched.
		if (!researched[researchIndex])
		{
			GameCanvas.font.drawString(g, "\u0418\u0441\u0441\u043b\u0435\u0434\u043e\u0432\u0430\u0442\u044c?", GameCanvas.centerX, 135, 33);
		}

		else
		{
			GameCanvas.font.drawString(g, "\u0418\u0441\u0441\u043b\u0435\u0434\u043e\u0432\u0430\u043d\u043e!", GameCanvas.centerX, 135, 33);
		}
	}

	/**
	 * Building frames are 50 px apart and 51 wide, so type 3 reads from x 150. The description's
	 * first four entries go in a column at x 65, y 16 to 46, and the fifth is centered at y 56.
	 */
	private static void paintBuildingInfo(Graphics g)
	{
		drawBackground(g);
		GameCanvas.font.drawString(g, buildingNames[buildingType], GameCanvas.centerX, 5, 17);
		GameCanvas.drawRegion(g, GameCanvas.buildingsImage, new int[] {buildingType * 50, 0, 51, 39}, 7, 15, 0);
		for (int i = 0; i < 5; i++)
		{
			if (i < 4)
			{
				GameCanvas.font.drawString(g, buildingDescriptions[buildingType][i], 65, 16 + i * 10, 0);
			}

			else
			{
				GameCanvas.font.drawString(g, buildingDescriptions[buildingType][i], descriptionX, 16 + i * 10, 17);
			}
		}
		int length = 0;
		// Type 0's cost row is all zeros, so this guard also keeps 96 / length from dividing by
		// zero.
		if (buildingType != 0)
		{
			GameCanvas.font.drawString(g, "\u0426\u0435\u043d\u0430 \u043f\u043e\u0441\u0442\u0440\u043e\u0439\u043a\u0438", GameCanvas.centerX, 69, 17);
			for (int i = 0; i < 4; i++)
			{
				if (buildingCosts[buildingType][i] != 0) length++;
			}
			int index = 0;
			for (int i = 0; i < 4; i++)
			{
				// Same spacing as research: type 5 costs {250, 0, 250, 250}, so length 3 gives 32
				// px slots, offsets 16, 48 and 80, and icons at x 38, 70 and 102.
				int offset = (96 / length) * index + (96 / length) / 2;
				if (buildingCosts[buildingType][i] != 0)
				{
					GameCanvas.drawRegion(g, GameCanvas.resourcesImage, GameCanvas.resourceFrames[i], 22 + offset, 84, 24);
					GameCanvas.font.drawString(g, "" + buildingCosts[buildingType][i], 20 + offset, 101, 24);
					index++;
				}
			}
		}
		ColonyState cState = GameCanvas.currentColony;
		boolean flag = false;
		// Maps buildingType k to built[k - 1]; type 0 counts as built, so it never shows the build
		// icon.
		switch (buildingType)
		{
			case 0:
				flag = true;
				break;
			case 1:
				flag = cState.built[0];
				break;
			case 2:
				flag = cState.built[1];
				break;
			case 3:
				flag = cState.built[2];
				break;
			case 4:
				flag = cState.built[3];
				break;
			case 5:
				flag = cState.built[4];
				break;
		}
		// The build icon and its label appear only while the building is missing; select in state
		// 4 checks built again before spending.
		if (!flag)
		{
			GameCanvas.drawRegion(g, GameCanvas.iconsImage, new int[] {0, 0, 24, 20}, GameCanvas.centerX, 138, 33);
			GameCanvas.font.drawString(g, "\u043e\u043a", 7, 138, 36);
		}

		else
		{
			GameCanvas.font.drawString(g, "\u0423\u0436\u0435 \u043f\u043e\u0441\u0442\u0440\u043e\u0435\u043d\u043e!", GameCanvas.centerX, 128, 33);
		}
		GameCanvas.font.drawString(g, "\u043d\u0430\u0437\u0430\u0434", 121, 138, 40);
	}

	private static void paintUnitInfo(Graphics g)
	{
		drawBackground(g);
		GameCanvas.font.drawString(g, unitNames[unitType], GameCanvas.centerX, 5, 17);
		// Type 0 uses the whole peasant image; types 1 to 3 take frame unitType - 1 of the
		// nation's sheet, and type 4 takes frame 3, which is also unitType - 1.
		switch (unitType)
		{
			case 0:
				g.drawImage(GameCanvas.peasantImage, unitIconX, 16, 17);
				break;
			case 1:
			case 2:
			case 3:
				if (GameScreens.nationIndex == 0)
				{
					GameCanvas.drawRegion(g, GameCanvas.firstNationUnitsImage, GameCanvas.firstNationUnitFrames[unitType - 1], unitIconX, 16, 17);
				}

				else
				{
					GameCanvas.drawRegion(g, GameCanvas.secondNationUnitsImage, GameCanvas.secondNationUnitFrames[unitType - 1], unitIconX, 16, 17);
				}
				break;
			case 4:
				if (GameScreens.nationIndex == 0)
				{
					GameCanvas.drawRegion(g, GameCanvas.firstNationUnitsImage, GameCanvas.firstNationUnitFrames[3], unitIconX, 16, 17);
				}

				else
				{
					GameCanvas.drawRegion(g, GameCanvas.secondNationUnitsImage, GameCanvas.secondNationUnitFrames[3], unitIconX, 16, 17);
				}
				break;
			default:
				break;
		}
		GameCanvas.drawWrappedText(g, unitDescriptions[unitType], 110, 30, GameCanvas.centerX, 70);
		// The stat arrays have no entry for type 0, so type t reads index t - 1.
		if (unitType != 0)
		{
			GameCanvas.drawRegion(g, GameCanvas.statsImage, new int[] {0, 0, 15, 15}, GameCanvas.centerX - 20, 25, 24);
			GameCanvas.drawRegion(g, GameCanvas.statsImage, new int[] {15, 0, 15, 15}, GameCanvas.centerX + 20, 25, 20);
			GameCanvas.font.drawString(g, "" + UnitStats.attack[unitType - 1], GameCanvas.centerX - 19, 25, 20);
			GameCanvas.font.drawString(g, "" + UnitStats.defense[unitType - 1], GameCanvas.centerX + 20 + 16, 25, 20);
		}
		// Spaced as on the other pages; unitCosts[2] is {20, 100, 50, 50}, so all four show in 24
		// px slots at offsets 12, 36, 60 and 84. No unit row is all zeros, so length is never 0.
		int length = 0;
		for (int i = 0; i < 4; i++)
		{
			if (unitCosts[unitType][i] != 0) length++;
		}
		int index = 0;
		for (int i = 0; i < 4; i++)
		{
			int offset = (96 / length) * index + (96 / length) / 2;
			if (unitCosts[unitType][i] != 0)
			{
				GameCanvas.drawRegion(g, GameCanvas.resourcesImage, GameCanvas.resourceFrames[i], 22 + offset, 93, 24);
				GameCanvas.font.drawString(g, "" + unitCosts[unitType][i], 20 + offset, 109, 24);
				index++;
			}
		}
		ColonyState cState = GameCanvas.currentColony;
		// Shows the colony's count of this type and, below it, the cap from maxColonyUnits that
		// trainUnit and the unloading step of the transfer page enforce.
		GameCanvas.font.drawString(g, "" + cState.stock[unitType], GameCanvas.centerX, 50, 17);
		GameCanvas.font.drawString(g, "ma\u0445 " + GameCanvas.maxColonyUnits(cState, unitType, GameCanvas.colonies), GameCanvas.centerX, 60, 17);
		// Yellow box under the chosen button: left for 0 (train), right for 1 (transfer).
		g.setColor(0xffe300);
		if (buttonIndex == 0)
		{
			g.fillRect(GameCanvas.centerX - 6 - 24, 118, 25, 20);
		}

		else
		{
			g.fillRect(GameCanvas.centerX + 4, 118, 25, 20);
		}
		if (canTrain(unitType))
		{
			GameCanvas.drawRegion(g, GameCanvas.iconsImage, new int[] {0, 0, 24, 20}, GameCanvas.centerX - 5, 139, 40);
		}
		// The transfer icon shows when the colony holds units of this type or belongs to the
		// player, but select opens the transfer page only for the player's own colony.
		if (cState.stock[unitType] > 0 || GameCanvas.playerNation == cState.nation)
		{
			GameCanvas.drawRegion(g, GameCanvas.iconsImage, new int[] {24, 0, 24, 20}, GameCanvas.centerX + 5, 139, 36);
		}
		GameCanvas.font.drawString(g, "\u043d\u0430\u0437\u0430\u0434", 121, 138, 40);
		GameCanvas.font.drawString(g, "\u043e\u043a", 7, 138, 36);
	}

	/**
	 * Returns whether the current colony has the building that gates the unit type, mirroring
	 * requiredBuildings. Any other type returns false.
	 */
	private static boolean canTrain(int type)
	{
		ColonyState cState = GameCanvas.currentColony;
		boolean flag = false;
		switch (type)
		{
			case 0:
				flag = cState.built[0];
				break;
			case 1:
				flag = cState.built[4];
				break;
			case 2:
			case 3:
				flag = cState.built[2];
				break;
			case 4:
				flag = cState.built[1];
				break;
		}
		return flag;
	}

	private static void drawBackground(Graphics g)
	{
		g.drawImage(GameCanvas.background, 0, 0, 0);
	}

	/**
	 * Key groups: -5, -6 or the digit 5 (code 53) confirm; -1 or 2 (50) go up; -2 or 8 (56) go
	 * down; -3 or 4 (52) go left; -4 or 6 (54) go right; -7 alone goes back. While
	 * GameCanvas.inputLocked is set every key is ignored.
	 */
	public static void keyPressed(int keyCode)
	{
		if (GameCanvas.inputLocked) return;
		ColonyState cState = GameCanvas.currentColony;
		switch (keyCode)
		{
			case -5:
			case -6:
			case 53:
				switch (state)
				{
					case 0:
					{
						// Entering the building or unit list resets its cursor to the top;
						// production, market and research keep theirs.
						switch (menuIndex)
						{
							case 0:
							{
								state = 1;
								buildingIndex = 0;
								break;
							}

							case 1:
							{
								state = 2;
								unitIndex = 0;
								break;
							}

							case 2:
							{
								state = 3;
								break;
							}

							case 3:
							{
								state = 6;
								break;
							}

							case 4:
							{
								state = 8;
								break;
							}
						}
						break;
					}

					case 5:
					{
						// buttonIndex 0 trains; otherwise the transfer page opens only for a
						// colony of the player's nation, and any other colony stays on this page.
						if (buttonIndex == 0)
						{
							trainUnit(cState, unitType);
						}

						else if (cState.nation == GameCanvas.playerNation)
						{
							state = 7;
						}
						break;
					}

					case 1:
					{
						state = 4;
						// Translates the list position into a building type through the island's
						// row.
						buildingType = islandBuildings[cState.islandType][buildingIndex];
						break;
					}

					case 2:
					{
						state = 5;
						unitType = unitIndex;
						if (canTrain(unitType)) buttonIndex = 0;
						 else buttonIndex = 1;
						break;
					}

					case 6:
					{
						// Trades only with the cursor in the right column: 100 of the source
						// resource buys 10 of resource marketCursor - 4. With source 0 and cursor
						// 6, resources[0] loses 100 and resources[2] gains 10.
						if (marketCursor > 3 && GameCanvas.resources[marketSource] >= 100)
						{
							GameCanvas.resources[marketSource] -= 100;
							GameCanvas.resources[marketCursor - 4] += 10;
							// Set here directly because this path does not go through
							// spendResources.
							GameCanvas.resourceBlink = 15;
						}
						break;
					}

					case 7:
					{
						trainUnit(cState, transferIndex);
						break;
					}

					case 8:
					{
						// A finished topic ignores select, so its cost is never charged twice.
						if (researched[researchIndex]) return;
						if (hasResources(researchIndex, GameCanvas.resources, researchCosts))
						{
							spendResources(researchIndex, GameCanvas.resources, researchCosts);
							researched[researchIndex] = true;
							switch (researchIndex)
							{
								case 0:
									break;
								case 1:
									GameCanvas.shipSpeedBonus++;
									break;
								case 2:

									// Adding x >> 1 raises a value by half, rounded down for
									// non-negative values: a damage of 7 becomes 10.
									UnitStats.damage[1] += UnitStats.damage[1] >> 1;
									UnitStats.damage[3] += UnitStats.damage[3] >> 1;
									break;
								case 3:

									UnitStats.damage[0] += UnitStats.damage[0] >> 1;
									UnitStats.damage[2] += UnitStats.damage[2] >> 1;
									break;
								case 4:

									// x - (x >> 1) keeps the larger half: 300 becomes 150, 250
									// becomes 125 and 251 would become 126. unitCosts is shared,
									// so every later artillery purchase uses the lower price.
									for (int j = 0; j < unitCosts[4].length; j++)
									{
										unitCosts[4][j] -= (unitCosts[4][j] >> 1);
									}
									break;
								case 5:

									GameCanvas.economyBonus++;
									break;
							}
						}

						else
						{
							GameCanvas.showMessage("\u0414\u043b\u044f \u0438\u0441\u0441\u043b\u0435\u0434\u043e\u0432\u0430\u043d\u0438\u044f \u043d\u0435\u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432!", 0, 50, -1, 1);
						}
						break;
					}

					case 4:
					{
						// Each case buys building type k into built[k - 1] at most once: if it is
						// missing and affordable, the cost is spent and the slot set; if missing
						// but unaffordable, a message shows; if already built, nothing happens.
						// buildingType 0 has no case, so select on it does nothing.
						switch (buildingType)
						{
							case 1:

								if (hasResources(buildingType, GameCanvas.resources, buildingCosts) && !cState.built[0])
								{
									spendResources(buildingType, GameCanvas.resources, buildingCosts);
									// Besides the colony's own built slot, GameCanvas gets a flag
									// for the colony's nation.
									GameCanvas.setHousesBuilt(GameCanvas.currentColony.nation, true);
									cState.built[0] = true;
									GameCanvas.triggerEvent(7);
								}
								else if (!cState.built[0])
 GameCanvas.showMessage("\u0414\u043b\u044f \u043f\u043e\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u043d\u0435\u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432!", 0, 50, -1, 1);
								break;
							case 2:

								if (hasResources(buildingType, GameCanvas.resources, buildingCosts) && !cState.built[1])
								{
									spendResources(buildingType, GameCanvas.resources, buildingCosts);
									GameCanvas.setBarracksBuilt(GameCanvas.currentColony.nation, true);
									cState.built[1] = true;
									GameCanvas.triggerEvent(9);
								}
								else if (!cState.built[1])
 GameCanvas.showMessage("\u0414\u043b\u044f \u043f\u043e\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u043d\u0435\u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432!", 0, 50, -1, 1);
								break;
							case 3:

								if (hasResources(buildingType, GameCanvas.resources, buildingCosts) && !cState.built[2])
								{
									spendResources(buildingType, GameCanvas.resources, buildingCosts);
									GameCanvas.setAcademyBuilt(GameCanvas.currentColony.nation, true);
									cState.built[2] = true;
								}
								else if (!cState.built[2])
 GameCanvas.showMessage("\u0414\u043b\u044f \u043f\u043e\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u043d\u0435\u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432!", 0, 50, -1, 1);
								break;
							case 4:

								if (hasResources(buildingType, GameCanvas.resources, buildingCosts) && !cState.built[3])
								{
									spendResources(buildingType, GameCanvas.resources, buildingCosts);
									GameCanvas.setMineBuilt(GameCanvas.currentColony.nation, true);
									cState.built[3] = true;
									// Which event is raised depends on the size of
									// GameCanvas.colonies at that moment; other sizes raise none.
									if (GameCanvas.colonies.size() == 4) GameCanvas.triggerEvent(6);
									 else if (GameCanvas.colonies.isEmpty()) GameCanvas.triggerEvent(4);
								}
								else if (!cState.built[3])
 GameCanvas.showMessage("\u0414\u043b\u044f \u043f\u043e\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u043d\u0435\u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432!", 0, 50, -1, 1);
								break;
							case 5:

								if (hasResources(buildingType, GameCanvas.resources, buildingCosts) && !cState.built[4])
								{
									spendResources(buildingType, GameCanvas.resources, buildingCosts);
									GameCanvas.setFortBuilt(GameCanvas.currentColony.nation, true, true);
									cState.built[4] = true;
								}
								else if (!cState.built[4])
GameCanvas.showMessage("\u0414\u043b\u044f \u043f\u043e\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u043d\u0435\u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432!", 0, 50, -1, 1);
								break;
						}
						break;
					}

				}
				break;
			// Up moves list cursors up with wrap-around. In the market it cycles within the
			// cursor's column, 4 going to 7 and 0 to 3. On the transfer page it loads one unit of
			// the selected type from the colony onto the ship.
			case -1:
			case 50:
				if (state == 0)
				{
					if (menuIndex > 0) menuIndex--;
					 else menuIndex = menuItems.length - 1;
					return;
				}

				if (state == 1)
				{
					if (buildingIndex > 0) buildingIndex--;
					 else buildingIndex = islandBuildings[cState.islandType].length - 1;
					return;
				}

				if (state == 2)
				{
					if (unitIndex > 0) unitIndex--;
					 else unitIndex = unitNames.length - 1;
					return;
				}

				if (state == 6)
				{
					if (marketCursor > 4)
					{
						marketCursor--;
						return;
					}

					if (marketCursor == 4)
					{
						marketCursor = 7;
						return;
					}

					if (marketCursor < 4)
					{
						if (marketCursor > 0)
						{
							marketCursor--;
							return;
						}

						else marketCursor = 3;
					}
				}

				else if (state == 7)
				{
					if (cState.stock[transferIndex] > 0)
					{
						// The ship's limit for type t is the countBuildings result for
						// requiredBuildings[t] times unitsPerBuilding[t]; for type 1 that is 10
						// times the count for index 4. When full, a message shows and nothing
						// moves.
						if (GameCanvas.shipUnits[transferIndex] < GameCanvas.countBuildings(GameCanvas.colonies, requiredBuildings[transferIndex]) * unitsPerBuilding[transferIndex])
						{
							GameCanvas.shipUnits[transferIndex]++;
							cState.stock[transferIndex]--;
							return;
						} else GameCanvas.showMessage("\u041d\u0430 \u043a\u043e\u0440\u0430\u0431\u043b\u0435 \u043d\u0435\u0442 \u043c\u0435\u0441\u0442\u0430!", 0, 50, -1, 1);
					}
				}
				break;
			// Down mirrors up: in the market, 7 wraps to 4 and 3 wraps to 0; on the transfer page
			// it unloads one unit from the ship into the colony, limited by maxColonyUnits.
			case -2:
			case 56:
				if (state == 0)
				{
					if (menuIndex < menuItems.length - 1) menuIndex++;
					 else menuIndex = 0;
					return;
				}

				if (state == 1)
				{
					if (buildingIndex < islandBuildings[cState.islandType].length - 1) buildingIndex++;
					 else buildingIndex = 0;
					return;
				}

				if (state == 2)
				{
					if (unitIndex < unitNames.length - 1) unitIndex++;
					 else unitIndex = 0;
					return;
				}

				if (state == 6)
				{
					if (marketCursor > 3)
					{
						if (marketCursor < 7)
						{
							marketCursor++;
							return;
						} else marketCursor = 4;
					}

					else if (marketCursor < 3)
					{
						marketCursor++;
						return;
					} else marketCursor = 0;
				}

				else if (state == 7 && GameCanvas.shipUnits[transferIndex] > 0)
				{
					if (cState.stock[transferIndex] < GameCanvas.maxColonyUnits(cState, transferIndex, GameCanvas.colonies))
					{
						GameCanvas.shipUnits[transferIndex]--;
						cState.stock[transferIndex]++;
						return;
					} else GameCanvas.showMessage("\u041d\u0430 \u043e\u0441\u0442\u0440\u043e\u0432\u0435 \u043d\u0435\u0442 \u043c\u0435\u0441\u0442\u0430!", 0, 50, -1, 1);
				}
				break;
			case -3:
			case 52:
				switch (state)
				{
					case 7:

						if (transferIndex > 0) transferIndex--;
						 else transferIndex = GameCanvas.shipUnits.length - 1;
						break;
					case 6:

						// In the left column, left only marks the cursor row as the source; from
						// the right column it moves to the same row on the left and leaves the
						// source as it was.
						if (marketCursor < 4) marketSource = marketCursor;
						if (marketCursor > 3)
						{
							marketCursor -= 4;
							return;
						}

						break;
					case 5:
						if (canTrain(unitType))
						{
							if (buttonIndex == 0) buttonIndex = 1;
							 else buttonIndex = 0;
						}

						break;
					case 8:

						if (researchIndex > 0) researchIndex--;
						 else researchIndex = researchNames.length - 1;
						break;
				}
				break;
			case -4:
			case 54:
				switch (state)
				{
					case 7:

						if (transferIndex < GameCanvas.shipUnits.length - 1) transferIndex++;
						 else transferIndex = 0;
						break;
					case 6:

						// The cursor reaches the right column only through this step, which sets
						// marketSource first, so a trade never runs with marketSource still -1.
						if (marketCursor < 4) marketSource = marketCursor;
						if (marketCursor < 4)
						{
							marketCursor += 4;
							return;
						}

						break;
					case 5:
						if (canTrain(unitType))
						{
							if (buttonIndex == 0) buttonIndex = 1;
							 else buttonIndex = 0;
						}

						break;
					case 8:

						if (researchIndex < researchNames.length - 1) researchIndex++;
						 else researchIndex = 0;
						break;
				}
				break;
			// Back climbs one level: detail pages return to their list, the transfer page returns
			// to unit detail for the column it was on, the other pages return to the menu, and the
			// menu sets GameCanvas.gameState to 0.
			case -7:
				switch (state)
				{
					case 0:
						GameCanvas.gameState = 0;
						break;
					case 6:
					case 3:
					case 1:
					case 2:
					case 8:
						state = 0;
						break;
					case 4:
						state = 1;
						break;
					case 5:
						state = 2;
						break;
					case 7:
						state = 5;
						unitType = transferIndex;
						break;
				}
				break;
		}
	}

	/**
	 * Trains one unit of the given type in the colony. It needs the resources, the gating
	 * building, and room under maxColonyUnits. Without the building it does nothing and shows no
	 * message.
	 */
	private static void trainUnit(ColonyState cState, int type)
	{
		if (hasResources(type, GameCanvas.resources, unitCosts) && canTrain(type))
		{
			// The cap is checked only after resources and gate pass, so a full colony gets its own
			// message and nothing is spent.
			if (cState.stock[type] < GameCanvas.maxColonyUnits(cState, type, GameCanvas.colonies))
			{
				spendResources(type, GameCanvas.resources, unitCosts);
				cState.stock[type]++;
			} else GameCanvas.showMessage("\u041d\u0430 \u043e\u0441\u0442\u0440\u043e\u0432\u0435 \u043d\u0435\u0442 \u043c\u0435\u0441\u0442\u0430!", 0, 50, -1, 1);
		}

		else if (canTrain(type))
		{
			GameCanvas.showMessage("\u0414\u043b\u044f \u043f\u043e\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u043d\u0435\u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432!", 0, 50, -1, 1);
		}
	}

	/**
	 * Compares stock[i] with each amount of the row in order and fails at the first shortfall,
	 * changing nothing. stock must be at least as long as the row, which is four in each cost
	 * table here.
	 */
	public static boolean hasResources(int index, int[] stock, int[][] requirements)
	{
		for (int i = 0; i < requirements[index].length; i++)
		{
			if (stock[i] < requirements[index][i]) return false;
		}
		return true;
	}

	/**
	 * Subtracts the row without checking, so it needs a passing hasResources call first or amounts
	 * can drop below zero; it also sets resourceBlink to 15, as the market trade does.
	 */
	public static void spendResources(int index, int[] stock, int[][] requirements)
	{
		for (int i = 0; i < requirements[index].length; i++) stock[i] -= requirements[index][i];
		GameCanvas.resourceBlink = 15;
	}
}
