import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen controller.
 *
 * It hands the canvas to the host, keeps the sound choice and paints the exit prompt.
 */
public class ScreenController {
   /**
    * The sound choice that GameScreen copies into its sound flag; true turns sound on.
    */
   public static boolean soundChoice = true;

   /**
    * Makes the canvas full-screen and current. The size and the flag are those the game was laid
    * out for (240 x 320); the canvas is always full-screen.
    */
   public ScreenController(Main midlet, Canvas canvas, int width, int height, boolean flag) {
      canvas.setFullScreenMode(true);
      Display.getDisplay(midlet).setCurrent(canvas);
   }

   /**
    * Paints the exit prompt over the caller's black fill: the exit address in the middle, text
    * 138 (visit) over the left soft key and text 43 (exit) over the right one. Mirrored soft keys
    * swap the two labels. The two flags are not used.
    */
   public static void drawScreen(Graphics g, int width, int height, boolean firstFlag, boolean secondFlag) {
      TextRenderer.drawText(2, g, GameScreen.mirrored ? 43 : 138, 1, height, Graphics.BOTTOM | Graphics.LEFT);
      TextRenderer.drawText(2, g, GameScreen.mirrored ? 138 : 43, width - 1, height, Graphics.BOTTOM | Graphics.RIGHT);
      TextRenderer.drawText(1, g, GameScreen.exitUrl, width >> 1, height >> 1, width - 20, Graphics.VCENTER | Graphics.HCENTER);
   }
}
