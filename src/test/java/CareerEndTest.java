/*
 * Drives the emulator from the main menu through the level grid to the last level's race, holds up
 * until the career-end state 400, then checks that screen and the return to the grid.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class CareerEndTest {
   /** The cheat opens the grid; winning its last level shows state 400; a key returns with tip 6. */
   @Test
   public void careerEnd() throws Exception {
      MicroEmu emu = MicroEmu.toMainMenu();
      MicroEmu.writeRecord("tryCount", "mode", "openWorld");
      emu.cheat();
      emu.keys(MicroEmu.LEFT, MicroEmu.LEFT, MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      emu.keys(MicroEmu.UP, MicroEmu.UP, MicroEmu.UP);
      emu.waitIdle();
      // Row 3 of levelMap holds only level 9, the grid's last, so a win there leaves nextLevel
      // with no successor.
      assertEquals(3, MicroEmu.get(SceneManager.class, "gridRow"));
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitForRace();
      assertEquals(9, GameStage.level);
      // Holding up moves the player's rider each frame until finish sets state 400.
      emu.holdUntil(MicroEmu.UP, "career end", 400, SceneManager.class, "currentState");
      emu.waitFor("tip up", 290, SceneManager.class, "marqueeY");
      Thread.sleep(200);
      BufferedImage screen = emu.screen();
      // The chequered flag's first squares, then the tip bar under the panel.
      assertEquals(0xffffff, screen.getRGB(21, 87) & 0xffffff);
      // The flag's squares are 8 pixels wide, so x 21 and x 29 fall in neighbouring squares of
      // opposite colour.
      assertEquals(0x000000, screen.getRGB(29, 87) & 0xffffff);
      assertEquals(0x7e7d7b, screen.getRGB(0, 300) & 0xffffff);
      // Any key leaves state 400 for the grid's first row and level, with marqueeIndex still 6.
      emu.key(MicroEmu.FIRE);
      emu.waitIdle();
      assertEquals(0, MicroEmu.state());
      assertEquals(1, MicroEmu.scene());
      assertEquals(0, MicroEmu.get(SceneManager.class, "gridRow"));
      assertEquals(0, MicroEmu.get(SceneManager.class, "selection"));
      assertEquals(6, MicroEmu.get(SceneManager.class, "marqueeIndex"));
   }
}
