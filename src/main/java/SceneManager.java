/*
 * Runs the game's front end from static state: the menu scenes, the pause panel over a race, the
 * results panel, the career-end panel and the exit screen. update() is called once per frame. It
 * reads the keys for currentState and changes selections, settings and GameStage fields, then it
 * advances either the smooth scroll or the slide between scenes. paint() reads the same fields to
 * draw the state, or the scene picked by currentScene. openMenu builds a scene's scaled layout and
 * calls startTransition, which starts the slide that update then moves on each frame. Sprites are
 * loaded and released through per-resource bit masks: requestResources sets the bits and
 * updateResources acts on them. startRace releases the menu sprites and hands control to
 * GameScreen.instance.enterStage.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Menu, pause and results flow kept in static fields. update() runs once per frame: first the
 * input for the current state, then the menu scroll or slide.
 *
 * A static renderer. paint dispatches on state (200, 300, 400, 1000 or 0), and under state 0 the
 * scene id in currentScene picks the screen. The layout arrays hold width/height pairs: an even
 * index is a block width and the next odd index is its height. A block's y is the origin plus the
 * heights of the blocks above it.
 *
 * Draws the three-column selection panel: one column per page, each with three option rows
 * and a detail area for the selected row.
 *
 * Draws each scene from static state. Each layout array (scaledCupMenuLayout, scaledSettingsLayout, scaledSeriesLayout,
 * scaledTextLayout) holds row k's width at index 2k and its height at 2k+1, so row k starts at originY
 * plus the heights at 1, 3, ..., 2k-1.
 */
public class SceneManager {

	/**
	 * Text ids for the three values on a custom-race column's third row. optionIndexA,
	 * optionIndexB and optionIndexC index this array, and its length is the wrap-around bound for
	 * those indexes in update. When the race starts, OPTION_VALUES at the same index becomes
	 * GameStage.option.
	 */
	public static final int[] OPTION_TEXT_IDS = {0x21, 0x22, 0x23};
	/**
	 * Confirm table, read as menuActions[currentScene][selection]. A value is either a scene
	 * number passed to openMenu or a code that update handles itself. 1001 opens moreUrl and
	 * exits, 100 starts the highlighted career level, 101 starts a series, 16 starts a custom
	 * race, 6 starts a random race, 5 asks before exiting and 22 opens the upsell. Each selection
	 * that can be confirmed in a scene needs an entry in that scene's row.
	 */
	private static int[][] menuActions = {
		{1, 2, 1001, 3, 15, 4, 22, 5},
		{100, 100, 100, 100, 100, 100, 100, 100, 100, 100},
		{6, 7, 8},
		{3},
		{4},
		{},
		{12},
		{16, 16, 16},
		{19, 20, 21},
		{},
		{},
		{},
		{12, 12, 12},
		{},
		{},
		{15},
		{},
		{17, 17, 17},
		{},
		{101},
		{101},
		{101},
		{22},
	};
	/**
	 * Item counts per scene. They are copied into columnCount on a slide's halfway frame or when a
	 * layout is built. Entry 1 also sets LEVEL_COUNT, entry 15 serves the text scenes, and scenes
	 * 19 to 21 all read entry 18. None of the -1 entries is read in this class.
	 */
	private static int[] menuItemCounts = {7, 10, 3, 4, -1, -1, -1, 3, 3, -1, -1, -1, -1, -1, -1, 1, -1, -1, 1, 1, 1, 1};
	/**
	 * Slide anchor for each scene, stored as x,y pairs at scene * 2 and scene * 2 + 1. There are
	 * 23 pairs, for scenes 0 to 22. startTransition uses the incoming pair minus the outgoing pair
	 * as the slide distance. For example, going from scene 0 to scene 1 gives deltaX 370 - 921 =
	 * -551 and deltaY 1615 - 762 = 853, so the steps are 55 and -85 pixels per frame.
	 */
	private static int[] scenePositions = {
		921, 762, 370, 1615, 1170, 1365, 159, 456, 1639, 75, 0, 0, 0, 0, 720, 1941, 2108, 1048, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 963, 54, 0, 0, 0, 0, 2419, 1463, 2419, 1463, 2419, 1463, 2419, 1463, 1368,
		65
		};
	/**
	 * The state that was active before the last setState call. setState reads it to tell whether
	 * state 0 is being entered again from another state.
	 */
	private static int lastState = 0;
	/**
	 * Image drawn behind the main-menu columns. While it is null, drawMainMenu leaves out the
	 * column boxes, the highlight and both header gradients.
	 */
	private static Sprite panelSprite;
	private static Sprite bannerSprite;
	/**
	 * Each resource mask like this one uses bit 1 for a load request, bit 2 for a release request
	 * and bit 4 for loaded. updateResources writes 4 after a load and 0 after a release, which
	 * clears both request bits once a request has been served.
	 */
	private static int panelSpriteState;
	private static int bannerState;
	/**
	 * Title text ids. drawSeries indexes this array by scene number (19, 20, 21), and the other
	 * draw methods use fixed indexes.
	 */
	private static int[] labelIds;
	/**
	 * Main-menu column labels, read at column + 1. When the upsell is off, startScene replaces
	 * entry 7 with 43.
	 */
	private static int[] mainMenuTextIds;
	/**
	 * Scene shown under state 0. openMenu copies the old value into lastScene before changing it.
	 * So during a slide, lastScene is the outgoing scene and currentScene is the incoming one.
	 */
	private static int currentScene;
	private static int lastScene;
	/**
	 * Set by openMenu's call to startTransition(true) and cleared when the slide ends in update.
	 * While it is set, menu input and smooth scrolling are skipped, and paint draws only the
	 * backdrop and one of the two scenes.
	 */
	private static boolean isTransitioning;
	/**
	 * Pixel stride between neighbouring items of the current scene. scrollBy callers, the slide's
	 * halfway frame and startTransition multiply a selection by it to get an origin offset. The
	 * value must therefore belong to the new scene before those run.
	 */
	private static int itemStep;
	/**
	 * Scenes left by confirm, newest last, popped by the back key. Only 19 of the 20 slots ever
	 * fill, because pushMenu requires menuHistorySize + 1 < 20.
	 */
	private static int[] menuHistory;
	/**
	 * Selections saved when scenes were pushed on menuHistory, pushed in step with that stack.
	 * After popMenu, this stack is one entry longer than the menu stack. That difference is what
	 * tells the slide code to restore a selection.
	 */
	private static int[] selectionHistory;
	private static int menuHistorySize;
	private static int selectionHistorySize;
	private static Sprite emptyMarkerSprite;
	private static Sprite filledMarkerSprite;
	private static int emptyMarkerSpriteState;
	private static int filledMarkerSpriteState;
	private static Sprite unseenMarkerSprite;
	private static Sprite lockBadgeSprite;
	private static int frameCounter;
	private static int unseenMarkerSpriteState;
	private static int lockBadgeSpriteState;
	/**
	 * Six frames cut from one sheet. Frames 0 and 1 are the right and left page arrows. Frames 4
	 * and 5 are a row's value arrows, and frames 2 and 3 are drawn over them on the focused row.
	 */
	private static Sprite[] arrowButtons;
	/**
	 * Eight pictures, indexed by item category, shown in the custom race's level detail.
	 */
	private static Sprite[] levelPictureSprites;
	/**
	 * Nine rider frames. Frames 0 to 7 are indexed by type, and frame 8 replaces any type for
	 * which isCharacterLocked is true. Frame 0 also supplies the width and height that every
	 * layout using riders is based on.
	 */
	private static Sprite[] characterSprites;
	/**
	 * One icon per level id, LEVEL_COUNT frames in all.
	 */
	private static Sprite[] levelIconSprites;
	/**
	 * Six card pictures, indexed through BaseCanvas.cardPictures in the career grid.
	 */
	private static Sprite[] cardPictureSprites;
	private static int arrowButtonsState;
	private static int levelPictureSpritesState;
	private static int characterSpritesState;
	private static int levelIconSpritesState;
	private static int cardPictureSpritesState;
	private static int stepSize;
	/**
	 * Set elsewhere to request tip 4 the next time the career grid opens. openMenu(1) shows the
	 * tip and clears this flag.
	 */
	public static boolean newLevelTipPending;
	/**
	 * Maps each index of OPTION_TEXT_IDS to a GameStage.option value. For series races it is
	 * indexed by GameStage.seriesIndex instead.
	 */
	public static final int[] OPTION_VALUES;
	/**
	 * Value of the ms-upSell property, read in startScene. When action 22 is confirmed: 1 opens
	 * the upsell scene with history pushed; 2 sends the upsell URL to the platform and stops the
	 * loop; 0 turns the upsell off entirely.
	 */
	private static int upsellMode;
	/**
	 * Divisors used by scrollBy. A horizontal scroll covers its distance in about 5 frames and a
	 * vertical one in about 3.
	 */
	private static int scrollStepsX;
	private static int scrollStepsY;
	/**
	 * Sign of the current slide, as bits: 4 for positive deltaX, 8 for negative, 1 for positive
	 * deltaY and 2 for negative. It stays 0 when both deltas are 0.
	 */
	private static int slideDirection;
	/**
	 * Per-frame origin change during a slide. startTransition sets it to minus a tenth of the
	 * slide distance.
	 */
	private static int slideStepX;
	private static int slideStepY;
	/**
	 * Value last read from menuActions on confirm. update may overwrite it with a popped scene or
	 * with 5.
	 */
	private static int action;
	/**
	 * Created once, on confirm of action 1 or 2, when the matching record is missing. After
	 * creating it, update does nothing else for that key press.
	 */
	static TrialScreen trialScreen;
	static boolean modeChecked;
	/**
	 * Remaining slide distance on each axis. It starts at the magnitude of deltaX or deltaY and
	 * drops by the step size every frame. update compares it with half the distance to decide when
	 * to swap layouts, and paint to decide which scene to draw.
	 */
	private static int absDeltaX;
	private static int absDeltaY;
	private static int highlightX;
	private static int highlightY;
	/**
	 * Width of one main-menu column box; it equals cellWidth after initMainMenuLayout. The column
	 * highlight buffer is built this wide.
	 */
	private static int cellWidthBase;
	/**
	 * Height of the highlight buffer that startScene builds. It is also the vertical offset of the
	 * main-menu labels below the column top.
	 */
	private static int gridOffset;
	/**
	 * Column highlight pixels, cellWidthBase wide. initMainMenuLayout builds them with height
	 * scaledMainMenuLayout[9], startScene rebuilds them with height gridOffset, and startRace
	 * drops them.
	 */
	private static int[] gradientPixels;
	/**
	 * The 16x16 translucent block drawn at each particle position in the backdrop.
	 */
	private static int[] shadePixels;
	/**
	 * Eight particles, packed as x, y, dx and dy at indexes n * 4 to n * 4 + 3.
	 */
	private static int[] particles;
	private static int offsetIndex;
	/**
	 * Top-left corner of the current scene's moving content; draw methods add layout offsets to
	 * it. Outside a slide, update moves it toward targetX and targetY. During a slide it moves by
	 * the slide step instead.
	 */
	private static int originX;
	private static int originY;
	/**
	 * Where smooth scrolling stops. scrollBy sets it. The layout builders and startTransition set
	 * it equal to the origin, which stops any running scroll.
	 */
	private static int targetX;
	private static int targetY;
	private static int scrollTimer;
	/**
	 * Per-frame smooth-scroll step computed by scrollBy. update adds it to the origin until the
	 * origin reaches the target.
	 */
	private static int velocityX;
	private static int velocityY;
	private static int[] rowOffsets;
	private static int dragStartX;
	private static int dragStartY;
	private static int[] columnOffsets;
	private static int contentWidth;
	private static int contentHeight;
	/**
	 * Card images for the three columns on scenes 2 and 8. leftCardSprite's width sets the column
	 * stride on those scenes, and its height places every column's footer.
	 */
	private static Sprite leftCardSprite;
	private static Sprite middleCardSprite;
	private static Sprite rightCardSprite;
	private static int leftCardSpriteState;
	private static int middleCardSpriteState;
	private static int rightCardSpriteState;
	private static int bannerX;
	private static int bannerY;
	private static int[] bannerFrames;
	private static int animDirection;
	/**
	 * Text scroll speed for scenes 4 and 15, in pixels per frame. startTransition sets it to 5
	 * when arriving at scene 0 or 4. On scene 4, update then sets it to 4 while key 2 is held and
	 * to 1 otherwise.
	 */
	private static int scrollSpeed;
	/**
	 * Has two uses. In drawScrollText it is the text's vertical offset, which falls by scrollSpeed
	 * each frame and goes back to 5 when the text wraps. In the pause help it is the page count
	 * that paint computes and the upper bound for helpPage.
	 */
	private static int scrollLimit;
	private static int lastKeyCode;
	/**
	 * Wrapped lines of the text on screen. They are built with the same width used to measure
	 * wrappedTextHeight.
	 */
	private static String[] labels;
	private static int textScroll;
	private static int textLine;
	private static int textLength;
	private static int[] starX;
	private static int[] starY;
	private static int boxX;
	private static int boxY;
	private static int boxWidth;
	private static int boxHeight;
	private static int[] boxColors;
	private static int tabX;
	private static int tabY;
	private static int tabWidth;
	private static int tabHeight;
	private static int[] tabStates;
	private static boolean tabsVisible;
	private static int[] tabOrder;
	private static int iconX;
	private static int iconY;
	private static int[] iconIds;
	private static int listX;
	private static int listY;
	private static int listSpacing;
	/**
	 * Number of levels, copied from menuItemCounts[1]. It sets the frame count of levelIconSprites
	 * and bounds the career row unlock check.
	 */
	static final int LEVEL_COUNT;
	/**
	 * Row of the career grid being browsed, an index into BaseCanvas.levelMap. drawCardGrid draws
	 * rows with higher indexes further up the screen.
	 */
	private static int gridRow;
	/**
	 * Career cell remembered when a level starts, so that the results screen can reopen the grid
	 * on it.
	 */
	static int savedColumn;
	static int savedRow;
	/**
	 * Custom-race column remembered when a race starts, and restored on the return from results.
	 */
	private static int savedTab;
	private static int[] rowHeights;
	private static int rowScroll;
	private static int rowTarget;
	private static int focusedItem;
	private static int focusTimer;
	private static int focusFrame;
	/**
	 * Pause entries, stored as text ids. update treats 78, 79 and 80 as toggles for sound,
	 * vibration and hints, and 42 as the help page. 36 returns to the main menu after a question,
	 * 100 restarts after a question, and 99 sets gameState 100. initPauseLayout removes the first
	 * 79 before the list is used.
	 */
	private static int[] allPauseItems;
	private static int[] softkeyPositions;
	private static int pageCount;
	private static int[] pageStarts;
	private static int pageIndex;
	private static int pageOffset;
	private static int pageTarget;
	/**
	 * Set to false when startScene finds no upsell URL or upsell mode 0. Confirming action 22 then
	 * runs the exit question instead.
	 */
	private static boolean upsellEnabled;
	private static int[] waveX;
	private static int[] waveY;
	private static int waveTimer;
	private static int wavePhase;
	private static int[] itemX;
	private static int[] itemY;
	private static int[] itemWidths;
	private static int[] itemHeights;
	private static Sprite overlaySprite;
	private static int[] markerX;
	private static int[] markerY;
	private static int transitionTimer;
	private static int transitionType;
	private static int transitionFrom;
	private static int transitionTo;
	private static int layoutHeightSum;
	private static int fadeTarget;
	private static int blinkTimer;
	private static int blinkState;
	private static int idleTimer;
	private static int idleFrame;
	private static int[] glowX;
	private static int[] glowY;
	private static int[] glowSize;
	private static int[] glowAlpha;
	private static int glowCount;
	private static int[] sparkleFrames;
	private static int sparkleTimer;
	private static int[] sparkleSequence;
	private static int zoomNumerator;
	private static int zoomDenominator;
	private static int zoomTimer;
	private static boolean listsReady;
	/**
	 * Position of the tip bar: x is where its text starts and y is the bar's top edge. x 240
	 * places the text just off the right edge of the screen.
	 */
	private static int marqueeX;
	private static int marqueeY;
	/**
	 * Current height of the tip bar: defaultTipHeight for the ticker and 40 for a timed message.
	 */
	private static int tipHeight;
	private static int defaultTipHeight;
	/**
	 * 0 for a scrolling ticker, 1 for a timed message. While this is 1 and tipFlags is 1, back and
	 * confirm on several scenes shorten the message instead of doing their normal action.
	 */
	private static int tipState;
	/**
	 * Non-zero while the bar first slides down to the soft-key line. drawMarquee clears it when
	 * the bar arrives.
	 */
	private static int tipLowering;
	/**
	 * Bar motion: bit 1 raises the bar into view and keeps it there, bit 2 lowers it out of view,
	 * and 0 means no bar is drawn.
	 */
	private static int tipFlags;
	/**
	 * Text style: bit 2 draws wrapped text at a fixed x and is checked first. Bit 1 draws a single
	 * line that scrolls left once the bar is fully raised.
	 */
	private static int tipTextMode;
	/**
	 * Frames left before a timed message starts hiding. drawMarquee counts it down while tipState
	 * is 1.
	 */
	private static int tipTimer;
	/**
	 * Index into marqueeTexts of the text on the bar. resetTip sets it to -1.
	 */
	private static int marqueeIndex;
	private static int[] marqueeTexts;
	/**
	 * Dialog height, five lines of font 1: (h << 2) + h. With a font height of 14 this is 70.
	 */
	private static int dialogHeight;
	/**
	 * Top edge of the yes/no dialog. It slides up from the footer top when opened and back down
	 * when closed.
	 */
	private static int dialogY;
	private static int dialogX;
	/**
	 * Dialog motion: bit 1 means opening or open, bit 2 means closing, 0 means hidden. Several key
	 * handlers test bit 1 to decide whether the dialog has the focus.
	 */
	private static int dialogFlags;
	/**
	 * Which question the dialog shows. Callers pass 0 before exiting, 1 before returning to the
	 * main menu, 2 before a restart and 3 before a save-data reset.
	 */
	private static int dialogQuestionIndex;
	private static int[] dialogQuestionIds;
	/**
	 * Height of each of the dialog's two option rows: the font height plus 2.
	 */
	private static int dialogOptionHeight;

	static {
		panelSpriteState = 0;
		bannerState = 0;
		labelIds = new int[]{36, 37, 38, 40, 41, 43, 49, 50, 51, 55, 57, 56, 4, 13, -1, 42, -1, -1, 113, 66, 68, 67, 129};
		mainMenuTextIds = new int[]{36, 37, 38, 39, 40, 42, 41, 129};
		currentScene = 0;
		lastScene = 0;
		itemStep = 0;
		menuHistorySize = 0;
		selectionHistorySize = 0;
		emptyMarkerSpriteState = 0;
		filledMarkerSpriteState = 0;
		frameCounter = 0;
		unseenMarkerSpriteState = 0;
		lockBadgeSpriteState = 0;
		arrowButtonsState = 0;
		levelPictureSpritesState = 0;
		characterSpritesState = 0;
		levelIconSpritesState = 0;
		cardPictureSpritesState = 0;
		stepSize = 1;
		newLevelTipPending = false;
		// Values 0, 1 and 2. The series logic reads entries 1 and 2 for its second and third
		// races.
		OPTION_VALUES = new int[]{0, 1, 2};
		// Stays -1 until startScene reads the property.
		upsellMode = -1;
		scrollStepsX = 5;
		scrollStepsY = 3;
		slideDirection = 0;
		action = -1;
		modeChecked = false;
		highlightX = 0;
		highlightY = 0;
		cellWidthBase = 0;
		gridOffset = 37;
		offsetIndex = 0;
		scrollTimer = 0;
		dragStartX = 0;
		dragStartY = 0;
		animDirection = 1;
		scrollSpeed = 5;
		scrollLimit = 1;
		lastKeyCode = -1;
		textScroll = 0;
		textLine = 0;
		textLength = 0;
		tabsVisible = false;
		// menuItemCounts is declared above this block, and static initializers run in textual order,
		// so this reads 10.
		LEVEL_COUNT = menuItemCounts[1];
		gridRow = 0;
		savedColumn = -1;
		savedRow = -1;
		savedTab = -1;
		rowScroll = 0;
		rowTarget = 0;
		focusedItem = -1;
		focusTimer = 0;
		allPauseItems = new int[]{99, 100, 78, 79, 80, 42, 36};
		pageCount = 1;
		pageIndex = 0;
		pageOffset = 0;
		pageTarget = 0;
		upsellEnabled = true;
		waveTimer = 0;
		wavePhase = 0;
		transitionTimer = 0;
		transitionType = 0;
		transitionFrom = 0;
		transitionTo = 0;
		layoutHeightSum = 0;
		fadeTarget = 0;
		blinkTimer = 0;
		blinkState = 0;
		idleTimer = 0;
		idleFrame = 0;
		glowCount = 0;
		sparkleTimer = 0;
		zoomNumerator = 1;
		zoomDenominator = 1;
		zoomTimer = 0;
		// 240 is the screen width, so a new ticker's text starts just beyond the right edge.
		marqueeX = 240;
		// The tip bar starts hidden at the top of the softkey bar on a 320-pixel-tall screen.
		marqueeY = 320 - GameScreen.getSoftKeyHeight();
		// The tip bar and the one-line ticker are both the font height plus 3 pixels tall.
		defaultTipHeight = tipHeight = TextRenderer.fontHeights[1] + 3;
		tipState = 0;
		tipLowering = 0;
		tipFlags = 0;
		tipTextMode = 0;
		tipTimer = 80;
		marqueeIndex = 0;
		marqueeTexts = new int[]{44, 75, -1, 61, 45, 63, 92, 76, 84};
		dialogHeight = (TextRenderer.fontHeights[1] << 2) + TextRenderer.fontHeights[1];
		// 300 is the top of the 20-pixel footer used in states 200 and 300.
		dialogY = 300;
		dialogX = 5;
		dialogFlags = 0;
		dialogQuestionIndex = 0;
		// Text ids of the four dialog questions, indexed by dialogQuestionIndex.
		dialogQuestionIds = new int[]{3, 101, 102, 83};
		dialogOptionHeight = TextRenderer.fontHeights[1] + 2;
	}

	/**
	 * Every member is static, so this constructor sets nothing.
	 */
	SceneManager() {}

	// Bit 1 requests loading, bit 4 marks the resource as loaded.
	private static boolean needsLoading(int state) {
		// Examples: masks 1 and 3 need loading; 5 does not, because bit 4 says the resource is
		// already in memory.
		if ((state & 4) != 4 && (state & 1) == 1) {
			return true;
		}
		return false;
	}

	// Loaded (bit 4) with a release request (bit 2) and no pending load (bit 1).
	private static boolean needsUnloading(int state) {
		// Examples: mask 6 needs unloading; 2 does not, because nothing is loaded; 7 does not,
		// because the pending load bit takes priority.
		if ((state & 4) == 4 && (state & 1) != 1 && (state & 2) == 2) {
			return true;
		}
		return false;
	}

	/**
	 * Checks each mask once. A resource with a pending load is created and marked 4. Otherwise, a
	 * resource with a pending release is dropped, marked 0 and followed by a garbage collection. A
	 * resource with neither request is left as it is. Callers set request bits first, either with
	 * requestResources or directly, and then call this.
	 */
	private static void updateResources() {
		try {
			if (needsLoading(panelSpriteState)) {
				// Sprite resource ids are passed straight to the Sprite constructor and are not
				// interpreted here.
				panelSprite = new Sprite(65609);
				panelSpriteState = 4;
			} else if (needsUnloading(panelSpriteState)) {
				panelSprite = null;
				panelSpriteState = 0;
				GameScreen.collectGarbage();
			}
			if (needsLoading(bannerState)) {
				bannerSprite = new Sprite(65604);
				bannerState = 4;
			} else if (needsUnloading(bannerState)) {
				bannerSprite = null;
				bannerState = 0;
				GameScreen.collectGarbage();
			}
			if (needsLoading(unseenMarkerSpriteState)) {
				unseenMarkerSprite = new Sprite(65593);
				unseenMarkerSpriteState = 4;
			} else if (needsUnloading(unseenMarkerSpriteState)) {
				unseenMarkerSprite = null;
				unseenMarkerSpriteState = 0;
				GameScreen.collectGarbage();
			}
			if (needsLoading(lockBadgeSpriteState)) {
				lockBadgeSprite = new Sprite(65594);
				lockBadgeSpriteState = 4;
			} else if (needsUnloading(lockBadgeSpriteState)) {
				lockBadgeSprite = null;
				lockBadgeSpriteState = 0;
				GameScreen.collectGarbage();
			}
			if (needsLoading(leftCardSpriteState)) {
				leftCardSprite = new Sprite(65606);
				leftCardSpriteState = 4;
			} else if (needsUnloading(leftCardSpriteState)) {
				leftCardSprite = null;
				leftCardSpriteState = 0;
				GameScreen.collectGarbage();
			}
			if (needsLoading(middleCardSpriteState)) {
				middleCardSprite = new Sprite(65607);
				middleCardSpriteState = 4;
			} else if (needsUnloading(middleCardSpriteState)) {
				middleCardSprite = null;
				middleCardSpriteState = 0;
				GameScreen.collectGarbage();
			}
			if (needsLoading(rightCardSpriteState)) {
				rightCardSprite = new Sprite(65608);
				rightCardSpriteState = 4;
			} else if (needsUnloading(rightCardSpriteState)) {
				rightCardSprite = null;
				rightCardSpriteState = 0;
				GameScreen.collectGarbage();
			}
			if (needsLoading(arrowButtonsState)) {
				// A sheet resource is read as one image and split into equal frames. The split
				// count must cover every frame index the draw code uses; the arrow draw code reads
				// frames 0 to 5.
				arrowButtons = new Sprite(ResourceLoader.readResource(65605)).split(6);
				arrowButtonsState = 4;
			} else if (needsUnloading(arrowButtonsState)) {
				arrowButtons = null;
				arrowButtonsState = 0;
				GameScreen.collectGarbage();
			}
			if (needsLoading(levelPictureSpritesState)) {
				// Eight frames, one for each item category that the custom race's level detail
				// reads.
				levelPictureSprites = new Sprite(ResourceLoader.readResource(65579)).split(8);
				levelPictureSpritesState = 4;
			} else if (needsUnloading(levelPictureSpritesState)) {
				levelPictureSprites = null;
				levelPictureSpritesState = 0;
				GameScreen.collectGarbage();
			}
			if (needsLoading(characterSpritesState)) {
				// Nine frames: frames 0 to 7 are indexed by rider type, and frame 8 is the locked
				// placeholder.
				characterSprites = new Sprite(ResourceLoader.readResource(65592)).split(9);
				characterSpritesState = 4;
			} else if (needsUnloading(characterSpritesState)) {
				characterSprites = null;
				characterSpritesState = 0;
				GameScreen.collectGarbage();
			}
			if (needsLoading(levelIconSpritesState)) {
				// Split into LEVEL_COUNT frames, so a level id can index an icon directly.
				levelIconSprites = new Sprite(ResourceLoader.readResource(65591)).split(LEVEL_COUNT);
				levelIconSpritesState = 4;
			} else if (needsUnloading(levelIconSpritesState)) {
				levelIconSprites = null;
				levelIconSpritesState = 0;
				GameScreen.collectGarbage();
			}
			if (needsLoading(cardPictureSpritesState)) {
				// Six frames, indexed through BaseCanvas.cardPictures in drawCardGrid.
				cardPictureSprites = new Sprite(ResourceLoader.readResource(65580)).split(6);
				cardPictureSpritesState = 4;
			} else if (needsUnloading(cardPictureSpritesState)) {
				cardPictureSprites = null;
				cardPictureSpritesState = 0;
				GameScreen.collectGarbage();
			}
			if (needsLoading(emptyMarkerSpriteState)) {
				emptyMarkerSprite = new Sprite(65603);
				emptyMarkerSpriteState = 4;
			} else if (needsUnloading(emptyMarkerSpriteState)) {
				emptyMarkerSprite = null;
				emptyMarkerSpriteState = 0;
				GameScreen.collectGarbage();
			}
			if (needsLoading(filledMarkerSpriteState)) {
				filledMarkerSprite = new Sprite(65610);
				filledMarkerSpriteState = 4;
				return;
			}
			if (needsUnloading(filledMarkerSpriteState)) {
				filledMarkerSprite = null;
				filledMarkerSpriteState = 0;
				GameScreen.collectGarbage();
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Sets up the menus; run once before update or paint. It requests every menu sprite and reads
	 * the upsell properties. It then seeds the particles, allocates and clears both history stacks
	 * and loads the sprites. Last, it builds the main-menu layout, followed by the highlight and
	 * shade pixel buffers.
	 */
	public static void startScene() {
		// Requests the button frames before updateResources runs later in startScene, so they are loaded
		// in that call.
		arrowButtonsState |= 1;
		// requestResources(1) then makes the same request for every other resource, so the one
		// updateResources call below loads them all.
		requestResources(1);
		upsellMode = GameScreen.getIntProperty("ms-upSell");
		// Both URL checks call getTrimmedProperty, and a null result ends the test before equals
		// runs. When the upsell is off, the last main-menu label becomes text 43.
		if (GameScreen.getTrimmedProperty("ms-upSellUrl") == null || GameScreen.getTrimmedProperty("ms-upSellUrl").equals("") || upsellMode == 0) {
			upsellEnabled = false;
			mainMenuTextIds[7] = 43;
		}
		// 8 particles of 4 values each: x, y, dx, dy
		particles = new int[32];
		for (int n = 0; n < 8; n++) {
			// Starting positions cover the 240x320 screen: x comes from randomBelow(240) and y
			// from randomBelow(320). dx is 1 plus randomBelow(3) and dy is -1 minus
			// randomBelow(3), so with non-negative random values each particle drifts right and
			// up.
			particles[n << 2] = GameScreen.randomBelow(240);
			particles[(n << 2) + 1] = GameScreen.randomBelow(320);
			particles[(n << 2) + 2] = 1 + GameScreen.randomBelow(3);
			particles[(n << 2) + 3] = -1 - GameScreen.randomBelow(3);
		}
		listsReady = false;
		menuHistory = new int[20];
		// Each array is created just before it is cleared, because the clear methods write all 20
		// slots.
		clearMenuHistory();
		selectionHistory = new int[20];
		clearHistory();
		updateResources();
		// The highlight buffer is sized from cellWidthBase and gridOffset, so it must be
		// built after initMainMenuLayout.
		initMainMenuLayout();
		// This replaces the buffer that initMainMenuLayout just built with one that is gridOffset
		// rows tall. The main-menu highlight keeps this height until initMainMenuLayout runs
		// again.
		gradientPixels = createGradient(cellWidthBase, gridOffset, 11927553, 1);
		int alpha = 50;
		int rgb = 7210755;
		// Alpha 50 goes into the top byte and the colour into the low three bytes, giving one
		// translucent ARGB pixel value.
		int argb = (alpha << 24) + rgb;
		int[] pixels = new int[256];
		// 16x16 block: top half filled, bottom half only the right 8 columns
		for (int row = 0; row < 16; row++) {
			// Rows 0 to 7 start at column 0 and rows 8 to 15 start at column 8. That colours 192
			// of the 256 pixels and leaves the other 64 at 0, which is fully transparent.
			for (int col = 16 - (row < 8 ? 16 : 8); col < 16; col++) {
				pixels[col + (row << 4)] = argb;
			}
		}
		shadePixels = pixels;
	}

	/**
	 * Moves each particle by its own velocity. During a slide it also adds a quarter of the slide
	 * step, so the backdrop drifts with the scene. A particle that passes x 260 or rises above y
	 * -20 is respawned with a new velocity.
	 */
	private static void updateParticles() {
		for (int n = 0; n < 8; n++) {
			if (isTransitioning) {
				// The shift rounds toward minus infinity, so a step of -9 adds -3 and a step of 9
				// adds 2.
				particles[n << 2] += slideStepX >> 2;
				particles[(n << 2) + 1] += slideStepY >> 2;
			}
			particles[n << 2] += particles[(n << 2) + 2];
			particles[(n << 2) + 1] += particles[(n << 2) + 3];
			// Once past x 260, which is 20 pixels beyond the right edge, the particle restarts
			// below the bottom at y 340 with a random x.
			if (particles[n << 2] > 260) {
				particles[n << 2] = GameScreen.randomBelow(240);
				particles[(n << 2) + 1] = 340;
				particles[(n << 2) + 2] = 1 + GameScreen.randomBelow(3);
				particles[(n << 2) + 3] = -1 - GameScreen.randomBelow(3);
			}
			// A particle that leaves above the top re-enters at x -20, at height 160 plus
			// randomNonNegative(160).
			if (particles[(n << 2) + 1] < -20) {
				particles[n << 2] = -20;
				particles[(n << 2) + 1] = 160 + GameScreen.randomNonNegative(160);
				particles[(n << 2) + 2] = 1 + GameScreen.randomBelow(3);
				particles[(n << 2) + 3] = -1 - GameScreen.randomBelow(3);
			}
		}
	}

	/**
	 * Adds a scroll of (dx, dy) to whatever distance the previous scroll has not yet covered, and
	 * sets new per-frame steps. update then moves the origin one step per frame and clamps it at
	 * the target. A call made while a scroll is still running therefore extends that scroll
	 * instead of restarting it.
	 */
	private static void scrollBy(int dx, int dy) {
		// remainingX and remainingY end up as targetX - originX and targetY - originY, or 0 on an
		// axis where the origin has already arrived.
		int remainingX = 0;
		int remainingY = 0;
		if (targetX != originX) {
			remainingX = targetX - originX;
		}
		if (targetY != originY) {
			remainingY = targetY - originY;
		}
		// Example: origin 100, target 130 and dx 12 give a new target of 100 + 12 + 30 = 142.
		targetX = originX + dx + remainingX;
		// Integer division truncates. dx 12 over 5 steps moves 2 per step, and dx 4 moves 0. A dx
		// of 0 keeps the step of a scroll still under way, which would otherwise stop short.
		velocityX = dx != 0 ? dx / scrollStepsX : velocityX;
		// When the whole remaining distance exceeds itemStep + 20, speed is taken from that
		// distance instead. For example, 30 left plus dx 12 gives 42 / 5 = 8.
		if (Math.abs(targetX - originX) > itemStep + 20) {
			velocityX = (targetX - originX) / scrollStepsX;
		}
		// The vertical axis works the same way, with scrollStepsY 3. For example, dy 30 moves 10
		// pixels a frame, and a remaining distance beyond itemStep + 20 sets the step from the
		// whole distance.
		targetY = originY + dy + remainingY;
		velocityY = dy != 0 ? dy / scrollStepsY : velocityY;
		if (Math.abs(targetY - originY) > itemStep + 20) {
			velocityY = (targetY - originY) / scrollStepsY;
		}
	}

    /**
     * Top-level mode for update and paint: 0 the menus, 200 the pause panel over the race, 300 the
     * results panel, 400 the career-end panel and 1000 the exit screen. It is written by setState
     * and by update's back key on scene 0.
     */
    private static int currentState = 0;
    private static int scrollPos;
    private static int scrollTarget;
    private static int cursorFrame;
    private static int titleY;
    private static int titleX;
    /**
     * Highlighted dialog option, 0 or 1. Confirm acts on choice 0 and closes the dialog on choice
     * 1. setDialog starts it at 1 whenever the dialog opens.
     */
    private static int dialogChoice;
    /**
     * Slide distance magnitudes set by startTransition. The sign of the slide is kept in
     * slideDirection instead.
     */
    private static int deltaX;
    private static int deltaY;
    /**
     * Number of selectable items in the current scene. It is the clamp bound for left and right
     * moves and the wrap bound for the settings rows.
     */
    private static int columnCount;
    /**
     * Highlighted item of the current scene: a main-menu column, a card or column on scenes 2, 7
     * and 8, or a column within gridRow on the career grid.
     */
    private static int selection;
    private static boolean dirty;
    /**
     * Saved rest position of scene 2's fixed parts. It moves along with slides, and the halfway
     * frame copies it back into the origin.
     */
    private static int modeMenuX;
    private static int modeMenuY;
    /**
     * Pixel height of the wrapped text in labels. It is measured at the same width the lines were
     * wrapped to.
     */
    private static int wrappedTextHeight;
    /**
     * Page of the pause help text, kept between 0 and scrollLimit - 1 by the key handlers.
     */
    private static int helpPage;
    private static int customMenuX;
    private static int customMenuY;
    private static int cupMenuX;
    private static int cupMenuY;
    /**
     * Set when save data is reset. drawDialog shows timed message 8 once the closing dialog has
     * fully left the screen, then clears this flag.
     */
    private static boolean dataReset;
    private static int seriesMenuX;
    private static int seriesMenuY;
    /**
     * Stride between career cards: card width plus boardThickness. Shorter rows are centred by
     * half their missing cells times this value.
     */
    private static int levelCellWidth;
    /**
     * Vertical distance between career rows: card height plus boardThickness.
     */
    private static int rowOffset;
    /**
     * Pause panel layout, made of width and height pairs like the other layouts. Entries 10 and 11
     * double as the highlight width and the row height.
     */
    private static int[] scaledPauseLayout;
    /**
     * Number of pause rows after initPauseLayout has removed one entry. It is the wrap bound for
     * the up and down keys.
     */
    private static int pauseItemCount;
    private static int pauseSelection;
    private static int[] pauseItems;
    /**
     * What the pause panel shows: bit 1 the item list, bit 2 the help text. Back in help mode
     * returns to the list.
     */
    private static int pauseMode;
    /**
     * Results row: 0 continues, 1 restarts after a question, 2 returns to the main menu after a
     * question.
     */
    private static int resultSelection;
    private static int mainMenuX;
    private static int mainMenuY;
    /**
     * Custom-race row with the focus. Row 0 is the column header, where left and right change
     * column. Rows 1 to 3 are the rider, level and option rows, where left and right change the
     * value.
     */
    private static int customRow;
    /**
     * Per-column picks for the custom race. The A, B and C sets index the left, middle and right
     * BaseCanvas arrays for rider type, level item and option.
     */
    private static int charIndexA;
    private static int levelIndexA;
    private static int optionIndexA;
    private static int charIndexB;
    private static int levelIndexB;
    private static int optionIndexB;
    private static int charIndexC;
    private static int levelIndexC;
    private static int optionIndexC;
    /**
     * Settings row: 0 sound, 1 vibration, 2 hints, 3 data reset. The up and down keys step over
     * row 1.
     */
    private static int settingsSelection;
    /**
     * Index of the rider shown on a series scene, in seriesCharactersA, B or C depending on the
     * scene.
     */
    private static int seriesSelection;

    /**
     * Runs one frame. It handles the input for currentState, then advances either the smooth
     * scroll or the current slide, then moves the particles. Menu input is ignored during a slide.
     * The key checks are chained with early breaks, so at most one navigation key acts per frame.
     */
    public static void update() {
        switch (currentState) {
            case 0:
                // No menu input is read while a slide is running.
                if (!isTransitioning) {
                    // Scene 4 controls its scroll speed with key 2: 4 pixels a frame while the key
                    // is held and 1 otherwise.
                    if (currentScene == 4) {
                        if (GameScreen.isDownKeyHeld(2)) {
                            scrollSpeed = 4;
                        } else {
                            scrollSpeed = 1;
                        }
                    }
                    // Cheat code: opens every level and character.
                    if (!DemoScreen.isDemo() && GameScreen.matchKeySequence()) {
                        // Clears every level's flags, but only the first 8 character flags.
                        // characterLocked therefore needs at least min(8, levelLocked.length)
                        // entries.
                        for (int index = 0; index < BaseCanvas.levelLocked.length; index++) {
                            BaseCanvas.levelLocked[index] = false;
                            BaseCanvas.visited[index] = false;
                            GameStage.lockedLevelCount = 0;
                            if (index < 8) {
                                BaseCanvas.characterLocked[index] = false;
                            }
                        }
                        // Marking the first career level as visited hides its unseen marker in the
                        // grid.
                        BaseCanvas.visited[BaseCanvas.levelMap[0][0]] = true;
                        // The break ends this frame's input after the unlock, so the key that
                        // completed the sequence does nothing else.
                        break;
                    }
                    // Keys 64 and 16 confirm. If either is consumed, control skips this navigation
                    // block and reaches the confirm code after it. Otherwise keys 128, 4, 8, 1 and
                    // 2 are tried in that order. Because of the short-circuit, a frame where 64 is
                    // consumed leaves 16 unconsumed.
                    if (!GameScreen.consumeKey(64) && !GameScreen.consumeKey(16)) {
                        if (GameScreen.consumeKey(128)) {
                            // Back on the main menu switches to the exit screen. The checks below
                            // still run; on scene 0 they end at popMenu, which returns -1 while
                            // the history is empty.
                            if (currentScene == 0) {
                                currentState = 1000;
                            }
                            // While a timed message is showing, back only sets its timer to 0.
                            // drawMarquee then starts hiding it on the next frame.
                            if (currentScene == 1 && (tipFlags & 1) != 0 && (tipState & 1) != 0) {
                                tipTimer = 0;
                                break;
                            }
                            // While the settings dialog is closing, back does nothing.
                            if (currentScene == 3 && (dialogFlags & 2) != 0) {
                                break;
                            }
                            if (currentScene == 3 && tipFlags == 1 && tipState == 1) {
                                tipTimer = 0;
                                break;
                            }
                            // This condition is false only on scenes 19 to 21 while a timed
                            // message with flags 1 is up. That case falls through to the tipTimer
                            // reset after this block.
                            if (currentScene != 19 && currentScene != 20 && currentScene != 21 || tipFlags != 1 || tipState != 1) {
                                if (currentScene == 7 && tipFlags == 1 && tipState == 1) {
                                    tipTimer = 0;
                                    break;
                                }
                                // With the settings dialog open, back closes it instead of leaving
                                // the scene.
                                if (currentScene == 3 && (dialogFlags & 1) != 0) {
                                    setDialog(2, 3);
                                    break;
                                }
                                int previous;
                                // popMenu removes the scene from menuHistory but leaves
                                // selectionHistory one entry longer. startTransition detects that
                                // difference and restores the saved selection when the slide ends.
                                if ((previous = popMenu()) != -1) {
                                    openMenu(previous);
                                }
                                break;
                            }
                            tipTimer = 0;
                            break;
                        }
                        // Key 4 on a custom-race value row steps the focused column's value back,
                        // wrapping to the last entry.
                        if (GameScreen.consumeKey(4)) {
                            if (currentScene == 7 && customRow != 0) {
                                if (selection == 0) {
                                    if (customRow == 1) {
                                        // Example: charIndexA 0 with five leftTypes wraps to 4.
                                        charIndexA = --charIndexA < 0 ? BaseCanvas.leftTypes.length - 1 : charIndexA;
                                        break;
                                    }
                                    if (customRow == 2) {
                                        levelIndexA = --levelIndexA < 0 ? BaseCanvas.leftItems.length - 1 : levelIndexA;
                                        break;
                                    }
                                    if (customRow == 3) {
                                        optionIndexA = --optionIndexA < 0 ? OPTION_TEXT_IDS.length - 1 : optionIndexA;
                                    }
                                    break;
                                }
                                if (selection == 1) {
                                    if (customRow == 1) {
                                        charIndexB = --charIndexB < 0 ? BaseCanvas.middleTypes.length - 1 : charIndexB;
                                        break;
                                    }
                                    if (customRow == 2) {
                                        levelIndexB = --levelIndexB < 0 ? BaseCanvas.middleItems.length - 1 : levelIndexB;
                                        break;
                                    }
                                    if (customRow == 3) {
                                        optionIndexB = --optionIndexB < 0 ? OPTION_TEXT_IDS.length - 1 : optionIndexB;
                                    }
                                    break;
                                }
                                if (selection == 2) {
                                    if (customRow == 1) {
                                        charIndexC = --charIndexC < 0 ? BaseCanvas.rightTypes.length - 1 : charIndexC;
                                        break;
                                    }
                                    if (customRow == 2) {
                                        levelIndexC = --levelIndexC < 0 ? BaseCanvas.rightItems.length - 1 : levelIndexC;
                                        break;
                                    }
                                    if (customRow == 3) {
                                        optionIndexC = --optionIndexC < 0 ? OPTION_TEXT_IDS.length - 1 : optionIndexC;
                                    }
                                }
                                break;
                            }
                            // Scene 12 ignores the sideways keys.
                            if (currentScene != 12) {
                                if (currentScene == 3) {
                                    if (settingsSelection == 0) {
                                        // The assignment flips the flag and then tests its new
                                        // value. Switching sound on sends command 3 with 0;
                                        // switching it off sends command 1.
                                        if (GameScreen.soundEnabled = !GameScreen.soundEnabled) {
                                            BaseCanvas.sendCommand(3, 0);
                                            break;
                                        }
                                        BaseCanvas.sendCommand(1);
                                        break;
                                    }
                                    if (settingsSelection == 1) {
                                        GameScreen.vibrationEnabled = !GameScreen.vibrationEnabled;
                                        break;
                                    }
                                    if (settingsSelection == 2) {
                                        GameStage.hintsEnabled = !GameStage.hintsEnabled;
                                    }
                                    break;
                                }
                                // Menu 20 cycles seriesCharactersB and menu 21 cycles seriesCharactersC. The
                                // race start and the return after results use the same pairing: 20
                                // with subMode 2, and 21 with subMode 1.
                                if (currentScene == 19) {
                                    // The rider index on a series scene wraps at both ends.
                                    seriesSelection = --seriesSelection < 0 ? BaseCanvas.seriesCharactersA.length - 1 : seriesSelection;
                                    break;
                                }
                                if (currentScene == 20) {
                                    seriesSelection = --seriesSelection < 0 ? BaseCanvas.seriesCharactersB.length - 1 : seriesSelection;
                                    break;
                                }
                                if (currentScene == 21) {
                                    seriesSelection = --seriesSelection < 0 ? BaseCanvas.seriesCharactersC.length - 1 : seriesSelection;
                                    break;
                                }
                                if (currentScene == 1) {
                                    // The view scrolls only when the column actually changes. This
                                    // keeps originX offset by exactly -itemStep * selection.
                                    if (selection != 0) {
                                        // scrollBy with +itemStep moves the content right,
                                        // bringing the previous column under the highlight. The
                                        // command is sent only when the column actually changes.
                                        scrollBy(itemStep, 0);
                                        BaseCanvas.sendCommand(3, 1);
                                    }
                                    selection = --selection < 0 ? 0 : selection;
                                    break;
                                }
                                // On the main menu, an open or closing dialog blocks the sideways
                                // keys.
                                if (currentScene == 0 && dialogFlags != 0) {
                                    break;
                                }
                                // The generic list clamps to [0, columnCount - 1] without wrapping.
                                if (selection != 0) {
                                    scrollBy(itemStep, 0);
                                    BaseCanvas.sendCommand(3, 1);
                                }
                                selection = --selection < 0 ? 0 : selection;
                            }
                            break;
                        }
                        // Key 8 mirrors key 4. Values step forward and wrap to 0, and lists move
                        // right with a clamp at the last item.
                        if (GameScreen.consumeKey(8)) {
                            if (currentScene == 7 && customRow != 0) {
                                if (selection == 0) {
                                    if (customRow == 1) {
                                        charIndexA = ++charIndexA > BaseCanvas.leftTypes.length - 1 ? 0 : charIndexA;
                                        break;
                                    }
                                    if (customRow == 2) {
                                        levelIndexA = ++levelIndexA > BaseCanvas.leftItems.length - 1 ? 0 : levelIndexA;
                                        break;
                                    }
                                    if (customRow == 3) {
                                        optionIndexA = ++optionIndexA > OPTION_TEXT_IDS.length - 1 ? 0 : optionIndexA;
                                    }
                                    break;
                                }
                                if (selection == 1) {
                                    if (customRow == 1) {
                                        charIndexB = ++charIndexB > BaseCanvas.middleTypes.length - 1 ? 0 : charIndexB;
                                        break;
                                    }
                                    if (customRow == 2) {
                                        levelIndexB = ++levelIndexB > BaseCanvas.middleItems.length - 1 ? 0 : levelIndexB;
                                        break;
                                    }
                                    if (customRow == 3) {
                                        optionIndexB = ++optionIndexB > OPTION_TEXT_IDS.length - 1 ? 0 : optionIndexB;
                                    }
                                    break;
                                }
                                if (selection == 2) {
                                    if (customRow == 1) {
                                        charIndexC = ++charIndexC > BaseCanvas.rightTypes.length - 1 ? 0 : charIndexC;
                                        break;
                                    }
                                    if (customRow == 2) {
                                        levelIndexC = ++levelIndexC > BaseCanvas.rightItems.length - 1 ? 0 : levelIndexC;
                                        break;
                                    }
                                    if (customRow == 3) {
                                        optionIndexC = ++optionIndexC > OPTION_TEXT_IDS.length - 1 ? 0 : optionIndexC;
                                    }
                                }
                                break;
                            }
                            if (currentScene != 12) {
                                if (currentScene == 3) {
                                    if (settingsSelection == 0) {
                                        if (GameScreen.soundEnabled = !GameScreen.soundEnabled) {
                                            BaseCanvas.sendCommand(3, 0);
                                            break;
                                        }
                                        BaseCanvas.sendCommand(1);
                                        break;
                                    }
                                    if (settingsSelection == 1) {
                                        GameScreen.vibrationEnabled = !GameScreen.vibrationEnabled;
                                        break;
                                    }
                                    if (settingsSelection == 2) {
                                        GameStage.hintsEnabled = !GameStage.hintsEnabled;
                                    }
                                    break;
                                }
                                if (currentScene == 19) {
                                    seriesSelection = ++seriesSelection > BaseCanvas.seriesCharactersA.length - 1 ? 0 : seriesSelection;
                                    break;
                                }
                                if (currentScene == 20) {
                                    seriesSelection = ++seriesSelection > BaseCanvas.seriesCharactersB.length - 1 ? 0 : seriesSelection;
                                    break;
                                }
                                if (currentScene == 21) {
                                    seriesSelection = ++seriesSelection > BaseCanvas.seriesCharactersC.length - 1 ? 0 : seriesSelection;
                                    break;
                                }
                                if (currentScene == 1) {
                                    // The career grid clamps at the last column of gridRow's own
                                    // row, not at columnCount.
                                    if (selection != BaseCanvas.levelMap[gridRow].length - 1) {
                                        scrollBy(-itemStep, 0);
                                        BaseCanvas.sendCommand(3, 1);
                                    }
                                    selection = ++selection > BaseCanvas.levelMap[gridRow].length - 1 ? BaseCanvas.levelMap[gridRow].length - 1 : selection;
                                    break;
                                }
                                if (currentScene == 0 && dialogFlags != 0) {
                                    break;
                                }
                                if (selection != columnCount - 1) {
                                    scrollBy(-itemStep, 0);
                                    BaseCanvas.sendCommand(3, 1);
                                }
                                selection = ++selection > columnCount - 1 ? columnCount - 1 : selection;
                            }
                            break;
                        }
                        // Key 1 moves vertical selections. On the career grid it moves to the row
                        // with the next higher index, which drawCardGrid places one rowOffset
                        // higher up the screen.
                        if (GameScreen.consumeKey(1)) {
                            switch (currentScene) {
                                case 0:
                                    if ((dialogFlags & 1) != 0) {
                                        // The two dialog options wrap: 0 goes to 1 and 1 goes back
                                        // to 0.
                                        dialogChoice = --dialogChoice < 0 ? 1 : dialogChoice;
                                    }
                                    break;
                                case 1:
                                    System.out.println(new StringBuffer()
                                            .append("//////////////////////////////////////////////////////////////")
                                            .append(countItemsBefore(BaseCanvas.levelMap, gridRow + 1, 0)).append(":::").append(LEVEL_COUNT - GameStage.lockedLevelCount).toString());
                                    // Going down a row is allowed only while countItemsBefore for the
                                    // next row is below LEVEL_COUNT - GameStage.lockedLevelCount. Each bonus
                                    // lowers that limit by one.
                                    if (countItemsBefore(BaseCanvas.levelMap, gridRow + 1, 0) < LEVEL_COUNT - GameStage.lockedLevelCount) {
                                        // Example: with rows of 4, 3 and 3 cells, LEVEL_COUNT 10
                                        // and 5 locked levels, the limit is 5. From row 0,
                                        // countItemsBefore gives 4, so row 1 opens; from row 1 it
                                        // gives 7, so row 2 stays closed.
                                        if (gridRow != BaseCanvas.levelMap.length - 1) {
                                            int direction = 1;
                                            // Rows of the level grid are centred against row 0. A
                                            // column's x is originX + ((len0 - lenRow) * levelCellWidth
                                            // >> 1) + levelCellWidth * col. For example, with len0 5,
                                            // lenRow 3 and levelCellWidth 40, column 1 sits at originX +
                                            // 40 + 40.
                                            int currentX = originX + ((BaseCanvas.levelMap[0].length - BaseCanvas.levelMap[gridRow].length) * levelCellWidth >> 1) + levelCellWidth * selection;
                                            // Chooses the column in the next row from the current
                                            // one. Column 0 stays 0, and the last column maps to
                                            // the next row's last column. A column equal to the
                                            // next row's last index keeps its index. A smaller
                                            // column moves one left, and the scroll direction
                                            // comes from comparing the two x positions. A larger
                                            // column moves one left with no horizontal scroll.
                                            if (selection == 0) {
                                                selection = 0;
                                                direction = -1;
                                            } else if (selection == BaseCanvas.levelMap[gridRow].length - 1) {
                                                selection = BaseCanvas.levelMap[gridRow + 1].length - 1;
                                                direction = 1;
                                            } else if (selection == BaseCanvas.levelMap[gridRow + 1].length - 1) {
                                                direction = -1;
                                            } else if (selection < BaseCanvas.levelMap[gridRow + 1].length - 1) {
                                                selection--;
                                                int nextX = originX + ((BaseCanvas.levelMap[0].length - BaseCanvas.levelMap[gridRow + 1].length) * levelCellWidth >> 1)
                                                        + levelCellWidth * selection;
                                                // direction is -1 when the new cell sits right of
                                                // the old one and 1 when it sits left. When the two
                                                // x positions are equal, the default of 1 stays.
                                                if (currentX < nextX) {
                                                    direction = -1;
                                                } else if (currentX > nextX) {
                                                    direction = 1;
                                                }
                                            } else {
                                                selection--;
                                                direction = 0;
                                            }
                                            // Moving down a row shifts the view by half the
                                            // row-length difference. For example, rows of 4 and 3
                                            // with levelCellWidth 40 give 20 pixels times direction,
                                            // plus one rowOffset down. Direction 0 means no
                                            // horizontal shift.
                                            scrollBy(direction * ((BaseCanvas.levelMap[gridRow].length - BaseCanvas.levelMap[gridRow + 1].length) * levelCellWidth >> 1), rowOffset);
                                            BaseCanvas.sendCommand(3, 1);
                                        }
                                        // The clamp keeps gridRow in [0, levelMap.length - 1]
                                        // even if the scroll above was skipped.
                                        gridRow = ++gridRow > BaseCanvas.levelMap.length - 1 ? BaseCanvas.levelMap.length - 1 : gridRow;
                                    }
                                    break;
                                case 3:
                                    // On settings, a timed message or an open dialog takes the key
                                    // before the row selection moves.
                                    if (tipFlags == 1 && tipState == 1) {
                                        tipTimer = 0;
                                        break;
                                    }
                                    if (dialogFlags != 0) {
                                        if ((dialogFlags & 1) != 0) {
                                            dialogChoice = --dialogChoice < 0 ? 1 : dialogChoice;
                                        }
                                        break;
                                    }
                                    // Skips row 1.
                                    if ((settingsSelection = --settingsSelection < 0 ? columnCount - 1 : settingsSelection) == 1) {
                                        // Index 1 is jumped over in both directions. With
                                        // columnCount 4, up from 0 lands on 3, and up from 2 lands
                                        // on 0.
                                        settingsSelection--;
                                    }
                                    break;
                                case 7:
                                    // customRow stops at 0, the header row.
                                    customRow = --customRow < 0 ? 0 : customRow;
                                    break;
                                case 15:
                                    // helpPage is clamped at both ends. scrollLimit must be at
                                    // least 1, or the down key drives helpPage to -1.
                                    helpPage = --helpPage < 0 ? 0 : helpPage;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                        if (GameScreen.consumeKey(2)) {
                            switch (currentScene) {
                                case 0:
                                    if ((dialogFlags & 1) != 0) {
                                        dialogChoice = ++dialogChoice > 1 ? 0 : dialogChoice;
                                    }
                                    break;
                                case 1:
                                    // Key 2 on the career grid moves to the row with the next
                                    // lower index. At gridRow 0 nothing scrolls and the clamp
                                    // below keeps the row at 0.
                                    if (gridRow != 0) {
                                        int direction = 1;
                                        int currentX = originX + ((BaseCanvas.levelMap[0].length - BaseCanvas.levelMap[gridRow].length) * levelCellWidth >> 1) + levelCellWidth * selection;
                                        // Column mapping toward the lower row: column 0 stays, and
                                        // the last column maps to the lower row's last column. A
                                        // column past the lower row's end moves one left, with the
                                        // direction taken from the x comparison. Any other column
                                        // keeps its index, with direction 1.
                                        if (selection == 0) {
                                            selection = 0;
                                            direction = 1;
                                        } else if (selection == BaseCanvas.levelMap[gridRow].length - 1) {
                                            selection = BaseCanvas.levelMap[gridRow - 1].length - 1;
                                            direction = -1;
                                        } else if (selection > BaseCanvas.levelMap[gridRow - 1].length - 1) {
                                            selection--;
                                            if (currentX < originX + ((BaseCanvas.levelMap[0].length - BaseCanvas.levelMap[gridRow - 1].length) * levelCellWidth >> 1) + levelCellWidth * selection) {
                                                direction = -1;
                                            } else {
                                                direction = 1;
                                            }
                                        }
                                        // Same half-difference shift as moving down, but upward by
                                        // one rowOffset. No unlock check applies in this
                                        // direction.
                                        scrollBy(direction * ((BaseCanvas.levelMap[gridRow - 1].length - BaseCanvas.levelMap[gridRow].length) * levelCellWidth >> 1), -rowOffset);
                                        BaseCanvas.sendCommand(3, 1);
                                    }
                                    gridRow = --gridRow < 0 ? 0 : gridRow;
                                    break;
                                case 3:
                                    if (tipFlags == 1 && tipState == 1) {
                                        tipTimer = 0;
                                        System.out.println("1111111111111111111111111111111111111111111");
                                        break;
                                    }
                                    if (dialogFlags != 0) {
                                        if ((dialogFlags & 1) != 0) {
                                            dialogChoice = ++dialogChoice > 1 ? 0 : dialogChoice;
                                            System.out.println("2222222222222222222222222222222222222222222");
                                        }
                                        break;
                                    }
                                    System.out.println(new StringBuffer()
                                            .append("33333333333333333333333333333333333333333:::").append(settingsSelection)
                                            .append(" ::: ").append(columnCount - 1).toString());
                                    // Example with columnCount 4: 0 goes to 2, 2 goes to 3, and 3
                                    // wraps to 0, stepping over row 1.
                                    if ((settingsSelection = ++settingsSelection > columnCount - 1 ? 0 : settingsSelection) == 1) {
                                        settingsSelection++;
                                        System.out.println("555555555555555555555555555");
                                    }
                                    break;
                                case 7:
                                    // customRow stops at 3, the option row.
                                    customRow = ++customRow > 3 ? 3 : customRow;
                                    break;
                                case 15:
                                    helpPage = ++helpPage > scrollLimit - 1 ? scrollLimit - 1 : helpPage;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    // Confirm: takes the action for the highlighted item. 1001 sends moreUrl to
                    // the platform and then exits the app; if platformRequest throws, the catch
                    // still runs the exit.
                    if ((action = menuActions[currentScene][selection]) == 1001) {
                        try {
                            GameScreen.midlet.platformRequest(GameScreen.moreUrl);
                            BaseCanvas.sendCommand(1);
                            GameScreen.midlet.destroyApp(true);
                            GameScreen.midlet.notifyDestroyed();
                            break;
                        } catch (Exception ex) {
                            BaseCanvas.sendCommand(1);
                            GameScreen.midlet.destroyApp(true);
                            GameScreen.midlet.notifyDestroyed();
                        }
                    }
                    // Action 1 first needs a tryCount record, then a mode record unless
                    // modeChecked is set. A missing record creates a TrialScreen with mode 0 or 3
                    // and ends this press, so the career grid does not open.
                    if (action == 1) {
                        if (TrialScreen.readRecord("tryCount") == null) {
                            if (trialScreen == null) {
                                trialScreen = new TrialScreen(240, 320, Display.getDisplay(GameScreen.midlet).getCurrent(), GameScreen.midlet, GameScreen.instance, 0);
                            }
                            break;
                        }
                        if (TrialScreen.readRecord("mode") == null && !modeChecked) {
                            if (trialScreen == null) {
                                trialScreen = new TrialScreen(240, 320, Display.getDisplay(GameScreen.midlet).getCurrent(), GameScreen.midlet, GameScreen.instance, 3);
                            }
                            break;
                        }
                    }
                    // Action 2 needs an openWorld record. Without it, a TrialScreen with mode 4 is
                    // created and the modes scene does not open.
                    if (action == 2 && TrialScreen.readRecord("openWorld") == null) {
                        if (trialScreen == null) {
                            trialScreen = new TrialScreen(240, 320, Display.getDisplay(GameScreen.midlet).getCurrent(), GameScreen.midlet, GameScreen.instance, 4);
                        }
                        break;
                    }
                    // While a DemoScreen session is active, confirm on menu 2 does nothing.
                    if (DemoScreen.isDemo() && currentScene == 2) {
                        break;
                    }
                    // Action 16 starts a custom race from the highlighted column. A locked rider
                    // or level sends command 3 with 8 and shows timed message 3, or only shortens
                    // a message that is already up. In either case the race does not start.
                    if (action == 16) {
                        if (selection == 0) {
                            GameStage.character = BaseCanvas.leftTypes[charIndexA];
                            GameStage.level = BaseCanvas.leftItems[levelIndexA];
                            if (isCharacterLocked(GameStage.character) || isLevelLocked(GameStage.level)) {
                                BaseCanvas.sendCommand(3, 8);
                                if (tipFlags == 1 && tipState == 1) {
                                    tipTimer = 0;
                                    break;
                                }
                                showTip(1, 1, 2, 3);
                                break;
                            }
                            // savedTab lets the results screen reopen the custom race on this same
                            // column.
                            savedTab = selection;
                            GameStage.levelParam = BaseCanvas.levelParams[BaseCanvas.leftItems[levelIndexA]];
                            // mode 2 and subMode 5 route the results screen back to scene 7. The
                            // option comes from OPTION_VALUES at the column's option index.
                            GameStage.mode = 2;
                            GameStage.subMode = 5;
                            GameStage.option = OPTION_VALUES[optionIndexA];
                        } else if (selection == 1) {
                            GameStage.character = BaseCanvas.middleTypes[charIndexB];
                            GameStage.level = BaseCanvas.middleItems[levelIndexB];
                            if (isCharacterLocked(GameStage.character) || isLevelLocked(GameStage.level)) {
                                BaseCanvas.sendCommand(3, 8);
                                if (tipFlags == 1 && tipState == 1) {
                                    tipTimer = 0;
                                    break;
                                }
                                showTip(1, 1, 2, 3);
                                break;
                            }
                            savedTab = selection;
                            GameStage.levelParam = BaseCanvas.levelParams[BaseCanvas.middleItems[levelIndexB]];
                            GameStage.mode = 2;
                            GameStage.subMode = 5;
                            GameStage.option = OPTION_VALUES[optionIndexB];
                        } else if (selection == 2) {
                            GameStage.character = BaseCanvas.rightTypes[charIndexC];
                            GameStage.level = BaseCanvas.rightItems[levelIndexC];
                            if (isCharacterLocked(GameStage.character) || isLevelLocked(GameStage.level)) {
                                BaseCanvas.sendCommand(3, 8);
                                if (tipFlags == 1 && tipState == 1) {
                                    tipTimer = 0;
                                    break;
                                }
                                showTip(1, 1, 2, 3);
                                break;
                            }
                            savedTab = selection;
                            GameStage.levelParam = BaseCanvas.levelParams[BaseCanvas.rightItems[levelIndexC]];
                            GameStage.mode = 2;
                            GameStage.subMode = 5;
                            GameStage.option = OPTION_VALUES[optionIndexC];
                        }
                        resetTip();
                        startRace();
                        break;
                    }
                    if (action >= 0) {
                        // On settings, confirm toggles the focused row the same way left and right
                        // do. Row 3 is a two-step reset: the first confirm opens question 3. A
                        // second confirm with choice 0 closes the dialog, sets dataReset and
                        // resets the save data; choice 1 only closes the dialog.
                        if (currentScene == 3) {
                            if (tipFlags == 1 && tipState == 1) {
                                tipTimer = 0;
                                break;
                            }
                            if (settingsSelection == 0) {
                                if (GameScreen.soundEnabled = !GameScreen.soundEnabled) {
                                    BaseCanvas.sendCommand(3, 0);
                                    break;
                                }
                                BaseCanvas.sendCommand(1);
                                break;
                            }
                            if (settingsSelection == 1) {
                                GameScreen.vibrationEnabled = !GameScreen.vibrationEnabled;
                                break;
                            }
                            if (settingsSelection == 2) {
                                GameStage.hintsEnabled = !GameStage.hintsEnabled;
                                break;
                            }
                            if (settingsSelection == 3) {
                                if (dialogFlags == 0) {
                                    setDialog(1, 3);
                                    break;
                                }
                                if ((dialogFlags & 1) != 0) {
                                    if (dialogChoice == 0) {
                                        setDialog(2, 3);
                                        dataReset = true;
                                        GameScreen.resetSaveData();
                                        break;
                                    }
                                    setDialog(2, 3);
                                }
                            }
                            break;
                        }
                        // Scenes 4, 15 and 22 are scrolling text screens, and confirm does nothing
                        // on them.
                        if (currentScene != 4 && currentScene != 15 && currentScene != 22) {
                            if (currentScene == 12) {
                                // Scene 12 opens the scene popped from the history, and no new
                                // history is pushed.
                                action = popMenu();
                            } else {
                                // Action 100 starts the career level at gridRow and selection.
                                // While a timed message is up, confirm only shortens it. A locked
                                // level only sends command 3 with 8, and a locked rider also shows
                                // timed message 1. On success, the cell is saved, the level is
                                // marked visited, and the race starts with mode 0 and subMode 3.
                                if (action == 100) {
                                    System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                                    if (tipFlags == 1 && tipState == 1) {
                                        tipTimer = 0;
                                        break;
                                    }
                                    if (isLevelLocked(BaseCanvas.levelMap[gridRow][selection])) {
                                        BaseCanvas.sendCommand(3, 8);
                                        break;
                                    }
                                    if (isCharacterLocked(BaseCanvas.levelCharacters[BaseCanvas.levelMap[gridRow][selection]])) {
                                        BaseCanvas.sendCommand(3, 8);
                                        showTip(1, 1, 2, 1);
                                        break;
                                    }
                                    GameStage.mode = 0;
                                    GameStage.subMode = 3;
                                    GameStage.level = BaseCanvas.levelMap[gridRow][selection];
                                    GameStage.levelParam = BaseCanvas.levelParams[GameStage.level];
                                    GameStage.character = BaseCanvas.levelCharacters[GameStage.level];
                                    savedColumn = selection;
                                    savedRow = gridRow;
                                    resetTip();
                                    BaseCanvas.visited[GameStage.level] = true;
                                    GameStage.option = 0;
                                    startRace();
                                    break;
                                }
                                // A random race picks its level and character through
                                // GameStage.randomIndex over the flag arrays. No lock check is made
                                // here.
                                if (action == 6) {
                                    GameStage.mode = 1;
                                    GameStage.subMode = 5;
                                    GameStage.level = GameStage.randomIndex(BaseCanvas.levelLocked);
                                    GameStage.character = GameStage.randomIndex(BaseCanvas.characterLocked);
                                    GameStage.levelParam = BaseCanvas.levelParams[GameStage.level];
                                    GameStage.option = 0;
                                    startRace();
                                    break;
                                }
                                // Action 101 starts the first race of a series with the shown
                                // rider, after the same lock check used for the career.
                                // seriesIndex 0 picks the first level from the scene's level list.
                                if (action == 101) {
                                    System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
                                    if (tipFlags == 1 && tipState == 1) {
                                        tipTimer = 0;
                                        break;
                                    }
                                    if (currentScene == 19) {
                                        GameStage.character = BaseCanvas.seriesCharactersA[seriesSelection];
                                    } else if (currentScene == 20) {
                                        GameStage.character = BaseCanvas.seriesCharactersB[seriesSelection];
                                    } else if (currentScene == 21) {
                                        GameStage.character = BaseCanvas.seriesCharactersC[seriesSelection];
                                    }
                                    if (isCharacterLocked(GameStage.character)) {
                                        BaseCanvas.sendCommand(3, 8);
                                        if (tipFlags == 1 && tipState == 1) {
                                            tipTimer = 0;
                                            break;
                                        }
                                        showTip(1, 1, 2, 1);
                                        break;
                                    }
                                    if (currentScene == 19) {
                                        GameStage.mode = 3;
                                        GameStage.subMode = 0;
                                        GameStage.seriesIndex = 0;
                                        GameStage.level = BaseCanvas.seriesLevels0[GameStage.seriesIndex];
                                        GameStage.levelParam = BaseCanvas.levelParams[GameStage.level];
                                        GameStage.character = BaseCanvas.seriesCharactersA[seriesSelection];
                                        savedColumn = selection;
                                        GameStage.option = 0;
                                        startRace();
                                        break;
                                    }
                                    if (currentScene == 20) {
                                        GameStage.mode = 3;
                                        GameStage.subMode = 2;
                                        GameStage.seriesIndex = 0;
                                        GameStage.level = BaseCanvas.seriesLevels2[GameStage.seriesIndex];
                                        GameStage.levelParam = BaseCanvas.levelParams[GameStage.level];
                                        GameStage.character = BaseCanvas.seriesCharactersB[seriesSelection];
                                        savedColumn = selection;
                                        GameStage.option = 0;
                                        startRace();
                                        break;
                                    }
                                    if (currentScene == 21) {
                                        GameStage.mode = 3;
                                        GameStage.subMode = 1;
                                        GameStage.seriesIndex = 0;
                                        GameStage.level = BaseCanvas.seriesLevels1[GameStage.seriesIndex];
                                        GameStage.levelParam = BaseCanvas.levelParams[GameStage.level];
                                        GameStage.character = BaseCanvas.seriesCharactersC[seriesSelection];
                                        savedColumn = selection;
                                        GameStage.option = 0;
                                        startRace();
                                    }
                                    break;
                                }
                                // Exiting is two-step. The first confirm opens the dialog. Choice
                                // 0 ends the DemoScreen session if one is active, otherwise it ends the
                                // app.
                                if (action == 5) {
                                    if (dialogFlags == 0) {
                                        setDialog(1, 0);
                                        break;
                                    }
                                    if ((dialogFlags & 1) != 0) {
                                        if (dialogChoice == 0) {
                                            if (DemoScreen.isDemo()) {
                                                DemoScreen.setResult(false);
                                                break;
                                            }
                                            BaseCanvas.sendCommand(1);
                                            GameScreen.midlet.destroyApp(true);
                                            GameScreen.midlet.notifyDestroyed();
                                            break;
                                        }
                                        setDialog(2, 0);
                                    }
                                    break;
                                }
                                // With the upsell off, action 22 becomes 5 and runs the same exit
                                // question.
                                if (action == 22) {
                                    if (!upsellEnabled) {
                                        action = 5;
                                        if (dialogFlags == 0) {
                                            setDialog(1, 0);
                                            break;
                                        }
                                        if ((dialogFlags & 1) != 0) {
                                            if (dialogChoice == 0) {
                                                if (DemoScreen.isDemo()) {
                                                    DemoScreen.setResult(false);
                                                    break;
                                                }
                                                BaseCanvas.sendCommand(1);
                                                GameScreen.midlet.destroyApp(true);
                                                GameScreen.midlet.notifyDestroyed();
                                                break;
                                            }
                                            setDialog(2, 0);
                                        }
                                        break;
                                    }
                                    // Mode 1 pushes history and then reaches openMenu(22) below.
                                    // Mode 2 sends command 1, opens the upsell URL and stops the
                                    // loop; it ends the press even if one of those calls throws.
                                    // Any other mode pushes nothing but still reaches
                                    // openMenu(22).
                                    if (upsellMode == 1) {
                                        pushMenu(currentScene);
                                        pushSelection(selection);
                                    } else if (upsellMode == 2) {
                                        try {
                                            BaseCanvas.sendCommand(1);
                                            BaseCanvas.openUrl(0, GameScreen.getTrimmedProperty("ms-upSellUrl"));
                                            GameScreen.stopLoop();
                                            break;
                                        } catch (Exception ex) {
                                            break;
                                        }
                                    }
                                } else {
                                    // Menu and selection are pushed before opening, so the back
                                    // key and peekSelection can return here.
                                    pushMenu(currentScene);
                                    pushSelection(selection);
                                }
                            }
                            // Every path that did not break opens the scene in action. That starts
                            // a slide whenever the scene changes.
                            openMenu(action);
                        }
                    }
                }
                break;
            // Pause panel. Left and right toggle the switch rows. Up and down move through the
            // list or page through the help. Back leaves the pause, and confirm acts on the
            // highlighted item.
            case 200:
                {
                    // The item is read before any key is checked, so the selection as it stood at
                    // the start of the frame decides what left, right and confirm act on.
                    int item = pauseItems[pauseSelection];
                    if (!GameScreen.consumeKey(64) && !GameScreen.consumeKey(16)) {
                        if (GameScreen.consumeKey(4)) {
                            if (item == 78) {
                                // Turning sound on sends command 3 with 10; turning it off sends
                                // nothing.
                                if (GameScreen.soundEnabled = !GameScreen.soundEnabled) {
                                    BaseCanvas.sendCommand(3, 10);
                                }
                                break;
                            }
                            if (item == 79) {
                                GameScreen.vibrationEnabled = !GameScreen.vibrationEnabled;
                                break;
                            }
                            if (item == 80) {
                                GameStage.hintsEnabled = !GameStage.hintsEnabled;
                            }
                            break;
                        }
                        if (GameScreen.consumeKey(8)) {
                            if (item == 78) {
                                if (GameScreen.soundEnabled = !GameScreen.soundEnabled) {
                                    BaseCanvas.sendCommand(3, 10);
                                }
                                break;
                            }
                            if (item == 79) {
                                GameScreen.vibrationEnabled = !GameScreen.vibrationEnabled;
                                break;
                            }
                            if (item == 80) {
                                GameStage.hintsEnabled = !GameStage.hintsEnabled;
                            }
                            break;
                        }
                        if (GameScreen.consumeKey(1)) {
                            if (dialogFlags != 0) {
                                if ((dialogFlags & 1) != 0) {
                                    dialogChoice = --dialogChoice < 0 ? 1 : dialogChoice;
                                }
                                break;
                            }
                            // In list mode the selection wraps through pauseItemCount rows. In
                            // help mode the page is clamped at both ends.
                            if ((pauseMode & 1) != 0) {
                                pauseSelection = --pauseSelection < 0 ? pauseItemCount - 1 : pauseSelection;
                                break;
                            }
                            if ((pauseMode & 2) != 0) {
                                helpPage = --helpPage < 0 ? 0 : helpPage;
                            }
                            break;
                        }
                        if (GameScreen.consumeKey(2)) {
                            if (dialogFlags != 0) {
                                if ((dialogFlags & 1) != 0) {
                                    dialogChoice = ++dialogChoice > 1 ? 0 : dialogChoice;
                                }
                                break;
                            }
                            if ((pauseMode & 1) != 0) {
                                pauseSelection = ++pauseSelection > pauseItemCount - 1 ? 0 : pauseSelection;
                                break;
                            }
                            if ((pauseMode & 2) != 0) {
                                helpPage = ++helpPage > scrollLimit - 1 ? scrollLimit - 1 : helpPage;
                            }
                            break;
                        }
                        // Back with no dialog leaves the pause from the list by setting gameState
                        // 100, or returns from help to the list. With a dialog present, back
                        // closes it with question 2, whatever question it was showing.
                        if (GameScreen.consumeKey(128)) {
                            if (dialogFlags == 0) {
                                if ((pauseMode & 1) != 0) {
                                    GameScreen.gameState = 100;
                                    pauseSelection = 0;
                                    break;
                                }
                                if ((pauseMode & 2) != 0) {
                                    pauseMode = 1;
                                }
                                break;
                            }
                            setDialog(2, 2);
                        }
                        break;
                    }
                    // Confirm: 99 sets gameState 100 and resets the highlight. 100 asks first, and
                    // choice 0 then restarts the engine and leaves the pause.
                    if (item == 99) {
                        GameScreen.gameState = 100;
                        pauseSelection = 0;
                    } else if (item == 100) {
                        if (dialogFlags == 0) {
                            setDialog(1, 2);
                        } else if ((dialogFlags & 1) != 0) {
                            if (dialogChoice == 0) {
                                resetDialog();
                                GameStage.engine.restart();
                                GameScreen.gameState = 100;
                                pauseSelection = 0;
                            } else {
                                setDialog(2, 2);
                            }
                        }
                    } else if (item == 127) {
                        GameStage.engine.resumeAt(GameStage.engine.checkpoint);
                        GameScreen.gameState = 100;
                        pauseSelection = 0;
                    }
                    // Confirm on a switch row toggles it, just like left and right.
                    if (item == 78) {
                        if (GameScreen.soundEnabled = !GameScreen.soundEnabled) {
                            BaseCanvas.sendCommand(3, 10);
                        }
                        break;
                    }
                    if (item == 79) {
                        GameScreen.vibrationEnabled = !GameScreen.vibrationEnabled;
                        break;
                    }
                    if (item == 80) {
                        GameStage.hintsEnabled = !GameStage.hintsEnabled;
                        break;
                    }
                    // Help opens only from list mode. initHelp resets helpPage, and the help text
                    // is measured and wrapped to the panel width minus 40.
                    if (item == 42) {
                        if ((pauseMode & 1) != 0) {
                            initHelp();
                            pauseMode = 2;
                            // The text height and the wrapped lines use the same width, scaledPauseLayout[6] -
                            // 40, and the same argument 2, so they match.
                            wrappedTextHeight = TextRenderer.measureText(2, 86, scaledPauseLayout[6] - 40);
                            labels = GameScreen.wrapText(GameScreen.texts[86], scaledPauseLayout[6] - 40, 2);
                        }
                        break;
                    }
                    // Returns to the main menu after the question. currentScene is set to 0 first,
                    // so openMenu(0) starts no slide. setState(0) runs before openMenu and reloads
                    // the menu sprites, because the previous state was 200.
                    if (item == 36) {
                        if (dialogFlags == 0) {
                            setDialog(1, 1);
                            break;
                        }
                        if ((dialogFlags & 1) != 0) {
                            if (dialogChoice == 0) {
                                resetDialog();
                                GameStage.mode = 0;
                                clearHistory();
                                initMainMenuLayout();
                                currentScene = 0;
                                selection = 0;
                                GameStage.engine.stop();
                                setState(0);
                                openMenu(0);
                                pauseSelection = 0;
                                break;
                            }
                            setDialog(2, 1);
                        }
                    }
                    break;
                }
            // Results panel. Up and down wrap through the three rows, and confirm acts on
            // resultSelection.
            case 300:
                {
                    int nextSelection;
                    if (!GameScreen.consumeKey(64) && !GameScreen.consumeKey(16)) {
                        if (GameScreen.consumeKey(1)) {
                            if (dialogFlags != 0) {
                                if ((dialogFlags & 1) != 0) {
                                    dialogChoice = --dialogChoice < 0 ? 1 : dialogChoice;
                                }
                                break;
                            }
                            resultSelection = --resultSelection < 0 ? 2 : resultSelection;
                            break;
                        }
                        if (!GameScreen.consumeKey(2)) {
                            break;
                        }
                        if (dialogFlags != 0) {
                            if ((dialogFlags & 1) != 0) {
                                dialogChoice = ++dialogChoice > 1 ? 0 : dialogChoice;
                            }
                            break;
                        }
                        // nextSelection is written back into resultSelection after this block.
                        nextSelection = ++resultSelection > 2 ? 0 : resultSelection;
                    } else {
                        // Item 0 continues. The return path depends on GameStage.mode, and each path
                        // sets GameStage.mode back to 0.
                        if (resultSelection == 0) {
                            GameStage.engine.stop();
                            // In a DemoScreen session, the session closes and the main menu opens
                            // whatever the mode.
                            if (DemoScreen.isDemo()) {
                                DemoScreen.setResult(true);
                                BaseCanvas.sendCommand(1);
                                currentScene = 0;
                                openMenu(0);
                                break;
                            }
                            // Career: setState(0) reloads the menu sprites. If the race was
                            // started from the grid, currentScene is still 1, so openMenu(1)
                            // rebuilds the grid without a slide. It resets the cell, and the saved
                            // cell is then restored before the scroll.
                            if (GameStage.mode == 0) {
                                setState(0);
                                openMenu(1);
                                selection = savedColumn;
                                gridRow = savedRow;
                                // Rebuilds the grid view from savedColumn and savedRow. For
                                // example, with len0 5, lenRow 3, levelCellWidth 40, itemStep 40,
                                // column 1, row 2 and rowOffset 30, this scrolls by (-80, 60).
                                scrollBy(-((BaseCanvas.levelMap[0].length - BaseCanvas.levelMap[savedRow].length) * levelCellWidth >> 1) - itemStep * selection, rowOffset * gridRow);
                                GameStage.mode = 0;
                                break;
                            }
                            // Custom race: the origin is placed on the saved rest position before
                            // scrolling to the saved column.
                            if (GameStage.mode == 2) {
                                setState(0);
                                openMenu(7);
                                originX = customMenuX;
                                originY = customMenuY;
                                selection = savedTab;
                                scrollBy(-itemStep * selection, 0);
                                GameStage.mode = 0;
                                break;
                            }
                            if (GameStage.mode == 3) {
                                // Series: go on to the next race.
                                if (!GameStage.failed && GameStage.seriesIndex != 2) {
                                    GameStage.seriesIndex++;
                                    // The second and third races use OPTION_VALUES 1 and 2. For
                                    // example, after the first race seriesIndex becomes 1 and the
                                    // option becomes 1.
                                    GameStage.option = OPTION_VALUES[GameStage.seriesIndex];
                                    if (GameStage.subMode == 0) {
                                        // subMode 0, 1 and 2 select seriesLevels0, seriesLevels1
                                        // and seriesLevels2, matching the assignment made when the
                                        // series started.
                                        GameStage.level = BaseCanvas.seriesLevels0[GameStage.seriesIndex];
                                    } else if (GameStage.subMode == 1) {
                                        GameStage.level = BaseCanvas.seriesLevels1[GameStage.seriesIndex];
                                    } else {
                                        GameStage.level = BaseCanvas.seriesLevels2[GameStage.seriesIndex];
                                    }
                                    GameStage.levelParam = BaseCanvas.levelParams[GameStage.level];
                                    BaseCanvas.sendCommand(1);
                                    startRace();
                                    break;
                                }
                                // After the third race, or after a failed race, the series scene
                                // for the subMode reopens: 0 goes to 19, 1 to 21 and 2 to 20.
                                // Timed message 7 is shown only when all three races were
                                // completed.
                                setState(0);
                                if (GameStage.subMode == 0) {
                                    openMenu(19);
                                } else if (GameStage.subMode == 1) {
                                    openMenu(21);
                                } else {
                                    openMenu(20);
                                }
                                if (!GameStage.failed && GameStage.seriesIndex == 2) {
                                    showTip(1, 1, 2, 7);
                                }
                                // Origin and target are reset to the series rest position before
                                // scrolling to the saved selection, so the scroll starts from a
                                // known place.
                                originX = seriesMenuX;
                                originY = seriesMenuY;
                                targetX = originX;
                                targetY = originY;
                                selection = savedColumn;
                                scrollBy(-itemStep * selection, 0);
                                GameStage.mode = 0;
                                break;
                            }
                            // Random race: returns to the modes scene with the first card
                            // highlighted.
                            if (GameStage.mode == 1) {
                                BaseCanvas.sendCommand(1);
                                setState(0);
                                openMenu(2);
                                selection = 0;
                                GameStage.mode = 0;
                                break;
                            }
                            // Any other mode returns to the main menu with the history cleared.
                            BaseCanvas.sendCommand(1);
                            setState(0);
                            clearHistory();
                            initMainMenuLayout();
                            openMenu(0);
                            GameStage.mode = 0;
                            break;
                        }
                        // Row 2 asks question 1 before returning to the main menu. Choice 0
                        // returns, and choice 1 closes the dialog.
                        if (resultSelection != 1) {
                            if (resultSelection == 2) {
                                if (dialogFlags == 0) {
                                    setDialog(1, 1);
                                    break;
                                }
                                if ((dialogFlags & 1) != 0) {
                                    if (dialogChoice == 0) {
                                        resetDialog();
                                        BaseCanvas.sendCommand(1);
                                        GameStage.mode = 0;
                                        clearHistory();
                                        initMainMenuLayout();
                                        currentScene = 0;
                                        GameStage.engine.stop();
                                        openMenu(0);
                                        resultSelection = 0;
                                        setState(0);
                                        break;
                                    }
                                    setDialog(2, 1);
                                }
                            }
                            break;
                        }
                        // Row 1 asks question 2 before a restart. Choice 0 restarts the engine and
                        // sets gameState 100, and resultSelection is reset to 0 below.
                        if (dialogFlags == 0) {
                            setDialog(1, 2);
                            break;
                        }
                        if ((dialogFlags & 1) == 0) {
                            break;
                        }
                        if (dialogChoice != 0) {
                            setDialog(2, 2);
                            break;
                        }
                        resetDialog();
                        BaseCanvas.sendCommand(1);
                        GameStage.engine.restart();
                        GameScreen.gameState = 100;
                        nextSelection = 0;
                    }
                    resultSelection = nextSelection;
                    break;
                }
            case 400:
                // Any key leaves state 400 for the level grid at its top-left cell, but only when
                // GameStage.mode is 0.
                if (GameScreen.consumeAnyKey() && GameStage.mode == 0) {
                    setState(0);
                    openMenu(1);
                    // Flag 2 starts ticker 6 in its hiding motion, so the bar moves down rather
                    // than rising.
                    showTip(0, 2, 1, 6);
                    selection = 0;
                    gridRow = 0;
                    GameStage.mode = 0;
                }
                break;
            // Exit screen: key 64 sends exitUrl to the platform and then exits, and it also exits
            // if the request throws. Key 128 exits without the request.
            case 1000:
                if (GameScreen.consumeKey(64)) {
                    try {
                        GameScreen.midlet.platformRequest(GameScreen.exitUrl);
                        BaseCanvas.sendCommand(1);
                        GameScreen.midlet.destroyApp(true);
                        GameScreen.midlet.notifyDestroyed();
                    } catch (Exception ex) {
                        BaseCanvas.sendCommand(1);
                        GameScreen.midlet.destroyApp(true);
                        GameScreen.midlet.notifyDestroyed();
                    }
                }
                if (GameScreen.consumeKey(128)) {
                    BaseCanvas.sendCommand(1);
                    GameScreen.midlet.destroyApp(true);
                    GameScreen.midlet.notifyDestroyed();
                }
                break;
            default:
                break;
        }
        // After input: with no slide running, the origin steps toward its scroll target. During a
        // slide it moves by the slide step instead.
        if (!isTransitioning) {
            dirty = false;
            // Scroll the menu smoothly to the target position.
            if (originX != targetX) {
                // Steps toward the target and clamps on overshoot. The step's sign must point
                // toward the target: a zero or wrong-signed step while originX != targetX never
                // arrives.
                originX += velocityX;
                if (velocityX > 0 && originX > targetX || velocityX < 0 && originX < targetX) {
                    originX = targetX;
                }
            }
            if (originY != targetY) {
                originY += velocityY;
                if (velocityY > 0 && originY > targetY || velocityY < 0 && originY < targetY) {
                    originY = targetY;
                }
            }
        } else {
            // During a slide, the saved per-menu positions move with originX so they stay aligned.
            // The main-menu position moves only when leaving menu 1. The series position moves
            // only when entering menus 19–21.
            originX += slideStepX;
            originY += slideStepY;
            if (lastScene == 1) {
                mainMenuX += slideStepX;
                mainMenuY += slideStepY;
            }
            if (lastScene == 2 || currentScene == 2) {
                modeMenuX += slideStepX;
                modeMenuY += slideStepY;
            }
            if (lastScene == 7 || currentScene == 7) {
                customMenuX += slideStepX;
                customMenuY += slideStepY;
            }
            if (lastScene == 8 || currentScene == 8) {
                cupMenuX += slideStepX;
                cupMenuY += slideStepY;
            }
            // Scenes 19 to 21 share a single saved position.
            if (currentScene == 19) {
                seriesMenuX += slideStepX;
                seriesMenuY += slideStepY;
            }
            if (currentScene == 20) {
                seriesMenuX += slideStepX;
                seriesMenuY += slideStepY;
            }
            if (currentScene == 21) {
                seriesMenuX += slideStepX;
                seriesMenuY += slideStepY;
            }
            // The layout swap fires on the one frame where both remaining distances cross half
            // their slide size. With deltaX 240 and a step of 24, absDeltaX goes 144 to 120,
            // and the test 120 <= 120 && 144 >= 120 holds on that frame only. Both axes must cross
            // their half on the same frame, or the swap never happens. An axis with step 0 must
            // have its remaining distance exactly equal to half its size, for example both 0.
            absDeltaX -= Math.abs(slideStepX);
            absDeltaY -= Math.abs(slideStepY);
            // Halfway through the slide, switch to the new menu's layout.
            if (absDeltaX <= deltaX >> 1 && absDeltaX + Math.abs(slideStepX) >= deltaX >> 1 && absDeltaY <= deltaY >> 1 && absDeltaY + Math.abs(slideStepY) >= deltaY >> 1) {
                // On the halfway frame, the origin jumps to the incoming scene's saved position
                // where the scene has one, and columnCount takes the incoming scene's count.
                // Scenes 19 to 21 all use count 1 from entry 18.
                switch (currentScene) {
                    case 0:
                        if (lastScene == 1) {
                            originX = mainMenuX;
                            originY = mainMenuY;
                        }
                        // Entering the main menu resets selection here. The history check below
                        // may then replace it.
                        selection = 0;
                        break;
                    case 1:
                        // Entering the career grid shows ticker 0 while the last row's first level
                        // is still locked, except in a demo.
                        if (isLevelLocked(BaseCanvas.levelMap[BaseCanvas.levelMap.length - 1][0]) && !DemoScreen.isDemo()) {
                            showTip(0, 1, 1, 0);
                        }
                        columnCount = menuItemCounts[1];
                        break;
                    case 2:
                        originX = modeMenuX;
                        originY = modeMenuY;
                        columnCount = menuItemCounts[2];
                        break;
                    case 3:
                        columnCount = menuItemCounts[3];
                        break;
                    case 7:
                        showTip(0, 1, 1, 5);
                        originX = customMenuX;
                        originY = customMenuY;
                        columnCount = menuItemCounts[7];
                        break;
                    case 8:
                        originX = cupMenuX;
                        originY = cupMenuY;
                        columnCount = menuItemCounts[8];
                        break;
                    case 19:
                        originX = seriesMenuX;
                        originY = seriesMenuY;
                        columnCount = menuItemCounts[18];
                        break;
                    case 20:
                        originX = seriesMenuX;
                        originY = seriesMenuY;
                        columnCount = menuItemCounts[18];
                        break;
                    case 21:
                        originX = seriesMenuX;
                        originY = seriesMenuY;
                        columnCount = menuItemCounts[18];
                        break;
                    default:
                        break;
                }
                // The remembered selection comes back only when menuHistorySize + 1 equals
                // selectionHistorySize. In every other case the incoming menu starts at item 0.
                if (menuHistorySize + 1 == selectionHistorySize) {
                    selection = peekSelection();
                } else {
                    selection = 0;
                }
                // Shifting by itemStep times the selection places the restored item where item 0
                // would otherwise be.
                originX = originX - itemStep * selection;
                // Each direction bit moves the new layout by one whole slide size: 4 adds
                // deltaX, 8 subtracts it, 1 adds deltaY and 2 subtracts it. The remaining
                // half of the slide then carries it toward rest.
                if ((slideDirection & 4) != 0) {
                    originX += deltaX;
                }
                if ((slideDirection & 8) != 0) {
                    originX -= deltaX;
                }
                if ((slideDirection & 1) != 0) {
                    originY += deltaY;
                }
                if ((slideDirection & 2) != 0) {
                    originY -= deltaY;
                }
                // The saved positions for menus 2, 7 and 8 get the same whole-slide offset as
                // originX. This keeps them in step when they are copied back into originX later. The
                // main-menu and series positions get no such offset.
                if (lastScene == 2 || currentScene == 2) {
                    if ((slideDirection & 4) != 0) {
                        modeMenuX += deltaX;
                    }
                    if ((slideDirection & 8) != 0) {
                        modeMenuX -= deltaX;
                    }
                    if ((slideDirection & 1) != 0) {
                        modeMenuY += deltaY;
                    }
                    if ((slideDirection & 2) != 0) {
                        modeMenuY -= deltaY;
                    }
                }
                if (lastScene == 7 || currentScene == 7) {
                    if ((slideDirection & 4) != 0) {
                        customMenuX += deltaX;
                    }
                    if ((slideDirection & 8) != 0) {
                        customMenuX -= deltaX;
                    }
                    if ((slideDirection & 1) != 0) {
                        customMenuY += deltaY;
                    }
                    if ((slideDirection & 2) != 0) {
                        customMenuY -= deltaY;
                    }
                }
                if (lastScene == 8 || currentScene == 8) {
                    if ((slideDirection & 4) != 0) {
                        cupMenuX += deltaX;
                    }
                    if ((slideDirection & 8) != 0) {
                        cupMenuX -= deltaX;
                    }
                    if ((slideDirection & 1) != 0) {
                        cupMenuY += deltaY;
                    }
                    if ((slideDirection & 2) != 0) {
                        cupMenuY -= deltaY;
                    }
                }
            }
            // The slide ends once both remaining distances reach 0 or below.
            // startTransition(false) then puts the origin on the scene's rest position, restores
            // the selection and stops any scroll.
            if (absDeltaX <= 0 && absDeltaY <= 0) {
                startTransition(false);
            }
        }
        // Particles move only on the menus and on the career-end panel. Under pause and results
        // they stay still.
        if (currentState == 0 || currentState == 400) {
            updateParticles();
        }
    }

    private static Sprite currentSprite;
    private static Sprite[] sprites;
    private static Sprite[] altSprites;

    // transition

    // menu

    // newgame
    private static int[] scaledNewGameLayout;
    /**
     * Gap added to leftCardSprite's width to get the card stride on scene 2.
     */
    private static int newGameMargin;
    /**
     * Card stride on scene 2, equal to itemStep there. drawGameModes spaces its three cards by
     * this amount.
     */
    private static int newGameStep;


    private static int[] scaledCustomRaceLayout;
    private static int customRaceMargin;
    /**
     * Column stride on scene 7: scaledCustomRaceLayout[0] plus 13.
     */
    private static int customRaceStep;

    private static int[] scaledCupMenuLayout;
    private static int cupMenuMargin;
    /**
     * Card stride on scene 8: leftCardSprite's width plus 11.
     */
    private static int cupMenuStep;

    private static int[] scaledSettingsLayout;

    private static int[] scaledLevelLayout;
    /**
     * Gap between career cards, 20 pixels. The selection frame bars use a quarter of it and the
     * connectors use half.
     */
    private static int boardThickness;

    /**
     * Reset to 0 when entering states 300 and 400.
     */
    private static int stateTimer;
    private static int[] newGameTopFill;
    private static int[] newGameBottomFill;
    private static int[] customRaceTopFill;
    private static int[] customRaceBottomFill;
    private static int[] cupMenuTopFill;
    private static int[] cupMenuBottomFill;
    private static int[] settingsTopFill;
    private static int[] settingsBottomFill;
    /**
     * Translucent black pixels the size of one career card, drawn over locked cards.
     */
    private static int[] levelOverlay;

    /**
     * Switches currentState and always sets GameScreen.gameState to 10. Entering the pause clears
     * the keys and returns at once. Entering results or the career-end panel resets stateTimer and
     * clears the keys, so a key held from the race does not act immediately. Returning to state 0
     * from any other state reloads the menu sprites and sends command 3 with 0.
     */
    public static void setState(int state) {
        GameScreen.gameState = 10;
        lastState = currentState;
        currentState = state;

        if (state == 200) {
            GameScreen.clearKeys();
            return;
        }
        if (currentState != 300 && currentState != 400) {
            // returning to the base state from another one
            if (currentState == 0 && lastState != 0) {
                requestResources(1);
                updateResources();
                BaseCanvas.sendCommand(3, 0);
            }
            return;
        }
        stateTimer = 0;
        GameScreen.clearKeys();
    }

    /**
     * Makes scene the current scene and builds its layout and origin. It then starts a slide from
     * the previous scene if the two differ. The branches for scenes 0, 1, 2, 7 and 8 also set
     * itemStep, which the slide calculation reads right after.
     */
    private static void openMenu(int scene) {
        lastScene = currentScene;
        currentScene = scene;

        if (scene == 0) {
            initMainMenuLayout();
            // Coming back from the career grid shows ticker 0, except in a demo.
            if (lastScene == 1 && !DemoScreen.isDemo())
                showTip(0, 2, 1, 0);

            // itemStep is not set in this branch, so the scroll uses the stride of the scene
            // being left.
            scrollBy(itemStep * selection, 0);
        }
        else if (currentScene == 1) {
            scaledLevelLayout = new int[BaseCanvas.levelLayout.length];
            for (int i = 0; i < BaseCanvas.levelLayout.length; i++) {
                // The scaled copies multiply odd entries by 320 / 320 and even entries by 240 /
                // 240, so they equal the originals. Each scene gets a fresh copy that it can
                // change.
                if ((i % 2) != 0)
                    scaledLevelLayout[i] = BaseCanvas.levelLayout[i] * 320 / 320;
                else
                    scaledLevelLayout[i] = BaseCanvas.levelLayout[i] * 240 / 240;
            }
            int width = scaledLevelLayout[0];
            int height = scaledLevelLayout[1];
            // semi-transparent black overlay
            int fillValue = 130 << 24;
            int[] buffer = new int[width * height];
            for (int i = 0; i < width * height; i++) {
                buffer[i] = fillValue;
            }
            levelOverlay = buffer;

            boardThickness = 21;
            // 21 % 4 is 1, so boardThickness ends up 20.
            boardThickness = 21 - boardThickness % 4;
            // The cell stride includes the gap and also becomes itemStep, the stride used by
            // scrolling and transitions.
            levelCellWidth = scaledLevelLayout[0] + boardThickness;
            rowOffset = scaledLevelLayout[1] + boardThickness;
            itemStep = levelCellWidth;
            // Centres one card on the 240-pixel screen. For example, a card 80 wide sits at x 80.
            originX = (240 - scaledLevelLayout[0]) >> 1;
            originY = 109;
            targetX = originX;
            targetY = originY;
            layoutWidthSum = 0;
            layoutHeightSum = 0;
            // Even entries are widths and odd entries heights, so layoutWidthSum and layoutHeightSum hold
            // the summed widths and heights.
            for (int i = 0; i < scaledLevelLayout.length; i++) {
                if ((i % 2) == 0)
                    layoutWidthSum += scaledLevelLayout[i];
                else
                    layoutHeightSum += scaledLevelLayout[i];
            }

            selection = 0;
            gridRow = 0;
            if (newLevelTipPending) {
                showTip(1, 1, 2, 4);
                newLevelTipPending = false;
            }
        }
        //newgame
        else if (currentScene == 2) {
            scaledNewGameLayout = new int[BaseCanvas.newGameLayout.length];
            for (int i = 0; i < BaseCanvas.newGameLayout.length; i++) {
                if ((i % 2) != 0)
                    scaledNewGameLayout[i] = BaseCanvas.newGameLayout[i] * 320 / 320;
                else
                    scaledNewGameLayout[i] = BaseCanvas.newGameLayout[i] * 240 / 240;
            }

            // Header gradients: the top one fades in across each row and the bottom one fades out.
            newGameTopFill = createGradient(scaledNewGameLayout[0], scaledNewGameLayout[1], 0xA49E93, 0);
            newGameBottomFill = createGradient(scaledNewGameLayout[2], scaledNewGameLayout[3], 0xA93225, 1);

            // Only the saved rest position is set here. The origin takes this value on the slide's
            // halfway frame.
            modeMenuX = 33;
            modeMenuY = 67;
            // leftCardSprite must be loaded before scene 2 or 8 is entered. itemStep and
            // newGameStep receive the same value.
            itemStep = newGameStep = leftCardSprite.width + newGameMargin;
            targetX = modeMenuX;
            targetY = modeMenuY;
            layoutWidthSum = 0;
            layoutHeightSum = 0;
            for (int i = 0; i < scaledNewGameLayout.length; i++) {
                if ((i % 2) == 0)
                    layoutWidthSum += scaledNewGameLayout[i];
                else
                    layoutHeightSum += scaledNewGameLayout[i];
            }
            if (lastScene == 7) {
                showTip(0, 2, 1, 5);
            }
        }
        else if (currentScene == 15) {
            initTextLayout();
        }
        else if (currentScene == 7) {
            scaledCustomRaceLayout = new int[BaseCanvas.customRaceLayout.length];
            for (int i = 0; i < BaseCanvas.customRaceLayout.length; i++) {
                if ((i % 2) != 0)
                    scaledCustomRaceLayout[i] = BaseCanvas.customRaceLayout[i] * 320 / 320;
                else
                    scaledCustomRaceLayout[i] = BaseCanvas.customRaceLayout[i] * 240 / 240;
            }
            customRaceTopFill = createGradient(scaledCustomRaceLayout[0], scaledCustomRaceLayout[1], 0xA49E93, 0);
            customRaceBottomFill = createGradient(scaledCustomRaceLayout[2], scaledCustomRaceLayout[3], 0xA93225, 1);

            customMenuX = 33;
            customMenuY = 67;
            // With a column 117 wide, this 13-pixel gap gives a stride of 130.
            customRaceMargin = 13;
            itemStep = customRaceStep = scaledCustomRaceLayout[0] + customRaceMargin;

            targetX = customMenuX;
            targetY = customMenuY;
            layoutWidthSum = 0;
            layoutHeightSum = 0;
            for (int i = 0; i < scaledCustomRaceLayout.length; i++) {
                if ((i % 2) == 0)
                    layoutWidthSum += scaledCustomRaceLayout[i];
                else
                    layoutHeightSum += scaledCustomRaceLayout[i];
            }

            // Focus starts on the header row.
            customRow = 0;
        }
        else if (currentScene == 8) {
            scaledCupMenuLayout = new int[BaseCanvas.cupMenuLayout.length];
            for (int i = 0; i < BaseCanvas.cupMenuLayout.length; i++) {
                if ((i % 2) != 0)
                    scaledCupMenuLayout[i] = BaseCanvas.cupMenuLayout[i] * 320 / 320;
                else
                    scaledCupMenuLayout[i] = BaseCanvas.cupMenuLayout[i] * 240 / 240;
            }
            cupMenuMargin = 11;

            cupMenuTopFill = createGradient(scaledCupMenuLayout[0], scaledCupMenuLayout[1], 0xA49E93, 0);
            cupMenuBottomFill = createGradient(scaledCupMenuLayout[2], scaledCupMenuLayout[3], 0xA93225, 1);

            cupMenuX = 33;
            cupMenuY = 67;
            itemStep = cupMenuStep = leftCardSprite.width + cupMenuMargin;

            targetX = cupMenuX;
            targetY = cupMenuY;
            layoutWidthSum = 0;
            layoutHeightSum = 0;
            for (int i = 0; i < scaledCupMenuLayout.length; i++) {
                if ((i % 2) == 0)
                    layoutWidthSum += scaledCupMenuLayout[i];
                else
                    layoutHeightSum += scaledCupMenuLayout[i];
            }
            // coming back from an in-game scene with the overlay active: skip the transition
            if ((lastScene == 19 || lastScene == 20 || lastScene == 21) && tipFlags == 1 && tipState == 1) {
                tipTimer = 0;
                return;
            }
        }
        else if (currentScene == 4) {
            initTextLayout();
        }
        else if (currentScene == 22) {
            initTextLayout();
        }
        else if (currentScene == 3) {
            scaledSettingsLayout = new int[BaseCanvas.settingsLayout.length];
            for (int i = 0; i < BaseCanvas.settingsLayout.length; i++) {
                if ((i % 2) != 0)
                    scaledSettingsLayout[i] = BaseCanvas.settingsLayout[i] * 320 / 320;
                else
                    scaledSettingsLayout[i] = BaseCanvas.settingsLayout[i] * 240 / 240;
            }
            settingsTopFill = createGradient(scaledSettingsLayout[0], scaledSettingsLayout[1], 0xA49E93, 0);
            settingsBottomFill = createGradient(scaledSettingsLayout[2], scaledSettingsLayout[3], 0xA93225, 1);

            // Settings have no horizontal paging, so no saved position is kept and the origin is
            // set directly.
            originX = 29;
            originY = 69;
            // The panel is lowered by half the height of the two rows zeroed below, which keeps
            // its centre where it would be with them.
            originY = 69 + (scaledSettingsLayout[11] + scaledSettingsLayout[13] >> 1);
            // Entries 11 and 13 are zeroed only in the scaled copy, so the layoutHeightSum below
            // leaves them out. BaseCanvas.settingsLayout keeps them for the recomputation in
            // startTransition.
            scaledSettingsLayout[11] = 0;
            scaledSettingsLayout[13] = 0;
            targetX = originX;
            targetY = originY;
            layoutWidthSum = 0;
            layoutHeightSum = 0;
            for (int i = 0; i < scaledSettingsLayout.length; i++) {
                if ((i % 2) == 0)
                    layoutWidthSum += scaledSettingsLayout[i];
                else
                    layoutHeightSum += scaledSettingsLayout[i];
            }

            settingsSelection = 0;
        }
        else if (currentScene == 19) {
            // Each series scene starts at its first rider.
            seriesSelection = 0;
            initSeriesLayout();
        }
        else if (currentScene == 20) {
            seriesSelection = 0;
            initSeriesLayout();
        }
        else if (currentScene == 21) {
            seriesSelection = 0;
            initSeriesLayout();
        }
        // Reopening the scene already on screen rebuilds its layout without starting a slide.
        if (lastScene != currentScene) {
            startTransition(true);
        }
    }

    /**
     * With true, measures the slide from lastScene to currentScene and sets the steps and
     * direction bits. With false, ends a slide: it puts the origin on the scene's fixed rest
     * position, restores or resets the selection and sets the scroll target to the origin.
     */
    private static void startTransition(boolean transitioning) {
        slideDirection = 0;
        isTransitioning = transitioning;
        if (transitioning) {
            // If a selection will be restored, the end point is shifted left by itemStep times
            // that selection, so the slide finishes with the item in view. Example, from scene 0
            // to scene 2 with a saved selection of 1 and itemStep 130: deltaX = 1170 - 130 - 921 =
            // 119 and deltaY = 1365 - 762 = 603.
            if (menuHistorySize + 1 == selectionHistorySize) {
                int savedSelection = peekSelection();
                deltaX = scenePositions[currentScene << 1] - itemStep * savedSelection - scenePositions[lastScene << 1];
            } else {
                deltaX = scenePositions[currentScene << 1] - scenePositions[lastScene << 1];
            }
            deltaY = scenePositions[(currentScene << 1) + 1] - scenePositions[(lastScene << 1) + 1];
            // When leaving the career grid, the start point includes the highlighted cell's column
            // offset, and deltaY is reduced by the rows already scrolled.
            if (lastScene == 1) {
                deltaX = scenePositions[currentScene << 1] - (scenePositions[lastScene << 1]
                        + (((BaseCanvas.levelMap[gridRow].length - BaseCanvas.levelMap[0].length) * levelCellWidth >> 1)
                        + levelCellWidth * selection));
                deltaY -= gridRow * rowOffset;
            }
            // Each step is a tenth of the distance with the sign flipped, truncated toward zero.
            // For example, deltaX 95 gives slideStepX -9.
            slideStepX = -deltaX / 10;
            slideStepY = -deltaY / 10;
            // direction bits: 4 right, 8 left, 2 up, 1 down
            if (deltaX > 0) {
                slideDirection |= 4;
            }
            if (deltaX < 0) {
                slideDirection |= 8;
            }
            if (deltaY < 0) {
                slideDirection |= 2;
            }
            if (deltaY > 0) {
                slideDirection |= 1;
            }
            // From here on the deltas are magnitudes. Their sign is kept only in slideDirection, which
            // stays 0 when both deltas are zero.
            deltaX = deltaX < 0 ? -deltaX : deltaX;
            deltaY = deltaY < 0 ? -deltaY : deltaY;
            absDeltaX = deltaX;
            absDeltaY = deltaY;
            return;
        }
        // Rest positions for each scene. Scenes 0 and 15 also reset scrollLimit, and scenes 0 and
        // 4 reset scrollSpeed to 5.
        if (currentScene == 0) {
            scrollSpeed = 5;
            scrollLimit = 0;
            originX = 21;
            originY = 67;
        } else if (currentScene == 2) {
            modeMenuX = 33;
            modeMenuY = 67;
            originX = modeMenuX;
            originY = modeMenuY;
        } else if (currentScene == 1) {
            originX = 240 - scaledLevelLayout[0] >> 1;
            originY = 109;
        } else if (currentScene == 15) {
            scrollLimit = 0;
            originX = 30;
            originY = 60;
        } else if (currentScene == 22) {
            originX = 30;
            originY = 60;
        } else if (currentScene == 7) {
            customMenuX = 33;
            customMenuY = 67;
            originX = customMenuX;
            originY = customMenuY;
        } else if (currentScene == 8) {
            cupMenuX = 33;
            cupMenuY = 67;
            originX = cupMenuX;
            originY = cupMenuY;
        } else if (currentScene == 4) {
            scrollSpeed = 5;
            originX = 30;
            originY = 60;
        } else if (currentScene == 3) {
            originX = 29;
            // This reads the original layout, whose entries 11 and 13 were never zeroed, so it
            // gives the same y offset that openMenu computed.
            int offsetY = 69 + (BaseCanvas.settingsLayout[11] + BaseCanvas.settingsLayout[13] >> 1);
            originY = offsetY * 320 / 320;
        } else if (currentScene == 19) {
            originX = 30;
            originY = 89;
        } else if (currentScene == 20) {
            originX = 30;
            originY = 89;
        } else if (currentScene == 21) {
            originX = 30;
            originY = 89;
        }
        // restore the selection saved when the scene was left
        if (menuHistorySize + 1 == selectionHistorySize) {
            int saved = -1;
            if (selectionHistorySize > 0) {
                selectionHistorySize--;
                saved = selectionHistory[selectionHistorySize];
                selectionHistory[selectionHistorySize] = -1;
            }
            selection = saved;
        } else {
            selection = 0;
        }
        // Origin and target are set together, so no smooth scroll continues after the slide.
        targetX = originX = originX - itemStep * selection;
    }


    // --- Sprites ---
    private static Sprite statusSprite;
    /**
     * Image on the career-end panel. initCareerEndLayout loads it, and no resource mask tracks it.
     */
    private static Sprite backSprite;


    // --- Layout ---
    private static int screenWidth, screenHeight;
    /**
     * Top-left corner of the results panel.
     */
    private static int resultsX, resultsY;
    /**
     * Width of a main-menu column, and the spacing of the column labels.
     */
    private static int cellWidth;
    /**
     * Main-menu grid size. The panel sprite is clipped to this area.
     */
    private static int gridWidth, gridHeight;
    private static int cameraX, cameraY;

    // --- Scaled layouts and fills ---
    private static int[] scaledMainMenuLayout, scaledResultsLayout, scaledCareerEndLayout, mainMenuTopFill;
    private static int[] mainMenuBottomFill;


    /**
     * Text id 81 or 82, drawn as the value of a pause row.
     */
    private static int pauseOnOffTextId;
    /**
     * Size of one segment of the help scroll bar. paint computes it, and it is used on the
     * following paint.
     */
    private static int helpBarWidth, helpBarHeight;
    /**
     * Top-left corner of the pause panel, 30 and 87.
     */
    private static int pauseBoxX, pauseBoxY;


    /**
     * Draws the current state, or under state 0 the current scene.
     */
    public static void paint(Graphics g) {
        switch (currentState) {
            case 200:
                // The pause state draws the race first, then the panel on top of it.
                g.setClip(0, 0, 240, 320);
                GameScreen.fillBackground(g, 0);
                GameStage.engine.draw(g);
                drawFooter(g);
                g.setColor(0xa49e93);
                // Header block of the panel. The list or help title is drawn on it.
                g.fillRect(pauseBoxX, pauseBoxY, scaledPauseLayout[0], scaledPauseLayout[1]);
                // Bit 1 of pauseMode wins over bit 2. With neither bit set, no title text or panel
                // content is drawn.
                if ((pauseMode & 1) != 0) {
                    TextRenderer.drawText(0, g, 98, pauseBoxX + 2, pauseBoxY, 20);
                } else if ((pauseMode & 2) != 0) {
                    TextRenderer.drawText(0, g, 42, pauseBoxX + 2, pauseBoxY, 20);
                }
                g.setColor(0xa93225);
                // Red strip along the bottom eighth of the header. With a header 40 high, the
                // strip is 5 pixels.
                g.fillRect(pauseBoxX, pauseBoxY + scaledPauseLayout[1] - (scaledPauseLayout[1] >> 3), scaledPauseLayout[0], (scaledPauseLayout[1] >> 3));
                // Footer band below the header, spacer and body blocks. Its top is the sum of
                // heights 1, 3, 5 and 7.
                g.fillRect(pauseBoxX, pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + scaledPauseLayout[5] + scaledPauseLayout[7], scaledPauseLayout[8], scaledPauseLayout[9]);
                g.setColor(0xa49e93);
                g.fillRect(pauseBoxX, pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3], scaledPauseLayout[4], scaledPauseLayout[5]);
                if ((pauseMode & 1) != 0) {
                    // vertical offset that centres the option rows in the panel
                    int listOffsetY = scaledPauseLayout[5] - scaledPauseLayout[11] * (pauseItemCount - 1) >> 1;
                    // Values are drawn 32 pixels left of the highlight's right end at
                    // scaledPauseLayout[10].
                    int valueX = pauseBoxX + scaledPauseLayout[10] - 32;
                    // Labels start at the panel's left edge plus half the difference between the
                    // panel and highlight widths, plus a thirty-second of the panel width.
                    int labelX = (pauseBoxX + (scaledPauseLayout[0] - scaledPauseLayout[10] >> 1)) + (scaledPauseLayout[0] >> 5);
                    for (int row = 0; row < pauseItemCount; row++) {
                        // Anchor 6 is Graphics.VCENTER | Graphics.LEFT, so each label is centred
                        // on its row's y.
                        TextRenderer.drawText(1, g, pauseItems[row], labelX,
                                pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + row * scaledPauseLayout[11] + listOffsetY, 6);
                        if (pauseItems[row] == 78) {
                            // pauseOnOffTextId is the row's value text: 81 when the flag is set, 82
                            // otherwise.
                            pauseOnOffTextId = GameScreen.soundEnabled ? 81 : 82;
                            // Anchor 3 centres the value. The arrows are anchored by their right
                            // edge (10) and left edge (6), at the value's x minus and plus its
                            // text width.
                            TextRenderer.drawText(1, g, pauseOnOffTextId,
                                    valueX, pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + row * scaledPauseLayout[11] + listOffsetY, 3);
                            arrowButtons[4].drawAnchored(g, valueX - TextRenderer.textWidth(1, pauseOnOffTextId),
                                    pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + row * scaledPauseLayout[11] + listOffsetY, 10);
                            arrowButtons[5].drawAnchored(g, (valueX + TextRenderer.textWidth(1, pauseOnOffTextId)),
                                    pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + row * scaledPauseLayout[11] + listOffsetY, 6);
                        } else if (pauseItems[row] == 79) {
                            pauseOnOffTextId = GameScreen.vibrationEnabled ? 81 : 82;
                            TextRenderer.drawText(1, g, pauseOnOffTextId,
                                    valueX, pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + row * scaledPauseLayout[11] + listOffsetY, 3);
                            arrowButtons[4].drawAnchored(g, valueX - TextRenderer.textWidth(1, pauseOnOffTextId),
                                    pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + row * scaledPauseLayout[11] + listOffsetY, 10);
                            arrowButtons[5].drawAnchored(g, (valueX + TextRenderer.textWidth(1, pauseOnOffTextId)),
                                    pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + row * scaledPauseLayout[11] + listOffsetY, 6);
                        } else if (pauseItems[row] == 80) {
                            pauseOnOffTextId = GameStage.hintsEnabled ? 81 : 82;
                            TextRenderer.drawText(1, g, pauseOnOffTextId,
                                    valueX, pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + row * scaledPauseLayout[11] + listOffsetY, 3);
                            arrowButtons[4].drawAnchored(g, valueX - TextRenderer.textWidth(1, pauseOnOffTextId),
                                    pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + row * scaledPauseLayout[11] + listOffsetY, 10);
                            arrowButtons[5].drawAnchored(g, (valueX + TextRenderer.textWidth(1, pauseOnOffTextId)),
                                    pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + row * scaledPauseLayout[11] + listOffsetY, 6);
                        }
                    }
                    g.setColor(0xef0000);
                    // The highlight for row pauseSelection is painted after all rows, so it covers
                    // that row, and its label, arrows and value are drawn again on top. pauseSelection
                    // must index a row below pauseItemCount.
                    g.fillRect(pauseBoxX, pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + pauseSelection * scaledPauseLayout[11] + listOffsetY - (scaledPauseLayout[11] >> 1), scaledPauseLayout[10], scaledPauseLayout[11]);
                    TextRenderer.drawText(1, g, pauseItems[pauseSelection], labelX,
                            pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + pauseSelection * scaledPauseLayout[11] + listOffsetY, 6);
                    if (pauseItems[pauseSelection] == 78 || pauseItems[pauseSelection] == 79 || pauseItems[pauseSelection] == 80) {
                        if (pauseItems[pauseSelection] == 78) {
                            pauseOnOffTextId = GameScreen.soundEnabled ? 81 : 82;
                            arrowButtons[2].drawAnchored(g, valueX - TextRenderer.textWidth(1, pauseOnOffTextId),
                                    pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + pauseSelection * scaledPauseLayout[11] + listOffsetY, 10);
                            arrowButtons[3].drawAnchored(g, (valueX + TextRenderer.textWidth(1, pauseOnOffTextId)),
                                    pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + pauseSelection * scaledPauseLayout[11] + listOffsetY, 6);
                        } else if (pauseItems[pauseSelection] == 79) {
                            pauseOnOffTextId = GameScreen.vibrationEnabled ? 81 : 82;
                            arrowButtons[2].drawAnchored(g, valueX - TextRenderer.textWidth(1, pauseOnOffTextId),
                                    pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + pauseSelection * scaledPauseLayout[11] + listOffsetY, 10);
                            arrowButtons[3].drawAnchored(g, (valueX + TextRenderer.textWidth(1, pauseOnOffTextId)),
                                    pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + pauseSelection * scaledPauseLayout[11] + listOffsetY, 6);
                        } else if (pauseItems[pauseSelection] == 80) {
                            pauseOnOffTextId = GameStage.hintsEnabled ? 81 : 82;
                            arrowButtons[2].drawAnchored(g, valueX - TextRenderer.textWidth(1, pauseOnOffTextId),
                                    pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + pauseSelection * scaledPauseLayout[11] + listOffsetY, 10);
                            arrowButtons[3].drawAnchored(g, (valueX + TextRenderer.textWidth(1, pauseOnOffTextId)),
                                    pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + pauseSelection * scaledPauseLayout[11] + listOffsetY, 6);
                        }
                        TextRenderer.drawText(1, g, pauseOnOffTextId, valueX,
                                pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + pauseSelection * scaledPauseLayout[11] + listOffsetY, 3);
                    }
                    // List mode draws soft-key set 18. Set 17 below is drawn in both modes.
                    GameScreen.drawSoftKeys(g, 18);
                } else if ((pauseMode & 2) != 0) {
                    g.setColor(0xa93225);
                    // The bar segment's width (helpBarWidth) and height (helpBarHeight) are the values
                    // computed further down on the previous paint. Its top sits helpPage segment
                    // heights below the track top.
                    g.fillRect(pauseBoxX + scaledPauseLayout[0] + scaledPauseLayout[9] + 1, pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + helpBarHeight * helpPage, helpBarWidth, helpBarHeight);
                    g.setColor(0x4a4a4a);
                    g.drawRect((pauseBoxX + (scaledPauseLayout[6] - scaledPauseLayout[12] >> 1)), (pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + (scaledPauseLayout[5] - scaledPauseLayout[13] >> 1)), scaledPauseLayout[12], scaledPauseLayout[13]);
                    // scrollLimit is the page count, the ceiling of wrappedTextHeight / scaledPauseLayout[13]. With
                    // scaledPauseLayout[13] = 30, wrappedTextHeight 70 gives 3, 60 gives 2 and 10 gives 1. A
                    // wrappedTextHeight of 0 gives 1, one empty page.
                    if (wrappedTextHeight % scaledPauseLayout[13] != 0 || wrappedTextHeight == 0) {
                        if (wrappedTextHeight <= scaledPauseLayout[13]) {
                            scrollLimit = 1;
                        } else {
                            scrollLimit = (wrappedTextHeight / scaledPauseLayout[13]) + 1;
                        }
                    } else {
                        scrollLimit = (wrappedTextHeight / scaledPauseLayout[13]);
                    }
                    // The segment width is half of scaledPauseLayout[4] - scaledPauseLayout[12], less one pixel,
                    // because the fill starts at x + 1 inside the outline.
                    helpBarWidth = (scaledPauseLayout[4] - scaledPauseLayout[12] >> 1) - 1;
                    // helpBarHeight is one page's share of the track height.
                    helpBarHeight = scaledPauseLayout[5] / scrollLimit;
                    // Clips to the text viewport. The text is shifted up by helpPage viewport
                    // heights, so only the current page shows. The full-screen clip must be
                    // restored right after, or later drawing is cut off.
                    g.setClip(pauseBoxX + (scaledPauseLayout[4] - scaledPauseLayout[12] >> 1), pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + (scaledPauseLayout[5] - scaledPauseLayout[13] >> 1), scaledPauseLayout[12], scaledPauseLayout[13]);
                    TextRenderer.drawText(2, g, labels, (pauseBoxX + (scaledPauseLayout[0] >> 1)), pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] - helpPage * scaledPauseLayout[13], 17);
                    g.setClip(0, 0, 240, 320);
                    g.setColor(0x7e7d7b);
                    g.drawRect(pauseBoxX + scaledPauseLayout[0] + scaledPauseLayout[9], pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3], (scaledPauseLayout[6] - scaledPauseLayout[12] >> 1), scaledPauseLayout[5]);
                    // On the last page this fills the pixels that integer division left over, so
                    // the bar reaches the bottom of the track. For example, scaledPauseLayout[5] = 100 and
                    // scrollLimit = 3 give helpBarHeight 33, and the leftover pixel from 99 to 100 is
                    // filled here.
                    if (helpPage == scrollLimit - 1 && helpBarHeight * scrollLimit < scaledPauseLayout[5]) {
                        g.setColor(0xa93225);
                        g.fillRect(pauseBoxX + scaledPauseLayout[0] + scaledPauseLayout[9] + 1, pauseBoxY + scaledPauseLayout[1] + scaledPauseLayout[3] + helpBarHeight * scrollLimit, helpBarWidth, scaledPauseLayout[5] - helpBarHeight * scrollLimit);
                    }
                }
                GameScreen.drawSoftKeys(g, 17);
                // The dialog is drawn last so it covers the panel.
                drawDialog(g);
                return;
            case 300:
                // This clip limits everything drawn in this state to rows 30 to 299.
                g.setClip(0, 30, 240, 270);
                GameStage.engine.draw(g);
                drawFooter(g);
                g.setColor(0xa49e93);
                // Results header block, then the red strip under it and the footer band.
                g.fillRect(resultsX, resultsY, scaledResultsLayout[0], scaledResultsLayout[1]);
                g.setColor(0xa93225);
                g.fillRect(resultsX, resultsY + scaledResultsLayout[1], scaledResultsLayout[2], scaledResultsLayout[3]);
                g.fillRect(resultsX, resultsY + scaledResultsLayout[1] + scaledResultsLayout[3] + scaledResultsLayout[5] + scaledResultsLayout[7] + scaledResultsLayout[11], scaledResultsLayout[12], scaledResultsLayout[13]);
                g.setColor(0xa49e93);
                g.fillRect(resultsX, resultsY + scaledResultsLayout[1] + scaledResultsLayout[3] + scaledResultsLayout[5], scaledResultsLayout[6], scaledResultsLayout[7]);
                g.fillRect(resultsX + (scaledResultsLayout[0] - scaledResultsLayout[8]), resultsY + scaledResultsLayout[1] + scaledResultsLayout[3] + scaledResultsLayout[5], scaledResultsLayout[8], scaledResultsLayout[9]);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
                g.setColor(0xffffff);
                TextRenderer.drawText(0, g, 103, resultsX + 2, resultsY, 20);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setColor(0x000000);
                // Centres three rows of height scaledResultsLayout[15] in the block of height scaledResultsLayout[7]. For
                // example, 90 and 20 give an offset of 15.
                int rowY = resultsY + scaledResultsLayout[1] + scaledResultsLayout[3] + scaledResultsLayout[5] + (scaledResultsLayout[7] - scaledResultsLayout[15] * 3 >> 1);
                TextRenderer.drawText(1, g, 105, (resultsX + (scaledResultsLayout[0] - scaledResultsLayout[8])) + (scaledResultsLayout[0] >> 5), rowY, 6);
                // (scaledResultsLayout[15] << 1) + scaledResultsLayout[15] is three row heights below rowY.
                TextRenderer.drawText(1, g, 106, (resultsX + (scaledResultsLayout[0] - scaledResultsLayout[8] + (scaledResultsLayout[0] >> 5))), rowY + (scaledResultsLayout[15] << 1) + scaledResultsLayout[15], 6);
                // Text 93 + place names the finishing place, so place must keep that sum a valid
                // text id.
                TextRenderer.drawText(1, g, 93 + GameStage.place, resultsX + scaledResultsLayout[0] - (scaledResultsLayout[0] >> 5), rowY, 10);
                // The right-hand value on the third row is the race time from
                // GameStage.formatTime.
                TextRenderer.drawText(1, g, GameStage.formatTime(GameStage.raceTime, true), resultsX + scaledResultsLayout[0] - (scaledResultsLayout[0] >> 5), rowY + (scaledResultsLayout[15] << 1) + scaledResultsLayout[15], 10);
                g.setColor(0xef0000);
                // The bar starts half a row above, so it is centred on row resultSelection.
                g.fillRect(resultsX, rowY - (scaledResultsLayout[15] >> 1) + scaledResultsLayout[15] * resultSelection, scaledResultsLayout[6], scaledResultsLayout[15]);
                // Row labels 104, 100 and 36 sit on rows 0, 1 and 2, matching continue, restart
                // and main menu in update.
                TextRenderer.drawText(1, g, 104, resultsX + (scaledResultsLayout[0] >> 5), rowY - 2, 6);
                TextRenderer.drawText(1, g, 100, resultsX + (scaledResultsLayout[0] >> 5), rowY + scaledResultsLayout[15], 6);
                TextRenderer.drawText(1, g, 36, resultsX + (scaledResultsLayout[0] >> 5), rowY + (scaledResultsLayout[15] << 1) + 2, 6);
                GameScreen.drawSoftKeys(g, 18);
                drawDialog(g);
                return;
            // Career-end panel, drawn at the origin set by initCareerEndLayout.
            case 400:
                g.setClip(0, 0, 240, 320);
                drawBackdrop(g);
                drawMarquee(g);
                drawFooter(g);
                g.setColor(0xa93225);
                g.fillRect(originX, originY, scaledCareerEndLayout[0], scaledCareerEndLayout[1]);
                g.fillRect(originX, originY + scaledCareerEndLayout[1] + scaledCareerEndLayout[3] + scaledCareerEndLayout[5] + scaledCareerEndLayout[7], scaledCareerEndLayout[8], scaledCareerEndLayout[9]);
                g.setColor(0x4a4a4a);
                g.fillRect(originX, originY + scaledCareerEndLayout[1] + scaledCareerEndLayout[3], scaledCareerEndLayout[4], scaledCareerEndLayout[5]);
                g.setColor(0xa49e93);
                g.fillRect(originX, originY + scaledCareerEndLayout[1] + scaledCareerEndLayout[3] + scaledCareerEndLayout[5] + scaledCareerEndLayout[7] + scaledCareerEndLayout[9], scaledCareerEndLayout[10], scaledCareerEndLayout[11]);
                g.setColor(0x7e7d7b);
                g.fillRect(originX, originY + scaledCareerEndLayout[1] + scaledCareerEndLayout[3] + scaledCareerEndLayout[5] + scaledCareerEndLayout[7] + scaledCareerEndLayout[9] + scaledCareerEndLayout[11] + scaledCareerEndLayout[13], scaledCareerEndLayout[14], scaledCareerEndLayout[15]);
                GameStage.drawFrame(g, originX, originY + scaledCareerEndLayout[1] + scaledCareerEndLayout[3], scaledCareerEndLayout[0], scaledCareerEndLayout[5]);
                // backSprite is centred on the body block, so initCareerEndLayout must have loaded
                // it first.
                backSprite.drawAnchored(g, originX + (scaledCareerEndLayout[0] >> 1), originY + scaledCareerEndLayout[1] + scaledCareerEndLayout[3] + (scaledCareerEndLayout[5] >> 1), 3);
                // Text 91 is wrapped to the panel width and anchored TOP | HCENTER (17).
                TextRenderer.drawText(1, g, 91, originX + (scaledCareerEndLayout[0] >> 1),
                        originY + scaledCareerEndLayout[1] + scaledCareerEndLayout[3] + scaledCareerEndLayout[5] + scaledCareerEndLayout[7] + scaledCareerEndLayout[9], scaledCareerEndLayout[0], 17);
                return;
            case 1000:
                // Exit screen, drawn by ScreenController over a cleared background.
                GameScreen.fillBackground(g, 0);
                ScreenController.drawScreen(g, 240, 320, false, false);
                return;
            case 0:
                if (isTransitioning) {
                    GameScreen.fillBackground(g, 0);
                    int fromScene = lastScene;
                    int toScene = currentScene;
                    drawBackdrop(g);
                    // The outgoing scene (held in lastScene) is drawn only while both offsets are
                    // above half their range. The incoming scene is drawn only while both are
                    // below half. At exactly half, or with one above and one below, only the
                    // backdrop shows; deltaX 240 with absDeltaX 120 draws neither.
                    if (absDeltaX > deltaX >> 1 && absDeltaY > deltaY >> 1) {
                        switch (fromScene) {
                            case 22:
                                drawUpsell(g);
                                break;
                            case 15:
                                drawHelp(g);
                                break;
                            case 7:
                                drawCustomRace(g);
                                break;
                            case 0:
                                drawMainMenu(g);
                                break;
                            case 1:
                                drawCareerGrid(g);
                                break;
                            case 2:
                                drawGameModes(g);
                                break;
                            case 3:
                                drawSettings(g);
                                break;
                            case 4:
                                drawAbout(g);
                                break;
                            case 19:
                                drawSeries(g);
                                break;
                            case 20:
                                drawSeries(g);
                                break;
                            case 21:
                                drawSeries(g);
                                break;
                            case 8:
                                drawCupMenu(g);
                        }
                    }
                    if (absDeltaX < deltaX >> 1 && absDeltaY < deltaY >> 1) {
                        switch (toScene) {
                            case 22:
                                drawUpsell(g);
                                break;
                            case 15:
                                drawHelp(g);
                                break;
                            case 7:
                                drawCustomRace(g);
                                break;
                            case 0:
                                drawMainMenu(g);
                                break;
                            case 1:
                                drawCareerGrid(g);
                                break;
                            case 2:
                                drawGameModes(g);
                                break;
                            case 3:
                                drawSettings(g);
                                break;
                            case 4:
                                drawAbout(g);
                                break;
                            case 19:
                                drawSeries(g);
                                break;
                            case 20:
                                drawSeries(g);
                                break;
                            case 21:
                                drawSeries(g);
                                break;
                            case 8:
                                drawCupMenu(g);
                        }
                    }
                    return;
                }
                // Without a slide, the current scene is drawn over a cleared background.
                if (currentScene == 0) {
                    GameScreen.fillBackground(g, 0);
                    drawMainMenu(g);
                    return;
                }
                if (currentScene == 1) {
                    GameScreen.fillBackground(g, 0);
                    drawCareerGrid(g);
                    return;
                }
                if (currentScene == 2) {
                    GameScreen.fillBackground(g, 0);
                    drawGameModes(g);
                    return;
                }
                if (currentScene == 15) {
                    GameScreen.fillBackground(g, 0);
                    drawHelp(g);
                    return;
                }
                if (currentScene == 22) {
                    GameScreen.fillBackground(g, 0);
                    drawUpsell(g);
                    return;
                }
                if (currentScene == 7) {
                    GameScreen.fillBackground(g, 0);
                    drawCustomRace(g);
                    return;
                }
                if (currentScene == 8) {
                    GameScreen.fillBackground(g, 0);
                    drawCupMenu(g);
                    return;
                }
                if (currentScene == 4) {
                    GameScreen.fillBackground(g, 0);
                    drawAbout(g);
                    return;
                }
                if (currentScene == 3) {
                    GameScreen.fillBackground(g, 0);
                    drawSettings(g);
                    return;
                }
                if (currentScene == 19) {
                    GameScreen.fillBackground(g, 0);
                    drawSeries(g);
                    return;
                }
                if (currentScene == 20) {
                    GameScreen.fillBackground(g, 0);
                    drawSeries(g);
                    return;
                }
                if (currentScene == 21) {
                    GameScreen.fillBackground(g, 0);
                    drawSeries(g);
                }
            default:
                return;
        }
    }

    // ---- Scenes ----

    private static void drawBackdrop(Graphics g) {
        // Fills the screen with four copies of the banner image placed at the quadrant corners;
        // three of them use transform codes 2, 1 and 3. It then draws the shade block at every
        // particle. Without a banner, only the blocks are drawn.
        if (bannerSprite != null) {
            bannerSprite.draw(g, 0, 0);
            bannerSprite.drawTransformed(g, 120, 0, 2, 20);
            bannerSprite.drawTransformed(g, 0, 160, 1, 20);
            bannerSprite.drawTransformed(g, 120, 160, 3, 20);
        }
        // Every tile uses the same 16x16 pixels. Its position comes from the first two of each
        // four entries of particles, so particles needs at least 30 entries.
        for (int tile = 0; tile < 8; tile++) {
            // Each block is the same 16x16 buffer, drawn at the particle's x and y.
            BaseCanvas.drawLayer(g, shadePixels, 0, 16,
                    particles[tile << 2], particles[(tile << 2) + 1], 16, 16);
        }
    }

    /**
     * The pixel blocks, cursor and column boxes are drawn only when panelSprite is set. The
     * title, column labels and soft keys are always drawn.
     */
    private static void drawMainMenu(Graphics g) {
        drawBackdrop(g);
        if (panelSprite != null) {
            // Top header gradient, drawn at its scaled size.
            BaseCanvas.drawLayer(g, mainMenuTopFill, 0, scaledMainMenuLayout[0],
                    originX, originY, scaledMainMenuLayout[0], scaledMainMenuLayout[1]);
            // The panel sprite is clipped to the grid area, and the full-screen clip is restored
            // right after.
            g.setClip(originX, originY + scaledMainMenuLayout[1], gridWidth, gridHeight);
            panelSprite.drawAnchored(g, originX, originY + scaledMainMenuLayout[1], 20);
            g.setClip(0, 0, 240, 320);
            BaseCanvas.drawLayer(g, mainMenuBottomFill, 0, scaledMainMenuLayout[4],
                    originX, originY + scaledMainMenuLayout[1] + scaledMainMenuLayout[3],
                    scaledMainMenuLayout[4], scaledMainMenuLayout[5]);
            g.setColor(0xa49e93);
            int offsetX = 0;
            int column = 0;
            while (column < columnCount) {
                g.fillRect(originX + offsetX,
                        originY + scaledMainMenuLayout[1] + scaledMainMenuLayout[3] + scaledMainMenuLayout[5] + scaledMainMenuLayout[7],
                        cellWidthBase, scaledMainMenuLayout[9]);
                // Columns step by cellWidthBase plus scaledMainMenuLayout[7] - 1; width 50 with
                // scaledMainMenuLayout[7] = 5 gives a step of 54. The highlight below uses the same step to
                // land on column selection.
                offsetX += (scaledMainMenuLayout[7] - 1 + cellWidthBase);
                column++;
            }
            // The highlight's height comes from whichever method built the buffer last:
            // scaledMainMenuLayout[9] from initMainMenuLayout, or gridOffset from startScene.
            BaseCanvas.drawLayer(g, gradientPixels, 0, cellWidthBase,
                    originX + selection * (scaledMainMenuLayout[7] - 1 + cellWidthBase),
                    originY + scaledMainMenuLayout[1] + scaledMainMenuLayout[3] + scaledMainMenuLayout[5] + scaledMainMenuLayout[7],
                    cellWidthBase, scaledMainMenuLayout[9]);
        }
        TextRenderer.drawText(0, g, labelIds[0], originX + 2, originY, 20);
        int offsetX = 0;
        int column = 0;
        g.setColor(0xffffff);
        while (column < columnCount) {
            int columnX = originX + offsetX;
            // The label baseline uses the fixed offsets 25 and 17 in place of
            // scaledMainMenuLayout[1] and [5].
            int columnTop = (originY + 25 + scaledMainMenuLayout[3] + 17 + scaledMainMenuLayout[7]);
            if (column == 2) {
                // The third column's label is drawn in red with the platform's drawString instead
                // of TextRenderer.
                g.setColor(255, 0, 0);
                g.drawString(GameScreen.texts[mainMenuTextIds[column + 1]],
                        columnX + 1, columnTop + gridOffset - 1, 36);
            } else {
                // mainMenuTextIds is read at column + 1, so it needs columnCount + 1 entries.
                TextRenderer.drawText(1, g, mainMenuTextIds[column + 1],
                        columnX + 1, columnTop + gridOffset - 1, 36);
            }
            offsetX += (scaledMainMenuLayout[7] - 1 + cellWidth);
            column++;
        }
        drawMarquee(g);
        drawDialog(g);
        drawFooter(g);
        // During a slide away from the main menu, currentScene is already the new scene, so
        // soft-key set 3 is drawn.
        if (currentScene == 0) {
            GameScreen.drawSoftKeys(g, 2);
        } else {
            GameScreen.drawSoftKeys(g, 3);
        }
        // Anchor 40 is Graphics.BOTTOM | Graphics.RIGHT, so this text sits in the bottom-right
        // corner of the screen.
        TextRenderer.drawText(0, g, labelIds[5], 240, 320, 40);
    }

    /**
     * Draws scene 2. The header stays fixed at modeMenuX, while three cards spaced newGameStep
     * apart scroll with originX. Page arrows and the red selection follow. Each card is skipped
     * while its sprite is null.
     */
    private static void drawGameModes(Graphics g) {
        drawBackdrop(g);
        BaseCanvas.drawLayer(g, newGameTopFill, 0, scaledNewGameLayout[0], modeMenuX, originY, scaledNewGameLayout[0], scaledNewGameLayout[1]);
        BaseCanvas.drawLayer(g, newGameBottomFill, 0, scaledNewGameLayout[2], modeMenuX, originY + scaledNewGameLayout[1],
                scaledNewGameLayout[2], scaledNewGameLayout[3]);
        // The right arrow shows while a later card exists, and the left arrow while an earlier one
        // does.
        if (selection < columnCount - 1) {
            arrowButtons[0].draw(g, modeMenuX + scaledNewGameLayout[2] + 5,
                    originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] - arrowButtons[1].height);
        }
        if (selection > 0) {
            arrowButtons[1].draw(g, modeMenuX - arrowButtons[1].width - 5,
                    originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] - arrowButtons[1].height);
        }
        g.setColor(0xa93225);
        // The bar's y adds leftCardSprite's height, or 0 while leftCardSprite is not loaded. The middle
        // and right cards also place their footers by that height.
        g.fillRect(modeMenuX,
                originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5] + scaledNewGameLayout[7]
                        + scaledNewGameLayout[9] + scaledNewGameLayout[11] + (leftCardSprite != null ? leftCardSprite.height : 0),
                scaledNewGameLayout[12], scaledNewGameLayout[13]);
        if (leftCardSprite != null) {
            g.setColor(0xa49e93);
            g.fillRect(originX, originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5],
                    scaledNewGameLayout[6], scaledNewGameLayout[7]);
            leftCardSprite.drawAnchored(g, originX, (originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5] + scaledNewGameLayout[7]), 20);
            g.fillRect(originX, originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5] + scaledNewGameLayout[7] + leftCardSprite.height,
                    scaledNewGameLayout[8], scaledNewGameLayout[9]);
            // Card descriptions 52, 53 and 54 are wrapped to the card width minus 6.
            TextRenderer.drawText(2, g, 52, originX + 3,
                    5 + originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5] + scaledNewGameLayout[7] + leftCardSprite.height,
                    scaledNewGameLayout[0] - 6, 20);
        }
        if (middleCardSprite != null) {
            g.setColor(0xa49e93);
            g.fillRect(originX + newGameStep, originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5], scaledNewGameLayout[6], scaledNewGameLayout[7]);
            middleCardSprite.drawAnchored(g, originX + newGameStep,
                    originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5] + scaledNewGameLayout[7], 20);
            g.fillRect((originX + newGameStep),
                    originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5] + scaledNewGameLayout[7] + leftCardSprite.height,
                    scaledNewGameLayout[8], scaledNewGameLayout[9]);
            g.setColor(0x000000);
            TextRenderer.drawText(2, g, 53, originX + newGameStep + 3,
                    5 + originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5] + scaledNewGameLayout[7] + leftCardSprite.height,
                    scaledNewGameLayout[0] - 6, 20);
        }
        if (rightCardSprite != null) {
            g.setColor(0xa49e93);
            g.fillRect(originX + (newGameStep << 1), originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5],
                    scaledNewGameLayout[6], scaledNewGameLayout[7]);
            rightCardSprite.drawAnchored(g, originX + (newGameStep << 1),
                    originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5] + scaledNewGameLayout[7], 20);
            g.fillRect((originX + (newGameStep << 1)),
                    originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5] + scaledNewGameLayout[7] + leftCardSprite.height,
                    scaledNewGameLayout[8], scaledNewGameLayout[9]);
            g.setColor(0x000000);
            TextRenderer.drawText(2, g, 54, originX + (newGameStep << 1) + 3,
                    5 + originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5] + scaledNewGameLayout[7] + leftCardSprite.height,
                    scaledNewGameLayout[0] - 6, 20);
        }
        // The red selection over card selection is drawn after the cards and only outside the
        // demo. In the demo, soft key 2 is also left out.
        if (!DemoScreen.isDemo()) {
            g.setColor(0xef0000);
            g.fillRect(originX + newGameStep * selection,
                    originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5], scaledNewGameLayout[6], scaledNewGameLayout[7]);
        }
        TextRenderer.drawText(0, g, labelIds[2], modeMenuX + 2, originY, 20);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        TextRenderer.drawText(1, g, 48, modeMenuX + 2, originY + 1 + scaledNewGameLayout[1], 20);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_MEDIUM));
        // Card titles are anchored BOTTOM | LEFT (36) at the top of each card's picture.
        TextRenderer.drawText(1, g, labelIds[6], originX + 2,
                originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5] + scaledNewGameLayout[7], 36);
        TextRenderer.drawText(1, g, labelIds[7], originX + 2 + newGameStep,
                originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5] + scaledNewGameLayout[7], 36);
        TextRenderer.drawText(1, g, labelIds[8], originX + 2 + (newGameStep << 1),
                originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5] + scaledNewGameLayout[7], 36);
        drawMarquee(g);
        drawFooter(g);
        if (!DemoScreen.isDemo()) {
            GameScreen.drawSoftKeys(g, 2);
        }
        GameScreen.drawSoftKeys(g, 1);
    }

    /**
     * Shared layout with drawUpsell: scrolling text under the title labelIds[15].
     */
    private static void drawHelp(Graphics g) {
        drawBackdrop(g);
        drawScrollText(g);
        TextRenderer.drawText(0, g, labelIds[15], originX, originY, 20);
        drawFooter(g);
        GameScreen.drawSoftKeys(g, 1);
    }

    /**
     * Same layout as drawHelp, with labelIds[22] as the title instead of labelIds[15].
     */
    private static void drawUpsell(Graphics g) {
        drawBackdrop(g);
        drawScrollText(g);
        TextRenderer.drawText(0, g, labelIds[22], originX, originY, 20);
        drawFooter(g);
        GameScreen.drawSoftKeys(g, 1);
    }


    // Paints all three columns; only the column of the current page shows arrows and the detail for the selected row.
    private static void drawCustomRace(Graphics g) {
        drawBackdrop(g);
        // The header gradients stay at customMenuX while the columns scroll with originX.
        BaseCanvas.drawLayer(g, customRaceTopFill, 0, scaledCustomRaceLayout[0], customMenuX, originY, scaledCustomRaceLayout[0], scaledCustomRaceLayout[1]);
        // The second layer sits directly under the first, scaledCustomRaceLayout[1] lower.
        BaseCanvas.drawLayer(g, customRaceBottomFill, 0, scaledCustomRaceLayout[2], customMenuX, originY + scaledCustomRaceLayout[1], scaledCustomRaceLayout[2], scaledCustomRaceLayout[3]);
        if (customRow == 0) {
            // The right arrow is shown only when a later page exists, and the left arrow only when
            // selection > 0. On the first and last pages just one arrow appears.
            if (selection < columnCount - 1) {
                arrowButtons[0].draw(g, customMenuX + scaledCustomRaceLayout[2] + 5, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] - arrowButtons[1].height);
            }
            if (selection > 0) {
                arrowButtons[1].draw(g, customMenuX - arrowButtons[1].width - 5, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] - arrowButtons[1].height);
            }
        }
        // These bands stack down from originY. Each top is the running sum of the odd entries of
        // scaledCustomRaceLayout, and the entry before each height is its width. scaledCustomRaceLayout[5] and
        // scaledCustomRaceLayout[11] only add vertical space and get no fill. The same five bands repeat for
        // the second and third columns at one and two column offsets.
        g.setColor(4868682);
        g.fillRect(originX, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5], scaledCustomRaceLayout[6], scaledCustomRaceLayout[7]);
        g.setColor(8289659);
        g.fillRect(originX, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7], scaledCustomRaceLayout[8], scaledCustomRaceLayout[9]);
        g.setColor(8289659);
        g.fillRect(originX, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7] + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11], scaledCustomRaceLayout[12], scaledCustomRaceLayout[13]);
        g.setColor(4868682);
        g.fillRect(originX, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7] + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + scaledCustomRaceLayout[13], scaledCustomRaceLayout[14], scaledCustomRaceLayout[15]);
        g.setColor(8289659);
        g.fillRect(originX, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7] + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + scaledCustomRaceLayout[13] + scaledCustomRaceLayout[15], scaledCustomRaceLayout[16], scaledCustomRaceLayout[17]);
        g.setColor(4868682);
        g.fillRect(originX + customRaceStep, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5], scaledCustomRaceLayout[6], scaledCustomRaceLayout[7]);
        g.setColor(8289659);
        g.fillRect(originX + customRaceStep, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7], scaledCustomRaceLayout[8], scaledCustomRaceLayout[9]);
        g.setColor(8289659);
        g.fillRect(originX + customRaceStep, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7] + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11], scaledCustomRaceLayout[12], scaledCustomRaceLayout[13]);
        g.setColor(4868682);
        g.fillRect(originX + customRaceStep, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7] + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + scaledCustomRaceLayout[13], scaledCustomRaceLayout[14], scaledCustomRaceLayout[15]);
        g.setColor(8289659);
        g.fillRect(originX + customRaceStep, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7] + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + scaledCustomRaceLayout[13] + scaledCustomRaceLayout[15], scaledCustomRaceLayout[16], scaledCustomRaceLayout[17]);
        g.setColor(4868682);
        // Shifting by one doubles the value, which places the third column two column offsets
        // right. With customRaceStep 130 it lands at originX + 260.
        g.fillRect(originX + (customRaceStep << 1), originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5], scaledCustomRaceLayout[6], scaledCustomRaceLayout[7]);
        g.setColor(8289659);
        g.fillRect(originX + (customRaceStep << 1), originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7], scaledCustomRaceLayout[8], scaledCustomRaceLayout[9]);
        g.setColor(8289659);
        g.fillRect(originX + (customRaceStep << 1), originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7] + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11], scaledCustomRaceLayout[12], scaledCustomRaceLayout[13]);
        g.setColor(4868682);
        g.fillRect(originX + (customRaceStep << 1), originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7] + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + scaledCustomRaceLayout[13], scaledCustomRaceLayout[14], scaledCustomRaceLayout[15]);
        g.setColor(8289659);
        g.fillRect(originX + (customRaceStep << 1), originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7] + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + scaledCustomRaceLayout[13] + scaledCustomRaceLayout[15], scaledCustomRaceLayout[16], scaledCustomRaceLayout[17]);
        g.setColor(11088421);
        g.fillRect(customMenuX, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7] + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + scaledCustomRaceLayout[13] + scaledCustomRaceLayout[15] + scaledCustomRaceLayout[17], scaledCustomRaceLayout[18], scaledCustomRaceLayout[19]);
        // Each option row is a quarter of the band height, and the gap between rows is a quarter
        // of a row. With scaledCustomRaceLayout[9] = 80, rowHeight is 20 and rowGap is 5. The rows start at
        // band top + 5, + 30 and + 55, filling 75 of the 80 pixels.
        int rowHeight = scaledCustomRaceLayout[9] >> 2;
        int rowGap = rowHeight >> 2;
        int firstRowTop = originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7] + rowGap;
        // Focus highlight: the header band when customRow is 0, otherwise a 102-pixel bar on the
        // focused row of the selected column.
        g.setColor(15663104);
        if (customRow == 0) {
            // Selection 0 highlights the column's header band. The column is chosen as selection
            // * customRaceStep, so selection must be 0, 1 or 2 to land on one of the drawn
            // columns.
            g.fillRect(originX + customRaceStep * selection, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5], scaledCustomRaceLayout[6], scaledCustomRaceLayout[7]);
        } else {
            // The bar starts scaledCustomRaceLayout[0] - 112 pixels into the column, where the
            // left value arrow is drawn. A column 128 wide puts it 16 pixels in.
            g.fillRect(originX + customRaceStep * selection + scaledCustomRaceLayout[0] - 122 + 10, firstRowTop + (customRow - 1) * (rowGap + rowHeight), 102, rowHeight);
        }
        // bandTop is the top of the option band, rowGap above firstRowTop. Every detail area below is placed from it by adding the band height
        // scaledCustomRaceLayout[9] and the spacer scaledCustomRaceLayout[11].
        int bandTop = originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7];
        int buttonWidth = arrowButtons[4].width;
        // Row labels are text ids 4, 13 and 32. Values are centred with anchor 3 at x + 120 from
        // the column's left edge.
        TextRenderer.drawText(1, g, 4, originX + 2, firstRowTop + (rowHeight >> 1), 6);
        TextRenderer.drawText(1, g, BaseCanvas.typeNameIds[BaseCanvas.leftTypes[charIndexA]], originX + 122 - 2, firstRowTop + (rowHeight >> 1), 3);
        TextRenderer.drawText(1, g, 13, originX + 2, firstRowTop + rowGap + rowHeight + (rowHeight >> 1), 6);
        // This is a chain of lookups: levelIndexA picks an item from leftItems, the item picks a
        // category, and the category picks a text id. Each step must stay within the bounds of the
        // next array.
        TextRenderer.drawText(1, g, BaseCanvas.categoryNameIds[BaseCanvas.itemCategories[BaseCanvas.leftItems[levelIndexA]]], originX + 122 - 2, firstRowTop + rowGap + rowHeight + (rowHeight >> 1), 3);
        TextRenderer.drawText(1, g, 32, originX + 2, firstRowTop + (rowGap + rowHeight << 1) + (rowHeight >> 1), 6);
        TextRenderer.drawText(1, g, OPTION_TEXT_IDS[optionIndexA], originX + 122 - 2, firstRowTop + (rowGap + rowHeight << 1) + (rowHeight >> 1), 3);
        // Item detail lines are spaced a fifth of the band height apart. With scaledCustomRaceLayout[9] =
        // 80, lineGap is 16. The name sits 4 pixels below the detail top and the three stat lines
        // at 32, 48 and 64.
        int lineGap = scaledCustomRaceLayout[9] / 5;
        // Only the selected column shows value arrows and a detail area that follows customRow.
        // The other columns always show the rider detail.
        if (selection == 0) {
            // Shifts bind more loosely than + and - in Java, so "rowHeight - arrowButtons[0].height
            // >> 1" is (rowHeight - height) / 2, which centres the arrow in its row. With rowHeight 20
            // and a height of 8 the arrow sits 6 pixels below the row top. Likewise "rowGap +
            // rowHeight << 1" further down is twice one row step, the offset of the third row.
            arrowButtons[4].draw(g, originX + 10 + scaledCustomRaceLayout[0] - 122, firstRowTop + (rowHeight - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + scaledCustomRaceLayout[0] - buttonWidth - 10, firstRowTop + (rowHeight - arrowButtons[0].height >> 1));
            arrowButtons[4].draw(g, originX + 10 + scaledCustomRaceLayout[0] - 122, firstRowTop + (rowGap + rowHeight) + (rowHeight - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + scaledCustomRaceLayout[0] - buttonWidth - 10, firstRowTop + (rowGap + rowHeight) + (rowHeight - arrowButtons[0].height >> 1));
            arrowButtons[4].draw(g, originX + 10 + scaledCustomRaceLayout[0] - 122, firstRowTop + (rowGap + rowHeight << 1) + (rowHeight - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + scaledCustomRaceLayout[0] - buttonWidth - 10, firstRowTop + (rowGap + rowHeight << 1) + (rowHeight - arrowButtons[0].height >> 1));
            // The focused row's arrows, frames 2 and 3, are drawn over the normal ones.
            if (customRow != 0) {
                arrowButtons[2].draw(g, originX + 10 + scaledCustomRaceLayout[0] - 122, firstRowTop + (customRow - 1) * (rowGap + rowHeight) + (rowHeight - arrowButtons[0].height >> 1));
                arrowButtons[3].draw(g, originX + scaledCustomRaceLayout[0] - buttonWidth - 10, firstRowTop + (customRow - 1) * (rowGap + rowHeight) + (rowHeight - arrowButtons[0].height >> 1));
            }
            // customRow 0 and 1 show the rider stats and 2 shows the level detail. customRow 3
            // leaves the detail area of the selected column empty.
            if (customRow == 0 || customRow == 1) {
                // The stat labels start a sixteenth of the way into the space beside the type
                // sprite, and the marker rows start halfway into it. With scaledCustomRaceLayout[0] = 128
                // and a sprite 48 wide, the labels sit at +53 and the markers at +88. The three
                // rows sit at a quarter, a half and three quarters of scaledCustomRaceLayout[13].
                TextRenderer.drawText(2, g, 58, originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2), 6);
                drawMarkers(g, 0, 10, originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2));
                TextRenderer.drawText(2, g, 59, originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1), 6);
                drawMarkers(g, 0, 10, originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1));
                TextRenderer.drawText(2, g, 60, originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3, 6);
                drawMarkers(g, 0, 10, originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3);
                // Ten empty markers are drawn first, then the type's stat count of filled markers
                // on top. The counts are read from typeStats at type * 3, type * 3 + 1 and type *
                // 3 + 2.
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.leftTypes[charIndexA] * 3], originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2));
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.leftTypes[charIndexA] * 3 + 1], originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1));
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.leftTypes[charIndexA] * 3 + 2], originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3);
                // Entry 8 is drawn instead of the type's own sprite whenever isCharacterLocked returns
                // true for that type.
                if (!isCharacterLocked(BaseCanvas.leftTypes[charIndexA])) {
                    characterSprites[BaseCanvas.leftTypes[charIndexA]].draw(g, originX, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] - characterSprites[0].height >> 1));
                } else {
                    characterSprites[8].draw(g, originX, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] - characterSprites[0].height >> 1));
                }
            } else if (customRow == 2) {
                levelPictureSprites[BaseCanvas.itemCategories[BaseCanvas.leftItems[levelIndexA]]].draw(g, originX, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11]);
                // The level name is centred above the three detail lines, a quarter of lineGap
                // down from the detail top.
                TextRenderer.drawText(1, g, BaseCanvas.itemNameIds[BaseCanvas.leftItems[levelIndexA]], originX + levelIconSprites[0].width + (scaledCustomRaceLayout[0] - levelPictureSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (lineGap >> 2), 17);
                TextRenderer.drawText(2, g, 114, originX + levelPictureSprites[0].width + 2, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, 115, originX + levelPictureSprites[0].width + 2, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + lineGap + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, 116, originX + levelPictureSprites[0].width + 2, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (lineGap << 2), 6);
                // itemValues are stored in tenths: 125 is drawn as 12.5 followed by text 117.
                TextRenderer.drawText(2, g, new StringBuffer().append(BaseCanvas.itemValues[BaseCanvas.leftItems[levelIndexA]] / 10).append(".").append(BaseCanvas.itemValues[BaseCanvas.leftItems[levelIndexA]] % 10).append(GameScreen.texts[117]).toString(), originX + levelIconSprites[0].width + (scaledCustomRaceLayout[0] - levelPictureSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (lineGap << 1), 6);
                // itemStatIndices holds two entries per item: item * 2 for firstStatLabels and
                // item * 2 + 1 for secondStatLabels.
                TextRenderer.drawText(2, g, BaseCanvas.firstStatLabels[BaseCanvas.itemStatIndices[BaseCanvas.leftItems[levelIndexA] << 1]], originX + levelIconSprites[0].width + (scaledCustomRaceLayout[0] - levelPictureSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + lineGap + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, BaseCanvas.secondStatLabels[BaseCanvas.itemStatIndices[(BaseCanvas.leftItems[levelIndexA] << 1) + 1]], originX + levelIconSprites[0].width + (scaledCustomRaceLayout[0] - levelPictureSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (lineGap << 2), 6);
                // The level icon is right-aligned in the column, inset by a sixteenth of the space
                // beside the picture, and centred on the second detail line.
                levelIconSprites[BaseCanvas.leftItems[levelIndexA]].draw(g, originX + scaledCustomRaceLayout[0] - (scaledCustomRaceLayout[0] - levelPictureSprites[0].width >> 4) - levelIconSprites[0].width, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + lineGap + (lineGap << 1) - (levelIconSprites[0].height >> 1));
                if (isLevelLocked(BaseCanvas.leftItems[levelIndexA])) {
                    // The badge goes at the frame's bottom-right corner, one pixel inside, and
                    // only for items where isLevelLocked is true.
                    lockBadgeSprite.drawAnchored(g, originX + levelPictureSprites[0].width - 1, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + levelPictureSprites[0].height - 1, 40);
                }
            }
        } else {
            TextRenderer.drawText(2, g, 58, originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2), 6);
            drawMarkers(g, 0, 10, originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2));
            TextRenderer.drawText(2, g, 59, originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1), 6);
            drawMarkers(g, 0, 10, originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1));
            TextRenderer.drawText(2, g, 60, originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3, 6);
            drawMarkers(g, 0, 10, originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3);
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.leftTypes[charIndexA] * 3], originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.leftTypes[charIndexA] * 3 + 1], originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.leftTypes[charIndexA] * 3 + 2], originX + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3);
            if (!isCharacterLocked(BaseCanvas.leftTypes[charIndexA])) {
                characterSprites[BaseCanvas.leftTypes[charIndexA]].draw(g, originX, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] - characterSprites[0].height >> 1));
            } else {
                characterSprites[8].draw(g, originX, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] - characterSprites[0].height >> 1));
            }
        }
        // Column footers 62, 64 and 65 are wrapped to the footer band's width.
        TextRenderer.drawText(2, g, 62, originX + 5, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7] + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + scaledCustomRaceLayout[13] + (scaledCustomRaceLayout[15] >> 1), scaledCustomRaceLayout[14] - 10, 6);
        // Columns two and three anchor their row labels TOP | LEFT at the row top and their values
        // TOP | HCENTER, instead of the centred anchors used in column one.
        TextRenderer.drawText(1, g, 4, originX + 2 + customRaceStep, firstRowTop, 20);
        TextRenderer.drawText(1, g, BaseCanvas.typeNameIds[BaseCanvas.middleTypes[charIndexB]], originX + 122 - 2 + customRaceStep, firstRowTop + (rowHeight >> 1), 3);
        TextRenderer.drawText(1, g, 13, originX + 2 + customRaceStep, firstRowTop + rowGap + rowHeight, 20);
        TextRenderer.drawText(1, g, BaseCanvas.categoryNameIds[BaseCanvas.itemCategories[BaseCanvas.middleItems[levelIndexB]]], originX + 122 - 2 + customRaceStep, firstRowTop + rowGap + rowHeight, 17);
        TextRenderer.drawText(1, g, 32, originX + 2 + customRaceStep, firstRowTop + (rowGap + rowHeight << 1), 20);
        TextRenderer.drawText(1, g, OPTION_TEXT_IDS[optionIndexB], originX + 122 - 2 + customRaceStep, firstRowTop + (rowGap + rowHeight << 1), 17);
        if (selection == 1) {
            arrowButtons[4].draw(g, originX + 10 + customRaceStep + scaledCustomRaceLayout[0] - 122, firstRowTop + (rowHeight - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + customRaceStep + scaledCustomRaceLayout[0] - buttonWidth - 10, firstRowTop + (rowHeight - arrowButtons[0].height >> 1));
            arrowButtons[4].draw(g, originX + 10 + customRaceStep + scaledCustomRaceLayout[0] - 122, firstRowTop + (rowGap + rowHeight) + (rowHeight - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + customRaceStep + scaledCustomRaceLayout[0] - buttonWidth - 10, firstRowTop + (rowGap + rowHeight) + (rowHeight - arrowButtons[0].height >> 1));
            arrowButtons[4].draw(g, originX + 10 + customRaceStep + scaledCustomRaceLayout[0] - 122, firstRowTop + (rowGap + rowHeight << 1) + (rowHeight - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + customRaceStep + scaledCustomRaceLayout[0] - buttonWidth - 10, firstRowTop + (rowGap + rowHeight << 1) + (rowHeight - arrowButtons[0].height >> 1));
            if (customRow != 0) {
                arrowButtons[2].draw(g, originX + 10 + customRaceStep + scaledCustomRaceLayout[0] - 122, firstRowTop + (customRow - 1) * (rowGap + rowHeight) + (rowHeight - arrowButtons[0].height >> 1));
                arrowButtons[3].draw(g, originX + customRaceStep + scaledCustomRaceLayout[0] - buttonWidth - 10, firstRowTop + (customRow - 1) * (rowGap + rowHeight) + (rowHeight - arrowButtons[0].height >> 1));
            }
            if (customRow == 0 || customRow == 1) {
                TextRenderer.drawText(2, g, 58, originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2), 6);
                drawMarkers(g, 0, 10, originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2));
                TextRenderer.drawText(2, g, 59, originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1), 6);
                drawMarkers(g, 0, 10, originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1));
                TextRenderer.drawText(2, g, 60, originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3, 6);
                drawMarkers(g, 0, 10, originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3);
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.middleTypes[charIndexB] * 3], originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2));
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.middleTypes[charIndexB] * 3 + 1], originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1));
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.middleTypes[charIndexB] * 3 + 2], originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3);
                if (!isCharacterLocked(BaseCanvas.middleTypes[charIndexB])) {
                    characterSprites[BaseCanvas.middleTypes[charIndexB]].draw(g, originX + customRaceStep, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] - characterSprites[0].height >> 1));
                } else {
                    characterSprites[8].draw(g, originX + customRaceStep, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] - characterSprites[0].height >> 1));
                }
            } else if (customRow == 2) {
                levelPictureSprites[BaseCanvas.itemCategories[BaseCanvas.middleItems[levelIndexB]]].draw(g, originX + customRaceStep, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11]);
                TextRenderer.drawText(1, g, BaseCanvas.itemNameIds[BaseCanvas.middleItems[levelIndexB]], originX + customRaceStep + levelIconSprites[0].width + (scaledCustomRaceLayout[0] - levelIconSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (lineGap >> 2), 17);
                TextRenderer.drawText(2, g, 114, originX + customRaceStep + levelPictureSprites[0].width + 2, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, 115, originX + customRaceStep + levelPictureSprites[0].width + 2, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + lineGap + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, 116, originX + customRaceStep + levelPictureSprites[0].width + 2, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (lineGap << 2), 6);
                TextRenderer.drawText(2, g, new StringBuffer().append(BaseCanvas.itemValues[BaseCanvas.middleItems[levelIndexB]] / 10).append(".").append(BaseCanvas.itemValues[BaseCanvas.middleItems[levelIndexB]] % 10).append(GameScreen.texts[117]).toString(), originX + customRaceStep + levelIconSprites[0].width + (scaledCustomRaceLayout[0] - levelPictureSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, BaseCanvas.firstStatLabels[BaseCanvas.itemStatIndices[BaseCanvas.middleItems[levelIndexB] << 1]], originX + customRaceStep + levelIconSprites[0].width + (scaledCustomRaceLayout[0] - levelPictureSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + lineGap + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, BaseCanvas.secondStatLabels[BaseCanvas.itemStatIndices[(BaseCanvas.middleItems[levelIndexB] << 1) + 1]], originX + customRaceStep + levelIconSprites[0].width + (scaledCustomRaceLayout[0] - levelPictureSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (lineGap << 2), 6);
                levelIconSprites[BaseCanvas.middleItems[levelIndexB]].draw(g, originX + customRaceStep + scaledCustomRaceLayout[0] - (scaledCustomRaceLayout[0] - levelPictureSprites[0].width >> 4) - levelIconSprites[0].width, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + lineGap + (lineGap << 1) - (levelIconSprites[0].height >> 1));
                if (isLevelLocked(BaseCanvas.middleItems[levelIndexB])) {
                    lockBadgeSprite.drawAnchored(g, originX + customRaceStep + levelPictureSprites[0].width - 1, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + levelPictureSprites[0].height - 1, 40);
                }
            }
        } else {
            TextRenderer.drawText(2, g, 58, originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2), 6);
            drawMarkers(g, 0, 10, originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2));
            TextRenderer.drawText(2, g, 59, originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1), 6);
            drawMarkers(g, 0, 10, originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1));
            TextRenderer.drawText(2, g, 60, originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3, 6);
            drawMarkers(g, 0, 10, originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3);
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.middleTypes[charIndexB] * 3], originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.middleTypes[charIndexB] * 3 + 1], originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.middleTypes[charIndexB] * 3 + 2], originX + customRaceStep + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3);
            if (!isCharacterLocked(BaseCanvas.middleTypes[charIndexB])) {
                characterSprites[BaseCanvas.middleTypes[charIndexB]].draw(g, originX + customRaceStep, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] - characterSprites[0].height >> 1));
            } else {
                characterSprites[8].draw(g, originX + customRaceStep, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] - characterSprites[0].height >> 1));
            }
        }
        TextRenderer.drawText(2, g, 64, originX + 5 + customRaceStep, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7] + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + scaledCustomRaceLayout[13] + (scaledCustomRaceLayout[15] >> 1), scaledCustomRaceLayout[14], 6);
        TextRenderer.drawText(1, g, 4, originX + 2 + (customRaceStep << 1), firstRowTop, 20);
        TextRenderer.drawText(1, g, BaseCanvas.typeNameIds[BaseCanvas.rightTypes[charIndexC]], originX + 122 - 2 + (customRaceStep << 1), firstRowTop + (rowHeight >> 1), 3);
        TextRenderer.drawText(1, g, 13, originX + 2 + (customRaceStep << 1), firstRowTop + rowGap + rowHeight, 20);
        TextRenderer.drawText(1, g, BaseCanvas.categoryNameIds[BaseCanvas.itemCategories[BaseCanvas.rightItems[levelIndexC]]], originX + 122 - 2 + (customRaceStep << 1), firstRowTop + rowGap + rowHeight, 17);
        TextRenderer.drawText(1, g, 32, originX + 2 + (customRaceStep << 1), firstRowTop + (rowGap + rowHeight << 1), 20);
        TextRenderer.drawText(1, g, OPTION_TEXT_IDS[optionIndexC], originX + 122 - 2 + (customRaceStep << 1), firstRowTop + (rowGap + rowHeight << 1), 17);
        if (selection == 2) {
            arrowButtons[4].draw(g, originX + 10 + (customRaceStep << 1) + scaledCustomRaceLayout[0] - 122, firstRowTop + (rowHeight - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + (customRaceStep << 1) + scaledCustomRaceLayout[0] - buttonWidth - 10, firstRowTop + (rowHeight - arrowButtons[0].height >> 1));
            arrowButtons[4].draw(g, originX + 10 + (customRaceStep << 1) + scaledCustomRaceLayout[0] - 122, firstRowTop + (rowGap + rowHeight) + (rowHeight - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + (customRaceStep << 1) + scaledCustomRaceLayout[0] - buttonWidth - 10, firstRowTop + (rowGap + rowHeight) + (rowHeight - arrowButtons[0].height >> 1));
            arrowButtons[4].draw(g, originX + 10 + (customRaceStep << 1) + scaledCustomRaceLayout[0] - 122, firstRowTop + (rowGap + rowHeight << 1) + (rowHeight - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + (customRaceStep << 1) + scaledCustomRaceLayout[0] - buttonWidth - 10, firstRowTop + (rowGap + rowHeight << 1) + (rowHeight - arrowButtons[0].height >> 1));
            if (customRow != 0) {
                arrowButtons[2].draw(g, originX + 10 + (customRaceStep << 1) + scaledCustomRaceLayout[0] - 122, firstRowTop + (customRow - 1) * (rowGap + rowHeight) + (rowHeight - arrowButtons[0].height >> 1));
                arrowButtons[3].draw(g, originX + (customRaceStep << 1) + scaledCustomRaceLayout[0] - buttonWidth - 10, firstRowTop + (customRow - 1) * (rowGap + rowHeight) + (rowHeight - arrowButtons[0].height >> 1));
            }
            if (customRow == 0 || customRow == 1) {
                TextRenderer.drawText(2, g, 58, originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2), 6);
                drawMarkers(g, 0, 10, originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2));
                TextRenderer.drawText(2, g, 59, originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1), 6);
                drawMarkers(g, 0, 10, originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1));
                TextRenderer.drawText(2, g, 60, originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3, 6);
                drawMarkers(g, 0, 10, originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3);
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.rightTypes[charIndexC] * 3], originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2));
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.rightTypes[charIndexC] * 3 + 1], originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1));
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.rightTypes[charIndexC] * 3 + 2], originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3);
                if (!isCharacterLocked(BaseCanvas.rightTypes[charIndexC])) {
                    characterSprites[BaseCanvas.rightTypes[charIndexC]].draw(g, originX + (customRaceStep << 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] - characterSprites[0].height >> 1));
                } else {
                    characterSprites[8].draw(g, originX + (customRaceStep << 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] - characterSprites[0].height >> 1));
                }
            } else if (customRow == 2) {
                levelPictureSprites[BaseCanvas.itemCategories[BaseCanvas.rightItems[levelIndexC]]].draw(g, originX + (customRaceStep << 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11]);
                TextRenderer.drawText(1, g, BaseCanvas.itemNameIds[BaseCanvas.rightItems[levelIndexC]], originX + (customRaceStep << 1) + levelPictureSprites[0].width + (scaledCustomRaceLayout[0] - levelPictureSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (lineGap >> 2), 17);
                TextRenderer.drawText(2, g, 114, originX + (customRaceStep << 1) + levelPictureSprites[0].width + 2, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, 115, originX + (customRaceStep << 1) + levelPictureSprites[0].width + 2, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + lineGap + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, 116, originX + (customRaceStep << 1) + levelPictureSprites[0].width + 2, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (lineGap << 2), 6);
                TextRenderer.drawText(2, g, new StringBuffer().append(BaseCanvas.itemValues[BaseCanvas.rightItems[levelIndexC]] / 10).append(".").append(BaseCanvas.itemValues[BaseCanvas.rightItems[levelIndexC]] % 10).append(GameScreen.texts[117]).toString(), originX + (customRaceStep << 1) + levelIconSprites[0].width + (scaledCustomRaceLayout[0] - levelPictureSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, BaseCanvas.firstStatLabels[BaseCanvas.itemStatIndices[BaseCanvas.rightItems[levelIndexC] << 1]], originX + (customRaceStep << 1) + levelIconSprites[0].width + (scaledCustomRaceLayout[0] - levelPictureSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + lineGap + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, BaseCanvas.secondStatLabels[BaseCanvas.itemStatIndices[(BaseCanvas.rightItems[levelIndexC] << 1) + 1]], originX + (customRaceStep << 1) + levelIconSprites[0].width + (scaledCustomRaceLayout[0] - levelPictureSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (lineGap << 2), 6);
                levelIconSprites[BaseCanvas.rightItems[levelIndexC]].draw(g, originX + (customRaceStep << 1) + scaledCustomRaceLayout[0] - (scaledCustomRaceLayout[0] - levelPictureSprites[0].width >> 4) - levelIconSprites[0].width, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + lineGap + (lineGap << 1) - (levelIconSprites[0].height >> 1));
                if (isLevelLocked(BaseCanvas.rightItems[levelIndexC])) {
                    lockBadgeSprite.drawAnchored(g, originX + (customRaceStep << 1) + levelPictureSprites[0].width - 1, bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + levelPictureSprites[0].height - 1, 40);
                }
            }
        } else {
            TextRenderer.drawText(2, g, 58, originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2), 6);
            drawMarkers(g, 0, 10, originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2));
            TextRenderer.drawText(2, g, 59, originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1), 6);
            drawMarkers(g, 0, 10, originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1));
            TextRenderer.drawText(2, g, 60, originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 4), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3, 6);
            drawMarkers(g, 0, 10, originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3);
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.rightTypes[charIndexC] * 3], originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.rightTypes[charIndexC] * 3 + 1], originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 1));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.rightTypes[charIndexC] * 3 + 2], originX + (customRaceStep << 1) + characterSprites[0].width + (scaledCustomRaceLayout[0] - characterSprites[0].width >> 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] >> 2) * 3);
            if (!isCharacterLocked(BaseCanvas.rightTypes[charIndexC])) {
                characterSprites[BaseCanvas.rightTypes[charIndexC]].draw(g, originX + (customRaceStep << 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] - characterSprites[0].height >> 1));
            } else {
                characterSprites[8].draw(g, originX + (customRaceStep << 1), bandTop + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + (scaledCustomRaceLayout[13] - characterSprites[0].height >> 1));
            }
        }
        TextRenderer.drawText(2, g, 65, originX + 5 + (customRaceStep << 1), originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7] + scaledCustomRaceLayout[9] + scaledCustomRaceLayout[11] + scaledCustomRaceLayout[13] + (scaledCustomRaceLayout[15] >> 1), scaledCustomRaceLayout[14], 6);
        // Column header labels are spaced by itemStep, while the column contents are spaced by
        // customRaceStep.
        TextRenderer.drawText(0, g, labelIds[7], customMenuX + 2, originY, 20);
        TextRenderer.drawText(1, g, 48, customMenuX + 2, originY + 1 + scaledCustomRaceLayout[1], 20);
        // Column titles labelIds 9, 10 and 11 sit on top of each column.
        TextRenderer.drawText(1, g, labelIds[9], originX + 2, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7], 36);
        TextRenderer.drawText(1, g, labelIds[10], originX + 2 + itemStep, originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7], 36);
        TextRenderer.drawText(1, g, labelIds[11], originX + 2 + (itemStep << 1), originY + scaledCustomRaceLayout[1] + scaledCustomRaceLayout[3] + scaledCustomRaceLayout[5] + scaledCustomRaceLayout[7], 36);
        drawMarquee(g);
        drawFooter(g);
        // Soft keys are drawn unless tipState is 1.
        if (tipState != 1) {
            GameScreen.drawSoftKeys(g, 3);
        }
    }

    private static int x;
    private static int y;
    /**
     * Scaled layout for the text scenes 4, 15 and 22.
     */
    private static int[] scaledTextLayout;
    private static int[] scaledSeriesLayout;
    /**
     * Text id 81 or 82, drawn as a settings value.
     */
    private static int settingsOnOffTextId;
    private static int[] textTopFill;
    private static int[] textBottomFill;
    private static int[] seriesTopFill;
    /**
     * While this is 2, drawCareerGrid leaves out the selection frame.
     */
    private static int closeState;

    /**
     * Draws scene 8, the cup menu: three cup cards, paged.
     */
    private static void drawCupMenu(Graphics g) {
        drawBackdrop(g);

        // The header at cupMenuX stays in place while the cards scroll with originX.
        BaseCanvas.drawLayer(g, cupMenuTopFill, 0, scaledCupMenuLayout[0], cupMenuX, originY,
                  scaledCupMenuLayout[0], scaledCupMenuLayout[1]);
        BaseCanvas.drawLayer(g, cupMenuBottomFill, 0, scaledCupMenuLayout[2], cupMenuX, originY + scaledCupMenuLayout[1],
                  scaledCupMenuLayout[2], scaledCupMenuLayout[3]);
        // Right page arrow
        if (selection < columnCount - 1) {
            arrowButtons[0].draw(g, cupMenuX + scaledCupMenuLayout[2] + 5, originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] - arrowButtons[1].height);
        }
        // Left page arrow
        if (selection > 0) {
            arrowButtons[1].draw(g, cupMenuX - arrowButtons[1].width - 5, originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] - arrowButtons[1].height);
        }
        g.setColor(0xA93225);
        // Red bar below the cards. It is lowered by leftCardSprite's height when that sprite is
        // loaded.
        g.fillRect(cupMenuX, originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5] + scaledCupMenuLayout[7] + scaledCupMenuLayout[9] + scaledCupMenuLayout[11] + (leftCardSprite != null ? leftCardSprite.height : 0),
                   scaledCupMenuLayout[12], scaledCupMenuLayout[13]);

        if (leftCardSprite != null) {
            g.setColor(0xA49E93);
            g.fillRect(originX, originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5],
                       scaledCupMenuLayout[6], scaledCupMenuLayout[7]);
            leftCardSprite.drawAnchored(g, originX, originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5] + scaledCupMenuLayout[7], Graphics.TOP | Graphics.LEFT);
            g.fillRect(originX, originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5] + scaledCupMenuLayout[7] + leftCardSprite.height,
                       scaledCupMenuLayout[8], scaledCupMenuLayout[9]);
            // The description starts an eighth of the band down. A band 40 high puts it 5 pixels
            // in.
            int labelY = originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5] + scaledCupMenuLayout[7] + leftCardSprite.height + (scaledCupMenuLayout[9] >> 3);

            TextRenderer.drawText(2, g, 69, originX + 2, labelY, scaledCupMenuLayout[0] - 4, Graphics.TOP | Graphics.LEFT);
        }

        // The three columns are cupMenuStep apart, and a column is skipped when its sprite is
        // null.
        if (middleCardSprite != null) {
            g.setColor(0xA49E93);
            g.fillRect(originX + cupMenuStep, originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5],
                       scaledCupMenuLayout[6], scaledCupMenuLayout[7]);
            middleCardSprite.drawAnchored(g, originX + cupMenuStep, originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5] + scaledCupMenuLayout[7], Graphics.TOP | Graphics.LEFT);
            g.fillRect(originX + cupMenuStep, originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5] + scaledCupMenuLayout[7] + leftCardSprite.height,
                       scaledCupMenuLayout[8], scaledCupMenuLayout[9]);
            int labelY = originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5] + scaledCupMenuLayout[7] + leftCardSprite.height + (scaledCupMenuLayout[9] >> 3);

            TextRenderer.drawText(2, g, 70, originX + cupMenuStep + 2, labelY, scaledCupMenuLayout[0] - 4, Graphics.TOP | Graphics.LEFT);
        }

        if (rightCardSprite != null) {
            g.setColor(0xA49E93);
            g.fillRect(originX + (cupMenuStep << 1), originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5],
                       scaledCupMenuLayout[6], scaledCupMenuLayout[7]);
            rightCardSprite.drawAnchored(g, originX + (cupMenuStep << 1), originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5] + scaledCupMenuLayout[7], Graphics.TOP | Graphics.LEFT);
            g.fillRect(originX + (cupMenuStep << 1), originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5] + scaledCupMenuLayout[7] + leftCardSprite.height,
                       scaledCupMenuLayout[8], scaledCupMenuLayout[9]);
            int labelY = originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5] + scaledCupMenuLayout[7] + leftCardSprite.height + (scaledCupMenuLayout[9] >> 3);

            TextRenderer.drawText(2, g, 71, originX + (cupMenuStep << 1) + 2, labelY, scaledCupMenuLayout[0] - 4, Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(0xEF0000);
        // The highlight moves newGameStep pixels for each step of selection across the three
        // columns.
        g.fillRect(originX + newGameStep * selection, originY + scaledNewGameLayout[1] + scaledNewGameLayout[3] + scaledNewGameLayout[5],
                   scaledCupMenuLayout[6], scaledNewGameLayout[7]);

        // Card titles labelIds 19, 20 and 21, anchored by their bottom edge on top of each card.
        TextRenderer.drawText(1, g, labelIds[19], originX + 2, originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5] + scaledCupMenuLayout[7], Graphics.BOTTOM | Graphics.LEFT);
        TextRenderer.drawText(1, g, labelIds[20], originX + 2 + cupMenuStep, originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5] + scaledCupMenuLayout[7], Graphics.BOTTOM | Graphics.LEFT);
        TextRenderer.drawText(1, g, labelIds[21], originX + 2 + (cupMenuStep << 1), originY + scaledCupMenuLayout[1] + scaledCupMenuLayout[3] + scaledCupMenuLayout[5] + scaledCupMenuLayout[7], Graphics.BOTTOM | Graphics.LEFT);

        // Title labelIds[8] and subtitle text 48 are drawn at the fixed header position.
        TextRenderer.drawText(0, g, labelIds[8], cupMenuX + 2, originY, Graphics.TOP | Graphics.LEFT);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));


        TextRenderer.drawText(1, g, 48, cupMenuX + 2, originY + 1 + scaledCupMenuLayout[1], Graphics.TOP | Graphics.LEFT);
        drawMarquee(g);
        drawFooter(g);
        GameScreen.drawSoftKeys(g, 3);
    }

    /**
     * Draws scene 4, About.
     */
    private static void drawAbout(Graphics g) {
        drawBackdrop(g);
        drawScrollText(g);
        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));

        TextRenderer.drawText(0, g, labelIds[4], originX, originY, Graphics.TOP | Graphics.LEFT);
        drawFooter(g);
        GameScreen.drawSoftKeys(g, 1);
    }

    /**
     * Draws scene 3, the settings.
     */
    private static void drawSettings(Graphics g) {
        drawBackdrop(g);
        // Header gradients first, then the row fills taken in order from the width and height
        // pairs.
        BaseCanvas.drawLayer(g, settingsTopFill, 0, scaledSettingsLayout[0], originX, originY,
                  scaledSettingsLayout[0], scaledSettingsLayout[1]);
        BaseCanvas.drawLayer(g, settingsBottomFill, 0, scaledSettingsLayout[2], originX, originY + scaledSettingsLayout[1],
                  scaledSettingsLayout[2], scaledSettingsLayout[3]);
        g.setColor(0xA49E93);
        g.fillRect(originX, originY + scaledSettingsLayout[1] + scaledSettingsLayout[3] + scaledSettingsLayout[5],
                   scaledSettingsLayout[6], scaledSettingsLayout[7]);
        // openMenu zeroes entries 11 and 13, so rows 5 and 6 have no height and nothing shows
        // between the sound and hints rows. settingsSelection 1 would map to row 5, and the up and
        // down keys step over it.
        g.fillRect(originX, originY + scaledSettingsLayout[1] + scaledSettingsLayout[3] + scaledSettingsLayout[5] + scaledSettingsLayout[7] + scaledSettingsLayout[9],
                   scaledSettingsLayout[10], scaledSettingsLayout[11]);
        g.fillRect(originX, originY + scaledSettingsLayout[1] + scaledSettingsLayout[3] + scaledSettingsLayout[5] + scaledSettingsLayout[7] + scaledSettingsLayout[9] + scaledSettingsLayout[11] + scaledSettingsLayout[13],
                   scaledSettingsLayout[14], scaledSettingsLayout[15]);
        g.fillRect(originX, originY + scaledSettingsLayout[1] + scaledSettingsLayout[3] + scaledSettingsLayout[5] + scaledSettingsLayout[7],
                   scaledSettingsLayout[8], scaledSettingsLayout[9]);
        g.fillRect(originX, originY + scaledSettingsLayout[1] + scaledSettingsLayout[3] + scaledSettingsLayout[5] + scaledSettingsLayout[7] + scaledSettingsLayout[9] + scaledSettingsLayout[11],
                   scaledSettingsLayout[12], scaledSettingsLayout[13]);
        g.fillRect(originX, originY + scaledSettingsLayout[1] + scaledSettingsLayout[3] + scaledSettingsLayout[5] + scaledSettingsLayout[7] + scaledSettingsLayout[9] + scaledSettingsLayout[11] + scaledSettingsLayout[13] + scaledSettingsLayout[15],
                   scaledSettingsLayout[16], scaledSettingsLayout[17]);
        g.fillRect(originX, originY + scaledSettingsLayout[1] + scaledSettingsLayout[3] + scaledSettingsLayout[5] + scaledSettingsLayout[7] + scaledSettingsLayout[9] + scaledSettingsLayout[11] + scaledSettingsLayout[13] + scaledSettingsLayout[15] + scaledSettingsLayout[17],
                   scaledSettingsLayout[18], scaledSettingsLayout[19]);
        g.setColor(0xA93225);
        g.fillRect(originX, originY + scaledSettingsLayout[1] + scaledSettingsLayout[3] + scaledSettingsLayout[5] + scaledSettingsLayout[7] + scaledSettingsLayout[9] + scaledSettingsLayout[11] + scaledSettingsLayout[13] + scaledSettingsLayout[15] + scaledSettingsLayout[17] + scaledSettingsLayout[19] + scaledSettingsLayout[21],
                   scaledSettingsLayout[22], scaledSettingsLayout[23]);
        g.setColor(0xEF0000);
        // rowTop, rowWidth and rowHeight describe the selected row. The highlight and the
        // selection arrows use them.
        int rowTop = 0;
        int rowWidth = 0;
        int rowHeight = 0;

        // Sums the heights (odd slots) of every row above the selected one. For example,
        // settingsSelection 1 adds scaledSettingsLayout[1], [3], [5], [7] and [9].
        for (int row = 0; row < 3 + (settingsSelection << 1); ++row) {

            rowTop += scaledSettingsLayout[(row << 1) + 1];
        }

        // The row index is 3 + 2 * settingsSelection, and shift binds looser than +, so this reads
        // scaledSettingsLayout[row * 2]. For example, settingsSelection 1 gives row 5, with width scaledSettingsLayout[10]
        // and height scaledSettingsLayout[11].
        rowWidth = scaledSettingsLayout[3 + (settingsSelection << 1) << 1];
        rowHeight = scaledSettingsLayout[(3 + (settingsSelection << 1) << 1) + 1];
        // Examples: selection 0 highlights row 3 ([6], [7]), selection 2 highlights row 7 ([14],
        // [15]) and selection 3 highlights row 9 ([18], [19]).
        g.fillRect(originX, originY + rowTop, rowWidth, rowHeight);


        // Labels 78, 80 and 128 sit at the tops of rows 3, 7 and 9. Each is lowered by half the
        // selected row's height.
        TextRenderer.drawText(1, g, 78, originX + 5, originY + scaledSettingsLayout[1] + scaledSettingsLayout[3] + scaledSettingsLayout[5] + (rowHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
        TextRenderer.drawText(1, g, 80, originX + 5, originY + scaledSettingsLayout[1] + scaledSettingsLayout[3] + scaledSettingsLayout[5] + scaledSettingsLayout[7] + scaledSettingsLayout[9] + scaledSettingsLayout[11] + scaledSettingsLayout[13] + (rowHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
        TextRenderer.drawText(1, g, 128, originX + 5, originY + scaledSettingsLayout[1] + scaledSettingsLayout[3] + scaledSettingsLayout[5] + scaledSettingsLayout[7] + scaledSettingsLayout[9] + scaledSettingsLayout[11] + scaledSettingsLayout[13] + scaledSettingsLayout[15] + scaledSettingsLayout[17] + (rowHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
        // Values are drawn 32 pixels from the right end of the row.
        int valueX = originX + scaledSettingsLayout[0] - 32;
        int valueY = originY + scaledSettingsLayout[1] + scaledSettingsLayout[3] + scaledSettingsLayout[5] + (rowHeight >> 1);

        // settingsOnOffTextId is the row's value text, chosen between 81 and 82 by each flag.
        settingsOnOffTextId = GameScreen.soundEnabled ? 81 : 82;

        TextRenderer.drawText(1, g, settingsOnOffTextId, valueX, valueY, Graphics.HCENTER | Graphics.VCENTER);
        arrowButtons[4].drawAnchored(g, valueX - TextRenderer.textWidth(1, settingsOnOffTextId), valueY, Graphics.RIGHT | Graphics.VCENTER);
        arrowButtons[5].drawAnchored(g, valueX + TextRenderer.textWidth(1, settingsOnOffTextId), valueY, Graphics.LEFT | Graphics.VCENTER);
        settingsOnOffTextId = GameStage.hintsEnabled ? 81 : 82;

        // The second value, for hints, is lowered by the heights of rows 3 to 6, which puts it on
        // row 7.
        TextRenderer.drawText(1, g, settingsOnOffTextId, valueX, valueY + scaledSettingsLayout[7] + scaledSettingsLayout[9] + scaledSettingsLayout[11] + scaledSettingsLayout[13], Graphics.HCENTER | Graphics.VCENTER);
        arrowButtons[4].drawAnchored(g, valueX - TextRenderer.textWidth(1, settingsOnOffTextId), valueY + scaledSettingsLayout[7] + scaledSettingsLayout[9] + scaledSettingsLayout[11] + scaledSettingsLayout[13], Graphics.RIGHT | Graphics.VCENTER);
        arrowButtons[5].drawAnchored(g, valueX + TextRenderer.textWidth(1, settingsOnOffTextId), valueY + scaledSettingsLayout[7] + scaledSettingsLayout[9] + scaledSettingsLayout[11] + scaledSettingsLayout[13], Graphics.LEFT | Graphics.VCENTER);
        // settingsOnOffTextId is recomputed for the selected row so the selection arrows straddle that row's
        // value text. With settingsSelection 3 it keeps the choice made from GameStage.hintsEnabled
        // above.
        if (settingsSelection == 0) {
            settingsOnOffTextId = GameScreen.soundEnabled ? 81 : 82;
        } else if (settingsSelection == 1) {
            settingsOnOffTextId = GameScreen.vibrationEnabled ? 81 : 82;
        } else if (settingsSelection == 2) {
            settingsOnOffTextId = GameStage.hintsEnabled ? 81 : 82;
        }
        // The last entry, where settingsSelection equals columnCount - 1, gets no selection arrows.
        if (settingsSelection != columnCount - 1) {
            arrowButtons[2].drawAnchored(g, valueX - TextRenderer.textWidth(1, settingsOnOffTextId), originY + rowTop + (rowHeight >> 1), Graphics.RIGHT | Graphics.VCENTER);
            arrowButtons[3].drawAnchored(g, valueX + TextRenderer.textWidth(1, settingsOnOffTextId), originY + rowTop + (rowHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
        }


        TextRenderer.drawText(0, g, labelIds[3], originX, originY, Graphics.TOP | Graphics.LEFT);
        drawMarquee(g);
        drawDialog(g);
        drawFooter(g);

        // Soft keys are drawn only while tipState is 0.
        if (tipState == 0) {
            GameScreen.drawSoftKeys(g, 3);
        }
    }

    /**
     * Draws scenes 19 to 21, a cup's rider choice.
     */
    private static void drawSeries(Graphics g) {
        drawBackdrop(g);
        // The header gradient and blocks stack down from the origin, using the width and height
        // pairs.
        BaseCanvas.drawLayer(g, seriesTopFill, 0, scaledSeriesLayout[0], originX, originY,
                  scaledSeriesLayout[0], scaledSeriesLayout[1]);

        // labelIds[19], [20] and [21] hold the three series titles.
        TextRenderer.drawText(0, g, labelIds[currentScene], originX + 2, originY, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xA93225);
        g.fillRect(originX, originY + scaledSeriesLayout[1], scaledSeriesLayout[2], scaledSeriesLayout[3]);
        g.setColor(0x4A4A4A);
        g.fillRect(originX, originY + scaledSeriesLayout[1] + scaledSeriesLayout[3] + scaledSeriesLayout[5],
                   scaledSeriesLayout[6], scaledSeriesLayout[7]);


        // Text 113 is anchored BOTTOM | LEFT (36) on top of the selector block.
        TextRenderer.drawText(1, g, 113, originX + 2, originY + scaledSeriesLayout[1] + scaledSeriesLayout[3] + scaledSeriesLayout[5] + scaledSeriesLayout[7], Graphics.BOTTOM | Graphics.LEFT);
        g.setColor(0x7E7D7B);
        g.fillRect(originX, originY + scaledSeriesLayout[1] + scaledSeriesLayout[3] + scaledSeriesLayout[5] + scaledSeriesLayout[7],
                   scaledSeriesLayout[8], scaledSeriesLayout[9]);
        g.fillRect(originX, originY + scaledSeriesLayout[1] + scaledSeriesLayout[3] + scaledSeriesLayout[5] + scaledSeriesLayout[7] + scaledSeriesLayout[9] + scaledSeriesLayout[11],
                   scaledSeriesLayout[12], scaledSeriesLayout[13]);
        g.setColor(0xA93225);
        g.fillRect(originX, originY + scaledSeriesLayout[1] + scaledSeriesLayout[3] + scaledSeriesLayout[5] + scaledSeriesLayout[7] + scaledSeriesLayout[9] + scaledSeriesLayout[11] + scaledSeriesLayout[13],
                   scaledSeriesLayout[14], scaledSeriesLayout[15]);

        int selectorTop = originY + scaledSeriesLayout[1] + scaledSeriesLayout[3] + scaledSeriesLayout[5] + scaledSeriesLayout[7];
        int selectorHeight;
        // The bar is half of row 4's height and inset by a quarter, so it sits centred in the row.
        // For example, scaledSeriesLayout[9] = 40 gives a 20 px bar starting 10 px down.
        int selectorInset = (selectorHeight = scaledSeriesLayout[9] >> 1) >> 1;
        g.setColor(0xEF0000);
        g.fillRect(originX, selectorTop + selectorInset, scaledSeriesLayout[0], selectorHeight);

        // currentScene 19, 20 and 21 pick symbol table A, B or C. The same value also indexes
        // labelIds for the title drawn above.
        if (currentScene == 19) {
            TextRenderer.drawText(1, g, BaseCanvas.typeNameIds[BaseCanvas.seriesCharactersA[seriesSelection]], originX + (scaledSeriesLayout[0] >> 1), selectorTop + selectorInset + (selectorHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
        } else if (currentScene == 20) {
            TextRenderer.drawText(1, g, BaseCanvas.typeNameIds[BaseCanvas.seriesCharactersB[seriesSelection]], originX + (scaledSeriesLayout[0] >> 1), selectorTop + selectorInset + (selectorHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
        } else if (currentScene == 21) {
            TextRenderer.drawText(1, g, BaseCanvas.typeNameIds[BaseCanvas.seriesCharactersC[seriesSelection]], originX + (scaledSeriesLayout[0] >> 1), selectorTop + selectorInset + (selectorHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
        }


        // The focused arrows, frames 2 and 3, sit at both ends of the bar, since the rider row is
        // the only focus on these scenes.
        arrowButtons[2].drawAnchored(g, originX + 2, selectorTop + selectorInset + (selectorHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
        arrowButtons[3].drawAnchored(g, originX + scaledSeriesLayout[0] - 2, selectorTop + selectorInset + (selectorHeight >> 1), Graphics.RIGHT | Graphics.VCENTER);
        // cardTop equals selectorTop. The stats and the rider sprite sit below rows 4 and 5.
        int cardTop = originY + scaledSeriesLayout[1] + scaledSeriesLayout[3] + scaledSeriesLayout[5] + scaledSeriesLayout[7];

        TextRenderer.drawText(2, g, 58, originX + characterSprites[0].width + (scaledSeriesLayout[0] - characterSprites[0].width >> 4), cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] >> 2), Graphics.LEFT | Graphics.VCENTER);
        drawMarkers(g, 0, 10, originX + characterSprites[0].width + (scaledSeriesLayout[0] - characterSprites[0].width >> 1), cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] >> 2));

        TextRenderer.drawText(2, g, 59, originX + characterSprites[0].width + (scaledSeriesLayout[0] - characterSprites[0].width >> 4), cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] >> 1), Graphics.LEFT | Graphics.VCENTER);
        drawMarkers(g, 0, 10, originX + characterSprites[0].width + (scaledSeriesLayout[0] - characterSprites[0].width >> 1), cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] >> 1));

        TextRenderer.drawText(2, g, 60, originX + characterSprites[0].width + (scaledSeriesLayout[0] - characterSprites[0].width >> 4), cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] >> 2) * 3, Graphics.LEFT | Graphics.VCENTER);
        drawMarkers(g, 0, 10, originX + characterSprites[0].width + (scaledSeriesLayout[0] - characterSprites[0].width >> 1), cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] >> 2) * 3);

        if (currentScene == 19) {
            // typeStats keeps three consecutive values per symbol, one per stat line, read at
            // symbol * 3, +1 and +2. These calls reuse the positions of the calls with 0 and 10
            // above and are drawn after them.
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.seriesCharactersA[seriesSelection] * 3], originX + characterSprites[0].width + (scaledSeriesLayout[0] - characterSprites[0].width >> 1), cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] >> 2));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.seriesCharactersA[seriesSelection] * 3 + 1], originX + characterSprites[0].width + (scaledSeriesLayout[0] - characterSprites[0].width >> 1), cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] >> 1));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.seriesCharactersA[seriesSelection] * 3 + 2], originX + characterSprites[0].width + (scaledSeriesLayout[0] - characterSprites[0].width >> 1), cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] >> 2) * 3);
            if (!isCharacterLocked(BaseCanvas.seriesCharactersA[seriesSelection])) {
                // A hidden card shows characterSprites[8] instead, so characterSprites needs at least nine
                // entries. The card is centred vertically in row 6 using the height of
                // characterSprites[0].
                characterSprites[BaseCanvas.seriesCharactersA[seriesSelection]].draw(g, originX, cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] - characterSprites[0].height >> 1));
            } else {
                characterSprites[8].draw(g, originX, cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] - characterSprites[0].height >> 1));
            }
        } else if (currentScene == 20) {
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.seriesCharactersB[seriesSelection] * 3], originX + characterSprites[0].width + (scaledSeriesLayout[0] - characterSprites[0].width >> 1), cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] >> 2));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.seriesCharactersB[seriesSelection] * 3 + 1], originX + characterSprites[0].width + (scaledSeriesLayout[0] - characterSprites[0].width >> 1), cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] >> 1));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.seriesCharactersB[seriesSelection] * 3 + 2], originX + characterSprites[0].width + (scaledSeriesLayout[0] - characterSprites[0].width >> 1), cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] >> 2) * 3);
            if (!isCharacterLocked(BaseCanvas.seriesCharactersB[seriesSelection])) {
                characterSprites[BaseCanvas.seriesCharactersB[seriesSelection]].draw(g, originX, cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] - characterSprites[0].height >> 1));
            } else {
                characterSprites[8].draw(g, originX, cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] - characterSprites[0].height >> 1));
            }
        } else if (currentScene == 21) {
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.seriesCharactersC[seriesSelection] * 3], originX + characterSprites[0].width + (scaledSeriesLayout[0] - characterSprites[0].width >> 1), cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] >> 2));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.seriesCharactersC[seriesSelection] * 3 + 1], originX + characterSprites[0].width + (scaledSeriesLayout[0] - characterSprites[0].width >> 1), cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] >> 1));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.seriesCharactersC[seriesSelection] * 3 + 2], originX + characterSprites[0].width + (scaledSeriesLayout[0] - characterSprites[0].width >> 1), cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] >> 2) * 3);
            if (!isCharacterLocked(BaseCanvas.seriesCharactersC[seriesSelection])) {
                characterSprites[BaseCanvas.seriesCharactersC[seriesSelection]].draw(g, originX, cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] - characterSprites[0].height >> 1));
            } else {
                characterSprites[8].draw(g, originX, cardTop + scaledSeriesLayout[9] + scaledSeriesLayout[11] + (scaledSeriesLayout[13] - characterSprites[0].height >> 1));
            }
        }


        drawMarquee(g);
        drawFooter(g);

        if (tipState == 0) {
            GameScreen.drawSoftKeys(g, 3);
        }
    }

    /**
     * Draws scene 1, the career grid.
     */
    private static void drawCareerGrid(Graphics g) {

        drawBackdrop(g);
        drawCardGrid(g, BaseCanvas.levelMap);
        int rowX = 0;

        // rowX is the left edge of the highlighted row, used to place the selection frame.
        if (gridRow == 0) {
            rowX = originX;
        } else {
            // A shorter row is centred under row 0 by half the missing cells times levelCellWidth. For
            // example, row 0 with 5 cells, this row with 3 and levelCellWidth of 30 give an offset of
            // 30.
            rowX = originX + ((BaseCanvas.levelMap[0].length - BaseCanvas.levelMap[gridRow].length) * levelCellWidth >> 1);
        }

        drawCardGrid(g, BaseCanvas.levelMap);
        g.setColor(0xBE0F1E);
        // The four bars are the frame's top, bottom, left and right sides.
        if (closeState != 2) {
            // Four bars of boardThickness / 4 frame cell selection, and each higher gridRow
            // lifts them by another rowOffset. closeState 2 leaves the frame out.
            g.fillRect(rowX + levelCellWidth * selection - (boardThickness >> 2), originY - (boardThickness >> 2) - rowOffset * gridRow - 10, scaledLevelLayout[0] + (boardThickness >> 1), boardThickness >> 2);
            // The bottom bar sits 5 pixels below the card's lower blocks. The side bars start 10
            // pixels above the card and run for its height plus 15.
            g.fillRect(rowX + levelCellWidth * selection - (boardThickness >> 2), originY + scaledLevelLayout[3] + scaledLevelLayout[5] + scaledLevelLayout[7] + scaledLevelLayout[9] - rowOffset * gridRow + 5, scaledLevelLayout[0] + (boardThickness >> 1), boardThickness >> 2);
            g.fillRect(rowX + levelCellWidth * selection - (boardThickness >> 2), originY - rowOffset * gridRow - 10, boardThickness >> 2, scaledLevelLayout[1] + 15);


            g.fillRect(rowX + levelCellWidth * selection + scaledLevelLayout[0], originY - rowOffset * gridRow - 10, boardThickness >> 2, scaledLevelLayout[1] + 15);
        }

        drawMarquee(g);
        drawFooter(g);

        // Soft keys are hidden only when tipState is 1 and the first card of the last row is
        // flagged.
        if (tipState != 1 || !isLevelLocked(BaseCanvas.levelMap[BaseCanvas.levelMap.length - 1][0])) {
            GameScreen.drawSoftKeys(g, 3);
        }
    }

    /**
     * Draws the scrolling text of scenes 4, 15 and 22.
     */
    private static void drawScrollText(Graphics g) {
        BaseCanvas.drawLayer(g, textTopFill, 0, scaledTextLayout[0], originX, originY,
                  scaledTextLayout[0], scaledTextLayout[1]);
        BaseCanvas.drawLayer(g, textBottomFill, 0, scaledTextLayout[2], originX, originY + scaledTextLayout[1],
                  scaledTextLayout[2], scaledTextLayout[3]);
        g.setColor(0x7E7D7B);
        // The body block is raised 50 pixels and made 110 pixels taller to frame the text.
        g.fillRect(originX, originY + scaledTextLayout[1] + scaledTextLayout[3] + scaledTextLayout[5] - 50,
                   scaledTextLayout[6], scaledTextLayout[7] + 110);
        g.setColor(0x4A4A4A);
        g.drawRect(originX + (scaledTextLayout[6] - scaledTextLayout[12] >> 1), originY + scaledTextLayout[1] + scaledTextLayout[3] + scaledTextLayout[5] + (scaledTextLayout[7] - scaledTextLayout[13] >> 1) - 50, scaledTextLayout[12], scaledTextLayout[13] + 110);
        g.setColor(0xA93225);
        g.fillRect(originX, originY + scaledTextLayout[1] + scaledTextLayout[3] + scaledTextLayout[5] + scaledTextLayout[7] + scaledTextLayout[9] - 60, scaledTextLayout[8], scaledTextLayout[9]);
        // Each text scene clips to its text window. Scene 15 extends the clip 55 pixels below the
        // window.
        if (currentScene == 15) {
            g.setClip(originX + (scaledTextLayout[6] - scaledTextLayout[12] >> 1), originY + scaledTextLayout[1] + scaledTextLayout[3] + scaledTextLayout[5] + (scaledTextLayout[7] - scaledTextLayout[13] >> 1), scaledTextLayout[12], scaledTextLayout[13] + 55);
            // The text moves up scrollSpeed pixels a frame. Once it has travelled past the window
            // height plus its own height, it restarts at 5; a window of 100 and text of 300 wrap
            // when scrollLimit drops below -400.
            scrollLimit = scrollLimit - scrollSpeed < -(scaledTextLayout[13] + wrappedTextHeight) ? 5 : scrollLimit - scrollSpeed;

            TextRenderer.drawText(2, g, labels, originX + (scaledTextLayout[0] >> 1), scrollLimit + originY + scaledTextLayout[1] + scaledTextLayout[3] + scaledTextLayout[5] + scaledTextLayout[7], Graphics.TOP | Graphics.HCENTER);
        } else if (currentScene == 4) {
            // Scene 4 uses the same scroll as scene 15, with a clip one pixel inside the frame.
            g.setClip(originX + (scaledTextLayout[6] - scaledTextLayout[12] >> 1), originY + scaledTextLayout[1] + scaledTextLayout[3] + scaledTextLayout[5] + (scaledTextLayout[7] - scaledTextLayout[13] >> 1) + 1, scaledTextLayout[12], scaledTextLayout[13] - 1);
            scrollLimit = scrollLimit - scrollSpeed < -(scaledTextLayout[13] + wrappedTextHeight) ? 5 : scrollLimit - scrollSpeed;

            TextRenderer.drawText(2, g, labels, originX + (scaledTextLayout[0] >> 1), scrollLimit + originY + scaledTextLayout[1] + scaledTextLayout[3] + scaledTextLayout[5] + scaledTextLayout[7], Graphics.TOP | Graphics.HCENTER);
        } else if (currentScene == 22) {
            g.setClip(originX + (scaledTextLayout[6] - scaledTextLayout[12] >> 1), originY + scaledTextLayout[1] + scaledTextLayout[3] + scaledTextLayout[5] + (scaledTextLayout[7] - scaledTextLayout[13] >> 1) + 1, scaledTextLayout[12], scaledTextLayout[13] - 1);

            // Scene 22 scrolls at 1 pixel a frame, whatever scrollSpeed holds.
            scrollLimit = scrollLimit - 1 < -(scaledTextLayout[13] + wrappedTextHeight) ? 5 : scrollLimit - 1;

            // Text no taller than row 3 is pinned at -scaledTextLayout[7]. That cancels the +scaledTextLayout[7]
            // in the draw call and holds the text still at the top of row 3.
            scrollLimit = wrappedTextHeight <= scaledTextLayout[7] ? -scaledTextLayout[7] : scrollLimit;

            TextRenderer.drawText(2, g, labels, originX + (scaledTextLayout[0] >> 1), scrollLimit + originY + scaledTextLayout[1] + scaledTextLayout[3] + scaledTextLayout[5] + scaledTextLayout[7], Graphics.TOP | Graphics.HCENTER);
        } else {
            // Any other scene gets only the frame and no text, and the clip is left as it was.
            return;
        }


        // Restores the full-screen clip after any of the three text scenes.
        g.setClip(0, 0, 240, 320);
    }


/**
 * Sum of the even entries of the layout built most recently.
 */
private static int layoutWidthSum;


private static boolean sceneFlag;











private static int cellHeight;
private static int rowSpacing;





private static int[] layerSetE1;






/**
 * When true, the main menu has menuItemCounts[0] columns; otherwise it has one fewer.
 */
private static boolean hasExtraColumn = true;

/**
 * Draws every career card. Row 0 is lowest, each further row sits rowOffset higher, and shorter
 * rows are centred under row 0. Each card shows its name and rank above a black plate, a picture,
 * and the rider's name and sprite. A locked level then gets a dimming overlay and a badge; an
 * unvisited one gets the unseen marker instead.
 */
private static void drawCardGrid(Graphics g, int[][] levelRows)
{
	for (int r = 0; r < levelRows.length; r++)
	{
		int rowX;
		if (r == 0)
			rowX = originX;
		else
			rowX = originX + ((levelRows[0].length - levelRows[r].length) * levelCellWidth >> 1);
		for (int c = 0; c < levelRows[r].length; c++)
		{
			int level = levelRows[r][c];
			int cardX = rowX + levelCellWidth * c;
			// Example: rowOffset 120 puts row 2 at originY - 240.
			int cardY = originY - rowOffset * r;
			
			g.setColor(0x000000);
			// The black plate reaches 5 pixels above the card top, behind the name line drawn 10
			// pixels above it.
			g.fillRect(cardX, cardY - 5, scaledLevelLayout[2], scaledLevelLayout[3] + 5);
            
			TextRenderer.drawText(1, g, BaseCanvas.itemNameIds[level], cardX + 1, cardY - 5 - 5, Graphics.TOP | Graphics.LEFT);
            
			// Rank text from rankTextIds, right-aligned 3 pixels inside the card.
			TextRenderer.drawText(2, g, BaseCanvas.rankTextIds[BaseCanvas.cardRanks[level]], cardX + scaledLevelLayout[0] - 3, cardY - 5 - 5, Graphics.TOP | Graphics.RIGHT);
            
			g.setColor(0xA93225);
			g.fillRect(cardX, cardY + scaledLevelLayout[3], scaledLevelLayout[4], scaledLevelLayout[5]);
            
			g.setColor(0x4A4A4A);
			g.fillRect(cardX, cardY + scaledLevelLayout[3] + scaledLevelLayout[5] + scaledLevelLayout[7], scaledLevelLayout[8], scaledLevelLayout[9] + 5);
            
			g.setColor(0x7E7D7B);
			g.fillRect(cardX, cardY + scaledLevelLayout[3] + scaledLevelLayout[5] + scaledLevelLayout[7] + 1, scaledLevelLayout[10], scaledLevelLayout[11] + 5);
            
			// The rider name is centred in the left part of the lower block, followed by text 46.
			TextRenderer.drawText(2, g, BaseCanvas.typeNameIds[BaseCanvas.levelCharacters[level]], cardX + (scaledLevelLayout[10] >> 1), cardY + scaledLevelLayout[3] + scaledLevelLayout[5] + scaledLevelLayout[7] + 1, Graphics.TOP | Graphics.HCENTER);
            
			TextRenderer.drawText(2, g, 46, cardX + scaledLevelLayout[10] + 1 + 2, cardY + scaledLevelLayout[3] + scaledLevelLayout[5] + scaledLevelLayout[7] + 1, Graphics.TOP | Graphics.LEFT);
            
			cardPictureSprites[BaseCanvas.cardPictures[level]].draw(g, cardX, cardY + scaledLevelLayout[3] + scaledLevelLayout[5]);
            
			// A locked rider shows frame 8, centred in the lower block using frame 0's size.
			if (!isCharacterLocked(BaseCanvas.levelCharacters[level]))
				characterSprites[BaseCanvas.levelCharacters[level]].draw(g, cardX + (scaledLevelLayout[10] - characterSprites[0].width >> 1), cardY + scaledLevelLayout[3] + scaledLevelLayout[5] + scaledLevelLayout[7] + scaledLevelLayout[11] + (scaledLevelLayout[9] - characterSprites[0].height >> 1));
			else
				characterSprites[8].draw(g, cardX + (scaledLevelLayout[10] - characterSprites[0].width >> 1), cardY + scaledLevelLayout[3] + scaledLevelLayout[5] + scaledLevelLayout[7] + scaledLevelLayout[11] + (scaledLevelLayout[9] - characterSprites[0].height >> 1));
			if (isLevelLocked(level))
			{
				// A locked card is dimmed by levelOverlay and badged at its lower right. An
				// unlocked card that was never visited gets the unseen marker instead.
				BaseCanvas.drawLayer(g, levelOverlay, 0, scaledLevelLayout[0], cardX, cardY, scaledLevelLayout[0], scaledLevelLayout[1]);
                
				lockBadgeSprite.draw(g, cardX + scaledLevelLayout[0] - lockBadgeSprite.width - 1, cardY + scaledLevelLayout[3] + scaledLevelLayout[5] + scaledLevelLayout[7] - lockBadgeSprite.height - 3);
			}
			else if (!BaseCanvas.visited[level])
				unseenMarkerSprite.draw(g, cardX + 1, cardY + scaledLevelLayout[3] + scaledLevelLayout[5]);
			// Connector between neighbouring cards in a row
			if (c != 0)
			{
				g.setColor(0xCC515B);
				// The connector fills the boardThickness gap left of card c. It is half the gap
				// high and centred on the card's mid-height.
				g.fillRect(rowX + levelCellWidth * c - boardThickness, originY + (scaledLevelLayout[1] >> 1) - (boardThickness >> 2) - rowOffset * r, boardThickness,  boardThickness >> 1);
			}
		}
	}
}

/**
 * Even entries of the layout arrays are widths on the 240-wide screen and odd entries are heights
 * on the 320-high screen; the ratio leaves the values unchanged. layoutWidthSum ends as the sum of
 * the widths and layoutHeightSum as the sum of the heights.
 */
static void initPauseLayout()
{
	// The race released the menu sprites, and the pause rows draw the arrows.
	arrowButtonsState |= 1;
	// Loads whatever the masks request, including the arrow frames just asked for.
	updateResources();
	pauseMode = 1;
	scaledPauseLayout = new int[BaseCanvas.pauseLayout.length];
	// pauseItemCount starts from the length of allPauseItems before it is shortened. It needs at least 2
	// entries, or the spacing division fails.
	pauseItemCount = (pauseItems = allPauseItems).length;
	for (int i = 0; i < BaseCanvas.pauseLayout.length; i++)
	{
		if (i % 2 != 0)
			scaledPauseLayout[i] = BaseCanvas.pauseLayout[i] * 320 / 320;
		else
			scaledPauseLayout[i] = BaseCanvas.pauseLayout[i] * 240 / 240;
	}
	// One entry is removed below, so the count is lowered by one first.
	pauseItemCount--;
	// Copy the items without the first entry equal to 79 (or without the last one if there is none)
	int[] keptItems = new int[pauseItems.length - 1];
	boolean removed = false;
	// Example: the seven default items become 99, 100, 78, 80, 42, 36.
	for (int i = 0; i < keptItems.length; i++)
	{
		if (removed)
		{
			keptItems[i] = pauseItems[i + 1];
		}
		else if (pauseItems[i] == 79)
		{
			removed = true;
			keptItems[i] = pauseItems[i + 1];
		}
		else
		{
			keptItems[i] = pauseItems[i];
		}
	}
	pauseItems = keptItems;
	// scaledPauseLayout[5] is split evenly across the items, and scaledPauseLayout[11] is raised to at least that
	// share. For example, 100 over 4 items gives 25.
	int spacing = scaledPauseLayout[5] / pauseItemCount;
	// The row height only ever grows: a layout value of 18 and a share of 20 give 20.
	scaledPauseLayout[11] = Math.max(scaledPauseLayout[11], spacing);
	// The panel's top-left corner is fixed at 30, 87.
	pauseBoxX = 30;
	pauseBoxY = 87;
	// The scroll targets are set to the results panel position.
	targetX = resultsX;
	targetY = resultsY;
	layoutWidthSum = 0;
	layoutHeightSum = 0;
	for (int i = 0; i < scaledPauseLayout.length; i++)
	{
		if (i % 2 == 0)
			layoutWidthSum += scaledPauseLayout[i];
		else
			layoutHeightSum += scaledPauseLayout[i];
	}
	// The highlight starts on the first row.
	pauseSelection = 0;
}

/**
 * Scales the results layout, fixes the panel at 9, 108, and resets both the result selection and
 * the menu selection.
 */
static void initResultsLayout()
{
	scaledResultsLayout = new int[BaseCanvas.resultsLayout.length];
	for (int i = 0; i < BaseCanvas.resultsLayout.length; i++)
	{
		if (i % 2 != 0)
			scaledResultsLayout[i] = BaseCanvas.resultsLayout[i] * 320 / 320;
		else
			scaledResultsLayout[i] = BaseCanvas.resultsLayout[i] * 240 / 240;
	}
	resultsX = 9;
	resultsY = 108;
	targetX = resultsX;
	targetY = resultsY;
	layoutWidthSum = 0;
	layoutHeightSum = 0;
	for (int i = 0; i < scaledResultsLayout.length; i++)
	{
		if (i % 2 == 0)
			layoutWidthSum += scaledResultsLayout[i];
		else
			layoutHeightSum += scaledResultsLayout[i];
	}
	resultSelection = 0;
	selection = 0;
}

/**
 * Places the main menu at 21, 67 and sizes the columns to fit scaledMainMenuLayout[0]. It then
 * replaces every width with the grid width and sets itemStep so that scrolling to the last column
 * brings the grid's right end into view. It also rebuilds the highlight and header gradients.
 */
private static void initMainMenuLayout()
{
	originX = 21;
	originY = 67;
	// The saved main-menu position is reset only when coming from the career grid.
	if (lastScene == 1)
	{
		mainMenuX = 21;
		mainMenuY = 67;
	}
	targetX = originX;
	targetY = originY;
	// The widths must be computed from scaledMainMenuLayout[0] before the loop further down overwrites
	// every even entry with gridWidth.
	scaledMainMenuLayout = new int[BaseCanvas.mainMenuLayout.length];
	for (int i = 0; i < BaseCanvas.mainMenuLayout.length; i++)
	{
		if (i % 2 != 0)
			scaledMainMenuLayout[i] = BaseCanvas.mainMenuLayout[i] * 320 / 320;
		else
			scaledMainMenuLayout[i] = BaseCanvas.mainMenuLayout[i] * 240 / 240;
	}
	columnCount = hasExtraColumn ? menuItemCounts[0] : menuItemCounts[0] - 1;
	// The columns share scaledMainMenuLayout[0] minus the (columnCount - 1) gaps of scaledMainMenuLayout[7] - 1
	// each. For example, width 200 with gap 4 and 7 columns gives (200 - 18) / 7 = 26.
	cellWidthBase = cellWidth = (scaledMainMenuLayout[0] - (columnCount - 1) * (scaledMainMenuLayout[7] - 1)) / columnCount;
	// gridWidth is the width actually used after the division. For example, 7 columns of 25 with
	// gaps of 4 give 199.
	gridWidth = columnCount * cellWidth + (columnCount - 1) * (scaledMainMenuLayout[7] - 1);
	gridHeight = scaledMainMenuLayout[3];
	// Every width entry becomes gridWidth, so all header and body bands match the grid.
	for (int i = 0; i < BaseCanvas.mainMenuLayout.length; i++)
	{
		if (i % 2 == 0)
			scaledMainMenuLayout[i] = gridWidth;
	}
	// Example: gridWidth 400, originX 21 and 7 columns give (400 + 42 - 240) / 6 = 33. Six steps
	// then move 198 pixels, leaving the grid's right end about 21 pixels from the screen edge.
	// columnCount must be at least 2.
	itemStep = rowSpacing = (gridWidth + (originX << 1) - 240) / (columnCount - 1);
	// The highlight is one column wide and as tall as entry 9.
	gradientPixels = createGradient(cellWidthBase, scaledMainMenuLayout[9], 0xB60001, 1);
	mainMenuTopFill = createGradient(scaledMainMenuLayout[0], scaledMainMenuLayout[1], 0xA49E93, 0);
	mainMenuBottomFill = createGradient(scaledMainMenuLayout[2], scaledMainMenuLayout[3], 0xA93225, 0);
	layoutWidthSum = 0;
	layoutHeightSum = 0;
	for (int i = 0; i < scaledMainMenuLayout.length; i++)
	{
		if (i % 2 == 0)
			layoutWidthSum += scaledMainMenuLayout[i];
		else
			layoutHeightSum += scaledMainMenuLayout[i];
	}
}

/**
 * Scales the text layout, builds its header gradients and sets the rest position 30, 60. It then
 * measures and wraps the current scene's text: text 85 for scene 15, text 87 formatted with the
 * MIDlet-Version property for scene 4, and text 130 formatted with the upsell URL for scene 22.
 * currentScene must already be set when this runs.
 */
private static void initTextLayout()
{
	scaledTextLayout = new int[BaseCanvas.textLayout.length];
	for (int i = 0; i < BaseCanvas.textLayout.length; i++)
	{
		if (i % 2 != 0)
			scaledTextLayout[i] = BaseCanvas.textLayout[i] * 320 / 320;
		else
			scaledTextLayout[i] = BaseCanvas.textLayout[i] * 240 / 240;
	}
	textTopFill = createGradient(scaledTextLayout[0], scaledTextLayout[1], 0xA49E93, 0);
	textBottomFill = createGradient(scaledTextLayout[2], scaledTextLayout[3], 0xA93225, 1);
	// All three text scenes take count 1 from entry 15.
	columnCount = menuItemCounts[15];
	originX = 30;
	originY = 60;
	targetX = originX;
	targetY = originY;
	layoutWidthSum = 0;
	layoutHeightSum = 0;
	for (int i = 0; i < scaledTextLayout.length; i++)
	{
		if (i % 2 == 0)
			layoutWidthSum += scaledTextLayout[i];
		else
			layoutHeightSum += scaledTextLayout[i];
	}
	helpPage = 0;
	// wrappedTextHeight keeps the wrapped height in pixels of labels, and both use the same width, scaledTextLayout[6] -
	// 40.
	if (currentScene == 0xF)
	{
		wrappedTextHeight = TextRenderer.measureText(2, 85, scaledTextLayout[6] - 40);
		labels = GameScreen.wrapText(GameScreen.texts[85], scaledTextLayout[6] - 40, 2);
	}
	else if (currentScene == 4)
	{
		String text = GameScreen.formatText(87, GameScreen.getTrimmedProperty("MIDlet-Version"));
		wrappedTextHeight = TextRenderer.measureText(2, text, scaledTextLayout[6] - 40);
		labels = GameScreen.wrapText(text, scaledTextLayout[6] - 40, 2);
	}
	else if (currentScene == 0x16)
	{
		String text = GameScreen.formatText(130, GameScreen.getTrimmedProperty("ms-upSellUrl"));
		wrappedTextHeight = TextRenderer.measureText(2, text, scaledTextLayout[6] - 40);
		labels = GameScreen.wrapText(text, scaledTextLayout[6] - 40, 2);
	}
}

/**
 * Rescales the text layout and resets helpPage for the pause help. It builds no gradients and
 * moves nothing.
 */
private static void initHelp()
{
	scaledTextLayout = new int[BaseCanvas.textLayout.length];
	for (int i = 0; i < BaseCanvas.textLayout.length; i++)
	{
		if (i % 2 != 0)
			scaledTextLayout[i] = BaseCanvas.textLayout[i] * 320 / 320;
		else
			scaledTextLayout[i] = BaseCanvas.textLayout[i] * 240 / 240;
	}
	helpPage = 0;
}

/**
 * Loads the banner directly if needed and marks its mask as loaded, so a later release request can
 * free it. It also loads backSprite, scales the layout, places the panel at 19, 62 and sets
 * columnCount to 0.
 */
public static void initCareerEndLayout()
{
	if (bannerSprite == null)
	{
		bannerSprite = new Sprite(0x010044);
		bannerState = 4;
	}
	if (backSprite == null)
		backSprite = new Sprite(0x01003B);
	scaledCareerEndLayout = new int[BaseCanvas.careerEndLayout.length];
	for (int i = 0; i < BaseCanvas.careerEndLayout.length; i++)
	{
		if (i % 2 != 0)
			scaledCareerEndLayout[i] = BaseCanvas.careerEndLayout[i] * 320 / 320;
		else
			scaledCareerEndLayout[i] = BaseCanvas.careerEndLayout[i] * 240 / 240;
	}
	columnCount = 0;
	originX = 19;
	originY = 62;
	targetX = originX;
	targetY = originY;
	layoutWidthSum = 0;
	layoutHeightSum = 0;
	for (int i = 0; i < scaledCareerEndLayout.length; i++)
	{
		if (i % 2 == 0)
			layoutWidthSum += scaledCareerEndLayout[i];
		else
			layoutHeightSum += scaledCareerEndLayout[i];
	}
}

/**
 * Scales the series layout, builds its header gradient, and sets the shared series rest position
 * 30, 89 as the scroll target.
 */
private static void initSeriesLayout()
{
	scaledSeriesLayout = new int[BaseCanvas.seriesLayout.length];
	for (int i = 0; i < BaseCanvas.seriesLayout.length; i++)
	{
		if (i % 2 != 0)
			scaledSeriesLayout[i] = BaseCanvas.seriesLayout[i] * 320 / 320;
		else
			scaledSeriesLayout[i] = BaseCanvas.seriesLayout[i] * 240 / 240;
	}
	seriesTopFill = createGradient(scaledSeriesLayout[0], scaledSeriesLayout[1], 0xA49E93, 0);
	seriesMenuX = 30;
	seriesMenuY = 89;
	targetX = seriesMenuX;
	targetY = seriesMenuY;
	layoutWidthSum = 0;
	layoutHeightSum = 0;
	for (int i = 0; i < scaledSeriesLayout.length; i++)
	{
		if (i % 2 == 0)
			layoutWidthSum += scaledSeriesLayout[i];
		else
			layoutHeightSum += scaledSeriesLayout[i];
	}
}

// Builds ARGB pixels whose alpha runs across each row: rising for direction 0, falling for direction 1
private static int[] createGradient(int width, int height, int color, int direction)
{
	// Alpha is column * 255 / width, placed in the top byte. Width 100 and column 50 give 127, or
	// 128 for direction 1. Adding 30 and the colour fills the low bytes, so 0xA49E93 becomes
	// 0xA49EB1. Any other direction leaves every pixel 0, which is fully transparent.
	int[] pixels = new int[width * height];
	if (direction == 0)
	{
		for (int i = 0; i < width * height; i++)
			pixels[i] = (i % width * 255 / width << 24) + 30 + color;
	}
	else if (direction == 1)
	{
		for (int i = 0; i < width * height; i++)
			pixels[i] = (255 - i % width * 255 / width << 24) + 30 + color;
	}
	return pixels;
}

/**
 * This also resets the menu history count menuHistorySize, but its entries are left as they are.
 */
private static void clearHistory()
{
	for (int i = 0; i < 20; i++)
		selectionHistory[i] = -1;
	menuHistorySize = 0;
	selectionHistorySize = 0;
}

/**
 * Empties the menu stack only; the selection stack is left as it is.
 */
private static void clearMenuHistory()
{
	for (int i = 0; i < 20; i++)
		menuHistory[i] = -1;
	menuHistorySize = 0;
}

/**
 * Pushes a selection. Once 19 entries are held, further pushes are dropped. pushMenu has the same
 * limit, so the two stacks stay in step.
 */
private static void pushSelection(int selectedIndex)
{
	if (selectionHistorySize + 1 < 20)
	{
		selectionHistory[selectionHistorySize] = selectedIndex;
		selectionHistorySize++;
	}
}

/**
 * Reads the top of the selection history without popping it, so selectionHistorySize must be above 0.
 */
private static int peekSelection()
{
	return selectionHistory[selectionHistorySize - 1];
}

private static void pushMenu(int scene)
{
	if (menuHistorySize + 1 < 20)
	{
		menuHistory[menuHistorySize] = scene;
		menuHistorySize++;
	}
}

/**
 * Returns the newest scene and clears its slot, or returns -1 when the stack is empty.
 */
private static int popMenu()
{
	int ret = -1;
	if (menuHistorySize > 0)
	{
		menuHistorySize--;
		ret = menuHistory[menuHistorySize];
		menuHistory[menuHistorySize] = -1;
	}
	return ret;
}

/**
 * Draws count markers in a row, each one sprite width to the right of the last. Type 0 uses the
 * empty marker and type 1 the filled one; any other type draws nothing. A count of 0 or less draws
 * nothing.
 */
private static void drawMarkers(Graphics g, int type, int count, int startX, int startY)
{
	for (int i = 0; i < count; i++)
	{
		if (type == 0)
			emptyMarkerSprite.draw(g, startX + emptyMarkerSprite.width * i, startY);
		else if (type == 1)
			filledMarkerSprite.draw(g, startX + filledMarkerSprite.width * i, startY);
	}
}

/**
 * Sums the lengths of rows 0 to index - 1. For example, rows of 4, 3 and 3 give 7 for index 2.
 */
private static int countItemsBefore(int[][] items, int index, int flag)
{
	int total = 0;
	for (int i = index - 1; i >= 0; i--)
		total += items[i].length;
	return total;
}

/**
 * True when the rider type is locked. Draw code then shows frame 8, and confirm refuses to start a
 * race with that rider.
 */
private static boolean isCharacterLocked(int character)
{
	return BaseCanvas.characterLocked[character];
}

/**
 * True when the level is locked. The grid dims such cards, and confirm refuses them.
 */
public static boolean isLevelLocked(int level)
{
	return BaseCanvas.levelLocked[level];
}

/**
 * Clears the rider's locked flag.
 */
public static void unlockCharacter(int character, boolean flag)
{
	BaseCanvas.characterLocked[character] = false;
}

/**
 * Clears the level's locked flag and lowers lockedLevelCount, never below 0. The career row check
 * in update reads that count.
 */
public static void unlockLevel(int level, boolean flag)
{
	BaseCanvas.levelLocked[level] = false;
	GameStage.lockedLevelCount = --GameStage.lockedLevelCount < 0 ? 0 : GameStage.lockedLevelCount;
}

/**
 * Sets the visited flag that drawCardGrid reads when deciding whether to draw the unseen marker.
 */
public static void setLevelSeen(int level, boolean seen)
{
	BaseCanvas.visited[level] = seen;
}

/**
 * Fills the strip behind the soft keys: 20 pixels in pause and results, the soft-key height
 * otherwise.
 */
private static void drawFooter(Graphics g)
{
	g.setColor(0xA49E93);
	if (currentState == 200 || currentState == 300)
		g.fillRect(0, 320 - 20, 240, 20);
	else
		g.fillRect(0, 320 - GameScreen.getSoftKeyHeight(), 240, GameScreen.getSoftKeyHeight());
}

/**
 * Moves and draws the tip bar. It runs only when called, so the bar's animation advances only on
 * screens that draw it. When tipLowering is set, the bar first slides down; after that, flag 1
 * raises it and flag 2 lowers it. A timed message counts down and then switches itself to flag 2.
 */
private static void drawMarquee(Graphics g)
{
	if (tipFlags != 0)
	{
		if (tipLowering != 0)
		{
			// Example: tipHeight 40 moves 5 pixels a frame. On reaching the soft-key line, the
			// text is placed at x 5.
			marqueeY += (tipHeight / 8);
			if (marqueeY > 320 - GameScreen.getSoftKeyHeight())
				marqueeY = 320 - GameScreen.getSoftKeyHeight();
			if (marqueeY == 320 - GameScreen.getSoftKeyHeight())
			{
				tipLowering = 0;
				marqueeX = 5;
			}
		}
		else
		{
			if ((tipFlags & 1) != 0)
			{
				// Rising stops when the bar's top is tipHeight above the soft-key line.
				marqueeY -= (tipHeight / 8);
				if (marqueeY < (320 - GameScreen.getSoftKeyHeight() - tipHeight))
					marqueeY = (320 - GameScreen.getSoftKeyHeight()) - tipHeight;
			}
			else if ((tipFlags & 2) != 0)
			{
				// Hiding moves twice as fast: 10 pixels a frame for a 40-pixel bar.
				marqueeY += ((tipHeight / 8) << 1);
				if (marqueeY > 320 - GameScreen.getSoftKeyHeight())
					marqueeY = 320 - GameScreen.getSoftKeyHeight();
				if (marqueeY == 320 - GameScreen.getSoftKeyHeight())
				{
					// Once the bar is fully hidden, scenes 19 to 21 clear all tip state, and other
					// scenes clear only the flags and the text mode.
					if (currentScene == 0x13 || currentScene == 0x14 || currentScene == 0x15)
						resetTip();
					else
					{
						tipFlags = 0;
						tipTextMode = 0;
					}
				}
				// These follow-ups run on every hiding frame, not only on arrival. On scene 1, a
				// timed message hands over to ticker 0 while the last row's first level is locked,
				// and is cleared otherwise. On scene 7, ticker 5 takes over. On settings, a timed
				// message is cleared.
				if (currentScene == 1 && tipState == 1)
				{
					if (isLevelLocked(BaseCanvas.levelMap[BaseCanvas.levelMap.length - 1][0]))
					{
						if (!DemoScreen.isDemo())
							showTip(0, 1, 1, 0);
					}
					else
						resetTip();
				}
				else if (currentScene == 7)
				{
					showTip(0, 1, 1, 5);
				}
				else if (currentScene == 3)
				{
					if (tipState == 1)
						resetTip();
				}
			}
			// The ticker text scrolls 3 pixels left a frame once the bar is fully raised. After
			// its whole width has passed the left edge, it restarts at x 240.
			if ((tipTextMode & 1) != 0 && marqueeY == 320 - GameScreen.getSoftKeyHeight() - tipHeight)
			{
				marqueeX -= 3;
				if (marqueeX < -TextRenderer.textWidth(1, marqueeTexts[marqueeIndex]))
					marqueeX = 240;
			}
			if (tipState == 1)
			{
				// tipTimer counts frames while tipState is 1, so a bar started with 80 shows
				// for 81 frames before it begins to hide.
				tipTimer--;
				if (tipTimer < 0)
					showTip(1, 2, 2, marqueeIndex);
			}
		}
		g.setColor(0x7E7D7B);
		g.fillRect(0, marqueeY, 240, tipHeight);
		if ((tipTextMode & 2) != 0)
		{
			// Wrapped text is limited to 240 minus twice its x (230 at x 5) and is centred
			// vertically on the bar.
			TextRenderer.drawText(1, g, marqueeTexts[marqueeIndex], marqueeX, marqueeY + tipHeight / 2, 240 - (marqueeX << 1), Graphics.VCENTER | Graphics.LEFT);
		}
		else if ((tipTextMode & 1) != 0)
		{
			TextRenderer.drawText(1, g, marqueeTexts[marqueeIndex], marqueeX, marqueeY + 1, Graphics.TOP | Graphics.LEFT);
		}
	}
}

/**
 * Starts a tip. state is 0 for a ticker and 1 for a timed message; flags sets the motion, mode the
 * text style, and textIndex indexes marqueeTexts. Combinations other than the two with flags 1
 * keep the current timer, x and height.
 */
public static void showTip(int state, int flags, int mode, int textIndex)
{
	tipState = state;
	// State 1 with flag 1 makes a 40 px bar with text fixed at x 5. State 0 with flag 1 uses
	// defaultTipHeight as the height and starts the text at x 240, off screen to the right.
	if (tipState == 1 && flags == 1)
	{
		tipTimer = 80;
		tipHeight = 40;
		marqueeX = 5;
	}
	else if (tipState == 0 && flags == 1)
	{
		tipTimer = 0;
		marqueeX = 240;
		tipHeight = defaultTipHeight;
	}
	// tipLowering follows the state, so state 1 first slides the bar downward.
	tipLowering = tipState;
	tipFlags = flags;
	tipTextMode = mode;
	marqueeIndex = textIndex;
}

/**
 * Moves and draws the yes/no dialog. While opening, it rises a quarter of its height each frame
 * until it rests on the footer. While closing, it sinks until hidden, then clears dialogFlags, and
 * after a data reset it shows timed message 8. The question, a separator line, the highlight on
 * dialogChoice, and options 110 and 111 are then drawn.
 */
private static void drawDialog(Graphics g)
{
	if (dialogFlags != 0)
	{
		int footerHeight = 0;
		// footerHeight is the bottom strip the row must stay above: 20 in states 200 and 300, the soft-key
		// height in state 0, and 0 otherwise.
		if (currentState == 200 || currentState == 300)
			footerHeight = 20;
		else if (currentState == 0)
			footerHeight = GameScreen.getSoftKeyHeight();
		if ((dialogFlags & 1) != 0)
		{
			// Example: a 70-pixel dialog rises 17 pixels a frame.
			dialogY -= (dialogHeight / 4);
			if (dialogY < (320 - footerHeight - dialogHeight))
				dialogY = (320 - footerHeight) - dialogHeight;
		}
		else if ((dialogFlags & 2) != 0)
		{
			dialogY += (dialogHeight / 4);
			if (dialogY > 320 - footerHeight)
				dialogY = 320 - footerHeight;
			if (dialogY == 320 - footerHeight)
			{
				dialogFlags = 0;
				if (dataReset)
				{
					dataReset = false;
					showTip(1, 1, 2, 8);
				}
			}
		}
		g.setColor(0x7E7D7B);
		g.fillRect(0, dialogY, 240, dialogHeight);
		TextRenderer.drawText(1, g, dialogQuestionIds[dialogQuestionIndex], dialogX, dialogY + 3, Graphics.TOP | Graphics.LEFT);
		g.setColor(0x0);
		// Separator just under the question line, from dialogX to x 225.
		g.drawLine(dialogX, dialogY + TextRenderer.fontHeights[1] + 2 + 3, 240 - 15, dialogY + TextRenderer.fontHeights[1] + 2 + 3);
		g.setColor(0xEF0000);
		// dialogChoice picks which of the two option rows, 110 or 111, gets the highlight.
		g.fillRect(dialogX + TextRenderer.fontHeights[1] - 2, dialogY + ((TextRenderer.fontHeights[1]) << 1) + dialogOptionHeight * dialogChoice, 60, dialogOptionHeight);
		// Option 110 is choice 0, the one confirm acts on; option 111 is choice 1.
		TextRenderer.drawText(1, g, 110, dialogX + TextRenderer.fontHeights[1], dialogY + ((TextRenderer.fontHeights[1]) << 1), Graphics.TOP | Graphics.LEFT);
		TextRenderer.drawText(1, g, 111, dialogX + TextRenderer.fontHeights[1], dialogY + ((TextRenderer.fontHeights[1]) << 1) + dialogOptionHeight, Graphics.TOP | Graphics.LEFT);
	}
}

/**
 * Sets the dialog's flags and question. Opening (bit 1) starts the dialog at the footer top for
 * the current state and highlights choice 1. Closing keeps the current y, so the dialog slides
 * down from wherever it is.
 */
private static void setDialog(int flags, int questionIndex)
{
	dialogFlags = flags;
	dialogQuestionIndex = questionIndex;
	if ((dialogFlags & 1) != 0)
	{
		if (currentState == 200 || currentState == 300)
			dialogY = 300;
		else if (currentState == 0)
			dialogY = 320 - GameScreen.getSoftKeyHeight();
		dialogChoice = 1;
	}
}

/**
 * Hides the dialog at once, with no slide, and parks it at y 300.
 */
private static void resetDialog()
{
	dialogFlags = 0;
	dialogQuestionIndex = -1;
	dialogY = 300;
}

/**
 * Hides the tip at once and clears its text index.
 */
private static void resetTip()
{
	tipState = 0;
	tipLowering = 0;
	tipFlags = 0;
	tipTextMode = 0;
	marqueeIndex = -1;
}

/**
 * Asks for every menu sprite to be released and drops the gradient buffers. updateResources then
 * frees them, and control passes to GameScreen.instance.enterStage. Loaded masks hold 4, so ORing
 * in 2 gives 6, which needsUnloading accepts.
 */
private static void startRace()
{
	requestResources(2);
	customRaceTopFill = null;
	settingsTopFill = null;
	mainMenuBottomFill = null;
	layerSetE1 = null;
	cupMenuTopFill = null;
	textBottomFill = null;
	cupMenuBottomFill = null;
	mainMenuTopFill = null;
	settingsBottomFill = null;
	customRaceBottomFill = null;
	seriesTopFill = null;
	textTopFill = null;
	gradientPixels = null;
	updateResources();
	GameScreen.instance.enterStage();
}

// ORs the given bits into every state mask
private static void requestResources(int bits)
{
	// All 14 masks get the same bits: 1 asks for a load and 2 for a release.
	panelSpriteState |= bits;
	bannerState |= bits;
	emptyMarkerSpriteState |= bits;
	filledMarkerSpriteState |= bits;
	unseenMarkerSpriteState |= bits;
	lockBadgeSpriteState |= bits;
	arrowButtonsState |= bits;
	levelPictureSpritesState |= bits;
	characterSpritesState |= bits;
	levelIconSpritesState |= bits;
	cardPictureSpritesState |= bits;
	leftCardSpriteState |= bits;
	middleCardSpriteState |= bits;
	rightCardSpriteState |= bits;
}
}
