import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A static renderer. paint dispatches on state (200, 300, 400, 1000 or 0), and under state 0 the
 * scene id in currentScene picks the screen. The layout arrays hold width/height pairs: an even
 * index is a block width and the next odd index is its height. A block's y is the origin plus the
 * heights of the blocks above it.
 */
public class SceneManager {

    // --- 常量/静态数据 ---
    public static final int ICON_IDS[] = {33, 34, 35};

    private static int LAYOUT_TABLE[] = {
            7, 10, 3, 4, -1, -1, -1, 3, 3, -1, -1, -1, -1, -1,
            -1, 1, -1, -1, 1, 1, 1, 1
    };

    private static int state = 0;

    // --- 精灵/资源 ---
    private static Sprite bannerSprite;
    private static int[] backgroundPixels, starData, gradientPixels;
    private static Sprite cursorSprite, statusSprite, gridSprite, shadowSprite, glowSprite;
    private static Sprite backSprite;
    private static Sprite[] arrowButtons;

    // --- 场景状态 ---
    private static int currentScene;
    private static boolean isTransitioning;
    private static int flashTimer;
    private static int bannerState;
    private static int currentPage;

    // --- 布局辅助 ---
    private static int screenWidth, screenHeight;
    private static int deltaX, deltaY, absDeltaX, absDeltaY;
    private static int originX, originY;
    private static int baseX, baseY;
    private static int cellWidth, cellWidthBase, gridOffset;
    private static int columnCount, columnStride, columnWidth;
    private static int anchor2X, gridWidth, gridHeight;
    private static int cameraX, cameraY;

    // --- 内部布局/菜单 ---
    private static int[] labelIds, menuIds2;
    private static int[] menuLayout, layoutSizes, enemyYs, pointTableX, enemySpeeds;
    private static int[] enemyHealths;
    private static int[] enemyXs, bombXs, bombYs, bulletXs;

    private static String[] labels;

    private static int focusMask, extraLives, bulletCount, lastSpawnLane, lifeStep, lastMove;
    private static int comboCount, bonusScore, totalScore;
    private static int buttonRowX, buttonRowY;

    private static int bonusCount;

    /**
     * 分发渲染
     */
    public static void paint(Graphics g) {
        switch (state) {
            case 200:
                g.setClip(0, 0, 240, 320);
                GameScreen.fillBackground(g, 0);
                GameStage.hudSprites.draw(g);
                GameStage.loadingSprite.paint(g);
                drawFooter(g);
                g.setColor(0xa49e93);
                g.fillRect(buttonRowX, buttonRowY, bulletXs[0], bulletXs[1]);
                // Bit 1 of focusMask wins over bit 2. With neither bit set, no title text or panel
                // content is drawn.
                if ((focusMask & 1) != 0) {
                    TextRenderer.drawText(0, g, 98, buttonRowX + 2, buttonRowY, 20);
                } else if ((focusMask & 2) != 0) {
                    TextRenderer.drawText(0, g, 42, buttonRowX + 2, buttonRowY, 20);
                }
                g.setColor(0xa93225);
                g.fillRect(buttonRowX, buttonRowY + bulletXs[1] - (bulletXs[1] >> 3), bulletXs[0], (bulletXs[1] >> 3));
                g.fillRect(buttonRowX, buttonRowY + bulletXs[1] + bulletXs[3] + bulletXs[5] + bulletXs[7], bulletXs[8], bulletXs[9]);
                g.setColor(0xa49e93);
                g.fillRect(buttonRowX, buttonRowY + bulletXs[1] + bulletXs[3], bulletXs[4], bulletXs[5]);
                if ((focusMask & 1) != 0) {
                    // vertical offset that centres the option rows in the panel
                    int listOffsetY = bulletXs[5] - bulletXs[11] * (lastSpawnLane - 1) >> 1;
                    int valueX = buttonRowX + bulletXs[10] - 32;
                    int labelX = (buttonRowX + (bulletXs[0] - bulletXs[10] >> 1)) + (bulletXs[0] >> 5);
                    for (int hudIndex = 0; hudIndex < lastSpawnLane; hudIndex++) {
                        TextRenderer.drawText(1, g, enemyXs[hudIndex], labelX,
                                buttonRowY + bulletXs[1] + bulletXs[3] + hudIndex * bulletXs[11] + listOffsetY, 6);
                        if (enemyXs[hudIndex] == 78) {
                            // bulletCount is reused here as a text id: 81 when the flag is set, 82
                            // otherwise.
                            bulletCount = GameScreen.smallScreen ? 81 : 82;
                            TextRenderer.drawText(1, g, bulletCount,
                                    valueX, buttonRowY + bulletXs[1] + bulletXs[3] + hudIndex * bulletXs[11] + listOffsetY, 3);
                            arrowButtons[4].drawAnchored(g, (valueX + 0 - TextRenderer.textWidth(1, bulletCount)),
                                    buttonRowY + bulletXs[1] + bulletXs[3] + hudIndex * bulletXs[11] + listOffsetY, 10);
                            arrowButtons[5].drawAnchored(g, (valueX + TextRenderer.textWidth(1, bulletCount)),
                                    buttonRowY + bulletXs[1] + bulletXs[3] + hudIndex * bulletXs[11] + listOffsetY, 6);
                        } else if (enemyXs[hudIndex] == 79) {
                            bulletCount = GameScreen.optionEnabled ? 81 : 82;
                            TextRenderer.drawText(1, g, bulletCount,
                                    valueX, buttonRowY + bulletXs[1] + bulletXs[3] + hudIndex * bulletXs[11] + listOffsetY, 3);
                            arrowButtons[4].drawAnchored(g, (valueX + 0 - TextRenderer.textWidth(1, bulletCount)),
                                    buttonRowY + bulletXs[1] + bulletXs[3] + hudIndex * bulletXs[11] + listOffsetY, 10);
                            arrowButtons[5].drawAnchored(g, (valueX + TextRenderer.textWidth(1, bulletCount)),
                                    buttonRowY + bulletXs[1] + bulletXs[3] + hudIndex * bulletXs[11] + listOffsetY, 6);
                        } else if (enemyXs[hudIndex] == 80) {
                            bulletCount = GameStage.flagEnabled ? 81 : 82;
                            TextRenderer.drawText(1, g, bulletCount,
                                    valueX, buttonRowY + bulletXs[1] + bulletXs[3] + hudIndex * bulletXs[11] + listOffsetY, 3);
                            arrowButtons[4].drawAnchored(g, (valueX + 0 - TextRenderer.textWidth(1, bulletCount)),
                                    buttonRowY + bulletXs[1] + bulletXs[3] + hudIndex * bulletXs[11] + listOffsetY, 10);
                            arrowButtons[5].drawAnchored(g, (valueX + TextRenderer.textWidth(1, bulletCount)),
                                    buttonRowY + bulletXs[1] + bulletXs[3] + hudIndex * bulletXs[11] + listOffsetY, 6);
                        }
                    }
                    g.setColor(0xef0000);
                    // The highlight for row extraLives is painted after all rows, so it covers
                    // that row, and its label, arrows and value are drawn again on top. extraLives
                    // must index a row below lastSpawnLane.
                    g.fillRect(buttonRowX, buttonRowY + bulletXs[1] + bulletXs[3] + extraLives * bulletXs[11] + listOffsetY - (bulletXs[11] >> 1), bulletXs[10], bulletXs[11]);
                    TextRenderer.drawText(1, g, enemyXs[extraLives], labelX,
                            buttonRowY + bulletXs[1] + bulletXs[3] + extraLives * bulletXs[11] + listOffsetY, 6);
                    // Only rows with text id 78, 79 or 80 carry a value. The selected one gets
                    // arrowButtons[2] and [3] instead of [4] and [5].
                    if (enemyXs[extraLives] == 78 || enemyXs[extraLives] == 79 || enemyXs[extraLives] == 80) {
                        if (enemyXs[extraLives] == 78) {
                            bulletCount = GameScreen.smallScreen ? 81 : 82;
                            arrowButtons[2].drawAnchored(g, (valueX + 0 - TextRenderer.textWidth(1, bulletCount)),
                                    buttonRowY + bulletXs[1] + bulletXs[3] + extraLives * bulletXs[11] + listOffsetY, 10);
                            arrowButtons[3].drawAnchored(g, (valueX + TextRenderer.textWidth(1, bulletCount)),
                                    buttonRowY + bulletXs[1] + bulletXs[3] + extraLives * bulletXs[11] + listOffsetY, 6);
                        } else if (enemyXs[extraLives] == 79) {
                            bulletCount = GameScreen.optionEnabled ? 81 : 82;
                            arrowButtons[2].drawAnchored(g, (valueX + 0 - TextRenderer.textWidth(1, bulletCount)),
                                    buttonRowY + bulletXs[1] + bulletXs[3] + extraLives * bulletXs[11] + listOffsetY, 10);
                            arrowButtons[3].drawAnchored(g, (valueX + TextRenderer.textWidth(1, bulletCount)),
                                    buttonRowY + bulletXs[1] + bulletXs[3] + extraLives * bulletXs[11] + listOffsetY, 6);
                        } else if (enemyXs[extraLives] == 80) {
                            bulletCount = GameStage.flagEnabled ? 81 : 82;
                            arrowButtons[2].drawAnchored(g, (valueX + 0 - TextRenderer.textWidth(1, bulletCount)),
                                    buttonRowY + bulletXs[1] + bulletXs[3] + extraLives * bulletXs[11] + listOffsetY, 10);
                            arrowButtons[3].drawAnchored(g, (valueX + TextRenderer.textWidth(1, bulletCount)),
                                    buttonRowY + bulletXs[1] + bulletXs[3] + extraLives * bulletXs[11] + listOffsetY, 6);
                        }
                        TextRenderer.drawText(1, g, bulletCount, valueX,
                                buttonRowY + bulletXs[1] + bulletXs[3] + extraLives * bulletXs[11] + listOffsetY, 3);
                    }
                    // In this branch soft keys 18 and then 17 are both drawn.
                    GameScreen.drawSoftKeys(g, 18);
                } else if ((focusMask & 2) != 0) {
                    g.setColor(0xa93225);
                    // The bar segment's width (bonusScore) and height (totalScore) are the values
                    // computed further down on the previous paint. Its top sits comboCount segment
                    // heights below the track top.
                    g.fillRect(buttonRowX + bulletXs[0] + bulletXs[9] + 1, buttonRowY + bulletXs[1] + bulletXs[3] + totalScore * comboCount, bonusScore, totalScore);
                    g.setColor(0x4a4a4a);
                    g.drawRect((buttonRowX + (bulletXs[6] - bulletXs[12] >> 1)), (buttonRowY + bulletXs[1] + bulletXs[3] + (bulletXs[5] - bulletXs[13] >> 1)), bulletXs[12], bulletXs[13]);
                    // lifeStep is the page count, the ceiling of lastMove / bulletXs[13]. With
                    // bulletXs[13] = 30, lastMove 70 gives 3, 60 gives 2 and 10 gives 1. A
                    // lastMove of 0 gives 0, and the division by lifeStep below then throws
                    // ArithmeticException.
                    if (lastMove % bulletXs[13] != 0) {
                        if (lastMove <= bulletXs[13]) {
                            lifeStep = 1;
                        } else {
                            lifeStep = (lastMove / bulletXs[13]) + 1;
                        }
                    } else {
                        lifeStep = (lastMove / bulletXs[13]);
                    }
                    // The segment width is half of bulletXs[4] - bulletXs[12], less one pixel,
                    // because the fill starts at x + 1 inside the outline.
                    bonusScore = (bulletXs[4] - bulletXs[12] >> 1) - 1;
                    // The segment height is the track height split evenly over the pages, rounded
                    // down.
                    totalScore = bulletXs[5] / lifeStep;
                    // Clips to the text viewport. The text is shifted up by comboCount viewport
                    // heights, so only the current page shows. The full-screen clip must be
                    // restored right after, or later drawing is cut off.
                    g.setClip(buttonRowX + (bulletXs[4] - bulletXs[12] >> 1), buttonRowY + bulletXs[1] + bulletXs[3] + (bulletXs[5] - bulletXs[13] >> 1), bulletXs[12], bulletXs[13]);
                    TextRenderer.drawText(2, g, labels, (buttonRowX + (bulletXs[0] >> 1)), buttonRowY + bulletXs[1] + bulletXs[3] - comboCount * bulletXs[13], 17);
                    g.setClip(0, 0, 240, 320);
                    g.setColor(0x7e7d7b);
                    g.drawRect(buttonRowX + bulletXs[0] + bulletXs[9], buttonRowY + bulletXs[1] + bulletXs[3], (bulletXs[6] - bulletXs[12] >> 1), bulletXs[5]);
                    // On the last page this fills the pixels that integer division left over, so
                    // the bar reaches the bottom of the track. For example, bulletXs[5] = 100 and
                    // lifeStep = 3 give totalScore 33, and the leftover pixel from 99 to 100 is
                    // filled here.
                    if (comboCount == lifeStep - 1 && totalScore * lifeStep < bulletXs[5]) {
                        g.setColor(0xa93225);
                        g.fillRect(buttonRowX + bulletXs[0] + bulletXs[9] + 1, buttonRowY + bulletXs[1] + bulletXs[3] + totalScore * lifeStep, bonusScore, bulletXs[5] - totalScore * lifeStep);
                    }
                }
                GameScreen.drawSoftKeys(g, 17);
                drawMenuRow(g);
                return;
            case 300:
                // This clip limits drawing to y 30 through 299 and stays set when paint returns.
                g.setClip(0, 30, 240, 270);
                GameStage.hudSprites.draw(g);
                GameStage.loadingSprite.paint(g);
                drawFooter(g);
                g.setColor(0xa49e93);
                g.fillRect(baseX, baseY, enemyYs[0], enemyYs[1]);
                g.setColor(0xa93225);
                g.fillRect(baseX, baseY + enemyYs[1], enemyYs[2], enemyYs[3]);
                g.fillRect(baseX, baseY + enemyYs[1] + enemyYs[3] + enemyYs[5] + enemyYs[7] + enemyYs[11], enemyYs[12], enemyYs[13]);
                g.setColor(0xa49e93);
                g.fillRect(baseX, baseY + enemyYs[1] + enemyYs[3] + enemyYs[5], enemyYs[6], enemyYs[7]);
                g.fillRect(baseX + (enemyYs[0] - enemyYs[8]), baseY + enemyYs[1] + enemyYs[3] + enemyYs[5], enemyYs[8], enemyYs[9]);
                // Font face 32 is monospace and style 1 is bold; the small plain monospace font
                // follows for the rows.
                g.setFont(Font.getFont(32, 1, Font.SIZE_LARGE));
                g.setColor(0xffffff);
                TextRenderer.drawText(0, g, 103, baseX + 2, baseY, 20);
                g.setFont(Font.getFont(32, 0, Font.SIZE_SMALL));
                g.setColor(0x000000);
                // Centres three rows of height enemyYs[15] in the block of height enemyYs[7]. For
                // example, 90 and 20 give an offset of 15.
                int rowY = baseY + enemyYs[1] + enemyYs[3] + enemyYs[5] + (enemyYs[7] - enemyYs[15] * 3 >> 1);
                TextRenderer.drawText(1, g, 105, (baseX + (enemyYs[0] - enemyYs[8])) + (enemyYs[0] >> 5), rowY, 6);
                // (enemyYs[15] << 1) + enemyYs[15] is three row heights below rowY.
                TextRenderer.drawText(1, g, 106, (baseX + (enemyYs[0] - enemyYs[8] + (enemyYs[0] >> 5))), rowY + (enemyYs[15] << 1) + enemyYs[15], 6);
                TextRenderer.drawText(1, g, 93 + GameStage.columnWidth, baseX + enemyYs[0] - (enemyYs[0] >> 5), rowY, 10);
                // Appending to "" turns the formatted value into a String.
                TextRenderer.drawText(1, g, (new StringBuffer().append("").append(GameStage.formatValue(GameStage.stageIndex, true)).toString()), baseX + enemyYs[0] - (enemyYs[0] >> 5), rowY + (enemyYs[15] << 1) + enemyYs[15], 10);
                g.setColor(0xef0000);
                // The bar starts half a row above, so it is centred on row bonusCount.
                g.fillRect(baseX, rowY - (enemyYs[15] >> 1) + enemyYs[15] * bonusCount, enemyYs[6], enemyYs[15]);
                TextRenderer.drawText(1, g, 104, baseX + (enemyYs[0] >> 5), rowY - 2, 6);
                TextRenderer.drawText(1, g, 100, baseX + (enemyYs[0] >> 5), rowY + enemyYs[15], 6);
                TextRenderer.drawText(1, g, 36, baseX + (enemyYs[0] >> 5), rowY + (enemyYs[15] << 1) + 2, 6);
                GameScreen.drawSoftKeys(g, 18);
                drawMenuRow(g);
                return;
            case 400:
                g.setClip(0, 0, 240, 320);
                drawBackdrop(g);
                drawMarquee(g);
                drawFooter(g);
                g.setColor(0xa93225);
                g.fillRect(originX, originY, pointTableX[0], pointTableX[1]);
                g.fillRect(originX, originY + pointTableX[1] + pointTableX[3] + pointTableX[5] + pointTableX[7], pointTableX[8], pointTableX[9]);
                g.setColor(0x4a4a4a);
                g.fillRect(originX, originY + pointTableX[1] + pointTableX[3], pointTableX[4], pointTableX[5]);
                g.setColor(0xa49e93);
                g.fillRect(originX, originY + pointTableX[1] + pointTableX[3] + pointTableX[5] + pointTableX[7] + pointTableX[9], pointTableX[10], pointTableX[11]);
                g.setColor(0x7e7d7b);
                g.fillRect(originX, originY + pointTableX[1] + pointTableX[3] + pointTableX[5] + pointTableX[7] + pointTableX[9] + pointTableX[11] + pointTableX[13], pointTableX[14], pointTableX[15]);
                GameStage.drawFrame(g, originX, originY + pointTableX[1] + pointTableX[3], pointTableX[0], pointTableX[5]);
                // The sprite is positioned at the middle of the body block, half its width across
                // and half its height down.
                backSprite.drawAnchored(g, originX + (pointTableX[0] >> 1), originY + pointTableX[1] + pointTableX[3] + (pointTableX[5] >> 1), 3);
                TextRenderer.drawText(1, g, 91, originX + (pointTableX[0] >> 1),
                        originY + pointTableX[1] + pointTableX[3] + pointTableX[5] + pointTableX[7] + pointTableX[9], pointTableX[0], 17);
                return;
            case 1000:
                GameScreen.fillBackground(g, 0);
                ScreenController.drawScreen(g, 240, 320, false, false);
                return;
            case 0:
                // During a transition the screen is cleared and the backdrop drawn before either
                // scene.
                if (isTransitioning) {
                    GameScreen.fillBackground(g, 0);
                    int fromScene = flashTimer;
                    int toScene = currentScene;
                    Graphics canvas = g;
                    drawBackdrop(canvas);
                    // The outgoing scene (held in flashTimer) is drawn only while both offsets are
                    // above half their range. The incoming scene is drawn only while both are
                    // below half. At exactly half, or with one above and one below, only the
                    // backdrop shows; deltaX 240 with absDeltaX 120 draws neither.
                    if (absDeltaX > deltaX >> 1 && absDeltaY > deltaY >> 1) {
                        switch (fromScene) {
                            case 22:
                                paintSprites(canvas);
                                break;
                            case 15:
                                paintBackground(canvas);
                                break;
                            case 7:
                                paintPanel(canvas);
                                break;
                            case 0:
                                drawItemList(canvas);
                                break;
                            case 1:
                                drawBoard(canvas);
                                break;
                            case 2:
                                drawBombPanel(canvas);
                                break;
                            case 3:
                                drawSideMenu(canvas);
                                break;
                            case 4:
                                drawTitle(canvas);
                                break;
                            // Scenes 19, 20 and 21 all draw the info panel. Scene ids not listed
                            // here leave only the backdrop.
                            case 19:
                                drawInfoPanel(canvas);
                                break;
                            case 20:
                                drawInfoPanel(canvas);
                                break;
                            case 21:
                                drawInfoPanel(canvas);
                                break;
                            case 8:
                                drawMainPanel(canvas);
                        }
                    }
                    if (absDeltaX < deltaX >> 1 && absDeltaY < deltaY >> 1) {
                        switch (toScene) {
                            case 22:
                                paintSprites(canvas);
                                break;
                            case 15:
                                paintBackground(canvas);
                                break;
                            case 7:
                                paintPanel(canvas);
                                break;
                            case 0:
                                drawItemList(canvas);
                                break;
                            case 1:
                                drawBoard(canvas);
                                break;
                            case 2:
                                drawBombPanel(canvas);
                                break;
                            case 3:
                                drawSideMenu(canvas);
                                break;
                            case 4:
                                drawTitle(canvas);
                                break;
                            case 19:
                                drawInfoPanel(canvas);
                                break;
                            case 20:
                                drawInfoPanel(canvas);
                                break;
                            case 21:
                                drawInfoPanel(canvas);
                                break;
                            case 8:
                                drawMainPanel(canvas);
                        }
                    }
                    return;
                }
                // Outside a transition each known scene clears the screen and draws itself. Any
                // other scene id draws nothing, not even the clear.
                if (currentScene == 0) {
                    GameScreen.fillBackground(g, 0);
                    drawItemList(g);
                    return;
                }
                if (currentScene == 1) {
                    GameScreen.fillBackground(g, 0);
                    drawBoard(g);
                    return;
                }
                if (currentScene == 2) {
                    GameScreen.fillBackground(g, 0);
                    drawBombPanel(g);
                    return;
                }
                if (currentScene == 15) {
                    GameScreen.fillBackground(g, 0);
                    paintBackground(g);
                    return;
                }
                if (currentScene == 22) {
                    GameScreen.fillBackground(g, 0);
                    paintSprites(g);
                    return;
                }
                if (currentScene == 7) {
                    GameScreen.fillBackground(g, 0);
                    paintPanel(g);
                    return;
                }
                if (currentScene == 8) {
                    GameScreen.fillBackground(g, 0);
                    drawMainPanel(g);
                    return;
                }
                if (currentScene == 4) {
                    GameScreen.fillBackground(g, 0);
                    drawTitle(g);
                    return;
                }
                if (currentScene == 3) {
                    GameScreen.fillBackground(g, 0);
                    drawSideMenu(g);
                    return;
                }
                if (currentScene == 19) {
                    GameScreen.fillBackground(g, 0);
                    drawInfoPanel(g);
                    return;
                }
                if (currentScene == 20) {
                    GameScreen.fillBackground(g, 0);
                    drawInfoPanel(g);
                    return;
                }
                if (currentScene == 21) {
                    GameScreen.fillBackground(g, 0);
                    drawInfoPanel(g);
                }
            default:
                return;
        }
    }

    // ---- 绘制子场景 ----

    private static void drawBackdrop(Graphics g) {
        if (bannerSprite != null) {
            bannerSprite.draw(g, 0, 0);
            bannerSprite.drawFrame(g, 120, 0, 2, 20);
            bannerSprite.drawFrame(g, 0, 160, 1, 20);
            bannerSprite.drawFrame(g, 120, 160, 3, 20);
        }
        Graphics canvas = g;
        // Every tile uses the same 16x16 pixels. Its position comes from the first two of each
        // four entries of starData, so starData needs at least 30 entries.
        for (int tile = 0; tile < 8; tile++) {
            BaseCanvas.drawPixels(canvas, backgroundPixels, 0, 16,
                    starData[tile << 2], starData[(tile << 2) + 1], 16, 16);
        }
    }

    /**
     * The pixel blocks, cursor and column boxes are drawn only when cursorSprite is set. The
     * title, column labels and soft keys are always drawn.
     */
    private static void drawItemList(Graphics g) {
        drawBackdrop(g);
        Graphics canvas = g;
        if (cursorSprite != null) {
            BaseCanvas.drawPixels(canvas, enemySpeeds, 0, layoutSizes[0],
                    originX, originY, layoutSizes[0], layoutSizes[1]);
            // Limits the cursor sprite to the grid area. The full-screen clip is restored before
            // the next block.
            g.setClip(originX, originY + layoutSizes[1], gridWidth, gridHeight);
            cursorSprite.drawAnchored(g, originX, originY + layoutSizes[1], 20);
            g.setClip(0, 0, 240, 320);
            BaseCanvas.drawPixels(canvas, enemyHealths, 0, layoutSizes[4],
                    originX, originY + layoutSizes[1] + layoutSizes[3],
                    layoutSizes[4], layoutSizes[5]);
            canvas = g;
            g.setColor(0xa49e93);
            int offsetX = 0;
            int column = 0;
            while (column < columnCount) {
                g.fillRect(originX + offsetX,
                        originY + layoutSizes[1] + layoutSizes[3] + layoutSizes[5] + layoutSizes[7],
                        cellWidthBase, layoutSizes[9]);
                // Columns step by cellWidthBase plus layoutSizes[7] - 1; width 50 with
                // layoutSizes[7] = 5 gives a step of 54. The highlight below uses the same step to
                // land on column currentPage.
                offsetX += (layoutSizes[7] - 1 + cellWidthBase);
                column++;
            }
            BaseCanvas.drawPixels(canvas, gradientPixels, 0, cellWidthBase,
                    originX + currentPage * (layoutSizes[7] - 1 + cellWidthBase),
                    originY + layoutSizes[1] + layoutSizes[3] + layoutSizes[5] + layoutSizes[7],
                    cellWidthBase, layoutSizes[9]);
        }
        TextRenderer.drawText(0, g, labelIds[0], originX + 2, originY, 20);
        int offsetX = 0;
        int column = 0;
        g.setColor(0xffffff);
        while (column < columnCount) {
            int cellPaddingX = originX + offsetX;
            int cellPaddingY = (originY + 25 + layoutSizes[3] + 17 + layoutSizes[7]);
            // Column 2 bypasses TextRenderer and draws its text from GameScreen.texts in red,
            // anchored BOTTOM|LEFT. The red stays set on g afterwards.
            if (column == 2) {
                g.setColor(255, 0, 0);
                g.drawString(GameScreen.texts[menuIds2[column + 1]],
                        cellPaddingX + 1, cellPaddingY + gridOffset - 1, 36);
            } else {
                // menuIds2 is read at column + 1, so it needs columnCount + 1 entries.
                TextRenderer.drawText(1, g, menuIds2[column + 1],
                        cellPaddingX + 1, cellPaddingY + gridOffset - 1, 36);
            }
            offsetX += (layoutSizes[7] - 1 + cellWidth);
            column++;
        }
        drawMarquee(g);
        drawMenuRow(g);
        drawFooter(g);
        if (currentScene == 0) {
            GameScreen.drawSoftKeys(g, 2);
        } else {
            GameScreen.drawSoftKeys(g, 3);
        }
        TextRenderer.drawText(0, g, labelIds[5], 240, 320, 40);
    }

    private static void drawBombPanel(Graphics g) {
        drawBackdrop(g);
        Graphics canvas = g;
        BaseCanvas.drawPixels(g, bombXs, 0, menuLayout[0], anchor2X, originY, menuLayout[0], menuLayout[1]);
        BaseCanvas.drawPixels(canvas, bombYs, 0, menuLayout[2], anchor2X, originY + menuLayout[1],
                menuLayout[2], menuLayout[3]);
        // The right arrow shows unless on the last page, and the left arrow unless on the first.
        // Both are aligned by arrowButtons[1].height.
        if (currentPage < columnCount - 1) {
            arrowButtons[0].draw(canvas, anchor2X + menuLayout[2] + 5,
                    originY + menuLayout[1] + menuLayout[3] - arrowButtons[1].height);
        }
        if (currentPage > 0) {
            arrowButtons[1].draw(canvas, anchor2X - arrowButtons[1].width - 5,
                    originY + menuLayout[1] + menuLayout[3] - arrowButtons[1].height);
        }
        canvas = g;
        canvas.setColor(0xa93225);
        // This reads gridSprite.height before the null check below, so gridSprite must be set
        // whenever this panel is drawn. The shadow and glow cards also place their footers by that
        // height.
        canvas.fillRect(anchor2X,
                originY + menuLayout[1] + menuLayout[3] + menuLayout[5] + menuLayout[7]
                        + menuLayout[9] + menuLayout[11] + gridSprite.height,
                menuLayout[12], menuLayout[13]);
        if (gridSprite != null) {
            canvas.setColor(0xa49e93);
            canvas.fillRect(originX, originY + menuLayout[1] + menuLayout[3] + menuLayout[5],
                    menuLayout[6], menuLayout[7]);
            gridSprite.drawAnchored(canvas, originX, (originY + menuLayout[1] + menuLayout[3] + menuLayout[5] + menuLayout[7]), 20);
            g.fillRect(originX, originY + menuLayout[1] + menuLayout[3] + menuLayout[5] + menuLayout[7] + gridSprite.height,
                    menuLayout[8], menuLayout[9]);
            TextRenderer.drawText(2, g, 52, originX + 3,
                    5 + originY + menuLayout[1] + menuLayout[3] + menuLayout[5] + menuLayout[7] + gridSprite.height,
                    menuLayout[0] - 6, 20);
        }
        canvas = g;
        if (shadowSprite != null) {
            canvas.setColor(0xa49e93);
            canvas.fillRect(originX + columnStride, originY + menuLayout[1] + menuLayout[3] + menuLayout[5], menuLayout[6], menuLayout[7]);
            shadowSprite.drawAnchored(canvas, originX + columnStride,
                    originY + menuLayout[1] + menuLayout[3] + menuLayout[5] + menuLayout[7], 20);
            g.fillRect((originX + columnStride),
                    originY + menuLayout[1] + menuLayout[3] + menuLayout[5] + menuLayout[7] + gridSprite.height,
                    menuLayout[8], menuLayout[9]);
            canvas = g;
            canvas.setColor(0x000000);
            TextRenderer.drawText(2, g, 53, originX + columnStride + 3,
                    5 + originY + menuLayout[1] + menuLayout[3] + menuLayout[5] + menuLayout[7] + gridSprite.height,
                    menuLayout[0] - 6, 20);
        }
        canvas = g;
        if (glowSprite != null) {
            canvas.setColor(0xa49e93);
            canvas.fillRect(originX + (columnStride << 1), originY + menuLayout[1] + menuLayout[3] + menuLayout[5],
                    menuLayout[6], menuLayout[7]);
            glowSprite.drawAnchored(canvas, originX + (columnStride << 1),
                    originY + menuLayout[1] + menuLayout[3] + menuLayout[5] + menuLayout[7], 20);
            g.fillRect((originX + (columnStride << 1)),
                    originY + menuLayout[1] + menuLayout[3] + menuLayout[5] + menuLayout[7] + gridSprite.height,
                    menuLayout[8], menuLayout[9]);
            canvas = g;
            canvas.setColor(0x000000);
            TextRenderer.drawText(2, g, 54, originX + (columnStride << 1) + 3,
                    5 + originY + menuLayout[1] + menuLayout[3] + menuLayout[5] + menuLayout[7] + gridSprite.height,
                    menuLayout[0] - 6, 20);
        }
        // The red selection over card currentPage is drawn after the cards and only outside the
        // demo. In the demo, soft key 2 is also left out.
        if (!DemoScreen.isDemoActive()) {
            canvas = g;
            canvas.setColor(0xef0000);
            canvas.fillRect(originX + columnStride * currentPage,
                    originY + menuLayout[1] + menuLayout[3] + menuLayout[5], menuLayout[6], menuLayout[7]);
        }
        TextRenderer.drawText(0, g, labelIds[2], anchor2X + 2, originY, 20);
        // Face 0 with style 0 is the system font, plain. The 32, 2 font below is monospace italic.
        g.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
        TextRenderer.drawText(1, g, 48, anchor2X + 2, originY + 1 + menuLayout[1], 20);
        g.setFont(Font.getFont(32, 2, Font.SIZE_MEDIUM));
        TextRenderer.drawText(1, g, labelIds[6], originX + 2,
                originY + menuLayout[1] + menuLayout[3] + menuLayout[5] + menuLayout[7], 36);
        TextRenderer.drawText(1, g, labelIds[7], originX + 2 + columnWidth,
                originY + menuLayout[1] + menuLayout[3] + menuLayout[5] + menuLayout[7], 36);
        TextRenderer.drawText(1, g, labelIds[8], originX + 2 + (columnWidth << 1),
                originY + menuLayout[1] + menuLayout[3] + menuLayout[5] + menuLayout[7], 36);
        drawMarquee(g);
        drawFooter(g);
        if (!DemoScreen.isDemoActive()) {
            GameScreen.drawSoftKeys(g, 2);
        }
        GameScreen.drawSoftKeys(g, 1);
    }

    /**
     * Shared layout with paintSprites: scrolling text under the title labelIds[15].
     */
    private static void paintBackground(Graphics g) {
        drawBackdrop(g);
        drawScrollText(g);
        TextRenderer.drawText(0, g, labelIds[15], originX, originY, 20);
        drawFooter(g);
        GameScreen.drawSoftKeys(g, 1);
    }

    /**
     * Same layout as paintBackground, with labelIds[22] as the title instead of labelIds[15].
     */
    private static void paintSprites(Graphics g) {
        drawBackdrop(g);
        drawScrollText(g);
        TextRenderer.drawText(0, g, labelIds[22], originX, originY, 20);
        drawFooter(g);
        GameScreen.drawSoftKeys(g, 1);
    }
}
