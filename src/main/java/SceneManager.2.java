import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Menu, pause and results flow kept in static fields. update() runs once per frame: first the
 * input for the current state, then the menu scroll or slide.
 */
public class SceneManager {
    /**
     * Option choices for custom races. The per-tab option indices wrap over this array's length.
     */
    public static final int[] OPTION_TEXT_IDS = {33, 34, 35};
    // 每个菜单的选项数量
    private static int[] menuItemCounts = {7, 10, 3, 4, -1, -1, -1, 3, 3, -1, -1, -1, -1, -1, -1, 1, -1, -1, 1, 1, 1, 1};
    private static int state = 0;
    private static Animation titleAnimation;
    private static Animation menuAnimation;
    private static int frame;
    private static int tick;
    private static int menu;
    private static int previousMenu;
    private static int menuTimer;
    private static int textTimer;
    private static boolean transitioning;
    private static int itemStep;
    private static int historyIndex;
    private static int historyLength;
    private static Animation arrowAnimation;
    private static int scrollPos;
    private static int scrollTarget;
    private static Animation cursorAnimation;
    private static int cursorFrame;
    private static int blinkTimer;
    private static Animation[] iconAnimations;
    private static Animation[] levelAnimations;
    private static Animation[] characterAnimations;
    private static int titleY;
    private static int titleX;
    private static int bannerX;
    private static int dialogChoice;
    /**
     * Read at the same indices as OPTION_TEXT_IDS and at seriesIndex 0..2.
     */
    public static final int[] OPTION_VALUES;
    private static int upsellMode;
    private static int centerX;
    private static int centerY;
    private static int slideWidth;
    private static int slideHeight;
    private static int slideDirection;
    private static int slideStepX;
    private static int slideStepY;
    private static int action;
    /**
     * Reused while non-null. Trial checks create it only when it is null.
     */
    static TrialScreen trialScreen;
    /**
     * When true, the "mode" record check for action 1 is skipped.
     */
    static boolean modeChecked;
    private static int slideRemainingX;
    private static int slideRemainingY;
    private static int itemCount;
    private static int selection;
    private static int menuX;
    private static int menuY;
    private static int targetX;
    private static int targetY;
    private static int scrollStepX;
    private static int scrollStepY;
    private static boolean dirty;
    private static int modeMenuX;
    private static int modeMenuY;
    private static int pageStep;
    private static int scrollLimit;
    private static int helpLineCount;
    private static String[] helpLines;
    private static int scrollLine;
    private static int customMenuX;
    private static int customMenuY;
    private static int infoMenuX;
    private static int infoMenuY;
    private static boolean dataReset;
    private static int seriesMenuX;
    private static int seriesMenuY;
    private static int cellWidth;
    private static int cellHeight;
    /**
     * Base limit for moving down the level grid, reduced by Race.bonusCount.
     */
    static final int UNLOCK_LIMIT;
    private static int gridRow;
    /**
     * Column and row of the last grid race, used to rebuild the grid view after results.
     */
    static int savedColumn;
    static int savedRow;
    private static int savedTab;
    private static int[] layout;
    private static int pauseItemCount;
    private static int pauseSelection;
    private static int[] pauseItems;
    /**
     * Bit 1 means the pause list is shown; bit 2 means the help text is shown.
     */
    private static int pauseMode;
    private static int resultSelection;
    private static boolean upsellEnabled;
    private static int mainMenuX;
    private static int mainMenuY;
    private static int customRow;
    private static int charIndexA;
    private static int levelIndexA;
    private static int optionIndexA;
    private static int charIndexB;
    private static int levelIndexB;
    private static int optionIndexB;
    private static int charIndexC;
    private static int levelIndexC;
    private static int optionIndexC;
    private static int settingsSelection;
    private static int seriesSelection;
    /**
     * When tipFlags and tipState are both 1, most input only zeroes tipTimer.
     */
    private static int tipState;
    private static int tipFlags;
    private static int tipTimer;
    /**
     * 0 means no dialog. Bit 1 is a yes/no dialog where dialogChoice 0 confirms. On menu 3, bit 2
     * swallows the back key.
     */
    private static int dialogFlags;

    public static void update() {
        switch (state) {
            case 0:
                if (!transitioning) {
                    if (menu == 4) {
                        if (GameCanvas.isKeyHeld(2)) {
                            pageStep = 4;
                        } else {
                            pageStep = 1;
                        }
                    }
                    // 作弊码：清除所有关卡与角色标记
                    if (!Host.isActive() && GameCanvas.checkCheatCode()) {
                        // Clears every level's flags, but only the first 8 character flags.
                        // characterFlags therefore needs at least min(8, levelFlags.length)
                        // entries.
                        for (int index = 0; index < GameData.levelFlags.length; index++) {
                            GameData.levelFlags[index] = false;
                            GameData.levelVisited[index] = false;
                            Race.bonusCount = 0;
                            if (index < 8) {
                                GameData.characterFlags[index] = false;
                            }
                        }
                        // Re-marks the first cell of the grid as visited, so one level stays open
                        // after the wipe. The break skips all other state-0 input this frame.
                        GameData.levelVisited[GameData.levelGrid[0][0]] = true;
                        break;
                    }
                    // Each frame handles at most one key. If 64 or 16 is not pressed, the first of
                    // 128, 4, 8, 1 and 2 that is pressed wins. If 64 or 16 is pressed, the code
                    // after this block handles it.
                    if (!GameCanvas.isKeyPressed(64) && !GameCanvas.isKeyPressed(16)) {
                        if (GameCanvas.isKeyPressed(128)) {
                            // State 1000 is set without leaving. The remaining back-key checks,
                            // including popMenu, still run this frame.
                            if (menu == 0) {
                                state = 1000;
                            }
                            // While a tip is up, input that reaches these checks only zeroes
                            // tipTimer and is otherwise consumed. Menu 1 tests the bits; the other
                            // menus require tipFlags and tipState to equal 1.
                            if (menu == 1 && (tipFlags & 1) != 0 && (tipState & 1) != 0) {
                                tipTimer = 0;
                                break;
                            }
                            // With dialog bit 2 set on menu 3, the back key is swallowed. With bit
                            // 1 set, it closes the dialog.
                            if (menu == 3 && (dialogFlags & 2) != 0) {
                                break;
                            }
                            if (menu == 3 && tipFlags == 1 && tipState == 1) {
                                tipTimer = 0;
                                break;
                            }
                            // For menus 19–21 with a tip up, the back key only zeroes tipTimer.
                            // For every other case the checks below run.
                            if (menu != 19 && menu != 20 && menu != 21 || tipFlags != 1 || tipState != 1) {
                                if (menu == 7 && tipFlags == 1 && tipState == 1) {
                                    tipTimer = 0;
                                    break;
                                }
                                if (menu == 3 && (dialogFlags & 1) != 0) {
                                    setDialog(2, 3);
                                    break;
                                }
                                int previous;
                                // popMenu returns -1 when there is no history, and then the
                                // current menu stays.
                                if ((previous = popMenu()) != -1) {
                                    openMenu(previous);
                                }
                                break;
                            }
                            tipTimer = 0;
                            break;
                        }
                        if (GameCanvas.isKeyPressed(4)) {
                            // On menu 7, row 0 is the tab strip and is handled by the generic
                            // selection code below. Rows 1–3 cycle the character, level and option
                            // of the tab in selection (0 = A, 1 = B, 2 = C), wrapping at both
                            // ends.
                            if (menu == 7 && customRow != 0) {
                                if (selection == 0) {
                                    if (customRow == 1) {
                                        charIndexA = --charIndexA < 0 ? GameData.customCharsA.length - 1 : charIndexA;
                                        break;
                                    }
                                    if (customRow == 2) {
                                        levelIndexA = --levelIndexA < 0 ? GameData.customLevelsA.length - 1 : levelIndexA;
                                        break;
                                    }
                                    if (customRow == 3) {
                                        optionIndexA = --optionIndexA < 0 ? OPTION_TEXT_IDS.length - 1 : optionIndexA;
                                    }
                                    break;
                                }
                                if (selection == 1) {
                                    if (customRow == 1) {
                                        charIndexB = --charIndexB < 0 ? GameData.customCharsB.length - 1 : charIndexB;
                                        break;
                                    }
                                    if (customRow == 2) {
                                        levelIndexB = --levelIndexB < 0 ? GameData.customLevelsB.length - 1 : levelIndexB;
                                        break;
                                    }
                                    if (customRow == 3) {
                                        optionIndexB = --optionIndexB < 0 ? OPTION_TEXT_IDS.length - 1 : optionIndexB;
                                    }
                                    break;
                                }
                                if (selection == 2) {
                                    if (customRow == 1) {
                                        charIndexC = --charIndexC < 0 ? GameData.customCharsC.length - 1 : charIndexC;
                                        break;
                                    }
                                    if (customRow == 2) {
                                        levelIndexC = --levelIndexC < 0 ? GameData.customLevelsC.length - 1 : levelIndexC;
                                        break;
                                    }
                                    if (customRow == 3) {
                                        optionIndexC = --optionIndexC < 0 ? OPTION_TEXT_IDS.length - 1 : optionIndexC;
                                    }
                                }
                                break;
                            }
                            // Menu 12 ignores horizontal keys.
                            if (menu != 12) {
                                if (menu == 3) {
                                    // On menu 3, both horizontal keys toggle the highlighted
                                    // setting instead of moving.
                                    if (settingsSelection == 0) {
                                        // The assignment inside the test flips the flag. Turning
                                        // sound on plays a cue; turning it off stops sound 1.
                                        if (GameCanvas.soundEnabled = !GameCanvas.soundEnabled) {
                                            GameData.playSound(3, 0);
                                            break;
                                        }
                                        GameData.stopSound(1);
                                        break;
                                    }
                                    if (settingsSelection == 1) {
                                        GameCanvas.vibrationEnabled = !GameCanvas.vibrationEnabled;
                                        break;
                                    }
                                    if (settingsSelection == 2) {
                                        Race.hintsEnabled = !Race.hintsEnabled;
                                    }
                                    break;
                                }
                                // Menu 20 cycles seriesChars2 and menu 21 cycles seriesChars1. The
                                // race start and the return after results use the same pairing: 20
                                // with subMode 2, and 21 with subMode 1.
                                if (menu == 19) {
                                    seriesSelection = --seriesSelection < 0 ? GameData.seriesChars0.length - 1 : seriesSelection;
                                    break;
                                }
                                if (menu == 20) {
                                    seriesSelection = --seriesSelection < 0 ? GameData.seriesChars2.length - 1 : seriesSelection;
                                    break;
                                }
                                if (menu == 21) {
                                    seriesSelection = --seriesSelection < 0 ? GameData.seriesChars1.length - 1 : seriesSelection;
                                    break;
                                }
                                if (menu == 1) {
                                    // The view scrolls only when the column actually changes. This
                                    // keeps menuX offset by exactly -itemStep * selection.
                                    if (selection != 0) {
                                        scrollBy(itemStep, 0);
                                        GameData.playSound(3, 1);
                                    }
                                    selection = --selection < 0 ? 0 : selection;
                                    break;
                                }
                                if (menu == 0 && dialogFlags != 0) {
                                    break;
                                }
                                // The generic list clamps to [0, itemCount - 1] without wrapping.
                                if (selection != 0) {
                                    scrollBy(itemStep, 0);
                                    GameData.playSound(3, 1);
                                }
                                selection = --selection < 0 ? 0 : selection;
                            }
                            break;
                        }
                        if (GameCanvas.isKeyPressed(8)) {
                            if (menu == 7 && customRow != 0) {
                                if (selection == 0) {
                                    if (customRow == 1) {
                                        charIndexA = ++charIndexA > GameData.customCharsA.length - 1 ? 0 : charIndexA;
                                        break;
                                    }
                                    if (customRow == 2) {
                                        levelIndexA = ++levelIndexA > GameData.customLevelsA.length - 1 ? 0 : levelIndexA;
                                        break;
                                    }
                                    if (customRow == 3) {
                                        optionIndexA = ++optionIndexA > OPTION_TEXT_IDS.length - 1 ? 0 : optionIndexA;
                                    }
                                    break;
                                }
                                if (selection == 1) {
                                    if (customRow == 1) {
                                        charIndexB = ++charIndexB > GameData.customCharsB.length - 1 ? 0 : charIndexB;
                                        break;
                                    }
                                    if (customRow == 2) {
                                        levelIndexB = ++levelIndexB > GameData.customLevelsB.length - 1 ? 0 : levelIndexB;
                                        break;
                                    }
                                    if (customRow == 3) {
                                        optionIndexB = ++optionIndexB > OPTION_TEXT_IDS.length - 1 ? 0 : optionIndexB;
                                    }
                                    break;
                                }
                                if (selection == 2) {
                                    if (customRow == 1) {
                                        charIndexC = ++charIndexC > GameData.customCharsC.length - 1 ? 0 : charIndexC;
                                        break;
                                    }
                                    if (customRow == 2) {
                                        levelIndexC = ++levelIndexC > GameData.customLevelsC.length - 1 ? 0 : levelIndexC;
                                        break;
                                    }
                                    if (customRow == 3) {
                                        optionIndexC = ++optionIndexC > OPTION_TEXT_IDS.length - 1 ? 0 : optionIndexC;
                                    }
                                }
                                break;
                            }
                            if (menu != 12) {
                                if (menu == 3) {
                                    if (settingsSelection == 0) {
                                        if (GameCanvas.soundEnabled = !GameCanvas.soundEnabled) {
                                            GameData.playSound(3, 0);
                                            break;
                                        }
                                        GameData.stopSound(1);
                                        break;
                                    }
                                    if (settingsSelection == 1) {
                                        GameCanvas.vibrationEnabled = !GameCanvas.vibrationEnabled;
                                        break;
                                    }
                                    if (settingsSelection == 2) {
                                        Race.hintsEnabled = !Race.hintsEnabled;
                                    }
                                    break;
                                }
                                if (menu == 19) {
                                    seriesSelection = ++seriesSelection > GameData.seriesChars0.length - 1 ? 0 : seriesSelection;
                                    break;
                                }
                                if (menu == 20) {
                                    seriesSelection = ++seriesSelection > GameData.seriesChars2.length - 1 ? 0 : seriesSelection;
                                    break;
                                }
                                if (menu == 21) {
                                    seriesSelection = ++seriesSelection > GameData.seriesChars1.length - 1 ? 0 : seriesSelection;
                                    break;
                                }
                                if (menu == 1) {
                                    // Grid rows differ in length, so the right-hand clamp uses the
                                    // current row's length.
                                    if (selection != GameData.levelGrid[gridRow].length - 1) {
                                        scrollBy(-itemStep, 0);
                                        GameData.playSound(3, 1);
                                    }
                                    selection = ++selection > GameData.levelGrid[gridRow].length - 1 ? GameData.levelGrid[gridRow].length - 1 : selection;
                                    break;
                                }
                                if (menu == 0 && dialogFlags != 0) {
                                    break;
                                }
                                if (selection != itemCount - 1) {
                                    scrollBy(-itemStep, 0);
                                    GameData.playSound(3, 1);
                                }
                                selection = ++selection > itemCount - 1 ? itemCount - 1 : selection;
                            }
                            break;
                        }
                        if (GameCanvas.isKeyPressed(1)) {
                            switch (menu) {
                                case 0:
                                    if ((dialogFlags & 1) != 0) {
                                        // Two-button dialogs: dialogChoice toggles between 0 and
                                        // 1, and 0 is the confirming choice.
                                        dialogChoice = --dialogChoice < 0 ? 1 : dialogChoice;
                                    }
                                    break;
                                case 1:
                                    System.out.println(new StringBuffer()
                                            .append("//////////////////////////////////////////////////////////////")
                                            .append(countLevels(GameData.levelGrid, gridRow + 1, 0)).append(":::").append(UNLOCK_LIMIT - Race.bonusCount).toString());
                                    // Going down a row is allowed only while countLevels for the
                                    // next row is below UNLOCK_LIMIT - Race.bonusCount. Each bonus
                                    // lowers that limit by one.
                                    if (countLevels(GameData.levelGrid, gridRow + 1, 0) < UNLOCK_LIMIT - Race.bonusCount) {
                                        // On the last row there is no scroll, and the clamp below
                                        // keeps gridRow where it is.
                                        if (gridRow != GameData.levelGrid.length - 1) {
                                            int direction = 1;
                                            // Rows of the level grid are centred against row 0. A
                                            // column's x is menuX + ((len0 - lenRow) * cellWidth
                                            // >> 1) + cellWidth * col. For example, with len0 5,
                                            // lenRow 3 and cellWidth 40, column 1 sits at menuX +
                                            // 40 + 40.
                                            int currentX = menuX + ((GameData.levelGrid[0].length - GameData.levelGrid[gridRow].length) * cellWidth >> 1) + cellWidth * selection;
                                            if (selection == 0) {
                                                selection = 0;
                                                direction = -1;
                                            } else if (selection == GameData.levelGrid[gridRow].length - 1) {
                                                selection = GameData.levelGrid[gridRow + 1].length - 1;
                                                direction = 1;
                                            } else if (selection == GameData.levelGrid[gridRow + 1].length - 1) {
                                                direction = -1;
                                            } else if (selection < GameData.levelGrid[gridRow + 1].length - 1) {
                                                selection--;
                                                int nextX = menuX + ((GameData.levelGrid[0].length - GameData.levelGrid[gridRow + 1].length) * cellWidth >> 1)
                                                        + cellWidth * selection;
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
                                            // with cellWidth 40 give 20 pixels times direction,
                                            // plus one cellHeight down. Direction 0 means no
                                            // horizontal shift.
                                            scrollBy(direction * ((GameData.levelGrid[gridRow].length - GameData.levelGrid[gridRow + 1].length) * cellWidth >> 1), cellHeight);
                                            GameData.playSound(3, 1);
                                        }
                                        // The clamp keeps gridRow in [0, levelGrid.length - 1]
                                        // even if the scroll above was skipped.
                                        gridRow = ++gridRow > GameData.levelGrid.length - 1 ? GameData.levelGrid.length - 1 : gridRow;
                                    }
                                    break;
                                case 3:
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
                                    // 跳过第 1 项
                                    if ((settingsSelection = --settingsSelection < 0 ? itemCount - 1 : settingsSelection) == 1) {
                                        // Index 1 is jumped over in both directions. With
                                        // itemCount 4, up from 0 lands on 3, and up from 2 lands
                                        // on 0.
                                        settingsSelection--;
                                    }
                                    break;
                                case 7:
                                    // customRow is clamped to 0..3 and does not wrap.
                                    customRow = --customRow < 0 ? 0 : customRow;
                                    break;
                                case 15:
                                    // scrollLine is clamped at both ends. scrollLimit must be at
                                    // least 1, or the down key drives scrollLine to -1.
                                    scrollLine = --scrollLine < 0 ? 0 : scrollLine;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                        if (GameCanvas.isKeyPressed(2)) {
                            switch (menu) {
                                case 0:
                                    if ((dialogFlags & 1) != 0) {
                                        dialogChoice = ++dialogChoice > 1 ? 0 : dialogChoice;
                                    }
                                    break;
                                case 1:
                                    if (gridRow != 0) {
                                        int direction = 1;
                                        int currentX = menuX + ((GameData.levelGrid[0].length - GameData.levelGrid[gridRow].length) * cellWidth >> 1) + cellWidth * selection;
                                        if (selection == 0) {
                                            selection = 0;
                                            direction = 1;
                                        } else if (selection == GameData.levelGrid[gridRow].length - 1) {
                                            // Column mapping when going up: the last column maps
                                            // to the previous row's last, and a column past that
                                            // row's end steps left by one. Otherwise the column is
                                            // kept and direction stays 1.
                                            selection = GameData.levelGrid[gridRow - 1].length - 1;
                                            direction = -1;
                                        } else if (selection > GameData.levelGrid[gridRow - 1].length - 1) {
                                            selection--;
                                            if (currentX < menuX + ((GameData.levelGrid[0].length - GameData.levelGrid[gridRow - 1].length) * cellWidth >> 1) + cellWidth * selection) {
                                                direction = -1;
                                            } else {
                                                direction = 1;
                                            }
                                        }
                                        // Same half-difference shift as moving down, but upward by
                                        // one cellHeight. No unlock check applies in this
                                        // direction.
                                        scrollBy(direction * ((GameData.levelGrid[gridRow - 1].length - GameData.levelGrid[gridRow].length) * cellWidth >> 1), -cellHeight);
                                        GameData.playSound(3, 1);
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
                                            .append(" ::: ").append(itemCount - 1).toString());
                                    // Down from 0 lands on 2, and down from 3 wraps to 0.
                                    if ((settingsSelection = ++settingsSelection > itemCount - 1 ? 0 : settingsSelection) == 1) {
                                        settingsSelection++;
                                        System.out.println("555555555555555555555555555");
                                    }
                                    break;
                                case 7:
                                    customRow = ++customRow > 3 ? 3 : customRow;
                                    break;
                                case 15:
                                    scrollLine = ++scrollLine > scrollLimit - 1 ? scrollLimit - 1 : scrollLine;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    // The action code for the highlighted item decides the confirm path. 1001
                    // opens a link and exits; 1 and 2 are gated by trial records; 16, 100, 6 and
                    // 101 start races; 5 and 22 are exit or upsell. Any other non-negative code is
                    // a menu id to open.
                    if ((action = menuActions[menu][selection]) == 1001) {
                        // Whether or not platformRequest succeeds, sound stops and the MIDlet is
                        // destroyed.
                        try {
                            ((MIDlet) GameCanvas.midlet).platformRequest(GameCanvas.menuLinkUrl);
                            GameData.stopSound(1);
                            GameCanvas.midlet.destroyApp(true);
                            ((MIDlet) GameCanvas.midlet).notifyDestroyed();
                            break;
                        } catch (Exception ex) {
                            GameData.stopSound(1);
                            GameCanvas.midlet.destroyApp(true);
                            ((MIDlet) GameCanvas.midlet).notifyDestroyed();
                        }
                    }
                    // Until the "tryCount" record exists, action 1 only creates a trial screen
                    // (kind 0) and goes no further. After that, a missing "mode" record blocks it
                    // in the same way (kind 3) unless modeChecked is set.
                    if (action == 1) {
                        if (TrialScreen.readRecord("tryCount") == null) {
                            if (trialScreen == null) {
                                // Created once while trialScreen is null. Later presses only
                                // return here while the record is still missing.
                                trialScreen = new TrialScreen(240, 320, Display.getDisplay(GameCanvas.midlet).getCurrent(), GameCanvas.midlet, GameCanvas.instance, 0);
                            }
                            break;
                        }
                        if (TrialScreen.readRecord("mode") == null && !modeChecked) {
                            if (trialScreen == null) {
                                trialScreen = new TrialScreen(240, 320, Display.getDisplay(GameCanvas.midlet).getCurrent(), GameCanvas.midlet, GameCanvas.instance, 3);
                            }
                            break;
                        }
                    }
                    // Action 2 stays blocked until the "openWorld" record exists.
                    if (action == 2 && TrialScreen.readRecord("openWorld") == null) {
                        if (trialScreen == null) {
                            trialScreen = new TrialScreen(240, 320, Display.getDisplay(GameCanvas.midlet).getCurrent(), GameCanvas.midlet, GameCanvas.instance, 4);
                        }
                        break;
                    }
                    // While a Host session is active, confirm on menu 2 does nothing.
                    if (Host.isActive() && menu == 2) {
                        break;
                    }
                    // selection is the custom-race tab. If the tab's character or level is locked,
                    // the race is refused with a sound and a tip. Otherwise the tab is remembered
                    // in savedTab for the return from results.
                    if (action == 16) {
                        if (selection == 0) {
                            Race.character = GameData.customCharsA[charIndexA];
                            Race.level = GameData.customLevelsA[levelIndexA];
                            if (isCharacterLocked(Race.character) || isLevelLocked(Race.level)) {
                                GameData.playSound(3, 8);
                                if (tipFlags == 1 && tipState == 1) {
                                    tipTimer = 0;
                                    break;
                                }
                                showTip(1, 1, 2, 3);
                                break;
                            }
                            savedTab = selection;
                            Race.levelParam = GameData.levelParams[GameData.customLevelsA[levelIndexA]];
                            Race.mode = 2;
                            Race.subMode = 5;
                            // OPTION_VALUES is indexed with the same indices that cycle over
                            // OPTION_TEXT_IDS, so it needs at least as many entries.
                            Race.option = OPTION_VALUES[optionIndexA];
                        } else if (selection == 1) {
                            Race.character = GameData.customCharsB[charIndexB];
                            Race.level = GameData.customLevelsB[levelIndexB];
                            if (isCharacterLocked(Race.character) || isLevelLocked(Race.level)) {
                                GameData.playSound(3, 8);
                                if (tipFlags == 1 && tipState == 1) {
                                    tipTimer = 0;
                                    break;
                                }
                                showTip(1, 1, 2, 3);
                                break;
                            }
                            savedTab = selection;
                            Race.levelParam = GameData.levelParams[GameData.customLevelsB[levelIndexB]];
                            Race.mode = 2;
                            Race.subMode = 5;
                            Race.option = OPTION_VALUES[optionIndexB];
                        } else if (selection == 2) {
                            Race.character = GameData.customCharsC[charIndexC];
                            Race.level = GameData.customLevelsC[levelIndexC];
                            if (isCharacterLocked(Race.character) || isLevelLocked(Race.level)) {
                                GameData.playSound(3, 8);
                                if (tipFlags == 1 && tipState == 1) {
                                    tipTimer = 0;
                                    break;
                                }
                                showTip(1, 1, 2, 3);
                                break;
                            }
                            savedTab = selection;
                            Race.levelParam = GameData.levelParams[GameData.customLevelsC[levelIndexC]];
                            Race.mode = 2;
                            Race.subMode = 5;
                            Race.option = OPTION_VALUES[optionIndexC];
                        }
                        saveMenuPosition();
                        startRace();
                        break;
                    }
                    // Negative action codes do nothing on confirm.
                    if (action >= 0) {
                        if (menu == 3) {
                            if (tipFlags == 1 && tipState == 1) {
                                tipTimer = 0;
                                break;
                            }
                            // Confirm on menu 3 performs the same toggles as the horizontal keys.
                            if (settingsSelection == 0) {
                                if (GameCanvas.soundEnabled = !GameCanvas.soundEnabled) {
                                    GameData.playSound(3, 0);
                                    break;
                                }
                                GameData.stopSound(1);
                                break;
                            }
                            if (settingsSelection == 1) {
                                GameCanvas.vibrationEnabled = !GameCanvas.vibrationEnabled;
                                break;
                            }
                            if (settingsSelection == 2) {
                                Race.hintsEnabled = !Race.hintsEnabled;
                                break;
                            }
                            // Resetting data is two-step. The first confirm opens the dialog. A
                            // second confirm with choice 0 wipes the data and closes it; choice 1
                            // only closes it.
                            if (settingsSelection == 3) {
                                if (dialogFlags == 0) {
                                    setDialog(1, 3);
                                    break;
                                }
                                if ((dialogFlags & 1) != 0) {
                                    if (dialogChoice == 0) {
                                        setDialog(2, 3);
                                        dataReset = true;
                                        GameCanvas.resetGameData();
                                        break;
                                    }
                                    setDialog(2, 3);
                                }
                            }
                            break;
                        }
                        // Menus 4, 15 and 22 do not open anything on confirm.
                        if (menu != 4 && menu != 15 && menu != 22) {
                            if (menu == 12) {
                                // On menu 12, confirm acts as going back.
                                action = popMenu();
                            } else {
                                if (action == 100) {
                                    System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                                    if (tipFlags == 1 && tipState == 1) {
                                        tipTimer = 0;
                                        break;
                                    }
                                    // A locked level is refused with a sound only. A locked
                                    // character also shows a tip.
                                    if (isLevelLocked(GameData.levelGrid[gridRow][selection])) {
                                        GameData.playSound(3, 8);
                                        break;
                                    }
                                    if (isCharacterLocked(GameData.levelCharacters[GameData.levelGrid[gridRow][selection]])) {
                                        GameData.playSound(3, 8);
                                        showTip(1, 1, 2, 1);
                                        break;
                                    }
                                    Race.mode = 0;
                                    Race.subMode = 3;
                                    Race.level = GameData.levelGrid[gridRow][selection];
                                    Race.levelParam = GameData.levelParams[Race.level];
                                    Race.character = GameData.levelCharacters[Race.level];
                                    // savedColumn and savedRow are read back when leaving the
                                    // results screen in mode 0.
                                    savedColumn = selection;
                                    savedRow = gridRow;
                                    saveMenuPosition();
                                    GameData.levelVisited[Race.level] = true;
                                    Race.option = 0;
                                    startRace();
                                    break;
                                }
                                // A random race picks its level and character through
                                // Race.randomIndex over the flag arrays. No lock check is made
                                // here.
                                if (action == 6) {
                                    Race.mode = 1;
                                    Race.subMode = 5;
                                    Race.level = Race.randomIndex(GameData.levelFlags);
                                    Race.character = Race.randomIndex(GameData.characterFlags);
                                    Race.levelParam = GameData.levelParams[Race.level];
                                    Race.option = 0;
                                    startRace();
                                    break;
                                }
                                if (action == 101) {
                                    System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
                                    if (tipFlags == 1 && tipState == 1) {
                                        tipTimer = 0;
                                        break;
                                    }
                                    // The series menu decides which character table the selection
                                    // indexes.
                                    if (menu == 19) {
                                        Race.character = GameData.seriesChars0[seriesSelection];
                                    } else if (menu == 20) {
                                        Race.character = GameData.seriesChars2[seriesSelection];
                                    } else if (menu == 21) {
                                        Race.character = GameData.seriesChars1[seriesSelection];
                                    }
                                    if (isCharacterLocked(Race.character)) {
                                        GameData.playSound(3, 8);
                                        if (tipFlags == 1 && tipState == 1) {
                                            tipTimer = 0;
                                            break;
                                        }
                                        showTip(1, 1, 2, 1);
                                        break;
                                    }
                                    // A series always starts at seriesIndex 0 with option 0. The
                                    // results screen moves it to 1 and then 2.
                                    if (menu == 19) {
                                        Race.mode = 3;
                                        Race.subMode = 0;
                                        Race.seriesIndex = 0;
                                        Race.level = GameData.seriesLevels0[Race.seriesIndex];
                                        Race.levelParam = GameData.levelParams[Race.level];
                                        Race.character = GameData.seriesChars0[seriesSelection];
                                        savedColumn = selection;
                                        Race.option = 0;
                                        startRace();
                                        break;
                                    }
                                    if (menu == 20) {
                                        Race.mode = 3;
                                        Race.subMode = 2;
                                        Race.seriesIndex = 0;
                                        Race.level = GameData.seriesLevels2[Race.seriesIndex];
                                        Race.levelParam = GameData.levelParams[Race.level];
                                        Race.character = GameData.seriesChars2[seriesSelection];
                                        savedColumn = selection;
                                        Race.option = 0;
                                        startRace();
                                        break;
                                    }
                                    if (menu == 21) {
                                        Race.mode = 3;
                                        Race.subMode = 1;
                                        Race.seriesIndex = 0;
                                        Race.level = GameData.seriesLevels1[Race.seriesIndex];
                                        Race.levelParam = GameData.levelParams[Race.level];
                                        Race.character = GameData.seriesChars1[seriesSelection];
                                        savedColumn = selection;
                                        Race.option = 0;
                                        startRace();
                                    }
                                    break;
                                }
                                // Exiting is two-step. The first confirm opens the dialog. Choice
                                // 0 ends the Host session if one is active, otherwise it ends the
                                // app.
                                if (action == 5) {
                                    if (dialogFlags == 0) {
                                        setDialog(1, 0);
                                        break;
                                    }
                                    if ((dialogFlags & 1) != 0) {
                                        if (dialogChoice == 0) {
                                            if (Host.isActive()) {
                                                Host.close(false);
                                                break;
                                            }
                                            GameData.stopSound(1);
                                            GameCanvas.midlet.destroyApp(true);
                                            ((MIDlet) GameCanvas.midlet).notifyDestroyed();
                                            break;
                                        }
                                        setDialog(2, 0);
                                    }
                                    break;
                                }
                                // With upsell off, action 22 is rewritten to 5 and behaves exactly
                                // like the exit item.
                                if (action == 22) {
                                    if (!upsellEnabled) {
                                        action = 5;
                                        if (dialogFlags == 0) {
                                            setDialog(1, 0);
                                            break;
                                        }
                                        if ((dialogFlags & 1) != 0) {
                                            if (dialogChoice == 0) {
                                                if (Host.isActive()) {
                                                    Host.close(false);
                                                    break;
                                                }
                                                GameData.stopSound(1);
                                                GameCanvas.midlet.destroyApp(true);
                                                ((MIDlet) GameCanvas.midlet).notifyDestroyed();
                                                break;
                                            }
                                            setDialog(2, 0);
                                        }
                                        break;
                                    }
                                    // upsellMode 1 opens menu 22 with history. Mode 2 launches the
                                    // link from the "ms-upSellUrl" property and stays put. Any
                                    // other mode opens menu 22 without pushing history.
                                    if (upsellMode == 1) {
                                        pushMenu(menu);
                                        pushSelection(selection);
                                    } else if (upsellMode == 2) {
                                        try {
                                            GameData.stopSound(1);
                                            GameData.setLink(0, GameCanvas.getProperty("ms-upSellUrl"));
                                            GameCanvas.launchLink();
                                            break;
                                        } catch (Exception ex) {
                                            break;
                                        }
                                    }
                                } else {
                                    // Menu and selection are pushed before opening, so the back
                                    // key and restoreSelection can return here.
                                    pushMenu(menu);
                                    pushSelection(selection);
                                }
                            }
                            openMenu(action);
                        }
                    }
                }
                break;
            case 200:
                {
                    // pauseItems maps the pause selection to an item code, and the branches below
                    // act on that code.
                    int item = pauseItems[pauseSelection];
                    if (!GameCanvas.isKeyPressed(64) && !GameCanvas.isKeyPressed(16)) {
                        if (GameCanvas.isKeyPressed(4)) {
                            // In the pause menu, turning sound on plays a cue, and turning it off
                            // stops nothing.
                            if (item == 78) {
                                if (GameCanvas.soundEnabled = !GameCanvas.soundEnabled) {
                                    GameData.playSound(3, 10);
                                }
                                break;
                            }
                            if (item == 79) {
                                GameCanvas.vibrationEnabled = !GameCanvas.vibrationEnabled;
                                break;
                            }
                            if (item == 80) {
                                Race.hintsEnabled = !Race.hintsEnabled;
                            }
                            break;
                        }
                        if (GameCanvas.isKeyPressed(8)) {
                            if (item == 78) {
                                if (GameCanvas.soundEnabled = !GameCanvas.soundEnabled) {
                                    GameData.playSound(3, 10);
                                }
                                break;
                            }
                            if (item == 79) {
                                GameCanvas.vibrationEnabled = !GameCanvas.vibrationEnabled;
                                break;
                            }
                            if (item == 80) {
                                Race.hintsEnabled = !Race.hintsEnabled;
                            }
                            break;
                        }
                        if (GameCanvas.isKeyPressed(1)) {
                            if (dialogFlags != 0) {
                                if ((dialogFlags & 1) != 0) {
                                    dialogChoice = --dialogChoice < 0 ? 1 : dialogChoice;
                                }
                                break;
                            }
                            if ((pauseMode & 1) != 0) {
                                // The pause list wraps, while the help text (pauseMode bit 2) is
                                // clamped.
                                pauseSelection = --pauseSelection < 0 ? pauseItemCount - 1 : pauseSelection;
                                break;
                            }
                            if ((pauseMode & 2) != 0) {
                                scrollLine = --scrollLine < 0 ? 0 : scrollLine;
                            }
                            break;
                        }
                        if (GameCanvas.isKeyPressed(2)) {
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
                                scrollLine = ++scrollLine > scrollLimit - 1 ? scrollLimit - 1 : scrollLine;
                            }
                            break;
                        }
                        // Without a dialog, the back key resumes from the list, or returns from
                        // help to the list. With any dialog open, it only closes that dialog.
                        if (GameCanvas.isKeyPressed(128)) {
                            if (dialogFlags == 0) {
                                if ((pauseMode & 1) != 0) {
                                    GameCanvas.gameState = 100;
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
                    if (item == 99) {
                        GameCanvas.gameState = 100;
                        pauseSelection = 0;
                    } else if (item == 100) {
                        // Restart is two-step. On yes, progress is saved before the engine
                        // restarts.
                        if (dialogFlags == 0) {
                            setDialog(1, 2);
                        } else if ((dialogFlags & 1) != 0) {
                            if (dialogChoice == 0) {
                                saveProgress();
                                Race.engine.restart();
                                GameCanvas.gameState = 100;
                                pauseSelection = 0;
                            } else {
                                setDialog(2, 2);
                            }
                        }
                    } else if (item == 127) {
                        // Resumes from the engine's checkpoint and leaves the pause screen.
                        Race.engine.resumeAt(Race.engine.checkpoint);
                        GameCanvas.gameState = 100;
                        pauseSelection = 0;
                    }
                    if (item == 78) {
                        if (GameCanvas.soundEnabled = !GameCanvas.soundEnabled) {
                            GameData.playSound(3, 10);
                        }
                        break;
                    }
                    if (item == 79) {
                        GameCanvas.vibrationEnabled = !GameCanvas.vibrationEnabled;
                        break;
                    }
                    if (item == 80) {
                        Race.hintsEnabled = !Race.hintsEnabled;
                        break;
                    }
                    if (item == 42) {
                        if ((pauseMode & 1) != 0) {
                            initHelp();
                            pauseMode = 2;
                            // The line count and the wrapped lines use the same width, layout[6] -
                            // 40, and the same argument 2, so they match.
                            helpLineCount = TextLayout.countLines(2, 86, layout[6] - 40);
                            helpLines = GameCanvas.wrapText(GameCanvas.strings[86], layout[6] - 40, 2);
                        }
                        break;
                    }
                    // Quitting to the main menu is two-step. On yes, progress is saved, and
                    // history and layout are reset before menu 0 opens.
                    if (item == 36) {
                        if (dialogFlags == 0) {
                            setDialog(1, 1);
                            break;
                        }
                        if ((dialogFlags & 1) != 0) {
                            if (dialogChoice == 0) {
                                saveProgress();
                                Race.mode = 0;
                                clearHistory();
                                resetLayout();
                                menu = 0;
                                selection = 0;
                                Race.engine.stop();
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
            case 300:
                {
                    int nextSelection;
                    // On the results screen, only the up and down keys and confirm act.
                    // resultSelection cycles 0..2.
                    if (!GameCanvas.isKeyPressed(64) && !GameCanvas.isKeyPressed(16)) {
                        if (GameCanvas.isKeyPressed(1)) {
                            if (dialogFlags != 0) {
                                if ((dialogFlags & 1) != 0) {
                                    dialogChoice = --dialogChoice < 0 ? 1 : dialogChoice;
                                }
                                break;
                            }
                            resultSelection = --resultSelection < 0 ? 2 : resultSelection;
                            break;
                        }
                        if (!GameCanvas.isKeyPressed(2)) {
                            break;
                        }
                        if (dialogFlags != 0) {
                            if ((dialogFlags & 1) != 0) {
                                dialogChoice = ++dialogChoice > 1 ? 0 : dialogChoice;
                            }
                            break;
                        }
                        // The value is written back at the end of this case, together with the
                        // restart path.
                        nextSelection = ++resultSelection > 2 ? 0 : resultSelection;
                    } else {
                        // Item 0 continues. The return path depends on Race.mode, and each path
                        // sets Race.mode back to 0.
                        if (resultSelection == 0) {
                            Race.engine.stop();
                            // In a Host session, the session closes and the main menu opens
                            // whatever the mode.
                            if (Host.isActive()) {
                                Host.close(true);
                                GameData.stopSound(1);
                                menu = 0;
                                openMenu(0);
                                break;
                            }
                            if (Race.mode == 0) {
                                setState(0);
                                openMenu(1);
                                selection = savedColumn;
                                gridRow = savedRow;
                                // Rebuilds the grid view from savedColumn and savedRow. For
                                // example, with len0 5, lenRow 3, cellWidth 40, itemStep 40,
                                // column 1, row 2 and cellHeight 30, this scrolls by (-80, 60).
                                scrollBy(-1 * ((GameData.levelGrid[0].length - GameData.levelGrid[savedRow].length) * cellWidth >> 1) - itemStep * selection, cellHeight * gridRow);
                                Race.mode = 0;
                                break;
                            }
                            // Custom races return to menu 7 on the tab that was raced.
                            if (Race.mode == 2) {
                                setState(0);
                                openMenu(7);
                                menuX = customMenuX;
                                menuY = customMenuY;
                                selection = savedTab;
                                scrollBy(-itemStep * selection, 0);
                                Race.mode = 0;
                                break;
                            }
                            if (Race.mode == 3) {
                                // 系列赛：进入下一场
                                if (!Race.failed && Race.seriesIndex != 2) {
                                    // A series is three races, seriesIndex 0 to 2. After a win
                                    // below index 2, the next race starts at once, taking its
                                    // option from OPTION_VALUES[seriesIndex]. OPTION_VALUES
                                    // therefore needs at least 3 entries.
                                    Race.seriesIndex++;
                                    Race.option = OPTION_VALUES[Race.seriesIndex];
                                    // subMode picks the level table: 0 uses seriesLevels0, 1 uses
                                    // seriesLevels1, and anything else uses seriesLevels2.
                                    if (Race.subMode == 0) {
                                        Race.level = GameData.seriesLevels0[Race.seriesIndex];
                                    } else if (Race.subMode == 1) {
                                        Race.level = GameData.seriesLevels1[Race.seriesIndex];
                                    } else {
                                        Race.level = GameData.seriesLevels2[Race.seriesIndex];
                                    }
                                    Race.levelParam = GameData.levelParams[Race.level];
                                    GameData.stopSound(1);
                                    startRace();
                                    break;
                                }
                                // A failure or the end of the series returns to the series menu
                                // that matches subMode.
                                setState(0);
                                if (Race.subMode == 0) {
                                    openMenu(19);
                                } else if (Race.subMode == 1) {
                                    openMenu(21);
                                } else {
                                    openMenu(20);
                                }
                                // The completion tip shows only after winning the third race.
                                if (!Race.failed && Race.seriesIndex == 2) {
                                    showTip(1, 1, 2, 7);
                                }
                                menuX = seriesMenuX;
                                menuY = seriesMenuY;
                                targetX = menuX;
                                targetY = menuY;
                                selection = savedColumn;
                                scrollBy(-itemStep * selection, 0);
                                Race.mode = 0;
                                break;
                            }
                            // Random races return to menu 2 at its first item.
                            if (Race.mode == 1) {
                                GameData.stopSound(1);
                                setState(0);
                                openMenu(2);
                                selection = 0;
                                Race.mode = 0;
                                break;
                            }
                            // Any other mode returns to the main menu with history cleared.
                            GameData.stopSound(1);
                            setState(0);
                            clearHistory();
                            resetLayout();
                            openMenu(0);
                            Race.mode = 0;
                            break;
                        }
                        // Item 1 restarts the race and item 2 quits to the main menu. Both first
                        // ask through a dialog.
                        if (resultSelection != 1) {
                            if (resultSelection == 2) {
                                if (dialogFlags == 0) {
                                    setDialog(1, 1);
                                    break;
                                }
                                if ((dialogFlags & 1) != 0) {
                                    if (dialogChoice == 0) {
                                        saveProgress();
                                        GameData.stopSound(1);
                                        Race.mode = 0;
                                        clearHistory();
                                        resetLayout();
                                        menu = 0;
                                        Race.engine.stop();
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
                        // Progress is saved before the restart, and the selection goes back to 0
                        // through nextSelection.
                        saveProgress();
                        GameData.stopSound(1);
                        Race.engine.restart();
                        GameCanvas.gameState = 100;
                        nextSelection = 0;
                    }
                    resultSelection = nextSelection;
                    break;
                }
            case 400:
                // Any key leaves state 400 for the level grid at its top-left cell, but only when
                // Race.mode is 0.
                if (GameCanvas.anyKeyPressed() && Race.mode == 0) {
                    setState(0);
                    openMenu(1);
                    showTip(0, 2, 1, 6);
                    selection = 0;
                    gridRow = 0;
                    Race.mode = 0;
                }
                break;
            case 1000:
                // Key 64 opens the exit link and then exits even if the request fails. Key 128
                // exits without the link. No other key leaves state 1000.
                if (GameCanvas.isKeyPressed(64)) {
                    try {
                        ((MIDlet) GameCanvas.midlet).platformRequest(GameCanvas.exitLinkUrl);
                        GameData.stopSound(1);
                        GameCanvas.midlet.destroyApp(true);
                        ((MIDlet) GameCanvas.midlet).notifyDestroyed();
                    } catch (Exception ex) {
                        GameData.stopSound(1);
                        GameCanvas.midlet.destroyApp(true);
                        ((MIDlet) GameCanvas.midlet).notifyDestroyed();
                    }
                }
                if (GameCanvas.isKeyPressed(128)) {
                    GameData.stopSound(1);
                    GameCanvas.midlet.destroyApp(true);
                    ((MIDlet) GameCanvas.midlet).notifyDestroyed();
                }
                break;
            default:
                break;
        }
        // The smooth scroll and slide below run every frame in every state, even while state-0
        // input is blocked by transitioning.
        if (!transitioning) {
            dirty = false;
            // 菜单平滑滚动到目标位置
            if (menuX != targetX) {
                // Steps toward the target and clamps on overshoot. The step's sign must point
                // toward the target: a zero or wrong-signed step while menuX != targetX never
                // arrives.
                menuX += scrollStepX;
                if (scrollStepX > 0 && menuX > targetX || scrollStepX < 0 && menuX < targetX) {
                    menuX = targetX;
                }
            }
            if (menuY != targetY) {
                menuY += scrollStepY;
                if (scrollStepY > 0 && menuY > targetY || scrollStepY < 0 && menuY < targetY) {
                    menuY = targetY;
                }
            }
        } else {
            // During a slide, the saved per-menu positions move with menuX so they stay aligned.
            // The main-menu position moves only when leaving menu 1. The series position moves
            // only when entering menus 19–21.
            menuX += slideStepX;
            menuY += slideStepY;
            if (previousMenu == 1) {
                mainMenuX += slideStepX;
                mainMenuY += slideStepY;
            }
            if (previousMenu == 2 || menu == 2) {
                modeMenuX += slideStepX;
                modeMenuY += slideStepY;
            }
            if (previousMenu == 7 || menu == 7) {
                customMenuX += slideStepX;
                customMenuY += slideStepY;
            }
            if (previousMenu == 8 || menu == 8) {
                infoMenuX += slideStepX;
                infoMenuY += slideStepY;
            }
            if (menu == 19) {
                seriesMenuX += slideStepX;
                seriesMenuY += slideStepY;
            }
            if (menu == 20) {
                seriesMenuX += slideStepX;
                seriesMenuY += slideStepY;
            }
            if (menu == 21) {
                seriesMenuX += slideStepX;
                seriesMenuY += slideStepY;
            }
            // The layout swap fires on the one frame where both remaining distances cross half
            // their slide size. With slideWidth 240 and a step of 24, remainingX goes 144 to 120,
            // and the test 120 <= 120 && 144 >= 120 holds on that frame only. Both axes must cross
            // their half on the same frame, or the swap never happens. An axis with step 0 must
            // have its remaining distance exactly equal to half its size, for example both 0.
            slideRemainingX -= Math.abs(slideStepX);
            slideRemainingY -= Math.abs(slideStepY);
            // 切换动画走到一半时换成新菜单的布局
            if (slideRemainingX <= slideWidth >> 1 && slideRemainingX + Math.abs(slideStepX) >= slideWidth >> 1 && slideRemainingY <= slideHeight >> 1 && slideRemainingY + Math.abs(slideStepY) >= slideHeight >> 1) {
                // Runs once per transition, at the midpoint. It swaps in the new menu's item count
                // and saved position, so the change is hidden halfway through the slide.
                switch (menu) {
                    case 0:
                        if (previousMenu == 1) {
                            menuX = mainMenuX;
                            menuY = mainMenuY;
                        }
                        // This 0 is overwritten by the history check after the switch. It only
                        // matters if that check is changed.
                        selection = 0;
                        break;
                    case 1:
                        if (isLevelLocked(GameData.levelGrid[GameData.levelGrid.length - 1][0]) && !Host.isActive()) {
                            showTip(0, 1, 1, 0);
                        }
                        // menuItemCounts is indexed by menu id. Entries of -1 belong to menus
                        // whose count is not taken from this table in this method.
                        itemCount = menuItemCounts[1];
                        break;
                    case 2:
                        menuX = modeMenuX;
                        menuY = modeMenuY;
                        itemCount = menuItemCounts[2];
                        break;
                    case 3:
                        itemCount = menuItemCounts[3];
                        break;
                    case 7:
                        showTip(0, 1, 1, 5);
                        menuX = customMenuX;
                        menuY = customMenuY;
                        itemCount = menuItemCounts[7];
                        break;
                    case 8:
                        menuX = infoMenuX;
                        menuY = infoMenuY;
                        itemCount = menuItemCounts[8];
                        break;
                    case 19:
                        menuX = seriesMenuX;
                        menuY = seriesMenuY;
                        // Menus 19, 20 and 21 read menuItemCounts[18], not their own entries. All
                        // four entries hold 1, so changing one of them alone splits the two.
                        itemCount = menuItemCounts[18];
                        break;
                    case 20:
                        menuX = seriesMenuX;
                        menuY = seriesMenuY;
                        itemCount = menuItemCounts[18];
                        break;
                    case 21:
                        menuX = seriesMenuX;
                        menuY = seriesMenuY;
                        itemCount = menuItemCounts[18];
                        break;
                    default:
                        break;
                }
                // The remembered selection comes back only when historyIndex + 1 equals
                // historyLength. In every other case the incoming menu starts at item 0.
                if (historyIndex + 1 == historyLength) {
                    selection = restoreSelection();
                } else {
                    selection = 0;
                }
                // Shifts the row left by one itemStep per selected item, so the selected item sits
                // at the anchor position. This matches the scrollBy(±itemStep) calls made on
                // horizontal keys.
                menuX = menuX - itemStep * selection;
                // Each direction bit moves the new layout by one whole slide size: 4 adds
                // slideWidth, 8 subtracts it, 1 adds slideHeight and 2 subtracts it. The remaining
                // half of the slide then carries it toward rest.
                if ((slideDirection & 4) != 0) {
                    menuX += slideWidth;
                }
                if ((slideDirection & 8) != 0) {
                    menuX -= slideWidth;
                }
                if ((slideDirection & 1) != 0) {
                    menuY += slideHeight;
                }
                if ((slideDirection & 2) != 0) {
                    menuY -= slideHeight;
                }
                // The saved positions for menus 2, 7 and 8 get the same whole-slide offset as
                // menuX. This keeps them in step when they are copied back into menuX later. The
                // main-menu and series positions get no such offset.
                if (previousMenu == 2 || menu == 2) {
                    if ((slideDirection & 4) != 0) {
                        modeMenuX += slideWidth;
                    }
                    if ((slideDirection & 8) != 0) {
                        modeMenuX -= slideWidth;
                    }
                    if ((slideDirection & 1) != 0) {
                        modeMenuY += slideHeight;
                    }
                    if ((slideDirection & 2) != 0) {
                        modeMenuY -= slideHeight;
                    }
                }
                if (previousMenu == 7 || menu == 7) {
                    if ((slideDirection & 4) != 0) {
                        customMenuX += slideWidth;
                    }
                    if ((slideDirection & 8) != 0) {
                        customMenuX -= slideWidth;
                    }
                    if ((slideDirection & 1) != 0) {
                        customMenuY += slideHeight;
                    }
                    if ((slideDirection & 2) != 0) {
                        customMenuY -= slideHeight;
                    }
                }
                if (previousMenu == 8 || menu == 8) {
                    if ((slideDirection & 4) != 0) {
                        infoMenuX += slideWidth;
                    }
                    if ((slideDirection & 8) != 0) {
                        infoMenuX -= slideWidth;
                    }
                    if ((slideDirection & 1) != 0) {
                        infoMenuY += slideHeight;
                    }
                    if ((slideDirection & 2) != 0) {
                        infoMenuY -= slideHeight;
                    }
                }
            }
            // The slide ends only when both axes have used up their distance. Overshooting below 0
            // is allowed.
            if (slideRemainingX <= 0 && slideRemainingY <= 0) {
                setTransitioning(false);
            }
        }
        // Animations advance only on the menu state (0) and state 400.
        if (state == 0 || state == 400) {
            updateAnimations();
        }
    }
}
