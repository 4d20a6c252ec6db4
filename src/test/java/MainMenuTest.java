/*
 * Checks main-menu column movement, a confirm and back, the cheat, and the exit prompt on one
 * emulated launch.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MainMenuTest {
   @Test
   public void columnsConfirmBackAndCheat() throws Exception {
      MicroEmu emu = MicroEmu.toMainMenu();
      // Left at column 0 stays at 0, and four rights then one left give 0 + 4 - 1 = 3.
      emu.key(MicroEmu.LEFT);
      assertEquals(0, MicroEmu.get(SceneManager.class, "selection"));
      emu.keys(MicroEmu.RIGHT, MicroEmu.RIGHT, MicroEmu.RIGHT, MicroEmu.RIGHT, MicroEmu.LEFT);
      assertEquals(3, MicroEmu.get(SceneManager.class, "selection"));
      emu.waitIdle();
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      assertEquals(3, MicroEmu.scene());
      emu.key(MicroEmu.RIGHT_SOFT);
      emu.waitIdle();
      assertEquals(0, MicroEmu.scene());
      emu.cheat();
      for (int i = 0; i < 10; i++) {
         // After the cheat, all ten levels and the first eight riders are open.
         assertFalse(BaseCanvas.levelLocked[i] || i < 8 && BaseCanvas.characterLocked[i]);
      }
      assertEquals(0, GameStage.lockedLevelCount);
      emu.waitIdle();
      emu.key(MicroEmu.RIGHT_SOFT);
      assertEquals(1000, MicroEmu.state());
   }
}
