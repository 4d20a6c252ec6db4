/*
 * Starts the game with ms-skPos set to 1 and checks that the soft keys are mirrored. The left
 * corner strip stays all black while the right one is drawn. A tap at x 220 starts the game and
 * opens entries, and a tap at x 20 backs out.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class SoftKeysTest {
   @Test
   public void cornersActAsMirroredSoftKeys() throws Exception {
      MicroEmu emu = MicroEmu.start("ms-skPos: 1");
      emu.waitFor("state", 8, GameScreen.class, "gameState");
      Thread.sleep(200);
      BufferedImage prompt = emu.screen();
      // A count equal to the 39 by 12 area means every pixel there is black.
      assertEquals(39 * 12, MicroEmu.count(prompt, 1, 308, 39, 12, 0));
      assertTrue(MicroEmu.count(prompt, 200, 308, 39, 12, 0) < 39 * 12);
      tap(120);
      tap(20);
      assertEquals(8, GameScreen.gameState);
      tap(220);
      emu.waitFor("state", 2, GameScreen.class, "gameState");
      emu.key(MicroEmu.FIRE);
      emu.waitFor("state", 10, GameScreen.class, "gameState");
      emu.waitIdle();
      emu.keys(MicroEmu.RIGHT, MicroEmu.RIGHT, MicroEmu.RIGHT);
      emu.waitIdle();
      tap(220);
      emu.waitIdle();
      assertEquals(3, MicroEmu.scene());
      tap(20);
      emu.waitIdle();
      assertEquals(0, MicroEmu.scene());
      tap(20);
      assertEquals(1000, MicroEmu.state());
   }

   /**
    * Taps at y 310, inside the strip checked above.
    */
   private static void tap(int x) throws Exception {
      GameScreen.instance.pointerPressed(x, 310);
      GameScreen.instance.pointerReleased(x, 310);
      Thread.sleep(300);
   }
}
