public class SceneManager {

	public static final int[] ICON_IDS = {0x21, 0x22, 0x23};
	/**
	 * Rows have different lengths, and several rows are empty, so a lookup must check the row
	 * length before indexing.
	 */
	private static int[][] detailFrameIds = {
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
	private static int[] LAYOUT_TABLE = {7, 10, 3, 4, -1, -1, -1, 3, 3, -1, -1, -1, -1, -1, -1, 1, -1, -1, 1, 1, 1, 1};
	private static int[] frameDurations = {
		921, 762, 370, 1615, 1170, 1365, 159, 456, 1639, 75, 0, 0, 0, 0, 720, 1941, 2108, 1048, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 963, 54, 0, 0, 0, 0, 2419, 1463, 2419, 1463, 2419, 1463, 2419, 1463, 1368,
		65
		};
	private static int menuIndex = 0;
	private static int menuOffset = 0;
	private static Sprite panelSprite;
	private static Sprite frameSprite;
	private static int panelSpriteState;
	private static int frameSpriteState;
	private static int[] menuTextIds;
	private static int[] optionTextIds;
	private static int selection;
	private static int previousSelection;
	private static int itemCount;
	private static int visibleCount;
	private static boolean particlesFollowScroll;
	private static int snapDistance;
	private static int[] primaryList;
	private static int[] secondaryList;
	private static int primaryCount;
	private static int secondaryCount;
	private static Sprite headerSprite;
	private static Sprite footerSprite;
	private static int headerSpriteState;
	private static int footerSpriteState;
	private static Sprite arrowSprite;
	private static Sprite cursorSprite;
	private static int frameCounter;
	private static int arrowSpriteState;
	private static int cursorSpriteState;
	private static Sprite[] buttonFrames;
	private static Sprite[] digitFrames;
	private static Sprite[] tileFrames;
	private static Sprite[] numberFrames;
	private static Sprite[] effectFrames;
	private static int buttonFramesState;
	private static int digitFramesState;
	private static int tileFramesState;
	private static int numberFramesState;
	private static int effectFramesState;
	private static int stepSize;
	public static boolean active;
	public static final int[] MODES;
	private static int upSellMode;
	private static int scrollStepsX;
	private static int scrollStepsY;
	private static int originX;
	private static int originY;
	private static int elapsed;
	private static int scrollDeltaX;
	private static int scrollDeltaY;
	private static int pendingAction;
	static Popup popup;
	static boolean popupVisible;
	private static int touchX;
	private static int touchY;
	private static int highlightX;
	private static int highlightY;
	private static int highlightWidth;
	private static int highlightHeight;
	private static int[] highlightPixels;
	private static int[] shadePixels;
	private static int[] particles;
	private static int offsetIndex;
	private static int scrollX;
	private static int scrollY;
	private static int targetX;
	private static int targetY;
	private static int scrollTimer;
	private static int velocityX;
	private static int velocityY;
	private static boolean dragging;
	private static int[] rowOffsets;
	private static int dragStartX;
	private static int dragStartY;
	private static int[] columnOffsets;
	private static int contentWidth;
	private static int contentHeight;
	private static Sprite iconSprite;
	private static Sprite badgeSprite;
	private static Sprite logoSprite;
	private static int iconSpriteState;
	private static int badgeSpriteState;
	private static int logoSpriteState;
	private static int bannerX;
	private static int bannerY;
	private static int[] bannerFrames;
	private static int animDirection;
	private static int animSpeed;
	private static int animStep;
	private static int lastKeyCode;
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
	static final int DEFAULT_ROWS;
	private static int firstVisibleRow;
	static int pressedRow;
	static int releasedRow;
	private static int hoverRow;
	private static int[] rowHeights;
	private static int rowScroll;
	private static int rowTarget;
	private static int focusedItem;
	private static int focusTimer;
	private static int focusFrame;
	private static int[] softkeyTextIds;
	private static int[] softkeyPositions;
	private static int pageCount;
	private static int[] pageStarts;
	private static int pageIndex;
	private static int pageOffset;
	private static int pageTarget;
	private static boolean upSellEnabled;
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
	private static int fadeLevel;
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
	private static int screenWidth;
	private static int contentBottom;
	private static int lineHeight;
	private static int itemSpacing;
	private static int textX;
	private static int textY;
	private static int textWidth;
	private static int textHeight;
	private static int textDelay;
	private static int textTicker;
	private static int[] hintTextIds;
	private static int hintBoxHeight;
	private static int hintDuration;
	private static int hintMargin;
	private static int hintX;
	private static int hintY;
	private static int[] footerTextIds;
	private static int footerHeight;

	static {
		(new int[1])[0] = 0;
		panelSpriteState = 0;
		frameSpriteState = 0;
		// A -1 entry marks a slot with no text id.
		menuTextIds = new int[]{36, 37, 38, 40, 41, 43, 49, 50, 51, 55, 57, 56, 4, 13, -1, 42, -1, -1, 113, 66, 68, 67, 129};
		optionTextIds = new int[]{36, 37, 38, 39, 40, 42, 41};
		int[] unusedFrameIds = {1, 2, 1001, 3, 15, 4, 5};
		selection = 0;
		previousSelection = 0;
		snapDistance = 0;
		primaryCount = 0;
		secondaryCount = 0;
		headerSpriteState = 0;
		footerSpriteState = 0;
		frameCounter = 0;
		arrowSpriteState = 0;
		cursorSpriteState = 0;
		buttonFramesState = 0;
		digitFramesState = 0;
		tileFramesState = 0;
		numberFramesState = 0;
		effectFramesState = 0;
		stepSize = 1;
		active = false;
		MODES = new int[]{0, 1, 2};
		// Stays -1 until init reads the property.
		upSellMode = -1;
		scrollStepsX = 5;
		scrollStepsY = 3;
		elapsed = 0;
		pendingAction = -1;
		popupVisible = false;
		highlightX = 0;
		highlightY = 0;
		highlightWidth = 0;
		highlightHeight = 37;
		offsetIndex = 0;
		scrollTimer = 0;
		dragStartX = 0;
		dragStartY = 0;
		animDirection = 1;
		animSpeed = 5;
		animStep = 1;
		lastKeyCode = -1;
		textScroll = 0;
		textLine = 0;
		textLength = 0;
		tabsVisible = false;
		// LAYOUT_TABLE is declared above this block, and static initializers run in textual order,
		// so this reads 10.
		DEFAULT_ROWS = LAYOUT_TABLE[1];
		firstVisibleRow = 0;
		pressedRow = -1;
		releasedRow = -1;
		hoverRow = -1;
		rowScroll = 0;
		rowTarget = 0;
		focusedItem = -1;
		focusTimer = 0;
		softkeyTextIds = new int[]{99, 100, 78, 79, 80, 42, 36};
		int[] unusedSoftkeyIds = {99, 100, 127, 78, 79, 80, 42, 36};
		pageCount = 1;
		pageIndex = 0;
		pageOffset = 0;
		pageTarget = 0;
		upSellEnabled = true;
		waveTimer = 0;
		wavePhase = 0;
		transitionTimer = 0;
		transitionType = 0;
		transitionFrom = 0;
		transitionTo = 0;
		fadeLevel = 0;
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
		screenWidth = 240;
		// The content area ends above the softkey bar on a 320-pixel-tall screen.
		contentBottom = 320 - Platform.softkeyHeight();
		// Rows and the gaps between items both use the font height plus 3 pixels.
		itemSpacing = lineHeight = Fonts.heights[1] + 3;
		textX = 0;
		textY = 0;
		textWidth = 0;
		textHeight = 0;
		textDelay = 80;
		textTicker = 0;
		hintTextIds = new int[]{44, 75, -1, 61, 45, 63, 92, 76, 84};
		// This equals five font heights; a height of 14 gives 70.
		hintBoxHeight = (Fonts.heights[1] << 2) + Fonts.heights[1];
		hintDuration = 300;
		hintMargin = 5;
		hintX = 0;
		hintY = 0;
		footerTextIds = new int[]{3, 101, 102, 83};
		footerHeight = Fonts.heights[1] + 2;
	}

	SceneManager() {}

	// Bit 1 requests loading, bit 4 marks the resource as loaded.
	private static boolean needsLoading(int state) {
		if ((state & 4) != 4 && (state & 1) == 1) {
			return true;
		}
		return false;
	}

	// Loaded (bit 4) with a release request (bit 2) and no pending load (bit 1).
	private static boolean needsUnloading(int state) {
		if ((state & 4) == 4 && (state & 1) != 1 && (state & 2) == 2) {
			return true;
		}
		return false;
	}

	/**
	 * Each resource is loaded when its state has the request bit 1 but not the loaded bit 4, and
	 * released when it is loaded, has the release bit 2 and no pending load. Loading sets the
	 * state to 4, clearing every request bit; release sets it to 0. One call handles each resource
	 * at most once.
	 */
	private static void updateResources() {
		try {
			if (needsLoading(panelSpriteState)) {
				panelSprite = new Sprite(65609);
				panelSpriteState = 4;
			} else if (needsUnloading(panelSpriteState)) {
				panelSprite = null;
				panelSpriteState = 0;
				Platform.collectGarbage();
			}
			if (needsLoading(frameSpriteState)) {
				frameSprite = new Sprite(65604);
				frameSpriteState = 4;
			} else if (needsUnloading(frameSpriteState)) {
				frameSprite = null;
				frameSpriteState = 0;
				Platform.collectGarbage();
			}
			if (needsLoading(arrowSpriteState)) {
				arrowSprite = new Sprite(65593);
				arrowSpriteState = 4;
			} else if (needsUnloading(arrowSpriteState)) {
				arrowSprite = null;
				arrowSpriteState = 0;
				Platform.collectGarbage();
			}
			if (needsLoading(cursorSpriteState)) {
				cursorSprite = new Sprite(65594);
				cursorSpriteState = 4;
			} else if (needsUnloading(cursorSpriteState)) {
				cursorSprite = null;
				cursorSpriteState = 0;
				Platform.collectGarbage();
			}
			if (needsLoading(iconSpriteState)) {
				iconSprite = new Sprite(65606);
				iconSpriteState = 4;
			} else if (needsUnloading(iconSpriteState)) {
				iconSprite = null;
				iconSpriteState = 0;
				Platform.collectGarbage();
			}
			if (needsLoading(badgeSpriteState)) {
				badgeSprite = new Sprite(65607);
				badgeSpriteState = 4;
			} else if (needsUnloading(badgeSpriteState)) {
				badgeSprite = null;
				badgeSpriteState = 0;
				Platform.collectGarbage();
			}
			if (needsLoading(logoSpriteState)) {
				logoSprite = new Sprite(65608);
				logoSpriteState = 4;
			} else if (needsUnloading(logoSpriteState)) {
				logoSprite = null;
				logoSpriteState = 0;
				Platform.collectGarbage();
			}
			if (needsLoading(buttonFramesState)) {
				// The sheet is cut into 6 frames, like the other split calls below, which use 8,
				// 9, 10 and 6.
				buttonFrames = new Sprite(Resources.load(65605)).split(6);
				buttonFramesState = 4;
			} else if (needsUnloading(buttonFramesState)) {
				buttonFrames = null;
				buttonFramesState = 0;
				Platform.collectGarbage();
			}
			if (needsLoading(digitFramesState)) {
				digitFrames = new Sprite(Resources.load(65579)).split(8);
				digitFramesState = 4;
			} else if (needsUnloading(digitFramesState)) {
				digitFrames = null;
				digitFramesState = 0;
				Platform.collectGarbage();
			}
			if (needsLoading(tileFramesState)) {
				tileFrames = new Sprite(Resources.load(65592)).split(9);
				tileFramesState = 4;
			} else if (needsUnloading(tileFramesState)) {
				tileFrames = null;
				tileFramesState = 0;
				Platform.collectGarbage();
			}
			if (needsLoading(numberFramesState)) {
				numberFrames = new Sprite(Resources.load(65591)).split(10);
				numberFramesState = 4;
			} else if (needsUnloading(numberFramesState)) {
				numberFrames = null;
				numberFramesState = 0;
				Platform.collectGarbage();
			}
			if (needsLoading(effectFramesState)) {
				effectFrames = new Sprite(Resources.load(65580)).split(6);
				effectFramesState = 4;
			} else if (needsUnloading(effectFramesState)) {
				effectFrames = null;
				effectFramesState = 0;
				Platform.collectGarbage();
			}
			if (needsLoading(headerSpriteState)) {
				headerSprite = new Sprite(65603);
				headerSpriteState = 4;
			} else if (needsUnloading(headerSpriteState)) {
				headerSprite = null;
				headerSpriteState = 0;
				Platform.collectGarbage();
			}
			if (needsLoading(footerSpriteState)) {
				footerSprite = new Sprite(65610);
				footerSpriteState = 4;
				return;
			}
			if (needsUnloading(footerSpriteState)) {
				footerSprite = null;
				footerSpriteState = 0;
				Platform.collectGarbage();
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	public static void init() {
		// Requests the button frames before updateResources runs later in init, so they are loaded
		// in that call.
		buttonFramesState |= 1;
		loadResources(1);
		upSellMode = Platform.getIntProperty("ms-upSell");
		// Up-sell stays enabled only when the URL property is present and non-empty and the mode
		// is not 0.
		if (Platform.getAppProperty("ms-upSellUrl") == null || Platform.getAppProperty("ms-upSellUrl").equals("") || upSellMode == 0) {
			upSellEnabled = false;
		}
		// 8 particles of 4 values each: x, y, dx, dy
		particles = new int[32];
		for (int n = 0; n < 8; n++) {
			particles[n << 2] = Platform.randomBelow(240);
			particles[(n << 2) + 1] = Platform.randomBelow(320);
			particles[(n << 2) + 2] = 1 + Platform.randomBelow(3);
			particles[(n << 2) + 3] = -1 - Platform.randomBelow(3);
		}
		listsReady = false;
		primaryList = new int[20];
		resetPrimaryList();
		secondaryList = new int[20];
		resetSecondaryList();
		updateResources();
		// The highlight buffer is sized from highlightWidth and highlightHeight, so it must be
		// built after resetLayout.
		resetLayout();
		highlightPixels = createColorBuffer(highlightWidth, highlightHeight, 11927553, 1);
		int alpha = 50;
		int rgb = 7210755;
		int width = 16;
		int height = 16;
		// Alpha 50 sits in the top byte. rgb must stay below 2^24, or the addition would carry
		// into the alpha byte.
		int argb = (50 << 24) + rgb;
		int[] pixels = new int[256];
		int unusedIndex = 0;
		// 16x16 block: top half filled, bottom half only the right 8 columns
		for (int row = 0; row < 16; row++) {
			// Pixel index is col + row*16. For example, row 10, col 8 gives 168.
			for (int col = 16 - (row < 8 ? 16 : 8); col < 16; col++) {
				pixels[col + (row << 4)] = argb;
			}
		}
		shadePixels = pixels;
	}

	/**
	 * Moves the 8 particles one step and respawns any that leave the screen. Both respawn checks
	 * can fire in the same step.
	 */
	private static void updateParticles() {
		for (int n = 0; n < 8; n++) {
			if (particlesFollowScroll) {
				// Particles move a quarter of the scroll delta. The arithmetic shift rounds down,
				// so -3 becomes -1 while 3 becomes 0.
				particles[n << 2] += scrollDeltaX >> 2;
				particles[(n << 2) + 1] += scrollDeltaY >> 2;
			}
			particles[n << 2] += particles[(n << 2) + 2];
			particles[(n << 2) + 1] += particles[(n << 2) + 3];
			// A particle that leaves past the right edge re-enters below the bottom, at y 340.
			if (particles[n << 2] > 260) {
				particles[n << 2] = Platform.randomBelow(240);
				particles[(n << 2) + 1] = 340;
				particles[(n << 2) + 2] = 1 + Platform.randomBelow(3);
				particles[(n << 2) + 3] = -1 - Platform.randomBelow(3);
			}
			// A particle that leaves above the top re-enters at x -20, at height 160 plus
			// nextRandom(160).
			if (particles[(n << 2) + 1] < -20) {
				particles[n << 2] = -20;
				particles[(n << 2) + 1] = 160 + Platform.nextRandom(160);
				particles[(n << 2) + 2] = 1 + Platform.randomBelow(3);
				particles[(n << 2) + 3] = -1 - Platform.randomBelow(3);
			}
		}
	}

	/**
	 * Adds (dx, dy) to whatever distance is still left to the current target, so repeated calls
	 * accumulate instead of restarting.
	 */
	private static void scrollBy(int dx, int dy) {
		int remainingX = 0;
		int remainingY = 0;
		if (targetX != scrollX) {
			remainingX = targetX - scrollX;
		}
		if (targetY != scrollY) {
			remainingY = targetY - scrollY;
		}
		targetX = scrollX + dx + remainingX;
		// Integer division truncates. dx 12 over 5 steps moves 2 per step, and dx 4 moves 0.
		velocityX = dx / scrollStepsX;
		// When the whole remaining distance exceeds snapDistance + 20, speed is taken from that
		// distance instead. For example, 30 left plus dx 12 gives 42 / 5 = 8.
		if (Math.abs(targetX - scrollX) > snapDistance + 20) {
			velocityX = (targetX - scrollX) / scrollStepsX;
		}
		targetY = scrollY + dy + remainingY;
		// The vertical axis uses 3 steps, so it covers the same distance faster than the
		// horizontal.
		velocityY = dy / scrollStepsY;
		if (Math.abs(targetY - scrollY) > snapDistance + 20) {
			velocityY = (targetY - scrollY) / scrollStepsY;
		}
	}
}
