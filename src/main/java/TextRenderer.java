import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's texts with five system fonts.
 *
 * Font 0 is the title font, 1 the menu font, 2 the small text font, 3 a spare and 4 the
 * title screen label. Texts are drawn in white: the callers fill the band behind them.
 */
public class TextRenderer {
   /**
    * Line height of each font in pixels, set by loadFont.
    */
   public static int[] fontHeights = new int[5];
   private static Font[] fonts = new Font[5];
   private static final int[] STYLES = {Font.STYLE_BOLD, Font.STYLE_BOLD, Font.STYLE_PLAIN, Font.STYLE_PLAIN, Font.STYLE_BOLD};
   private static final int[] SIZES = {Font.SIZE_LARGE, Font.SIZE_MEDIUM, Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};
   private static final int COLOR = 0xffffff;

   public static void loadFont(int font) {
      fonts[font] = Font.getFont(Font.FACE_PROPORTIONAL, STYLES[font], SIZES[font]);
      fontHeights[font] = fonts[font].getHeight();
   }

   /**
    * Width in pixels of one line of text.
    */
   public static int measureText(int font, String text) {
      return fonts[font].stringWidth(text);
   }

   public static int textWidth(int font, int textId) {
      return measureText(font, GameScreen.formatText(textId, null));
   }

   /**
    * Height in pixels of the text wrapped to the width.
    */
   public static int measureText(int font, int textId, int width) {
      return measureText(font, GameScreen.formatText(textId, null), width);
   }

   /**
    * Height in pixels of the string wrapped to the width, one line height per line.
    */
   public static int measureText(int font, String text, int width) {
      return GameScreen.wrapText(text, width, font).length * fontHeights[font];
   }

   /**
    * A negative id draws nothing; an id past the table reads "No text: N" (GameScreen.formatText).
    */
   public static void drawText(int font, Graphics g, int textId, int x, int y, int anchor) {
      if (textId >= 0) {
         drawText(font, g, GameScreen.formatText(textId, null), x, y, anchor);
      }
   }

   public static void drawText(int font, Graphics g, String text, int x, int y, int anchor) {
      g.setFont(fonts[font]);
      g.setColor(COLOR);
      // drawString refuses VCENTER, so the line is raised by half its height and drawn from
      // its top.
      if ((anchor & Graphics.VCENTER) != 0) {
         y -= fontHeights[font] >> 1;
         anchor = anchor & ~Graphics.VCENTER | Graphics.TOP;
      }
      g.drawString(text, x, y, anchor);
   }

   /**
    * Draws one line per font height. The vertical anchor places the whole block.
    */
   public static void drawText(int font, Graphics g, String[] lines, int x, int y, int anchor) {
      int height = lines.length * fontHeights[font];
      if ((anchor & Graphics.VCENTER) != 0) {
         y -= height >> 1;
      } else if ((anchor & Graphics.BOTTOM) != 0) {
         y -= height;
      }
      anchor = anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT) | Graphics.TOP;
      for (int index = 0; index < lines.length; index++) {
         drawText(font, g, lines[index], x, y + index * fontHeights[font], anchor);
      }
   }

   /**
    * Draws the text wrapped to the width. A negative id draws nothing.
    */
   public static void drawText(int font, Graphics g, int textId, int x, int y, int width, int anchor) {
      if (textId >= 0) {
         drawText(font, g, GameScreen.formatText(textId, null), x, y, width, anchor);
      }
   }

   public static void drawText(int font, Graphics g, String text, int x, int y, int width, int anchor) {
      drawText(font, g, GameScreen.wrapText(text, width, font), x, y, anchor);
   }
}
