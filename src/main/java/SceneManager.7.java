import javax.microedition.lcdui.Graphics;

public class SceneManager
{
private static int[] layoutSpec = {7, 10, 3, 4, -1, -1, -1, 3, 3, -1, -1, -1, -1, -1, -1, 1, -1, -1, 1, 1, 1, 1};
private static int currentState = 0;
private static Sprite cursorSprite;
private static Sprite bannerSprite;

private static int cursorIndex;
private static int fadeLevel;

private static int dirtyMaskA;
private static int bannerState;
private static int buttonFlag;
private static int buttonTimer;
private static int cursorTimer;
private static int dirtyMaskC;
private static int cameraX;
private static int dirtyMaskH;
private static int columnState;
private static int blockState;
private static int ballState;
private static int dirtyMaskM;
private static int dirtyMaskN;
private static int dirtyMaskO;

private static boolean sceneFlag;

static GameCanvas dialog;
public static final int[] directions;

private static String[] labels;

private static Sprite buttonSprite;

private static Sprite cursorSprite2;

private static Sprite[] arrowButtons;

private static Sprite[] columnSprites;
private static Sprite[] ballSprites;
private static Sprite emptyMarker;

private static Sprite backgroundLayer;

private static int blockInput;

private static int confirmChoice;
private static int boardFlag;
private static int dragX;
private static int marqueeFlags;
private static int boardMode;
private static int marqueeIndex;
private static int marqueeY;
private static int marqueeX;
private static int boardTop;
private static int boardLeft;

private static int comboCount;
private static int lastMove;
private static int cellWidth2;
private static int maxRows;
private static int[] pieceRows;
private static int maxCols;
private static int[] historyStack;
private static int buttonRowX;
private static int buttonRowY;
private static int itemCount;

private static int boardThickness;
private static int cellWidthBase;
private static int cellWidth;
private static int cellHeight;
private static int cellSize;
private static int rowOffset;
private static int rowSpacing;
private static int[] boardLayout;
private static int columnCount;
private static int originX;
private static int originY;
private static int altOriginX;
private static int altOriginY;

private static int targetX;
private static int targetY;
private static int gridWidth;
private static int gridHeight;
private static int currentPage;
private static int bonusCount;

private static int anchor19X;
private static int anchor19Y;
private static int menuRowSpacing;

private static int baseX;
private static int baseY;
public static boolean autoPlay;
private static int extraLives;
private static int focusMask;

private static int[] bulletXs;
private static int[] baseEnemyXs;
private static int[] enemyXs;
private static int[] enemyYs;
private static int[] enemySpeeds;
private static int[] enemyHealths;
private static int[] gradientPixels;

private static int[] bombTypes;
private static int[] bombTimers;
private static int[] debrisXs;
private static int[] layerSetB1;
private static int[] layerSetB2;
private static int[] layerSetC1;
private static int[] layerSetC2;
private static int[] layerSetD1;
private static int[] layerSetD2;
private static int[] layerSetE1;

private static Sprite footerSprite;
private static int menuRowHeight;
private static int gameHeight;
private static int menuRowX;
private static int menuRowFlags;
private static int menuRowIndex;
private static int[] menuRowIcons;

private static int flashTimer;
private static boolean exitRequested;

private static int currentScene;

private static int[] pointTableX;
private static int[] colorTable;
private static int[] menuSizes;
private static int[] marqueeTexts;

private static int[] layoutSizes;

private static boolean hasExtraColumn;

/**
 * Draws each card row; row 0 is the widest and later rows are centred under it. Rows stack upward,
 * and each one sits rowOffset higher than the one before.
 */
private static void drawCardGrid(Graphics g, int[][] aGameCard)
{
	int yPos = 0;
	for (int r = 0; r < aGameCard.length; r++)
	{
		int xPos;
		if (r == 0)
			xPos = originX;
		else
			xPos = originX + ((aGameCard[0].length - aGameCard[r].length) * cellSize >> 1);
		for (int c = 0; c < aGameCard[r].length; c++)
		{
			int indexTyp = aGameCard[r][c];
			int xOffset = xPos + cellSize * c;
			int yOffset = originY - rowOffset * r;
			
			// Draw order matters: the black base and text go first, the bands and sprites next,
			// and the flag and marker overlays last so they stay on top.
			g.setColor(0x000000);
			g.fillRect(xOffset, yOffset - 5, boardLayout[2], boardLayout[3] + 5);
            
			TextRenderer.drawText(1, g, BaseCanvas.cardTitleIds[indexTyp], xOffset + 1, yOffset - 5 - 5, Graphics.TOP | Graphics.LEFT);
            
			TextRenderer.drawText(2, g, BaseCanvas.rankTextIds[BaseCanvas.cardRanks[indexTyp]], xOffset + boardLayout[0] - 3, yOffset - 5 - 5, Graphics.TOP | Graphics.RIGHT);
            
			g.setColor(0xA93225);
			g.fillRect(xOffset, yOffset + boardLayout[3], boardLayout[4], boardLayout[5]);
            
			g.setColor(0x4A4A4A);
			g.fillRect(xOffset, yOffset + boardLayout[3] + boardLayout[5] + boardLayout[7], boardLayout[8], boardLayout[9] + 5);
            
			g.setColor(0x7E7D7B);
			g.fillRect(xOffset, yOffset + boardLayout[3] + boardLayout[5] + boardLayout[7] + 1, boardLayout[10], boardLayout[11] + 5);
            
			TextRenderer.drawText(2, g, BaseCanvas.columnTextIds[BaseCanvas.cardColumns[indexTyp]], xOffset + (boardLayout[10] >> 1), yOffset + boardLayout[3] + boardLayout[5] + boardLayout[7] + 1, Graphics.TOP | Graphics.HCENTER);
            
			TextRenderer.drawText(2, g, 46, xOffset + boardLayout[10] + 1 + 2, yOffset + boardLayout[3] + boardLayout[5] + boardLayout[7] + 1, Graphics.TOP | Graphics.LEFT);
            
			ballSprites[BaseCanvas.cardBallTypes[indexTyp]].draw(g, xOffset, yOffset + boardLayout[3] + boardLayout[5]);
            
			if (!isCardHidden(BaseCanvas.cardColumns[indexTyp]))
				columnSprites[BaseCanvas.cardColumns[indexTyp]].draw(g, xOffset + (boardLayout[10] - columnSprites[0].width >> 1), yOffset + boardLayout[3] + boardLayout[5] + boardLayout[7] + boardLayout[11] + (boardLayout[9] - columnSprites[0].height >> 1));
			else
				columnSprites[8].draw(g, xOffset + (boardLayout[10] - columnSprites[0].width >> 1), yOffset + boardLayout[3] + boardLayout[5] + boardLayout[7] + boardLayout[11] + (boardLayout[9] - columnSprites[0].height >> 1));
			if (isCardFlagged(indexTyp))
			{
				BaseCanvas.drawRgb(g, layerSetB1, 0, boardLayout[0], xOffset, yOffset, boardLayout[0], boardLayout[1]);
                
				backgroundLayer.draw(g, xOffset + boardLayout[0] - backgroundLayer.width - 1, yOffset + boardLayout[3] + boardLayout[5] + boardLayout[7] - backgroundLayer.height - 3);
			}
			else if (!BaseCanvas.cardMarked[indexTyp])
				emptyMarker.draw(g, xOffset + 1, yOffset + boardLayout[3] + boardLayout[5]);
			// Connector between neighbouring cards in a row
			if (c != 0)
			{
				g.setColor(0xCC515B);
				// The connector fills the gap just left of card c. It is boardThickness wide and
				// half as tall, centred on half the card height.
				g.fillRect(xPos + cellSize * c - boardThickness, originY + (boardLayout[1] >> 1) - (boardThickness >> 2) - rowOffset * r, boardThickness,  boardThickness >> 1);
			}
		}
	}
}

/**
 * Even entries of the layout arrays are widths on the 240-wide screen and odd entries are heights
 * on the 320-high screen; the ratio leaves the values unchanged. cursorIndex ends as the sum of
 * the widths and fadeLevel as the sum of the heights.
 */
static void initLayoutA()
{
	focusMask = 1;
	bulletXs = new int[BaseCanvas.listLayout.length];
	// itemCount starts from the length of baseEnemyXs before it is shortened. It needs at least 2
	// entries, or the spacing division fails.
	itemCount = (enemyXs = baseEnemyXs).length;
	for (int i = 0; i < BaseCanvas.listLayout.length; i++)
	{
		if (i % 2 != 0)
			bulletXs[i] = BaseCanvas.listLayout[i] * 320 / 320;
		else
			bulletXs[i] = BaseCanvas.listLayout[i] * 240 / 240;
	}
	itemCount--;
	// Copy the items without the first entry equal to 79 (or without the last one if there is none)
	int[] aIntTmp = new int[enemyXs.length - 1];
	boolean flag = false;
	for (int i = 0; i < aIntTmp.length; i++)
	{
		if (flag)
		{
			aIntTmp[i] = enemyXs[i + 1];
		}
		else if (enemyXs[i] == 79)
		{
			flag = true;
			aIntTmp[i] = enemyXs[i + 1];
		}
		else
		{
			aIntTmp[i] = enemyXs[i];
		}
	}
	enemyXs = aIntTmp;
	// bulletXs[5] is split evenly across the items, and bulletXs[11] is raised to at least that
	// share. For example, 100 over 4 items gives 25.
	int spacing = (bulletXs[5] - 0 * itemCount) / itemCount;
	bulletXs[11] = Math.max(bulletXs[11], spacing);
	buttonRowX = 30;
	buttonRowY = 87;
	targetX = baseX;
	targetY = baseY;
	cursorIndex = 0;
	fadeLevel = 0;
	for (int i = 0; i < bulletXs.length; i++)
	{
		if (i % 2 == 0)
			cursorIndex += bulletXs[i];
		else
			fadeLevel += bulletXs[i];
	}
	extraLives = 0;
}

static void initLayoutB()
{
	enemyYs = new int[BaseCanvas.detailLayout.length];
	for (int i = 0; i < BaseCanvas.detailLayout.length; i++)
	{
		if (i % 2 != 0)
			enemyYs[i] = BaseCanvas.detailLayout[i] * 320 / 320;
		else
			enemyYs[i] = BaseCanvas.detailLayout[i] * 240 / 240;
	}
	baseX = 9;
	baseY = 108;
	targetX = baseX;
	targetY = baseY;
	cursorIndex = 0;
	fadeLevel = 0;
	for (int i = 0; i < enemyYs.length; i++)
	{
		if (i % 2 == 0)
			cursorIndex += enemyYs[i];
		else
			fadeLevel += enemyYs[i];
	}
	bonusCount = 0;
	currentPage = 0;
}

private static void clearOverlay()
{
	originX = 21;
	originY = 67;
	if (flashTimer == 1)
	{
		altOriginX = 21;
		altOriginY = 67;
	}
	targetX = 21;
	targetY = 67;
	// The widths must be computed from layoutSizes[0] before the loop further down overwrites
	// every even entry with gridWidth.
	layoutSizes = new int[BaseCanvas.boardLayoutSpec.length];
	for (int i = 0; i < BaseCanvas.boardLayoutSpec.length; i++)
	{
		if (i % 2 != 0)
			layoutSizes[i] = BaseCanvas.boardLayoutSpec[i] * 320 / 320;
		else
			layoutSizes[i] = BaseCanvas.boardLayoutSpec[i] * 240 / 240;
	}
	// columnCount must stay above 1, because both the cell width and the row spacing divide by it
	// or by columnCount - 1.
	columnCount = hasExtraColumn ? layoutSpec[0] : layoutSpec[0] - 1;
	// The columns share layoutSizes[0] minus the (columnCount - 1) gaps of layoutSizes[7] - 1
	// each. For example, width 200 with gap 4 and 7 columns gives (200 - 18) / 7 = 26.
	cellWidthBase = cellWidth = (layoutSizes[0] - (columnCount - 1) * (layoutSizes[7] - 1)) / columnCount;
	gridWidth = columnCount * cellWidth + (columnCount - 1) * (layoutSizes[7] - 1);
	gridHeight = layoutSizes[3];
	for (int i = 0; i < BaseCanvas.boardLayoutSpec.length; i++)
	{
		if (i % 2 == 0)
			layoutSizes[i] = gridWidth;
	}
	// This is the per-column overlap of the grid plus both margins beyond 240. For example, a grid
	// width of 222 with originX 21 gives (222 + 42 - 240) / 6 = 4.
	cellWidth2 = rowSpacing = (gridWidth + (originX << 1) - 240) / (columnCount - 1);
	gradientPixels = createGradient(cellWidthBase, layoutSizes[9], 0xB60001, 1);
	enemySpeeds = createGradient(layoutSizes[0], layoutSizes[1], 0xA49E93, 0);
	enemyHealths = createGradient(layoutSizes[2], layoutSizes[3], 0xA93225, 0);
	cursorIndex = 0;
	fadeLevel = 0;
	for (int i = 0; i < layoutSizes.length; i++)
	{
		if (i % 2 == 0)
			cursorIndex += layoutSizes[i];
		else
			fadeLevel += layoutSizes[i];
	}
}

private static void advanceScene()
{
	menuSizes = new int[BaseCanvas.textLayout.length];
	for (int i = 0; i < BaseCanvas.textLayout.length; i++)
	{
		if (i % 2 != 0)
			menuSizes[i] = BaseCanvas.textLayout[i] * 320 / 320;
		else
			menuSizes[i] = BaseCanvas.textLayout[i] * 240 / 240;
	}
	bombTimers = createGradient(menuSizes[0], menuSizes[1], 0xA49E93, 0);
	bombTypes = createGradient(menuSizes[2], menuSizes[3], 0xA93225, 1);
	columnCount = layoutSpec[15];
	originX = 30;
	originY = 60;
	targetX = originX;
	targetY = originY;
	cursorIndex = 0;
	fadeLevel = 0;
	for (int i = 0; i < menuSizes.length; i++)
	{
		if (i % 2 == 0)
			cursorIndex += menuSizes[i];
		else
			fadeLevel += menuSizes[i];
	}
	comboCount = 0;
	// lastMove keeps the wrapped line count of labels, and both use the same width, menuSizes[6] -
	// 40.
	if (currentScene == 0xF)
	{
		lastMove = TextRenderer.countLines(2, 85, menuSizes[6] - 40);
		labels = GameScreen.wrapText(GameScreen.texts[85], menuSizes[6] - 40, 2);
	}
	else if (currentScene == 4)
	{
		String aStr = GameScreen.formatText(87, GameScreen.getTrimmedProperty("MIDlet-Version"));
		lastMove = TextRenderer.countStringLines(2, aStr, menuSizes[6] - 40);
		labels = GameScreen.wrapText(aStr, menuSizes[6] - 40, 2);
	}
	else if (currentScene == 0x16)
	{
		String aStr = GameScreen.formatText(130, GameScreen.getTrimmedProperty("ms-upSellUrl"));
		lastMove = TextRenderer.countStringLines(2, aStr, menuSizes[6] - 40);
		labels = GameScreen.wrapText(aStr, menuSizes[6] - 40, 2);
	}
}

private static void resetMenuSizes()
{
	menuSizes = new int[BaseCanvas.textLayout.length];
	for (int i = 0; i < BaseCanvas.textLayout.length; i++)
	{
		if (i % 2 != 0)
			menuSizes[i] = BaseCanvas.textLayout[i] * 320 / 320;
		else
			menuSizes[i] = BaseCanvas.textLayout[i] * 240 / 240;
	}
	comboCount = 0;
}

public static void initPreviewLayout()
{
	// The sprites are created once and reused; bannerState is set only when the banner is first
	// created.
	if (bannerSprite == null)
	{
		bannerSprite = new Sprite(0x010044);
		bannerState = 4;
	}
	if (footerSprite == null)
		footerSprite = new Sprite(0x01003B);
	pointTableX = new int[BaseCanvas.previewLayout.length];
	for (int i = 0; i < BaseCanvas.previewLayout.length; i++)
	{
		if (i % 2 != 0)
			pointTableX[i] = BaseCanvas.previewLayout[i] * 320 / 320;
		else
			pointTableX[i] = BaseCanvas.previewLayout[i] * 240 / 240;
	}
	columnCount = 0;
	originX = 19;
	originY = 62;
	targetX = originX;
	targetY = originY;
	cursorIndex = 0;
	fadeLevel = 0;
	for (int i = 0; i < pointTableX.length; i++)
	{
		if (i % 2 == 0)
			cursorIndex += pointTableX[i];
		else
			fadeLevel += pointTableX[i];
	}
}

private static void initSectionLayout()
{
	colorTable = new int[BaseCanvas.sectionLayout.length];
	for (int i = 0; i < BaseCanvas.sectionLayout.length; i++)
	{
		if (i % 2 != 0)
			colorTable[i] = BaseCanvas.sectionLayout[i] * 320 / 320;
		else
			colorTable[i] = BaseCanvas.sectionLayout[i] * 240 / 240;
	}
	debrisXs = createGradient(colorTable[0], colorTable[1], 0xA49E93, 0);
	anchor19X = 30;
	anchor19Y = 89;
	targetX = 30;
	targetY = 89;
	cursorIndex = 0;
	fadeLevel = 0;
	for (int i = 0; i < colorTable.length; i++)
	{
		if (i % 2 == 0)
			cursorIndex += colorTable[i];
		else
			fadeLevel += colorTable[i];
	}
}

// Builds ARGB pixels whose alpha runs across each row: rising for direction 0, falling for direction 1
private static int[] createGradient(int width, int height, int color, int direction)
{
	int[] aInt = new int[width * height];
	if (direction == 0)
	{
		for (int i = 0; i < width * height; i++)
			aInt[i] = (i % width * 255 / width << 24) + 30 + color;
	}
	else if (direction == 1)
	{
		for (int i = 0; i < width * height; i++)
			aInt[i] = (255 - i % width * 255 / width << 24) + 30 + color;
	}
	return aInt;
}

/**
 * This also resets the primary count maxRows, but the primary entries are left as they are.
 */
private static void clearSecondaryStack()
{
	for (int i = 0; i < 20; i++)
		historyStack[i] = -1;
	maxRows = 0;
	maxCols = 0;
}

private static void clearPrimaryStack()
{
	for (int i = 0; i < 20; i++)
		pieceRows[i] = -1;
	maxRows = 0;
}

/**
 * Both stacks hold 20 slots, but a push only succeeds while fewer than 19 entries are stored; any
 * further push is dropped.
 */
private static void pushSecondary(int v)
{
	if (maxCols + 1 < 20)
	{
		historyStack[maxCols] = v;
		maxCols++;
	}
}

/**
 * Reads the top of the secondary stack without popping it, so maxCols must be above 0.
 */
private static int getStepCount()
{
	int aIx = maxCols - 1;
	return historyStack[aIx];
}

private static void pushPrimary(int v)
{
	if (maxRows + 1 < 20)
	{
		pieceRows[maxRows] = v;
		maxRows++;
	}
}

/**
 * Returns -1 on an empty stack, and marks the freed slot -1 so unused slots always read -1.
 */
private static int popPrimary()
{
	int ret = -1;
	if (maxRows > 0)
	{
		maxRows--;
		ret = pieceRows[maxRows];
		pieceRows[maxRows] = -1;
	}
	return ret;
}

private static void drawMarkers(Graphics g, int type, int count, int startX, int startY)
{
	for (int i = 0; i < count; i++)
	{
		if (type == 0)
			buttonSprite.draw(g, startX + buttonSprite.width * i, startY);
		else if (type == 1)
			cursorSprite2.draw(g, startX + cursorSprite2.width * i, startY);
	}
}

/**
 * Sums the lengths of the rows before index. For example, rows of 3, 2 and 4 with index 2 give 5.
 */
private static int countItemsBefore(int[][] items, int index, int flag)
{
	int aX = 0;
	for (int i = index - 1; i >= 0; i--)
		aX += items[i].length;
	return aX;
}

private static boolean isCardHidden(int index)
{
	boolean bB = BaseCanvas.columnHidden[index];
	return bB;
}

public static boolean isCardFlagged(int index)
{
	boolean bB = BaseCanvas.cardFlagged[index];
	return bB;
}

public static void clearCardHidden(int index, boolean flag)
{
	BaseCanvas.columnHidden[index] = false;
}

public static void dismissCard(int index, boolean flag)
{
	BaseCanvas.cardFlagged[index] = false;
	// The count drops on each call and is clamped so it never goes below 0.
	GameStage.flaggedCount = --GameStage.flaggedCount < 0 ? 0 : GameStage.flaggedCount;
}

public static void setCardFlag(int index, boolean b)
{
	BaseCanvas.cardMarked[index] = b;
}

private static void drawFooter(Graphics g)
{
	g.setColor(0xA49E93);
	if (currentState == 200 || currentState == 300)
		g.fillRect(0, 320 - 20, 240, 20);
	else
		g.fillRect(0, 320 - GameScreen.getSoftKeyHeight(), 240, GameScreen.getSoftKeyHeight());
}

private static void drawMarquee(Graphics g)
{
	if (marqueeFlags != 0)
	{
		if (dragX != 0)
		{
			marqueeY += (boardTop / 8);
			if (marqueeY > 320 - GameScreen.getSoftKeyHeight())
				marqueeY = 320 - GameScreen.getSoftKeyHeight();
			if (marqueeY == 320 - GameScreen.getSoftKeyHeight())
			{
				dragX = 0;
				marqueeX = 5;
			}
		}
		else
		{
			if ((marqueeFlags & 1) != 0)
			{
				// Bit 1 raises the bar until it fully shows above the soft-key strip.
				marqueeY -= (boardTop / 8);
				if (marqueeY < (320 - GameScreen.getSoftKeyHeight() - boardTop))
					marqueeY = (320 - GameScreen.getSoftKeyHeight()) - boardTop;
			}
			else if ((marqueeFlags & 2) != 0)
			{
				// Bit 2 lowers the bar at twice the rise speed until it is hidden.
				marqueeY += ((boardTop / 8) << 1);
				if (marqueeY > 320 - GameScreen.getSoftKeyHeight())
					marqueeY = 320 - GameScreen.getSoftKeyHeight();
				if (marqueeY == 320 - GameScreen.getSoftKeyHeight())
				{
					if (currentScene == 0x13 || currentScene == 0x14 || currentScene == 0x15)
						resetMarquee();
					else
					{
						marqueeFlags = 0;
						boardMode = 0;
					}
				}
				if (currentScene == 1 && boardFlag == 1)
				{
					if (isCardFlagged(BaseCanvas.cardRows[BaseCanvas.cardRows.length - 1][0]))
					{
						if (!DemoScreen.isRunning())
							setLayerOffsets(0, 1, 1, 0);
					}
					else
						resetMarquee();
				}
				else if (currentScene == 7)
				{
					setLayerOffsets(0, 1, 1, 5);
				}
				else if (currentScene == 3)
				{
					if (boardFlag == 1)
						resetMarquee();
				}
			}
			// Text scrolls only once the bar is fully raised, moving 3 px per frame and
			// re-entering from x 240 after its whole width has left the left edge.
			if ((boardMode & 1) != 0 && marqueeY == 320 - GameScreen.getSoftKeyHeight() - boardTop)
			{
				marqueeX -= 3;
				if (marqueeX < -TextRenderer.textWidth(1, marqueeTexts[marqueeIndex]))
					marqueeX = 240;
			}
			if (boardFlag == 1)
			{
				// blockInput counts frames while boardFlag is 1, so a bar started with 80 shows
				// for 81 frames before it begins to hide.
				blockInput--;
				if (blockInput < 0)
					setLayerOffsets(1, 2, 2, marqueeIndex);
			}
		}
		g.setColor(0x7E7D7B);
		g.fillRect(0, marqueeY, 240, boardTop);
		if ((boardMode & 2) != 0)
		{
			// Leaves the same margin on both sides; at x 5 the text gets 230 px.
			TextRenderer.drawTextInWidth(1, g, marqueeTexts[marqueeIndex], marqueeX, marqueeY + boardTop / 2, 240 - (marqueeX << 1), Graphics.VCENTER | Graphics.LEFT);
		}
		else if ((boardMode & 1) != 0)
		{
			TextRenderer.drawText(1, g, marqueeTexts[marqueeIndex], marqueeX, marqueeY + 1, Graphics.TOP | Graphics.LEFT);
		}
	}
}

public static void setLayerOffsets(int state, int footerFlags, int mode, int textIndex)
{
	boardFlag = state;
	// State 1 with flag 1 makes a 40 px bar with text fixed at x 5. State 0 with flag 1 uses
	// boardLeft as the height and starts the text at x 240, off screen to the right.
	if (boardFlag == 1 && footerFlags == 1)
	{
		blockInput = 80;
		boardTop = 40;
		marqueeX = 5;
	}
	else if (boardFlag == 0 && footerFlags == 1)
	{
		blockInput = 0;
		marqueeX = 240;
		boardTop = boardLeft;
	}
	// dragX follows the state, so state 1 first slides the bar downward.
	dragX = boardFlag;
	marqueeFlags = footerFlags;
	boardMode = mode;
	marqueeIndex = textIndex;
}

private static void drawMenuRow(Graphics g)
{
	if (menuRowFlags != 0)
	{
		int minY = 0;
		// minY is the bottom strip the row must stay above: 20 in states 200 and 300, the soft-key
		// height in state 0, and 0 otherwise.
		if (currentState == 200 || currentState == 300)
			minY = 20;
		else if (currentState == 0)
			minY = GameScreen.getSoftKeyHeight();
		if ((menuRowFlags & 1) != 0)
		{
			// The row moves a quarter of its height per frame in either direction.
			gameHeight -= (menuRowHeight / 4);
			if (gameHeight < (320 - minY - menuRowHeight))
				gameHeight = (320 - minY) - menuRowHeight;
		}
		else if ((menuRowFlags & 2) != 0)
		{
			gameHeight += (menuRowHeight / 4);
			if (gameHeight > 320 - minY)
				gameHeight = 320 - minY;
			if (gameHeight == 320 - minY)
			{
				menuRowFlags = 0;
				// A pending exit request shows marquee text 8 only after the row has fully hidden.
				if (exitRequested)
				{
					exitRequested = false;
					setLayerOffsets(1, 1, 2, 8);
				}
			}
		}
		g.setColor(0x7E7D7B);
		g.fillRect(0, gameHeight, 240, menuRowHeight);
		TextRenderer.drawText(1, g, menuRowIcons[menuRowIndex], menuRowX, gameHeight + 3, Graphics.TOP | Graphics.LEFT);
		g.setColor(0x0);
		g.drawLine(menuRowX, gameHeight + TextRenderer.fontHeights[1] + 2 + 3, 240 - 15, gameHeight + TextRenderer.fontHeights[1] + 2 + 3);
		g.setColor(0xEF0000);
		// confirmChoice picks which of the two option rows, 110 or 111, gets the highlight.
		g.fillRect(menuRowX + TextRenderer.fontHeights[1] - 2, gameHeight + ((TextRenderer.fontHeights[1]) << 1) + menuRowSpacing * confirmChoice, 60, menuRowSpacing);
		TextRenderer.drawText(1, g, 110, menuRowX + TextRenderer.fontHeights[1], gameHeight + ((TextRenderer.fontHeights[1]) << 1), Graphics.TOP | Graphics.LEFT);
		TextRenderer.drawText(1, g, 111, menuRowX + TextRenderer.fontHeights[1], gameHeight + ((TextRenderer.fontHeights[1]) << 1) + menuRowSpacing, Graphics.TOP | Graphics.LEFT);
	}
}

private static void startMenuRow(int showFlag, int arg1)
{
	menuRowFlags = showFlag;
	menuRowIndex = arg1;
	if ((menuRowFlags & 1) != 0)
	{
		if (currentState == 200 || currentState == 300)
			gameHeight = 300;
		else if (currentState == 0)
			gameHeight = 320 - GameScreen.getSoftKeyHeight();
		// The second option is highlighted each time the row is shown.
		confirmChoice = 1;
	}
}

private static void resetMenuRow()
{
	menuRowFlags = 0;
	menuRowIndex = -1;
	gameHeight = 300;
}

private static void resetMarquee()
{
	boardFlag = 0;
	dragX = 0;
	marqueeFlags = 0;
	boardMode = 0;
	marqueeIndex = -1;
}

private static void releaseResources()
{
	// The state masks are marked before the pixel arrays are dropped and the sprites reloaded.
	applyLevelStep(2);
	layerSetB1 = null;
	layerSetD1 = null;
	enemyHealths = null;
	layerSetE1 = null;
	layerSetC1 = null;
	bombTypes = null;
	layerSetC2 = null;
	enemySpeeds = null;
	layerSetD2 = null;
	layerSetB2 = null;
	debrisXs = null;
	bombTimers = null;
	gradientPixels = null;
	loadSprites();
	GameScreen.instance.release();
}

// ORs the given bits into every state mask
private static void applyLevelStep(int level)
{
	dirtyMaskA |= level;
	bannerState |= level;
	buttonFlag |= level;
	buttonTimer |= level;
	cursorTimer |= level;
	dirtyMaskC |= level;
	cameraX |= level;
	dirtyMaskH |= level;
	columnState |= level;
	blockState |= level;
	ballState |= level;
	dirtyMaskM |= level;
	dirtyMaskN |= level;
	dirtyMaskO |= level;
}
}
