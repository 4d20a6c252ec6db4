/*
 * Follows start-up from the prompt, where FIRE does nothing and the left soft key moves on,
 * through a blinking title line to the main menu at scene 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class StartUpTest {
   @Test
   public void promptTitleThenMainMenu() throws Exception {
      MicroEmu emu = MicroEmu.start();
      emu.waitFor("state", 8, GameScreen.class, "gameState");
      assertEquals("Press the left soft key to start", GameScreen.texts[131]);
      Thread.sleep(200);
      BufferedImage prompt = emu.screen();
      assertTrue(MicroEmu.count(prompt, 0, 150, 240, 20, 0xffffff) > 0);
      // Fewer black pixels than the area means the left corner carries its label.
      assertTrue(MicroEmu.count(prompt, 1, 308, 39, 12, 0) < 39 * 12);
      emu.key(MicroEmu.FIRE);
      assertEquals(8, GameScreen.gameState);
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitFor("state", 2, GameScreen.class, "gameState");
      int shown = 0;
      for (int i = 0; i < 10; i++) {
         // Takes ten samples 70 ms apart; a blinking line is seen in some of them but not all.
         shown += MicroEmu.count(emu.screen(), 0, 320 - 2 * TextRenderer.fontHeights[0], 240, 20, 0xffffff) > 0 ? 1 : 0;
         Thread.sleep(70);
      }
      assertTrue(shown > 0 && shown < 10);
      emu.key(MicroEmu.DOWN);
      emu.waitFor("state", 10, GameScreen.class, "gameState");
      assertEquals(0, MicroEmu.scene());
      assertEquals(0, MicroEmu.state());
   }
}
