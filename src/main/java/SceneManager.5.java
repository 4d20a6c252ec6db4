import javax.microedition.lcdui.Graphics;

/**
 * Draws the three-column selection panel: one column per page, each with three option rows
 * and a detail area for the selected row.
 */
public class SceneManager {
    /**
     * Only three entries exist, so leftIconIndex, pickSixth and farRightIconIndex must each stay
     * within 0 to 2.
     */
    public static final int[] ICON_IDS = {33, 34, 35};
    private static int currentState;
    private static Sprite cursorSprite;
    private static Sprite bannerSprite;
    private static int bannerState;
    private static int[] labelIds;
    private static int currentScene;
    private static int cellWidth2;
    private static Sprite backgroundLayer;
    private static int dirtyMaskC;
    private static Sprite[] arrowButtons;
    private static Sprite[] frameLayers;
    private static Sprite[] columnSprites;
    private static Sprite[] blockSprites;
    private static int columnCount;
    /**
     * This selects which of the three columns shows arrows and the detail for the selected row; it
     * is expected to be in 0 to 2.
     */
    private static int currentPage;
    private static int originX;
    private static int originY;
    /**
     * Read as width/height pairs: even indices are widths and odd indices are heights. The panel's
     * vertical layout is the running sum of the odd entries, so changing one height moves
     * everything below it.
     */
    private static int[] layoutSizes2;
    /**
     * This is the horizontal distance between the left edges of adjacent columns.
     */
    private static int columnOffset;
    private static int anchor7X;
    private static int[] layerSetB1;
    private static int[] layerSetB2;
    /**
     * A value of 0 selects the column header; 1 to 3 select the option rows from top to bottom.
     */
    private static int selectionIndex;
    private static int leftIndex;
    private static int midIndex;
    private static int leftIconIndex;
    private static int multiplier;
    private static int lastPowerup;
    private static int pickSixth;
    private static int farRightIndex;
    private static int farRightChoice;
    private static int farRightIconIndex;
    /**
     * When this equals 1, the soft keys are not drawn.
     */
    private static int boardFlag;

    // Paints all three columns; only the column of the current page shows arrows and the detail for the selected row.
    private static void paintPanel(Graphics g) {
        // The background goes first because everything after it paints on top.
        drawPanelBackground(g);
        BaseCanvas.drawLayer(g, layerSetB1, 0, layoutSizes2[0], anchor7X, originY, layoutSizes2[0], layoutSizes2[1]);
        // The second layer sits directly under the first, layoutSizes2[1] lower.
        BaseCanvas.drawLayer(g, layerSetB2, 0, layoutSizes2[2], anchor7X, originY + layoutSizes2[1], layoutSizes2[2], layoutSizes2[3]);
        // Page arrows appear only while the header, selection 0, is selected.
        if (selectionIndex == 0) {
            // The right arrow is shown only when a later page exists, and the left arrow only when
            // currentPage > 0. On the first and last pages just one arrow appears.
            if (currentPage < columnCount - 1) {
                arrowButtons[0].draw(g, anchor7X + layoutSizes2[2] + 5, originY + layoutSizes2[1] + layoutSizes2[3] - arrowButtons[1].height);
            }
            if (currentPage > 0) {
                arrowButtons[1].draw(g, anchor7X - arrowButtons[1].width - 5, originY + layoutSizes2[1] + layoutSizes2[3] - arrowButtons[1].height);
            }
        }
        // These bands stack down from originY. Each top is the running sum of the odd entries of
        // layoutSizes2, and the entry before each height is its width. layoutSizes2[5] and
        // layoutSizes2[11] only add vertical space and get no fill. The same five bands repeat for
        // the second and third columns at one and two column offsets.
        g.setColor(4868682);
        g.fillRect(originX, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5], layoutSizes2[6], layoutSizes2[7]);
        g.setColor(8289659);
        g.fillRect(originX, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7], layoutSizes2[8], layoutSizes2[9]);
        g.setColor(8289659);
        g.fillRect(originX, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7] + layoutSizes2[9] + layoutSizes2[11], layoutSizes2[12], layoutSizes2[13]);
        g.setColor(4868682);
        g.fillRect(originX, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7] + layoutSizes2[9] + layoutSizes2[11] + layoutSizes2[13], layoutSizes2[14], layoutSizes2[15]);
        g.setColor(8289659);
        g.fillRect(originX, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7] + layoutSizes2[9] + layoutSizes2[11] + layoutSizes2[13] + layoutSizes2[15], layoutSizes2[16], layoutSizes2[17]);
        g.setColor(4868682);
        g.fillRect(originX + columnOffset, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5], layoutSizes2[6], layoutSizes2[7]);
        g.setColor(8289659);
        g.fillRect(originX + columnOffset, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7], layoutSizes2[8], layoutSizes2[9]);
        g.setColor(8289659);
        g.fillRect(originX + columnOffset, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7] + layoutSizes2[9] + layoutSizes2[11], layoutSizes2[12], layoutSizes2[13]);
        g.setColor(4868682);
        g.fillRect(originX + columnOffset, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7] + layoutSizes2[9] + layoutSizes2[11] + layoutSizes2[13], layoutSizes2[14], layoutSizes2[15]);
        g.setColor(8289659);
        g.fillRect(originX + columnOffset, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7] + layoutSizes2[9] + layoutSizes2[11] + layoutSizes2[13] + layoutSizes2[15], layoutSizes2[16], layoutSizes2[17]);
        g.setColor(4868682);
        // Shifting by one doubles the value, which places the third column two column offsets
        // right. With columnOffset 130 it lands at originX + 260.
        g.fillRect(originX + (columnOffset << 1), originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5], layoutSizes2[6], layoutSizes2[7]);
        g.setColor(8289659);
        g.fillRect(originX + (columnOffset << 1), originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7], layoutSizes2[8], layoutSizes2[9]);
        g.setColor(8289659);
        g.fillRect(originX + (columnOffset << 1), originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7] + layoutSizes2[9] + layoutSizes2[11], layoutSizes2[12], layoutSizes2[13]);
        g.setColor(4868682);
        g.fillRect(originX + (columnOffset << 1), originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7] + layoutSizes2[9] + layoutSizes2[11] + layoutSizes2[13], layoutSizes2[14], layoutSizes2[15]);
        g.setColor(8289659);
        g.fillRect(originX + (columnOffset << 1), originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7] + layoutSizes2[9] + layoutSizes2[11] + layoutSizes2[13] + layoutSizes2[15], layoutSizes2[16], layoutSizes2[17]);
        g.setColor(11088421);
        g.fillRect(anchor7X, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7] + layoutSizes2[9] + layoutSizes2[11] + layoutSizes2[13] + layoutSizes2[15] + layoutSizes2[17], layoutSizes2[18], layoutSizes2[19]);
        // Each option row is a quarter of the band height, and the gap between rows is a quarter
        // of a row. With layoutSizes2[9] = 80, gapSize is 20 and gapLine is 5. The rows start at
        // band top + 5, + 30 and + 55, filling 75 of the 80 pixels.
        int gapSize = layoutSizes2[9] >> 2;
        int gapLine = gapSize >> 2;
        int y = originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7] + gapLine;
        // The highlight colour is set once and shared by both branches below.
        g.setColor(15663104);
        if (selectionIndex == 0) {
            // Selection 0 highlights the column's header band. The column is chosen as currentPage
            // * columnOffset, so currentPage must be 0, 1 or 2 to land on one of the drawn
            // columns.
            g.fillRect(originX + columnOffset * currentPage, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5], layoutSizes2[6], layoutSizes2[7]);
        } else {
            g.fillRect(originX + columnOffset * currentPage + layoutSizes2[0] - 122 + 10, y + (selectionIndex - 1) * (gapLine + gapSize), 102, gapSize);
        }
        // This local named x holds a vertical coordinate: the top of the option band, gapLine
        // above y. Every detail area below is placed from it by adding the band height
        // layoutSizes2[9] and the spacer layoutSizes2[11].
        int x = originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7];
        int buttonWidth = arrowButtons[4].width;
        // Each column lists three rows labelled by text ids 4, 13 and 32. The row values come from
        // the column's type, item category and icon selections.
        TextRenderer.drawText(1, g, 4, originX + 2, y + (gapSize >> 1), 6);
        TextRenderer.drawText(1, g, BaseCanvas.typeNameIds[BaseCanvas.leftTypes[leftIndex]], originX + 122 - 2, y + (gapSize >> 1), 3);
        TextRenderer.drawText(1, g, 13, originX + 2, y + gapLine + gapSize + (gapSize >> 1), 6);
        // This is a chain of lookups: midIndex picks an item from leftItems, the item picks a
        // category, and the category picks a text id. Each step must stay within the bounds of the
        // next array.
        TextRenderer.drawText(1, g, BaseCanvas.categoryNameIds[BaseCanvas.itemCategories[BaseCanvas.leftItems[midIndex]]], originX + 122 - 2, y + gapLine + gapSize + (gapSize >> 1), 3);
        TextRenderer.drawText(1, g, 32, originX + 2, y + (gapLine + gapSize << 1) + (gapSize >> 1), 6);
        TextRenderer.drawText(1, g, ICON_IDS[leftIconIndex], originX + 122 - 2, y + (gapLine + gapSize << 1) + (gapSize >> 1), 3);
        // Item detail lines are spaced a fifth of the band height apart. With layoutSizes2[9] =
        // 80, lineGap is 16. The name sits 4 pixels below the detail top and the three stat lines
        // at 32, 48 and 64.
        int lineGap = layoutSizes2[9] / 5;
        if (currentPage == 0) {
            // Shifts bind more loosely than + and - in Java, so "gapSize - arrowButtons[0].height
            // >> 1" is (gapSize - height) / 2, which centres the arrow in its row. With gapSize 20
            // and a height of 8 the arrow sits 6 pixels below the row top. Likewise "gapLine +
            // gapSize << 1" further down is twice one row step, the offset of the third row.
            arrowButtons[4].draw(g, originX + 10 + layoutSizes2[0] - 122, y + (gapSize - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + layoutSizes2[0] - buttonWidth - 10, y + (gapSize - arrowButtons[0].height >> 1));
            arrowButtons[4].draw(g, originX + 10 + layoutSizes2[0] - 122, y + (gapLine + gapSize) + (gapSize - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + layoutSizes2[0] - buttonWidth - 10, y + (gapLine + gapSize) + (gapSize - arrowButtons[0].height >> 1));
            arrowButtons[4].draw(g, originX + 10 + layoutSizes2[0] - 122, y + (gapLine + gapSize << 1) + (gapSize - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + layoutSizes2[0] - buttonWidth - 10, y + (gapLine + gapSize << 1) + (gapSize - arrowButtons[0].height >> 1));
            if (selectionIndex != 0) {
                // The selected row's arrows, 2 and 3, are drawn after the plain arrows 4 and 5 at
                // the same spots, so they paint over them on that row only.
                arrowButtons[2].draw(g, originX + 10 + layoutSizes2[0] - 122, y + (selectionIndex - 1) * (gapLine + gapSize) + (gapSize - arrowButtons[0].height >> 1));
                arrowButtons[3].draw(g, originX + layoutSizes2[0] - buttonWidth - 10, y + (selectionIndex - 1) * (gapLine + gapSize) + (gapSize - arrowButtons[0].height >> 1));
            }
            if (selectionIndex == 0 || selectionIndex == 1) {
                // The stat labels start a sixteenth of the way into the space beside the type
                // sprite, and the marker rows start halfway into it. With layoutSizes2[0] = 128
                // and a sprite 48 wide, the labels sit at +53 and the markers at +88. The three
                // rows sit at a quarter, a half and three quarters of layoutSizes2[13].
                TextRenderer.drawText(2, g, 58, originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2), 6);
                // The three 10-marker tracks are drawn before the stat markers at the same
                // positions. Because later drawing paints over earlier drawing, the stat values
                // show on top of the tracks.
                drawMarkers(g, 0, 10, originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2));
                TextRenderer.drawText(2, g, 59, originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1), 6);
                drawMarkers(g, 0, 10, originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1));
                // The three-quarter row is computed as (h >> 2) * 3, not (h * 3) >> 2. With h = 30
                // it lands at 21 rather than 22.
                TextRenderer.drawText(2, g, 60, originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3, 6);
                drawMarkers(g, 0, 10, originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3);
                // typeStats holds three stats per type in a row. Type t uses entries 3t, 3t + 1
                // and 3t + 2, so type 4 reads 12, 13 and 14.
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.leftTypes[leftIndex] * 3], originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2));
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.leftTypes[leftIndex] * 3 + 1], originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1));
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.leftTypes[leftIndex] * 3 + 2], originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3);
                // Entry 8 is drawn instead of the type's own sprite whenever isCardHidden returns
                // true for that type.
                if (!isCardHidden(BaseCanvas.leftTypes[leftIndex])) {
                    // The vertical centring uses the height of entry 0 for every type. A sprite of
                    // another height would not be centred in the detail area.
                    columnSprites[BaseCanvas.leftTypes[leftIndex]].draw(g, originX, x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] - columnSprites[0].height >> 1));
                } else {
                    columnSprites[8].draw(g, originX, x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] - columnSprites[0].height >> 1));
                }
            } else if (selectionIndex == 2) {
                // The frame drawn behind the item detail is chosen by the item's category, not by
                // the item itself.
                frameLayers[BaseCanvas.itemCategories[BaseCanvas.leftItems[midIndex]]].draw(g, originX, x + layoutSizes2[9] + layoutSizes2[11]);
                TextRenderer.drawText(1, g, BaseCanvas.itemNameIds[BaseCanvas.leftItems[midIndex]], originX + blockSprites[0].width + (layoutSizes2[0] - frameLayers[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (lineGap >> 2), 17);
                TextRenderer.drawText(2, g, 114, originX + frameLayers[0].width + 2, x + layoutSizes2[9] + layoutSizes2[11] + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, 115, originX + frameLayers[0].width + 2, x + layoutSizes2[9] + layoutSizes2[11] + lineGap + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, 116, originX + frameLayers[0].width + 2, x + layoutSizes2[9] + layoutSizes2[11] + (lineGap << 2), 6);
                // The item value is stored in tenths and shown with one decimal place, followed by
                // text 117. A stored 25 shows as "2.5", and 7 shows as "0.7".
                TextRenderer.drawText(2, g, new StringBuffer().append("").append(BaseCanvas.itemValues[BaseCanvas.leftItems[midIndex]] / 10).append(".").append(BaseCanvas.itemValues[BaseCanvas.leftItems[midIndex]] % 10).append(GameScreen.texts[117]).toString(), originX + blockSprites[0].width + (layoutSizes2[0] - frameLayers[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (lineGap << 1), 6);
                // itemStatIndices holds two entries per item. Item i uses entry 2i for the first
                // label and 2i + 1 for the second, so item 4 reads 8 and 9.
                TextRenderer.drawText(2, g, BaseCanvas.firstStatLabels[BaseCanvas.itemStatIndices[BaseCanvas.leftItems[midIndex] << 1]], originX + blockSprites[0].width + (layoutSizes2[0] - frameLayers[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + lineGap + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, BaseCanvas.secondStatLabels[BaseCanvas.itemStatIndices[(BaseCanvas.leftItems[midIndex] << 1) + 1]], originX + blockSprites[0].width + (layoutSizes2[0] - frameLayers[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (lineGap << 2), 6);
                // The item sprite is right-aligned: its right edge sits a sixteenth of the spare
                // width in from the column edge. It is vertically centred on the second stat line,
                // 3 * lineGap below the detail top.
                blockSprites[BaseCanvas.leftItems[midIndex]].draw(g, originX + layoutSizes2[0] - (layoutSizes2[0] - frameLayers[0].width >> 4) - blockSprites[0].width, x + layoutSizes2[9] + layoutSizes2[11] + lineGap + (lineGap << 1) - (blockSprites[0].height >> 1));
                if (isCardFlagged(BaseCanvas.leftItems[midIndex])) {
                    // The badge goes at the frame's bottom-right corner, one pixel inside, and
                    // only for items where isCardFlagged is true.
                    backgroundLayer.drawAnchored(g, originX + frameLayers[0].width - 1, x + layoutSizes2[9] + layoutSizes2[11] + frameLayers[0].height - 1, 40);
                }
            } else if (selectionIndex == 3) {
            }
        } else {
            // A column that is not the current page always shows its type summary, whatever row is
            // selected.
            TextRenderer.drawText(2, g, 58, originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2), 6);
            drawMarkers(g, 0, 10, originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2));
            TextRenderer.drawText(2, g, 59, originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1), 6);
            drawMarkers(g, 0, 10, originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1));
            TextRenderer.drawText(2, g, 60, originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3, 6);
            drawMarkers(g, 0, 10, originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3);
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.leftTypes[leftIndex] * 3], originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.leftTypes[leftIndex] * 3 + 1], originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.leftTypes[leftIndex] * 3 + 2], originX + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3);
            if (!isCardHidden(BaseCanvas.leftTypes[leftIndex])) {
                columnSprites[BaseCanvas.leftTypes[leftIndex]].draw(g, originX, x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] - columnSprites[0].height >> 1));
            } else {
                columnSprites[8].draw(g, originX, x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] - columnSprites[0].height >> 1));
            }
        }
        // The wrapped footer text is inset 5 pixels on each side, so its wrap width is 10 less
        // than the band width.
        TextRenderer.drawWrappedText(2, g, 62, originX + 5, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7] + layoutSizes2[9] + layoutSizes2[11] + layoutSizes2[13] + (layoutSizes2[15] >> 1), layoutSizes2[14] - 10, 6);
        TextRenderer.drawText(1, g, 4, originX + 2 + columnOffset, y, 20);
        TextRenderer.drawText(1, g, BaseCanvas.typeNameIds[BaseCanvas.middleTypes[multiplier]], originX + 122 - 2 + columnOffset, y + (gapSize >> 1), 3);
        TextRenderer.drawText(1, g, 13, originX + 2 + columnOffset, y + gapLine + gapSize, 20);
        TextRenderer.drawText(1, g, BaseCanvas.categoryNameIds[BaseCanvas.itemCategories[BaseCanvas.middleItems[lastPowerup]]], originX + 122 - 2 + columnOffset, y + gapLine + gapSize, 17);
        TextRenderer.drawText(1, g, 32, originX + 2 + columnOffset, y + (gapLine + gapSize << 1), 20);
        TextRenderer.drawText(1, g, ICON_IDS[pickSixth], originX + 122 - 2 + columnOffset, y + (gapLine + gapSize << 1), 17);
        // Only the middle column gets row arrows and a selection-driven detail area, and only when
        // it is the current page.
        if (currentPage == 1) {
            arrowButtons[4].draw(g, originX + 10 + columnOffset + layoutSizes2[0] - 122, y + (gapSize - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + columnOffset + layoutSizes2[0] - buttonWidth - 10, y + (gapSize - arrowButtons[0].height >> 1));
            arrowButtons[4].draw(g, originX + 10 + columnOffset + layoutSizes2[0] - 122, y + (gapLine + gapSize) + (gapSize - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + columnOffset + layoutSizes2[0] - buttonWidth - 10, y + (gapLine + gapSize) + (gapSize - arrowButtons[0].height >> 1));
            arrowButtons[4].draw(g, originX + 10 + columnOffset + layoutSizes2[0] - 122, y + (gapLine + gapSize << 1) + (gapSize - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + columnOffset + layoutSizes2[0] - buttonWidth - 10, y + (gapLine + gapSize << 1) + (gapSize - arrowButtons[0].height >> 1));
            if (selectionIndex != 0) {
                arrowButtons[2].draw(g, originX + 10 + columnOffset + layoutSizes2[0] - 122, y + (selectionIndex - 1) * (gapLine + gapSize) + (gapSize - arrowButtons[0].height >> 1));
                arrowButtons[3].draw(g, originX + columnOffset + layoutSizes2[0] - buttonWidth - 10, y + (selectionIndex - 1) * (gapLine + gapSize) + (gapSize - arrowButtons[0].height >> 1));
            }
            if (selectionIndex == 0 || selectionIndex == 1) {
                TextRenderer.drawText(2, g, 58, originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2), 6);
                drawMarkers(g, 0, 10, originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2));
                TextRenderer.drawText(2, g, 59, originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1), 6);
                drawMarkers(g, 0, 10, originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1));
                TextRenderer.drawText(2, g, 60, originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3, 6);
                drawMarkers(g, 0, 10, originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3);
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.middleTypes[multiplier] * 3], originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2));
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.middleTypes[multiplier] * 3 + 1], originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1));
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.middleTypes[multiplier] * 3 + 2], originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3);
                if (!isCardHidden(BaseCanvas.middleTypes[multiplier])) {
                    columnSprites[BaseCanvas.middleTypes[multiplier]].draw(g, originX + columnOffset, x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] - columnSprites[0].height >> 1));
                } else {
                    columnSprites[8].draw(g, originX + columnOffset, x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] - columnSprites[0].height >> 1));
                }
            } else if (selectionIndex == 2) {
                frameLayers[BaseCanvas.itemCategories[BaseCanvas.middleItems[lastPowerup]]].draw(g, originX + columnOffset, x + layoutSizes2[9] + layoutSizes2[11]);
                TextRenderer.drawText(1, g, BaseCanvas.itemNameIds[BaseCanvas.middleItems[lastPowerup]], originX + columnOffset + blockSprites[0].width + (layoutSizes2[0] - blockSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (lineGap >> 2), 17);
                TextRenderer.drawText(2, g, 114, originX + columnOffset + frameLayers[0].width + 2, x + layoutSizes2[9] + layoutSizes2[11] + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, 115, originX + columnOffset + frameLayers[0].width + 2, x + layoutSizes2[9] + layoutSizes2[11] + lineGap + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, 116, originX + columnOffset + frameLayers[0].width + 2, x + layoutSizes2[9] + layoutSizes2[11] + (lineGap << 2), 6);
                TextRenderer.drawText(2, g, new StringBuffer().append("").append(BaseCanvas.itemValues[BaseCanvas.middleItems[lastPowerup]] / 10).append(".").append(BaseCanvas.itemValues[BaseCanvas.middleItems[lastPowerup]] % 10).append(GameScreen.texts[117]).toString(), originX + columnOffset + blockSprites[0].width + (layoutSizes2[0] - frameLayers[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, BaseCanvas.firstStatLabels[BaseCanvas.itemStatIndices[BaseCanvas.middleItems[lastPowerup] << 1]], originX + columnOffset + blockSprites[0].width + (layoutSizes2[0] - frameLayers[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + lineGap + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, BaseCanvas.secondStatLabels[BaseCanvas.itemStatIndices[(BaseCanvas.middleItems[lastPowerup] << 1) + 1]], originX + columnOffset + blockSprites[0].width + (layoutSizes2[0] - frameLayers[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (lineGap << 2), 6);
                blockSprites[BaseCanvas.middleItems[lastPowerup]].draw(g, originX + columnOffset + layoutSizes2[0] - (layoutSizes2[0] - frameLayers[0].width >> 4) - blockSprites[0].width, x + layoutSizes2[9] + layoutSizes2[11] + lineGap + (lineGap << 1) - (blockSprites[0].height >> 1));
                if (isCardFlagged(BaseCanvas.middleItems[lastPowerup])) {
                    backgroundLayer.drawAnchored(g, originX + columnOffset + frameLayers[0].width - 1, x + layoutSizes2[9] + layoutSizes2[11] + frameLayers[0].height - 1, 40);
                }
            } else if (selectionIndex == 3) {
            }
        } else {
            TextRenderer.drawText(2, g, 58, originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2), 6);
            drawMarkers(g, 0, 10, originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2));
            TextRenderer.drawText(2, g, 59, originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1), 6);
            drawMarkers(g, 0, 10, originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1));
            TextRenderer.drawText(2, g, 60, originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3, 6);
            drawMarkers(g, 0, 10, originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3);
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.middleTypes[multiplier] * 3], originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.middleTypes[multiplier] * 3 + 1], originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.middleTypes[multiplier] * 3 + 2], originX + columnOffset + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3);
            if (!isCardHidden(BaseCanvas.middleTypes[multiplier])) {
                columnSprites[BaseCanvas.middleTypes[multiplier]].draw(g, originX + columnOffset, x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] - columnSprites[0].height >> 1));
            } else {
                columnSprites[8].draw(g, originX + columnOffset, x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] - columnSprites[0].height >> 1));
            }
        }
        TextRenderer.drawWrappedText(2, g, 64, originX + 5 + columnOffset, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7] + layoutSizes2[9] + layoutSizes2[11] + layoutSizes2[13] + (layoutSizes2[15] >> 1), layoutSizes2[14], 6);
        TextRenderer.drawText(1, g, 4, originX + 2 + (columnOffset << 1), y, 20);
        TextRenderer.drawText(1, g, BaseCanvas.typeNameIds[BaseCanvas.rightTypes[farRightIndex]], originX + 122 - 2 + (columnOffset << 1), y + (gapSize >> 1), 3);
        TextRenderer.drawText(1, g, 13, originX + 2 + (columnOffset << 1), y + gapLine + gapSize, 20);
        TextRenderer.drawText(1, g, BaseCanvas.categoryNameIds[BaseCanvas.itemCategories[BaseCanvas.rightItems[farRightChoice]]], originX + 122 - 2 + (columnOffset << 1), y + gapLine + gapSize, 17);
        TextRenderer.drawText(1, g, 32, originX + 2 + (columnOffset << 1), y + (gapLine + gapSize << 1), 20);
        TextRenderer.drawText(1, g, ICON_IDS[farRightIconIndex], originX + 122 - 2 + (columnOffset << 1), y + (gapLine + gapSize << 1), 17);
        // The same applies to the third column on page 2.
        if (currentPage == 2) {
            arrowButtons[4].draw(g, originX + 10 + (columnOffset << 1) + layoutSizes2[0] - 122, y + (gapSize - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + (columnOffset << 1) + layoutSizes2[0] - buttonWidth - 10, y + (gapSize - arrowButtons[0].height >> 1));
            arrowButtons[4].draw(g, originX + 10 + (columnOffset << 1) + layoutSizes2[0] - 122, y + (gapLine + gapSize) + (gapSize - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + (columnOffset << 1) + layoutSizes2[0] - buttonWidth - 10, y + (gapLine + gapSize) + (gapSize - arrowButtons[0].height >> 1));
            arrowButtons[4].draw(g, originX + 10 + (columnOffset << 1) + layoutSizes2[0] - 122, y + (gapLine + gapSize << 1) + (gapSize - arrowButtons[0].height >> 1));
            arrowButtons[5].draw(g, originX + (columnOffset << 1) + layoutSizes2[0] - buttonWidth - 10, y + (gapLine + gapSize << 1) + (gapSize - arrowButtons[0].height >> 1));
            if (selectionIndex != 0) {
                arrowButtons[2].draw(g, originX + 10 + (columnOffset << 1) + layoutSizes2[0] - 122, y + (selectionIndex - 1) * (gapLine + gapSize) + (gapSize - arrowButtons[0].height >> 1));
                arrowButtons[3].draw(g, originX + (columnOffset << 1) + layoutSizes2[0] - buttonWidth - 10, y + (selectionIndex - 1) * (gapLine + gapSize) + (gapSize - arrowButtons[0].height >> 1));
            }
            if (selectionIndex == 0 || selectionIndex == 1) {
                TextRenderer.drawText(2, g, 58, originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2), 6);
                drawMarkers(g, 0, 10, originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2));
                TextRenderer.drawText(2, g, 59, originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1), 6);
                drawMarkers(g, 0, 10, originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1));
                TextRenderer.drawText(2, g, 60, originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3, 6);
                drawMarkers(g, 0, 10, originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3);
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.rightTypes[farRightIndex] * 3], originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2));
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.rightTypes[farRightIndex] * 3 + 1], originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1));
                drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.rightTypes[farRightIndex] * 3 + 2], originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3);
                if (!isCardHidden(BaseCanvas.rightTypes[farRightIndex])) {
                    columnSprites[BaseCanvas.rightTypes[farRightIndex]].draw(g, originX + (columnOffset << 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] - columnSprites[0].height >> 1));
                } else {
                    columnSprites[8].draw(g, originX + (columnOffset << 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] - columnSprites[0].height >> 1));
                }
            } else if (selectionIndex == 2) {
                frameLayers[BaseCanvas.itemCategories[BaseCanvas.rightItems[farRightChoice]]].draw(g, originX + (columnOffset << 1), x + layoutSizes2[9] + layoutSizes2[11]);
                TextRenderer.drawText(1, g, BaseCanvas.itemNameIds[BaseCanvas.rightItems[farRightChoice]], originX + (columnOffset << 1) + frameLayers[0].width + (layoutSizes2[0] - frameLayers[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (lineGap >> 2), 17);
                TextRenderer.drawText(2, g, BaseCanvas.itemNameIds[BaseCanvas.middleItems[lastPowerup]], originX + columnOffset + blockSprites[0].width + (layoutSizes2[0] - blockSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + 1, 17);
                TextRenderer.drawText(2, g, 114, originX + (columnOffset << 1) + frameLayers[0].width + 2, x + layoutSizes2[9] + layoutSizes2[11] + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, 115, originX + (columnOffset << 1) + frameLayers[0].width + 2, x + layoutSizes2[9] + layoutSizes2[11] + lineGap + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, 116, originX + (columnOffset << 1) + frameLayers[0].width + 2, x + layoutSizes2[9] + layoutSizes2[11] + (lineGap << 2), 6);
                TextRenderer.drawText(2, g, new StringBuffer().append("").append(BaseCanvas.itemValues[BaseCanvas.rightItems[farRightChoice]] / 10).append(".").append(BaseCanvas.itemValues[BaseCanvas.rightItems[farRightChoice]] % 10).append(GameScreen.texts[117]).toString(), originX + (columnOffset << 1) + blockSprites[0].width + (layoutSizes2[0] - frameLayers[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, BaseCanvas.firstStatLabels[BaseCanvas.itemStatIndices[BaseCanvas.rightItems[farRightChoice] << 1]], originX + (columnOffset << 1) + blockSprites[0].width + (layoutSizes2[0] - frameLayers[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + lineGap + (lineGap << 1), 6);
                TextRenderer.drawText(2, g, BaseCanvas.secondStatLabels[BaseCanvas.itemStatIndices[(BaseCanvas.rightItems[farRightChoice] << 1) + 1]], originX + (columnOffset << 1) + blockSprites[0].width + (layoutSizes2[0] - frameLayers[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (lineGap << 2), 6);
                blockSprites[BaseCanvas.rightItems[farRightChoice]].draw(g, originX + (columnOffset << 1) + layoutSizes2[0] - (layoutSizes2[0] - frameLayers[0].width >> 4) - blockSprites[0].width, x + layoutSizes2[9] + layoutSizes2[11] + lineGap + (lineGap << 1) - (blockSprites[0].height >> 1));
                if (isCardFlagged(BaseCanvas.rightItems[farRightChoice])) {
                    backgroundLayer.drawAnchored(g, originX + (columnOffset << 1) + frameLayers[0].width - 1, x + layoutSizes2[9] + layoutSizes2[11] + frameLayers[0].height - 1, 40);
                }
            } else if (selectionIndex == 3) {
            }
        } else {
            TextRenderer.drawText(2, g, 58, originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2), 6);
            drawMarkers(g, 0, 10, originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2));
            TextRenderer.drawText(2, g, 59, originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1), 6);
            drawMarkers(g, 0, 10, originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1));
            TextRenderer.drawText(2, g, 60, originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 4), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3, 6);
            drawMarkers(g, 0, 10, originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3);
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.rightTypes[farRightIndex] * 3], originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.rightTypes[farRightIndex] * 3 + 1], originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 1));
            drawMarkers(g, 1, BaseCanvas.typeStats[BaseCanvas.rightTypes[farRightIndex] * 3 + 2], originX + (columnOffset << 1) + columnSprites[0].width + (layoutSizes2[0] - columnSprites[0].width >> 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] >> 2) * 3);
            if (!isCardHidden(BaseCanvas.rightTypes[farRightIndex])) {
                columnSprites[BaseCanvas.rightTypes[farRightIndex]].draw(g, originX + (columnOffset << 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] - columnSprites[0].height >> 1));
            } else {
                columnSprites[8].draw(g, originX + (columnOffset << 1), x + layoutSizes2[9] + layoutSizes2[11] + (layoutSizes2[13] - columnSprites[0].height >> 1));
            }
        }
        TextRenderer.drawWrappedText(2, g, 65, originX + 5 + (columnOffset << 1), originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7] + layoutSizes2[9] + layoutSizes2[11] + layoutSizes2[13] + (layoutSizes2[15] >> 1), layoutSizes2[14], 6);
        // Column header labels are spaced by cellWidth2, while the column contents are spaced by
        // columnOffset.
        TextRenderer.drawText(0, g, labelIds[7], anchor7X + 2, originY, 20);
        TextRenderer.drawText(1, g, 48, anchor7X + 2, originY + 1 + layoutSizes2[1], 20);
        TextRenderer.drawText(1, g, labelIds[9], originX + 2, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7], 36);
        TextRenderer.drawText(1, g, labelIds[10], originX + 2 + cellWidth2, originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7], 36);
        TextRenderer.drawText(1, g, labelIds[11], originX + 2 + (cellWidth2 << 1), originY + layoutSizes2[1] + layoutSizes2[3] + layoutSizes2[5] + layoutSizes2[7], 36);
        // The overlay and footer are drawn last so they cover everything painted above.
        drawPanelOverlay(g);
        drawPanelFooter(g);
        // Soft keys are drawn unless boardFlag is 1.
        if (boardFlag != 1) {
            GameScreen.drawSoftKeys(g, 3);
        }
    }
}
