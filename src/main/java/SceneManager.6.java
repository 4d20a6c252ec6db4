import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws each scene from static state. Each layout array (keyBuffer, highScores, colorTable,
 * menuSizes) holds row k's width at index 2k and its height at 2k+1, so row k starts at originY
 * plus the heights at 1, 3, ..., 2k-1.
 */
public class SceneManager {
    private static int frameTick = 0;
    private static SpriteSheet panelSprite;
    private static SpriteSheet overlaySprite;
    private static int[] labelIds;
    private static int itemCount;
    private static int menuIndex;
    private static int menuCount;
    private static int scrollStep;
    private static int scrollLimit;
    private static SpriteSheet[] directions;
    private static SpriteSheet[] cardSprites;
    private static int baseX;
    private static int baseY;
    private static int x;
    private static int y;
    public static boolean active;
    public static final int[] LAYOUT_VALUES;
    private static int columnStride;
    private static int recordTotal;
    private static int originX;
    private static int originY;
    private static int[] menuLayout;
    private static int selectionStride;
    private static SpriteSheet gameGrid;
    private static SpriteSheet gamePlayer;
    private static SpriteSheet gameMap;
    private static int[] menuSizes;
    private static int scrollSpeed;
    private static int scrollY;
    private static int scrollTextHeight;
    private static String[] scrollTexts;
    private static int[] keyBuffer;
    private static int columnWidth;
    private static int anchor8X;
    private static int[] highScores;
    private static int[] colorTable;
    private static int[] boardLayout;
    private static int boardThickness;
    private static int cellWidth2;
    private static int rowOffset;
    private static int boardColumn;
    private static int stateId;
    private static int[] bombTimers;
    private static int[] bombTypes;
    private static int[] layerSetC1;
    private static int[] layerSetC2;
    private static int[] layerSetD1;
    private static int[] layerSetD2;
    private static int recordOffset;
    private static int[] debrisXs;
    private static int groupIds;
    private static int closeState;
    private static int flagId;
    private static int LS_SELECT;

    /**
     * 绘制主面板场景 (分页卡片)
     */
    private static void drawMainPanel(Graphics g) {
        drawHeader(g);

        BaseCanvas.drawLayer(g, layerSetC1, 0, keyBuffer[0], anchor8X, originY,
                  keyBuffer[0], keyBuffer[1]);
        BaseCanvas.drawLayer(g, layerSetC2, 0, keyBuffer[2], anchor8X, originY + keyBuffer[1],
                  keyBuffer[2], keyBuffer[3]);
        // 右侧翻页箭头
        if (recordTotal < columnStride - 1) {
            directions[0].draw(g, anchor8X + keyBuffer[2] + 5, originY + keyBuffer[1] + keyBuffer[3] - directions[1].frameHeight);
        }
        // 左侧翻页箭头
        if (recordTotal > 0) {
            directions[1].draw(g, anchor8X - directions[1].frameWidth - 5, originY + keyBuffer[1] + keyBuffer[3] - directions[1].frameHeight);
        }
        g.setColor(0xA93225);
        g.fillRect(anchor8X, originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5] + keyBuffer[7] + keyBuffer[9] + keyBuffer[11] + gameGrid.frameHeight,
                   keyBuffer[12], keyBuffer[13]);

        if (gameGrid != null) {
            g.setColor(0xA49E93);
            g.fillRect(originX, originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5],
                       keyBuffer[6], keyBuffer[7]);
            gameGrid.drawAnchored(g, originX, originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5] + keyBuffer[7], Graphics.TOP | Graphics.LEFT);
            g.fillRect(originX, originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5] + keyBuffer[7] + gameGrid.frameHeight,
                       keyBuffer[8], keyBuffer[9]);
            // Labels start one eighth of the way into row 4's height.
            int labelY = originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5] + keyBuffer[7] + gameGrid.frameHeight + (keyBuffer[9] >> 3);

            TextRenderer.drawText(2, g, 69, originX + 2, labelY, keyBuffer[0] - 4, Graphics.TOP | Graphics.LEFT);
        }

        // The three columns are columnWidth apart, and a column is skipped when its sprite is
        // null.
        if (gamePlayer != null) {
            g.setColor(0xA49E93);
            g.fillRect(originX + columnWidth, originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5],
                       keyBuffer[6], keyBuffer[7]);
            gamePlayer.drawAnchored(g, originX + columnWidth, originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5] + keyBuffer[7], Graphics.TOP | Graphics.LEFT);
            g.fillRect(originX + columnWidth, originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5] + keyBuffer[7] + gameGrid.frameHeight,
                       keyBuffer[8], keyBuffer[9]);
            int labelY = originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5] + keyBuffer[7] + gameGrid.frameHeight + (keyBuffer[9] >> 3);

            TextRenderer.drawText(2, g, 70, originX + columnWidth + 2, labelY, keyBuffer[0] - 4, Graphics.TOP | Graphics.LEFT);
        }

        if (gameMap != null) {
            g.setColor(0xA49E93);
            g.fillRect(originX + (columnWidth << 1), originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5],
                       keyBuffer[6], keyBuffer[7]);
            gameMap.drawAnchored(g, originX + (columnWidth << 1), originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5] + keyBuffer[7], Graphics.TOP | Graphics.LEFT);
            g.fillRect(originX + (columnWidth << 1), originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5] + keyBuffer[7] + gameGrid.frameHeight,
                       keyBuffer[8], keyBuffer[9]);
            int labelY = originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5] + keyBuffer[7] + gameGrid.frameHeight + (keyBuffer[9] >> 3);

            TextRenderer.drawText(2, g, 71, originX + (columnWidth << 1) + 2, labelY, keyBuffer[0] - 4, Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(0xEF0000);
        // The highlight moves selectionStride pixels for each step of recordTotal across the three
        // columns.
        g.fillRect(originX + selectionStride * recordTotal, originY + menuLayout[1] + menuLayout[3] + menuLayout[5],
                   keyBuffer[6], menuLayout[7]);

        // These titles are anchored by their bottom edge at the top of row 4, so they sit just
        // above each column's image.
        TextRenderer.drawText(1, g, labelIds[19], originX + 2, originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5] + keyBuffer[7], Graphics.BOTTOM | Graphics.LEFT);
        TextRenderer.drawText(1, g, labelIds[20], originX + 2 + columnWidth, originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5] + keyBuffer[7], Graphics.BOTTOM | Graphics.LEFT);
        TextRenderer.drawText(1, g, labelIds[21], originX + 2 + (columnWidth << 1), originY + keyBuffer[1] + keyBuffer[3] + keyBuffer[5] + keyBuffer[7], Graphics.BOTTOM | Graphics.LEFT);

        TextRenderer.drawText(0, g, labelIds[8], anchor8X + 2, originY, Graphics.TOP | Graphics.LEFT);

        // Font.getFont(0, 0, 8) is the system face, plain style, small size.
        g.setFont(Font.getFont(0, 0, 8));


        TextRenderer.drawText(1, g, 48, anchor8X + 2, originY + 1 + keyBuffer[1], Graphics.TOP | Graphics.LEFT);
        drawMarquee(g);
        drawFooter(g);
        GameScreen.drawSoftKeys(g, 3);
    }

    /**
     * 绘制标题场景
     */
    private static void drawTitle(Graphics g) {
        drawHeader(g);
        drawScrollText(g);
        g.setColor(0xFFFFFF);
        // Proportional face, bold style, large size.
        g.setFont(Font.getFont(64, 1, 16));

        TextRenderer.drawText(0, g, labelIds[4], originX, originY, Graphics.TOP | Graphics.LEFT);
        drawFooter(g);
        GameScreen.drawSoftKeys(g, 1);
    }

    /**
     * 绘制侧边菜单场景 (选项管理)
     */
    private static void drawSideMenu(Graphics g) {
        drawHeader(g);
        BaseCanvas.drawLayer(g, layerSetD1, 0, highScores[0], originX, originY,
                  highScores[0], highScores[1]);
        BaseCanvas.drawLayer(g, layerSetD2, 0, highScores[2], originX, originY + highScores[1],
                  highScores[2], highScores[3]);
        g.setColor(0xA49E93);
        g.fillRect(originX, originY + highScores[1] + highScores[3] + highScores[5],
                   highScores[6], highScores[7]);
        g.fillRect(originX, originY + highScores[1] + highScores[3] + highScores[5] + highScores[7] + highScores[9],
                   highScores[10], highScores[11]);
        g.fillRect(originX, originY + highScores[1] + highScores[3] + highScores[5] + highScores[7] + highScores[9] + highScores[11] + highScores[13],
                   highScores[14], highScores[15]);
        g.fillRect(originX, originY + highScores[1] + highScores[3] + highScores[5] + highScores[7],
                   highScores[8], highScores[9]);
        g.fillRect(originX, originY + highScores[1] + highScores[3] + highScores[5] + highScores[7] + highScores[9] + highScores[11],
                   highScores[12], highScores[13]);
        g.fillRect(originX, originY + highScores[1] + highScores[3] + highScores[5] + highScores[7] + highScores[9] + highScores[11] + highScores[13] + highScores[15],
                   highScores[16], highScores[17]);
        g.fillRect(originX, originY + highScores[1] + highScores[3] + highScores[5] + highScores[7] + highScores[9] + highScores[11] + highScores[13] + highScores[15] + highScores[17],
                   highScores[18], highScores[19]);
        g.setColor(0xA93225);
        g.fillRect(originX, originY + highScores[1] + highScores[3] + highScores[5] + highScores[7] + highScores[9] + highScores[11] + highScores[13] + highScores[15] + highScores[17] + highScores[19] + highScores[21],
                   highScores[22], highScores[23]);
        g.setColor(0xEF0000);
        int rowTop = 0;
        int rowWidth = 0;
        int rowHeight = 0;

        // Sums the heights (odd slots) of every row above the selected one. For example,
        // recordOffset 1 adds highScores[1], [3], [5], [7] and [9].
        for (int row = 0; row < 3 + (recordOffset << 1); ++row) {

            rowTop += highScores[(row << 1) + 1];
        }

        // The row index is 3 + 2 * recordOffset, and shift binds looser than +, so this reads
        // highScores[row * 2]. For example, recordOffset 1 gives row 5, with width highScores[10]
        // and height highScores[11].
        rowWidth = highScores[3 + (recordOffset << 1) << 1];
        rowHeight = highScores[(3 + (recordOffset << 1) << 1) + 1];
        g.fillRect(originX, originY + rowTop, rowWidth, rowHeight);


        TextRenderer.drawText(1, g, 78, originX + 5, originY + highScores[1] + highScores[3] + highScores[5] + (rowHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
        TextRenderer.drawText(1, g, 80, originX + 5, originY + highScores[1] + highScores[3] + highScores[5] + highScores[7] + highScores[9] + highScores[11] + highScores[13] + (rowHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
        TextRenderer.drawText(1, g, 128, originX + 5, originY + highScores[1] + highScores[3] + highScores[5] + highScores[7] + highScores[9] + highScores[11] + highScores[13] + highScores[15] + highScores[17] + (rowHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
        int valueX = originX + highScores[0] - 32;
        int valueY = originY + highScores[1] + highScores[3] + highScores[5] + (rowHeight >> 1);

        // stateId is reused as scratch for a label id, chosen between 81 and 82 by each flag.
        stateId = GameScreen.smallScreen ? 81 : 82;

        TextRenderer.drawText(1, g, stateId, valueX, valueY, Graphics.HCENTER | Graphics.VCENTER);
        // The value is centred on valueX, so stepping a full text width to each side leaves a gap
        // of half the text width before each arrow.
        directions[4].drawAnchored(g, valueX + 0 - TextRenderer.textWidth(1, stateId), valueY, Graphics.RIGHT | Graphics.VCENTER);
        directions[5].drawAnchored(g, valueX + TextRenderer.textWidth(1, stateId), valueY, Graphics.LEFT | Graphics.VCENTER);
        stateId = ColorManager.fullColor ? 81 : 82;

        // Adding the heights of rows 3 to 6 moves from the centre of row 3 to the centre of row 7,
        // assuming rows of equal height.
        TextRenderer.drawText(1, g, stateId, valueX, valueY + highScores[7] + highScores[9] + highScores[11] + highScores[13], Graphics.HCENTER | Graphics.VCENTER);
        directions[4].drawAnchored(g, valueX + 0 - TextRenderer.textWidth(1, stateId), valueY + highScores[7] + highScores[9] + highScores[11] + highScores[13], Graphics.RIGHT | Graphics.VCENTER);
        directions[5].drawAnchored(g, valueX + TextRenderer.textWidth(1, stateId), valueY + highScores[7] + highScores[9] + highScores[11] + highScores[13], Graphics.LEFT | Graphics.VCENTER);
        // stateId is recomputed for the selected row so the selection arrows straddle that row's
        // value text. With recordOffset 3 it keeps the choice made from ColorManager.fullColor
        // above.
        if (recordOffset == 0) {
            stateId = GameScreen.smallScreen ? 81 : 82;
        } else if (recordOffset == 1) {
            stateId = GameScreen.optionEnabled ? 81 : 82;
        } else if (recordOffset == 2) {
            stateId = ColorManager.fullColor ? 81 : 82;
        }
        // The last entry, where recordOffset equals columnStride - 1, gets no selection arrows.
        if (recordOffset != columnStride - 1) {
            directions[2].drawAnchored(g, valueX + 0 - TextRenderer.textWidth(1, stateId), originY + rowTop + (rowHeight >> 1), Graphics.RIGHT | Graphics.VCENTER);
            directions[3].drawAnchored(g, valueX + TextRenderer.textWidth(1, stateId), originY + rowTop + (rowHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
        }


        TextRenderer.drawText(0, g, labelIds[3], originX, originY, Graphics.TOP | Graphics.LEFT);
        drawMarquee(g);
        drawMenuRow(g);
        drawFooter(g);

        // Soft keys are drawn only while flagId is 0.
        if (flagId == 0) {
            GameScreen.drawSoftKeys(g, 3);
        }
    }

    /**
     * 绘制信息展示场景
     */
    private static void drawInfoPanel(Graphics g) {
        drawHeader(g);
        BaseCanvas.drawLayer(g, debrisXs, 0, colorTable[0], originX, originY,
                  colorTable[0], colorTable[1]);

        TextRenderer.drawText(0, g, labelIds[itemCount], originX + 2, originY, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xA93225);
        g.fillRect(originX, originY + colorTable[1], colorTable[2], colorTable[3]);
        g.setColor(0x4A4A4A);
        g.fillRect(originX, originY + colorTable[1] + colorTable[3] + colorTable[5],
                   colorTable[6], colorTable[7]);


        TextRenderer.drawText(1, g, 113, originX + 2, originY + colorTable[1] + colorTable[3] + colorTable[5] + colorTable[7], Graphics.BOTTOM | Graphics.LEFT);
        g.setColor(0x7E7D7B);
        g.fillRect(originX, originY + colorTable[1] + colorTable[3] + colorTable[5] + colorTable[7],
                   colorTable[8], colorTable[9]);
        g.fillRect(originX, originY + colorTable[1] + colorTable[3] + colorTable[5] + colorTable[7] + colorTable[9] + colorTable[11],
                   colorTable[12], colorTable[13]);
        g.setColor(0xA93225);
        g.fillRect(originX, originY + colorTable[1] + colorTable[3] + colorTable[5] + colorTable[7] + colorTable[9] + colorTable[11] + colorTable[13],
                   colorTable[14], colorTable[15]);

        int selectorTop = originY + colorTable[1] + colorTable[3] + colorTable[5] + colorTable[7];
        int selectorHeight;
        // The bar is half of row 4's height and inset by a quarter, so it sits centred in the row.
        // For example, colorTable[9] = 40 gives a 20 px bar starting 10 px down.
        int selectorInset = (selectorHeight = colorTable[9] >> 1) >> 1;
        g.setColor(0xEF0000);
        g.fillRect(originX, selectorTop + selectorInset, colorTable[0], selectorHeight);

        // itemCount 19, 20 and 21 pick symbol table A, B or C. The same value also indexes
        // labelIds for the title drawn above.
        if (itemCount == 19) {
            TextRenderer.drawText(1, g, BaseCanvas.symbolIds[BaseCanvas.symbolSlotA[groupIds]], originX + (colorTable[0] >> 1), selectorTop + selectorInset + (selectorHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
        } else if (itemCount == 20) {
            TextRenderer.drawText(1, g, BaseCanvas.symbolIds[BaseCanvas.symbolSlotB[groupIds]], originX + (colorTable[0] >> 1), selectorTop + selectorInset + (selectorHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
        } else if (itemCount == 21) {
            TextRenderer.drawText(1, g, BaseCanvas.symbolIds[BaseCanvas.symbolSlotC[groupIds]], originX + (colorTable[0] >> 1), selectorTop + selectorInset + (selectorHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
        }


        directions[2].drawAnchored(g, originX + 2, selectorTop + selectorInset + (selectorHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
        directions[3].drawAnchored(g, originX + colorTable[0] - 2, selectorTop + selectorInset + (selectorHeight >> 1), Graphics.RIGHT | Graphics.VCENTER);
        int cardTop = originY + colorTable[1] + colorTable[3] + colorTable[5] + colorTable[7];

        // Subtraction binds before the shift, so text starts one sixteenth and markers halfway
        // into the width left beside the card. A width of 176 and a card of 48 leave 128, putting
        // the text at +8 and the markers at +64.
        TextRenderer.drawText(2, g, 58, originX + cardSprites[0].frameWidth + (colorTable[0] - cardSprites[0].frameWidth >> 4), cardTop + colorTable[9] + colorTable[11] + (colorTable[13] >> 2), Graphics.LEFT | Graphics.VCENTER);
        // The three stat lines sit at one quarter, one half and three quarters of row 6's height.
        drawMarkers(g, 0, 10, originX + cardSprites[0].frameWidth + (colorTable[0] - cardSprites[0].frameWidth >> 1), cardTop + colorTable[9] + colorTable[11] + (colorTable[13] >> 2));

        TextRenderer.drawText(2, g, 59, originX + cardSprites[0].frameWidth + (colorTable[0] - cardSprites[0].frameWidth >> 4), cardTop + colorTable[9] + colorTable[11] + (colorTable[13] >> 1), Graphics.LEFT | Graphics.VCENTER);
        drawMarkers(g, 0, 10, originX + cardSprites[0].frameWidth + (colorTable[0] - cardSprites[0].frameWidth >> 1), cardTop + colorTable[9] + colorTable[11] + (colorTable[13] >> 1));

        TextRenderer.drawText(2, g, 60, originX + cardSprites[0].frameWidth + (colorTable[0] - cardSprites[0].frameWidth >> 4), cardTop + colorTable[9] + colorTable[11] + (colorTable[13] >> 2) * 3, Graphics.LEFT | Graphics.VCENTER);
        drawMarkers(g, 0, 10, originX + cardSprites[0].frameWidth + (colorTable[0] - cardSprites[0].frameWidth >> 1), cardTop + colorTable[9] + colorTable[11] + (colorTable[13] >> 2) * 3);

        if (itemCount == 19) {
            // slotOffsets keeps three consecutive values per symbol, one per stat line, read at
            // symbol * 3, +1 and +2. These calls reuse the positions of the calls with 0 and 10
            // above and are drawn after them.
            drawMarkers(g, 1, BaseCanvas.slotOffsets[BaseCanvas.symbolSlotA[groupIds] * 3], originX + cardSprites[0].frameWidth + (colorTable[0] - cardSprites[0].frameWidth >> 1), cardTop + colorTable[9] + colorTable[11] + (colorTable[13] >> 2));
            drawMarkers(g, 1, BaseCanvas.slotOffsets[BaseCanvas.symbolSlotA[groupIds] * 3 + 1], originX + cardSprites[0].frameWidth + (colorTable[0] - cardSprites[0].frameWidth >> 1), cardTop + colorTable[9] + colorTable[11] + (colorTable[13] >> 1));
            drawMarkers(g, 1, BaseCanvas.slotOffsets[BaseCanvas.symbolSlotA[groupIds] * 3 + 2], originX + cardSprites[0].frameWidth + (colorTable[0] - cardSprites[0].frameWidth >> 1), cardTop + colorTable[9] + colorTable[11] + (colorTable[13] >> 2) * 3);
            if (!isCardHidden(BaseCanvas.symbolSlotA[groupIds])) {
                // A hidden card shows cardSprites[8] instead, so cardSprites needs at least nine
                // entries. The card is centred vertically in row 6 using the height of
                // cardSprites[0].
                cardSprites[BaseCanvas.symbolSlotA[groupIds]].draw(g, originX, cardTop + colorTable[9] + colorTable[11] + (colorTable[13] - cardSprites[0].frameHeight >> 1));
            } else {
                cardSprites[8].draw(g, originX, cardTop + colorTable[9] + colorTable[11] + (colorTable[13] - cardSprites[0].frameHeight >> 1));
            }
        } else if (itemCount == 20) {
            drawMarkers(g, 1, BaseCanvas.slotOffsets[BaseCanvas.symbolSlotB[groupIds] * 3], originX + cardSprites[0].frameWidth + (colorTable[0] - cardSprites[0].frameWidth >> 1), cardTop + colorTable[9] + colorTable[11] + (colorTable[13] >> 2));
            drawMarkers(g, 1, BaseCanvas.slotOffsets[BaseCanvas.symbolSlotB[groupIds] * 3 + 1], originX + cardSprites[0].frameWidth + (colorTable[0] - cardSprites[0].frameWidth >> 1), cardTop + colorTable[9] + colorTable[11] + (colorTable[13] >> 1));
            drawMarkers(g, 1, BaseCanvas.slotOffsets[BaseCanvas.symbolSlotB[groupIds] * 3 + 2], originX + cardSprites[0].frameWidth + (colorTable[0] - cardSprites[0].frameWidth >> 1), cardTop + colorTable[9] + colorTable[11] + (colorTable[13] >> 2) * 3);
            if (!isCardHidden(BaseCanvas.symbolSlotB[groupIds])) {
                cardSprites[BaseCanvas.symbolSlotB[groupIds]].draw(g, originX, cardTop + colorTable[9] + colorTable[11] + (colorTable[13] - cardSprites[0].frameHeight >> 1));
            } else {
                cardSprites[8].draw(g, originX, cardTop + colorTable[9] + colorTable[11] + (colorTable[13] - cardSprites[0].frameHeight >> 1));
            }
        } else if (itemCount == 21) {
            drawMarkers(g, 1, BaseCanvas.slotOffsets[BaseCanvas.symbolSlotC[groupIds] * 3], originX + cardSprites[0].frameWidth + (colorTable[0] - cardSprites[0].frameWidth >> 1), cardTop + colorTable[9] + colorTable[11] + (colorTable[13] >> 2));
            drawMarkers(g, 1, BaseCanvas.slotOffsets[BaseCanvas.symbolSlotC[groupIds] * 3 + 1], originX + cardSprites[0].frameWidth + (colorTable[0] - cardSprites[0].frameWidth >> 1), cardTop + colorTable[9] + colorTable[11] + (colorTable[13] >> 1));
            drawMarkers(g, 1, BaseCanvas.slotOffsets[BaseCanvas.symbolSlotC[groupIds] * 3 + 2], originX + cardSprites[0].frameWidth + (colorTable[0] - cardSprites[0].frameWidth >> 1), cardTop + colorTable[9] + colorTable[11] + (colorTable[13] >> 2) * 3);
            if (!isCardHidden(BaseCanvas.symbolSlotC[groupIds])) {
                cardSprites[BaseCanvas.symbolSlotC[groupIds]].draw(g, originX, cardTop + colorTable[9] + colorTable[11] + (colorTable[13] - cardSprites[0].frameHeight >> 1));
            } else {
                cardSprites[8].draw(g, originX, cardTop + colorTable[9] + colorTable[11] + (colorTable[13] - cardSprites[0].frameHeight >> 1));
            }
        }


        drawMarquee(g);
        drawFooter(g);

        if (flagId == 0) {
            GameScreen.drawSoftKeys(g, 3);
        }
    }

    /**
     * 绘制棋盘场景
     */
    private static void drawBoard(Graphics g) {

        drawHeader(g);
        drawCardGrid(g, BaseCanvas.backgroundLayer);
        int boardX = 0;

        if (boardColumn == 0) {
            boardX = originX;
        } else {
            // A shorter row is centred under row 0 by half the missing cells times cellWidth2. For
            // example, row 0 with 5 cells, this row with 3 and cellWidth2 of 30 give an offset of
            // 30.
            boardX = originX + ((BaseCanvas.backgroundLayer[0].length - BaseCanvas.backgroundLayer[boardColumn].length) * cellWidth2 >> 1);
        }

        drawCardGrid(g, BaseCanvas.backgroundLayer);
        g.setColor(0xBE0F1E);
        if (closeState != 2) {
            // Four bars of boardThickness / 4 frame cell recordTotal, and each higher boardColumn
            // lifts them by another rowOffset. closeState 2 leaves the frame out.
            g.fillRect(boardX + cellWidth2 * recordTotal - (boardThickness >> 2), originY - (boardThickness >> 2) - rowOffset * boardColumn - 10, boardLayout[0] + (boardThickness >> 1), boardThickness >> 2);
            g.fillRect(boardX + cellWidth2 * recordTotal - (boardThickness >> 2), originY + boardLayout[3] + boardLayout[5] + boardLayout[7] + boardLayout[9] - rowOffset * boardColumn + 5, boardLayout[0] + (boardThickness >> 1), boardThickness >> 2);
            g.fillRect(boardX + cellWidth2 * recordTotal - (boardThickness >> 2), originY - rowOffset * boardColumn - 10, boardThickness >> 2, boardLayout[1] + 15);


            g.fillRect(boardX + cellWidth2 * recordTotal + boardLayout[0], originY - rowOffset * boardColumn - 10, boardThickness >> 2, boardLayout[1] + 15);
        }

        drawMarquee(g);
        drawFooter(g);

        // Soft keys are hidden only when LS_SELECT is 1 and the first card of the last row is
        // flagged.
        if (LS_SELECT != 1 || !isCardFlagged(BaseCanvas.backgroundLayer[BaseCanvas.backgroundLayer.length - 1][0])) {
            GameScreen.drawSoftKeys(g, 3);
        }
    }

    /**
     * 绘制滚动文字场景
     */
    private static void drawScrollText(Graphics g) {
        BaseCanvas.drawLayer(g, bombTimers, 0, menuSizes[0], originX, originY,
                  menuSizes[0], menuSizes[1]);
        BaseCanvas.drawLayer(g, bombTypes, 0, menuSizes[2], originX, originY + menuSizes[1],
                  menuSizes[2], menuSizes[3]);
        g.setColor(0x7E7D7B);
        g.fillRect(originX, originY + menuSizes[1] + menuSizes[3] + menuSizes[5] - 50,
                   menuSizes[6], menuSizes[7] + 110);
        g.setColor(0x4A4A4A);
        g.drawRect(originX + (menuSizes[6] - menuSizes[12] >> 1), originY + menuSizes[1] + menuSizes[3] + menuSizes[5] + (menuSizes[7] - menuSizes[13] >> 1) - 50, menuSizes[12], menuSizes[13] + 110);
        g.setColor(0xA93225);
        g.fillRect(originX, originY + menuSizes[1] + menuSizes[3] + menuSizes[5] + menuSizes[7] + menuSizes[9] - 60, menuSizes[8], menuSizes[9]);
        if (itemCount == 15) {
            g.setClip(originX + (menuSizes[6] - menuSizes[12] >> 1), originY + menuSizes[1] + menuSizes[3] + menuSizes[5] + (menuSizes[7] - menuSizes[13] >> -39), menuSizes[12], menuSizes[13] + 55);
            // The text moves up scrollSpeed pixels a frame. Once it has travelled past the window
            // height plus its own height, it restarts at 5; a window of 100 and text of 300 wrap
            // when scrollY drops below -400.
            scrollY = scrollY - scrollSpeed < -(menuSizes[13] + scrollTextHeight) ? 5 : scrollY - scrollSpeed;

            TextRenderer.drawText(2, g, scrollTexts, originX + (menuSizes[0] >> 1), scrollY + originY + menuSizes[1] + menuSizes[3] + menuSizes[5] + menuSizes[7], Graphics.TOP | Graphics.HCENTER);
            return;
        } else if (itemCount == 4) {
            g.setClip(originX + (menuSizes[6] - menuSizes[12] >> 1), originY + menuSizes[1] + menuSizes[3] + menuSizes[5] + (menuSizes[7] - menuSizes[13] >> 1) + 1, menuSizes[12], menuSizes[13] - 1);
            scrollY = scrollY - scrollSpeed < -(menuSizes[13] + scrollTextHeight) ? 5 : scrollY - scrollSpeed;

            TextRenderer.drawText(2, g, scrollTexts, originX + (menuSizes[0] >> 1), scrollY + originY + menuSizes[1] + menuSizes[3] + menuSizes[5] + menuSizes[7], Graphics.TOP | Graphics.HCENTER);
        } else if (itemCount == 22) {
            g.setClip(originX + (menuSizes[6] - menuSizes[12] >> 1), originY + menuSizes[1] + menuSizes[3] + menuSizes[5] + (menuSizes[7] - menuSizes[13] >> 1) + 1, menuSizes[12], menuSizes[13] - 1);

            // This scene always scrolls 1 px per frame, regardless of scrollSpeed.
            scrollY = scrollY - 1 < -(menuSizes[13] + scrollTextHeight) ? 5 : scrollY - 1;

            // Text no taller than row 3 is pinned at -menuSizes[7]. That cancels the +menuSizes[7]
            // in the draw call and holds the text still at the top of row 3.
            scrollY = scrollTextHeight <= menuSizes[7] ? -menuSizes[7] : scrollY;

            TextRenderer.drawText(2, g, scrollTexts, originX + (menuSizes[0] >> 1), scrollY + originY + menuSizes[1] + menuSizes[3] + menuSizes[5] + menuSizes[7], Graphics.TOP | Graphics.HCENTER);
        } else {
            // Any other itemCount gets only the frame and no text, and the clip is left as it was.
            return;
        }


        // Restores a full 240 by 320 clip so drawing after this scene is not cut to the text
        // window.
        g.setClip(0, 0, 240, 320);
    }

}
