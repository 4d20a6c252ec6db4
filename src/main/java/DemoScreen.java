/*
 * Runs a small static state machine for a demo mode. init reads the demo properties, chooses the
 * menu entries and sets state 1. update turns key presses into state changes, URL visits or loop
 * stops, and paint lays out the screen for the current state on each frame. State 1 is the menu,
 * state 2 a text page whose confirm key resets the game, and states 3 and 4 an info page showing a
 * text followed by the URL. From the info page, state 4 goes back to the menu and state 3 stops
 * the loop. setResult sets GameScreen.gameState to 30 and opens the info page.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Utility screen rendering the web demo mode.
 *
 * It displays a different menu and handles visiting the web address
 * associated with the demo.
 */
public class DemoScreen {
   private static int state;
   private static String url;
   private static Sprite brand;
   private static int demoMode;
   private static int menuItems[];
   private static int selected;
   /**
    * Starts at the 320-pixel screen height and is set back to 320 on each entry to the info page;
    * paint clamps it to the box height, so the scrolling text begins at the bottom edge.
    */
   private static int scrollY = 320;
   /**
    * Built by setResult or, if still null, built in paint; it is only used on the info page when
    * demoMode is not 2.
    */
   private static String[] wrappedLines;

   /**
    * Once a URL has been found it is kept across calls. Without a URL, demoMode is forced to 0, so
    * isDemo reports false whatever the property says.
    */
   public static void init(int value) {
      state = 1;
      demoMode = GameScreen.getIntProperty("ms-demoMode");
      if (url == null) {
         url = GameScreen.getTrimmedProperty("ms-demoUrl");
      }

      if (url == null) {
         demoMode = 0;
      }

      // Mode 2 puts a URL entry at index 0, so the menu indexes used in update shift by one
      // between the two modes.
      if (demoMode == 2) {
         menuItems = new int[]{133, 134, 137};
      } else if (demoMode == 1) {
         menuItems = new int[]{134, 137};
      }

      // If the sprite fails to load the error is swallowed, and paint falls back to the layouts
      // without a brand image.
      try {
         if (demoMode != 0) {
            brand = new Sprite("demo.png", 0);
         }
      } catch (Exception e) {
         // Ignore failure while loading the optional demo sprite.
      }
   }

   /**
    * Show results of the demo run.
    *
    * @param returnToMenu true to go back to the demo menu when leaving the screen.
    */
   public static void setResult(boolean returnToMenu) {
      GameScreen.gameState = 30;
      state = returnToMenu ? 4 : 3;
      scrollY = 320;
      wrappedLines = GameScreen.wrapText(new StringBuffer().append(GameScreen.texts[141]).append("\n\n").append(url).toString(), 240, 1);
   }

   public static void drawTitle(Graphics g) {
      TextRenderer.drawText(4, g, 132, BaseCanvas.centerX, BaseCanvas.centerY, 17);
   }

   public static boolean isDemo() {
      return demoMode != 0;
   }

   public static void update() {
      if (state == 1) {
         // Keys 16 and 64 both confirm. In mode 2, index 0 opens the URL and stops the loop, index
         // 1 goes to state 2, and index 2 goes to the info page. In mode 1 the same targets sit
         // one index lower.
         if (GameScreen.consumeKey(16) || GameScreen.consumeKey(64)) {
            if (demoMode == 2) {
               if (selected == 0) {
                  try {
                     BaseCanvas.openUrl(0, url);
                  } catch (Exception e) {
                  }

                  GameScreen.stopLoop();
               } else if (selected == 1) {
                  state = 2;
               } else {
                  state = 3;
                  scrollY = 320;
               }
            } else if (selected == 0) {
               state = 2;
            } else {
               state = 3;
               scrollY = 320;
            }
         } else if (GameScreen.consumeKey(1)) {
            // Adding the length before subtracting keeps the result non-negative: with 3 items,
            // selected 0 becomes (0+3-1)%3 = 2.
            selected = (selected + menuItems.length - 1) % menuItems.length;
         } else if (GameScreen.consumeKey(2)) {
            selected = (selected + 1) % menuItems.length;
         }
      } else if (state == 2) {
         if (GameScreen.consumeKey(16) || GameScreen.consumeKey(64)) {
            GameScreen.resetGame();
         } else if (GameScreen.consumeKey(128)) {
            state = 1;
         }
      } else if (state == 3 || state == 4) {
         // In mode 2, key 64 visits the URL and key 128 backs out. In the other modes only key 64
         // is handled, and it backs out.
         if (demoMode == 2) {
            if (GameScreen.consumeKey(64)) {
               try {
                  BaseCanvas.openUrl(0, url);
               } catch (Exception e) {
               }

               GameScreen.stopLoop();
            } else if (GameScreen.consumeKey(128)) {
               if (state == 4) {
                  state = 1;
               } else {
                  GameScreen.stopLoop();
               }
            }
         } else if (GameScreen.consumeKey(64)) {
            if (state == 4) {
               state = 1;
            } else {
               GameScreen.stopLoop();
            }
         }
      }

   }

   public static void paint(Graphics g) {
      GameScreen.fillBackground(g, 12171444);
      int titleY = 0;
      if (state == 1) {
         // The padding starts as two body-font lines and shrinks so that the content plus the
         // padding fits the 320-pixel height.
         int padding = TextRenderer.fontHeights[1] << 1;
         int contentHeight;
         if (brand != null && brand.image != null) {
            // The sum covers the title strip and its gaps, the brand with an eighth of its height
            // above and below it, two lines per menu item plus one, and the soft-key icon row.
            contentHeight = 4 + TextRenderer.fontHeights[0] + 6 + (brand.height >> 2) + brand.height + TextRenderer.fontHeights[1] * ((menuItems.length << 1) + 1) + GameScreen.softKeyIcons[0].height;
         } else {
            contentHeight = 4 + TextRenderer.fontHeights[0] + 6 + 2 + TextRenderer.fontHeights[1] * ((menuItems.length << 1) + 1) + GameScreen.softKeyIcons[0].height;
         }

         if (contentHeight + padding > 320) {
            padding = 320 - contentHeight;
         }

         // The shift binds looser than the subtraction, so this is (320 - total) / 2 + 2. For a
         // total of 290 that gives 15 + 2 = 17.
         int y = (320 - (contentHeight + padding) >> 1) + 2;
         titleY = y;
         y += TextRenderer.fontHeights[0] + 2;
         g.setColor(11674145);
         g.fillRect(0, y - 2, 240, TextRenderer.fontHeights[1] + 2);
         TextRenderer.drawText(1, g, 132, BaseCanvas.centerX, y, 17);
         int boxHeight;
         if (brand != null && brand.image != null) {
            y += TextRenderer.fontHeights[1] + (brand.height >> 3);
            brand.drawAnchored(g, BaseCanvas.centerX, y, 17);
            y += brand.height + (brand.height >> 3);
         } else {
            y += TextRenderer.fontHeights[1];
         }

         boxHeight = (TextRenderer.fontHeights[1] << 1) * menuItems.length + padding;
         g.setColor(8289659);
         g.fillRect(0, y, 240, boxHeight);
         g.setColor(11674145);
         g.fillRect(0, y + boxHeight, 240, 4);
         // Puts the first item half a slot down from the top of the box, leaving half the padding
         // above it.
         int itemY = y + (padding + TextRenderer.fontHeights[1] >> 1);
         g.setColor(4868682);
         // The highlight bar is two lines tall and starts half a line above the selected item's
         // text.
         g.fillRect(0, itemY + selected * (TextRenderer.fontHeights[1] << 1) - (TextRenderer.fontHeights[1] >> 1), 240, TextRenderer.fontHeights[1] << 1);

         for(int index = 0; index < menuItems.length; ++index) {
            TextRenderer.drawText(1, g, menuItems[index], BaseCanvas.centerX, itemY + index * (TextRenderer.fontHeights[1] << 1), 17);
         }

         GameScreen.drawSoftKeys(g, 2);
      } else if (state == 2) {
         int padding = TextRenderer.fontHeights[1] << 2;
         int contentHeight;
         // Unlike the menu layout, this checks only that brand is non-null, not brand.image.
         if (brand != null) {
            contentHeight = 4 + TextRenderer.fontHeights[0] + 6 + (brand.height >> 2) + brand.height + TextRenderer.fontHeights[1] + TextRenderer.measureText(1, 140, 240) + GameScreen.softKeyIcons[0].height;
         } else {
            contentHeight = 4 + TextRenderer.fontHeights[0] + 6 + 2 + TextRenderer.fontHeights[1] + TextRenderer.measureText(1, 140, 240) + GameScreen.softKeyIcons[0].height;
         }

         if (contentHeight + padding > 320) {
            padding = 320 - contentHeight;
         }

         int y = (320 - (contentHeight + padding) >> 1) + 2;
         titleY = y;
         y += TextRenderer.fontHeights[0] + 2;
         g.setColor(11674145);
         g.fillRect(0, y - 2, 240, TextRenderer.fontHeights[1] + 2);
         TextRenderer.drawText(1, g, 132, BaseCanvas.centerX, y, 17);
         int boxHeight;
         if (brand != null) {
            y += TextRenderer.fontHeights[1] + (brand.height >> 3);
            brand.drawAnchored(g, BaseCanvas.centerX, y, 17);
            y += brand.height + (brand.height >> 3);
         } else {
            y += TextRenderer.fontHeights[1];
         }

         boxHeight = padding + TextRenderer.measureText(1, 140, 240);
         g.setColor(8289659);
         g.fillRect(0, y, 240, boxHeight);
         g.setColor(11674145);
         g.fillRect(0, y + boxHeight, 240, 4);
         y += TextRenderer.fontHeights[1] << 1;
         TextRenderer.drawText(1, g, 140, BaseCanvas.centerX, y, 240, 17);
         GameScreen.drawSoftKeys(g, 3);
      } else if (state == 3 || state == 4) {
         int textHeight;
         // Mode 2 measures a fixed text; the other modes measure the wrapped text plus URL at one
         // body line per wrapped line.
         if (demoMode == 2) {
            textHeight = TextRenderer.measureText(1, 135, 240);
         } else {
            if (wrappedLines == null) {
               wrappedLines = GameScreen.wrapText(new StringBuffer().append(GameScreen.texts[141]).append("\n\n").append(url).toString(), 240, 1);
            }

            textHeight = TextRenderer.fontHeights[1] * wrappedLines.length;
         }

         int padding = TextRenderer.fontHeights[1] << 1;
         int contentHeight;
         if (brand != null) {
            contentHeight = 4 + TextRenderer.fontHeights[0] + 6 + (brand.height >> 2) + brand.height + (TextRenderer.fontHeights[1] << 1) + textHeight;
         } else {
            contentHeight = 4 + TextRenderer.fontHeights[0] + 6 + 2 + (TextRenderer.fontHeights[1] << 1) + textHeight;
         }

         int overflow = 0;
         if (contentHeight + padding > 320) {
            padding = 320 - contentHeight;
         }

         // Padding becomes negative only when the content alone exceeds 320. The page is then
         // pinned to the top and the text is scrolled instead of centred.
         if (padding < 0) {
            overflow = 1;
            padding = 0;
         }

         int y = (320 - (contentHeight + padding) >> 1) + 2;
         if (overflow != 0) {
            y = 2;
         }

         titleY = y;
         y += TextRenderer.fontHeights[0] + 2;
         g.setColor(11674145);
         g.fillRect(0, y - 2, 240, TextRenderer.fontHeights[1] + 2);
         TextRenderer.drawText(1, g, 136, BaseCanvas.centerX, y, 17);
         int boxHeight;
         if (brand != null) {
            y += TextRenderer.fontHeights[1] + (brand.height >> 3);
            brand.drawAnchored(g, BaseCanvas.centerX, y, 17);
            y += brand.height + (brand.height >> 3);
         } else {
            y += TextRenderer.fontHeights[1];
         }

         boxHeight = padding + textHeight;
         if (overflow != 0) {
            // When overflowing, the box stretches down to leave room for the 4-pixel strip, a
            // 2-pixel gap and one line of soft-key labels at the bottom.
            boxHeight = 320 - y - 4 - 2 - TextRenderer.fontHeights[1];
         }

         g.setColor(8289659);
         g.fillRect(0, y, 240, boxHeight);
         g.setColor(11674145);
         g.fillRect(0, y + boxHeight, 240, 4);
         y += padding >> 1;
         // Picks the label for the key that returns to the menu in state 4 and the one that leaves
         // in state 3.
         int backLabel = state == 4 ? 139 : 43;
         if (demoMode == 2) {
            TextRenderer.drawText(1, g, 135, BaseCanvas.centerX, y, 240, 17);
            // Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT. The mirrored flag swaps which
            // corner shows which label.
            TextRenderer.drawText(2, g, GameScreen.mirrored ? backLabel : 138, 1, 320, 36);
            TextRenderer.drawText(2, g, GameScreen.mirrored ? 138 : backLabel, 239, 320, 40);
         } else {
            if (overflow == 0) {
               TextRenderer.drawText(1, g, new StringBuffer().append(GameScreen.texts[141]).append("\n\n").append(url).toString(), BaseCanvas.centerX, y, 240, 17);
            } else {
               // Text does not fit: scroll it upwards inside the clipped box.
               g.setClip(0, y, 240, boxHeight);
               if (wrappedLines == null) {
                  wrappedLines = GameScreen.wrapText(new StringBuffer().append(GameScreen.texts[141]).append("\n\n").append(url).toString(), 240, 1);
               }

               if (scrollY > boxHeight) {
                  scrollY = boxHeight;
               }

               // Moves the text up one pixel per paint. Once it has gone fully above the box it
               // restarts at the box bottom: with 10 lines of 12 pixels, the reset happens when
               // scrollY - 1 drops below -120.
               scrollY = scrollY - 1 < -(TextRenderer.fontHeights[1] * wrappedLines.length) ? boxHeight : scrollY - 1;
               TextRenderer.drawText(1, g, wrappedLines, BaseCanvas.centerX, scrollY + y, 17);
               // Restores the full-screen clip so the title strip drawn next is not cut off.
               g.setClip(0, 0, 240, 320);
            }

            TextRenderer.drawText(2, g, backLabel, GameScreen.mirrored ? 239 : 1, 320, GameScreen.mirrored ? 40 : 36);
         }
      }

      // Drawn last, so the title bar always sits on top at titleY, whichever layout set it.
      g.setColor(8289659);
      g.fillRect(0, titleY - 1, 240, TextRenderer.fontHeights[0] + 2);
      TextRenderer.drawText(0, g, 1, BaseCanvas.centerX, titleY, 17);
   }
}
