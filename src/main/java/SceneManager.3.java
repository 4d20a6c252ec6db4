public class SceneManager {
    private static int currentState = 0;
    private static int lastState = 0;
    private static int lastKey;
    private static int currentScene;
    private static int lastScene;
    private static int backgroundX;
    private static int backgroundY;
    private static boolean isTransitioning;
    private static int cardWidth2;
    private static int[] positionHistory;
    private static int historyIndex;
    private static int historySize;
    private static Sprite currentSprite;
    private static Sprite[] sprites;
    private static Sprite[] altSprites;
    public static boolean autoPlay;

    // transition
    private static int deltaX;
    private static int deltaY;
    private static int transDir;
    private static int stepX;
    private static int stepY;
    private static int absDeltaX;
    private static int absDeltaY;

    // menu
    private static int menuCount;
    private static int selectedIndex;
    private static int menuCardX;
    private static int menuCardY;
    private static int menuCardTargetX;
    private static int menuCardTargetY;
    private static int menuPageX;

    // newgame
    private static int[] scaledNewGameLayout;
    private static int newGameMargin;
    private static int newGameStep;
    private static Sprite headerSprite;
    private static int newGameX;
    private static int newGameY;

    private static int visibleItems;
    private static int scrollOffset;

    private static int[] scaledRankLayout;
    private static int rankMargin;
    private static int rankStep;
    private static int rankX;
    private static int rankY;

    private static int[] scaledModeLayout;
    private static int modeMargin;
    private static int modeStep;
    private static int modeX;
    private static int modeY;

    private static int[] scaledSettingsLayout;

    private static int[] scaledLevelLayout;
    private static int levelGap;
    private static int levelCellWidth;
    private static int levelCellHeight;
    private static int levelPage;

    private static int stateTimer;
    private static int[] newGameTopFill;
    private static int[] newGameBottomFill;
    private static int[] rankTopFill;
    private static int[] rankBottomFill;
    private static int rankCursor;
    private static int[] modeTopFill;
    private static int[] modeBottomFill;
    private static int[] settingsTopFill;
    private static int[] settingsBottomFill;
    private static int settingsCursor;
    private static int inGameCursor;
    private static int[] levelOverlay;
    private static int overlayMode;
    private static int overlayType;
    private static int overlayTimer;

    /**
     * GameScreen.gameState is set to 10 on every call, including state 200, before anything else.
     */
    public static void changeState(int state) {
        GameScreen.gameState = 10;
        lastState = currentState;
        currentState = state;

        // State 200 only clears keys and skips both the menu reset and the timer reset.
        if (state == 200) {
            GameScreen.clearKeys();
            return;
        }
        // Only states 300 and 400 reach the timer reset below.
        if (currentState != 300 && currentState != 400) {
            // returning to the base state from another one
            if (currentState == 0 && lastState != 0) {
                setPhase(1);
                resetMenu();
                BaseCanvas.trigger(3, 0);
            }
            return;
        }
        stateTimer = 0;
        GameScreen.clearKeys();
    }

    /**
     * lastScene must be recorded first because both the branches below and startTransition compare
     * against it.
     */
    private static void setScene(int scene) {
        lastScene = currentScene;
        currentScene = scene;

        if (scene == 0) {
            clearOverlay();
            if (lastScene == 1 && !DemoScreen.isActive())
                setLayerOffsets(0, 2, 1, 0);

            // cardWidth2 is not set in this branch, so the scroll uses the stride of the scene
            // being left.
            scrollTo(cardWidth2 * selectedIndex, 0);
        }
        else if (currentScene == 1) {
            scaledLevelLayout = new int[BaseCanvas.levelLayout.length];
            for (int i = 0; i < BaseCanvas.levelLayout.length; i++) {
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

            levelGap = 21;
            // 21 % 4 is 1, so levelGap ends up 20.
            levelGap = 21 - levelGap % 4;
            // The cell stride includes the gap and also becomes cardWidth2, the stride used by
            // scrolling and transitions.
            levelCellWidth = scaledLevelLayout[0] + levelGap;
            levelCellHeight = scaledLevelLayout[1] + levelGap;
            cardWidth2 = levelCellWidth;
            // This centers the card on a 240-pixel width. For example, a width of 200 gives 20.
            menuCardX = (240 - scaledLevelLayout[0]) >> 1;
            menuCardY = 109;
            menuCardTargetX = menuCardX;
            menuCardTargetY = menuCardY;
            backgroundX = 0;
            backgroundY = 0;
            // Even entries are widths and odd entries heights, so backgroundX and backgroundY hold
            // the summed widths and heights.
            for (int i = 0; i < scaledLevelLayout.length; i++) {
                if ((i % 2) == 0)
                    backgroundX += scaledLevelLayout[i];
                else
                    backgroundY += scaledLevelLayout[i];
            }

            selectedIndex = 0;
            levelPage = 0;
            if (autoPlay) {
                setLayerOffsets(1, 1, 2, 4);
                autoPlay = false;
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
            newGameMargin = 11;

            // createGradient reads entries 0 to 3, so the layout needs at least four entries.
            newGameTopFill = createGradient(scaledNewGameLayout[0], scaledNewGameLayout[1], 0xA49E93, 0);
            newGameBottomFill = createGradient(scaledNewGameLayout[2], scaledNewGameLayout[3], 0xA93225, 1);

            newGameX = 33;
            newGameY = 67;
            newGameMargin = 11;
            // headerSprite must be loaded before scene 2 or 8 is entered. cardWidth2 and
            // newGameStep receive the same value.
            cardWidth2 = newGameStep = headerSprite.width + newGameMargin;
            menuCardTargetX = newGameX;
            menuCardTargetY = newGameY;
            backgroundX = 0;
            backgroundY = 0;
            for (int i = 0; i < scaledNewGameLayout.length; i++) {
                if ((i % 2) == 0)
                    backgroundX += scaledNewGameLayout[i];
                else
                    backgroundY += scaledNewGameLayout[i];
            }
            if (lastScene == 7) {
                setLayerOffsets(0, 2, 1, 5);
            }
        }
        else if (currentScene == 15) {
            advanceScene();
        }
        else if (currentScene == 7) {
            scaledRankLayout = new int[BaseCanvas.rankLayout.length];
            for (int i = 0; i < BaseCanvas.rankLayout.length; i++) {
                if ((i % 2) != 0)
                    scaledRankLayout[i] = BaseCanvas.rankLayout[i] * 320 / 320;
                else
                    scaledRankLayout[i] = BaseCanvas.rankLayout[i] * 240 / 240;
            }
            rankTopFill = createGradient(scaledRankLayout[0], scaledRankLayout[1], 0xA49E93, 0);
            rankBottomFill = createGradient(scaledRankLayout[2], scaledRankLayout[3], 0xA93225, 1);

            rankX = 33;
            rankY = 67;
            rankMargin = 13;
            cardWidth2 = rankStep = scaledRankLayout[0] + rankMargin;

            menuCardTargetX = rankX;
            menuCardTargetY = rankY;
            backgroundX = 0;
            backgroundY = 0;
            for (int i = 0; i < scaledRankLayout.length; i++) {
                if ((i % 2) == 0)
                    backgroundX += scaledRankLayout[i];
                else
                    backgroundY += scaledRankLayout[i];
            }

            rankCursor = 0;
        }
        else if (currentScene == 8) {
            scaledModeLayout = new int[BaseCanvas.modeLayout.length];
            for (int i = 0; i < BaseCanvas.modeLayout.length; i++) {
                if ((i % 2) != 0)
                    scaledModeLayout[i] = BaseCanvas.modeLayout[i] * 320 / 320;
                else
                    scaledModeLayout[i] = BaseCanvas.modeLayout[i] * 240 / 240;
            }
            modeMargin = 11;

            modeTopFill = createGradient(scaledModeLayout[0], scaledModeLayout[1], 0xA49E93, 0);
            modeBottomFill = createGradient(scaledModeLayout[2], scaledModeLayout[3], 0xA93225, 1);

            modeX = 33;
            modeY = 67;
            modeMargin = 11;
            cardWidth2 = modeStep = headerSprite.width + modeMargin;

            menuCardTargetX = modeX;
            menuCardTargetY = modeY;
            backgroundX = 0;
            backgroundY = 0;
            for (int i = 0; i < scaledModeLayout.length; i++) {
                if ((i % 2) == 0)
                    backgroundX += scaledModeLayout[i];
                else
                    backgroundY += scaledModeLayout[i];
            }
            // coming back from an in-game scene with the overlay active: skip the transition
            if ((lastScene == 19 || lastScene == 20 || lastScene == 21) && overlayType == 1 && overlayMode == 1) {
                overlayTimer = 0;
                return;
            }
        }
        else if (currentScene == 4) {
            advanceScene();
        }
        else if (currentScene == 22) {
            advanceScene();
        }
        else if (currentScene == 3) {
            // Entry 13 is read below, so the settings layout needs at least fourteen entries.
            scaledSettingsLayout = new int[BaseCanvas.settingsLayout.length];
            for (int i = 0; i < BaseCanvas.settingsLayout.length; i++) {
                if ((i % 2) != 0)
                    scaledSettingsLayout[i] = BaseCanvas.settingsLayout[i] * 320 / 320;
                else
                    scaledSettingsLayout[i] = BaseCanvas.settingsLayout[i] * 240 / 240;
            }
            settingsTopFill = createGradient(scaledSettingsLayout[0], scaledSettingsLayout[1], 0xA49E93, 0);
            settingsBottomFill = createGradient(scaledSettingsLayout[2], scaledSettingsLayout[3], 0xA93225, 1);

            menuCardX = 29;
            menuCardY = 69;
            // The addition binds tighter than >>, so this is 69 plus the average of entries 11 and
            // 13. For example, 10 and 20 give 69 + 15 = 84.
            menuCardY = 69 + (scaledSettingsLayout[11] + scaledSettingsLayout[13] >> 1);
            // Entries 11 and 13 are zeroed only in the scaled copy, so the backgroundY sum below
            // leaves them out. BaseCanvas.settingsLayout keeps them for the recomputation in
            // startTransition.
            scaledSettingsLayout[11] = 0;
            scaledSettingsLayout[13] = 0;
            menuCardTargetX = menuCardX;
            menuCardTargetY = menuCardY;
            backgroundX = 0;
            backgroundY = 0;
            for (int i = 0; i < scaledSettingsLayout.length; i++) {
                if ((i % 2) == 0)
                    backgroundX += scaledSettingsLayout[i];
                else
                    backgroundY += scaledSettingsLayout[i];
            }

            settingsCursor = 0;
        }
        else if (currentScene == 19) {
            inGameCursor = 0;
            prepareInGameScene();
        }
        else if (currentScene == 20) {
            inGameCursor = 0;
            prepareInGameScene();
        }
        else if (currentScene == 21) {
            inGameCursor = 0;
            prepareInGameScene();
        }
        // The transition starts only on a real scene change. Re-entering the same scene rebuilds
        // its layout without animating.
        if (lastScene != currentScene) {
            startTransition(true);
        }
    }

    /**
     * With true, this measures the offset between the two scenes' positions and its direction.
     * With false, it puts the card at the scene's rest position and restores the selection.
     */
    private static void startTransition(boolean transitioning) {
        transDir = 0;
        isTransitioning = transitioning;
        if (transitioning) {
            if (historyIndex + 1 == historySize) {
                int pageIndex = currentPageIndex();
                deltaX = scenePositions[currentScene << 1] - cardWidth2 * pageIndex - scenePositions[lastScene << 1];
            } else {
                deltaX = scenePositions[currentScene << 1] - scenePositions[lastScene << 1];
            }
            if (lastScene == 1) {
                // Leaving the level grid, the x offset adds half the width difference between the
                // current page row and page 0, plus the selected column. For example, with 6 vs 4
                // items and a 60-pixel cell, that is (2*60)>>1 = 60, plus 60 per selected index.
                deltaX = scenePositions[currentScene << 1] - (scenePositions[lastScene << 1]
                        + (((BaseCanvas.levelPages[levelPage].length - BaseCanvas.levelPages[0].length) * levelCellWidth >> 1)
                        + levelCellWidth * selectedIndex));
                deltaY -= levelPage * levelCellHeight;
            }
            deltaY = scenePositions[(currentScene << 1) + 1] - scenePositions[(lastScene << 1) + 1];
            // Each step is a tenth of the distance with the sign flipped, truncated toward zero.
            // For example, deltaX 95 gives stepX -9.
            stepX = -deltaX / 10;
            stepY = -deltaY / 10;
            // direction bits: 4 right, 8 left, 2 up, 1 down
            if (deltaX > 0) {
                transDir |= 4;
            }
            if (deltaX < 0) {
                transDir |= 8;
            }
            if (deltaY < 0) {
                transDir |= 2;
            }
            if (deltaY > 0) {
                transDir |= 1;
            }
            // From here on the deltas are magnitudes. Their sign is kept only in transDir, which
            // stays 0 when both deltas are zero.
            deltaX = deltaX < 0 ? -deltaX : deltaX;
            deltaY = deltaY < 0 ? -deltaY : deltaY;
            absDeltaX = deltaX;
            absDeltaY = deltaY;
            return;
        }
        if (currentScene == 0) {
            visibleItems = 5;
            scrollOffset = 0;
            menuCardX = 21;
            menuCardY = 67;
        } else if (currentScene == 2) {
            newGameX = 33;
            newGameY = 67;
            menuCardX = newGameX;
            menuCardY = newGameY;
        } else if (currentScene == 1) {
            menuCardX = 240 - scaledLevelLayout[0] >> 1;
            menuCardY = 109;
        } else if (currentScene == 15) {
            scrollOffset = 0;
            menuCardX = 30;
            menuCardY = 60;
        } else if (currentScene == 22) {
            menuCardX = 30;
            menuCardY = 60;
        } else if (currentScene == 7) {
            rankX = 33;
            rankY = 67;
            menuCardX = rankX;
            menuCardY = rankY;
        } else if (currentScene == 8) {
            modeX = 33;
            modeY = 67;
            menuCardX = modeX;
            menuCardY = modeY;
        } else if (currentScene == 4) {
            visibleItems = 5;
            menuCardX = 30;
            menuCardY = 60;
        } else if (currentScene == 3) {
            menuCardX = 29;
            // This reads the original layout, whose entries 11 and 13 were never zeroed, so it
            // gives the same y offset that setScene computed.
            int offsetY = 69 + (BaseCanvas.settingsLayout[11] + BaseCanvas.settingsLayout[13] >> 1);
            menuCardY = offsetY * 320 / 320;
        } else if (currentScene == 19) {
            menuCardX = 30;
            menuCardY = 89;
        } else if (currentScene == 20) {
            menuCardX = 30;
            menuCardY = 89;
        } else if (currentScene == 21) {
            menuCardX = 30;
            menuCardY = 89;
        }
        // restore the selection saved when the scene was left
        if (historyIndex + 1 == historySize) {
            int saved = -1;
            if (historySize > 0) {
                historySize--;
                saved = positionHistory[historySize];
                positionHistory[historySize] = -1;
            }
            selectedIndex = saved;
        } else {
            selectedIndex = 0;
        }
        // This shifts the card left by one stride per selected index so the chosen item sits at
        // the rest x. For example, stride 60 and index 2 move it 120 pixels left.
        menuCardTargetX = menuCardX = menuCardX - cardWidth2 * selectedIndex;
    }
}
