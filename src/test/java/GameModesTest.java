/*
 * Walks the main menu's game-modes column. Without the open-world record, confirming it shows
 * trial screen kind 4, and fire returns to scene 0. With the record written, the same confirm
 * reaches scene 2, whose sub-items open scenes 7 and 8. The left sub-item starts a race in mode 1
 * on an unlocked level and rider.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class GameModesTest {
   /**
    * Moves the selection one way and confirms it, letting the menus rest before and after each key
    * so no press lands mid-slide.
    */
   private static void open(MicroEmu emu, int key) throws Exception {
      emu.waitIdle();
      emu.key(key);
      emu.waitIdle();
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitIdle();
   }

   @Test
   public void modes() throws Exception {
      MicroEmu emu = MicroEmu.toMainMenu();
      open(emu, MicroEmu.RIGHT);
      assertEquals(4, MicroEmu.trialKind());
      emu.key(MicroEmu.FIRE);
      assertEquals(0, MicroEmu.scene());
      MicroEmu.writeRecord("openWorld");
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      assertEquals(2, MicroEmu.scene());
      open(emu, MicroEmu.RIGHT);
      assertEquals(7, MicroEmu.scene());
      emu.key(MicroEmu.RIGHT_SOFT);
      open(emu, MicroEmu.RIGHT);
      assertEquals(8, MicroEmu.scene());
      emu.key(MicroEmu.RIGHT_SOFT);
      emu.waitIdle();
      emu.key(MicroEmu.LEFT);
      open(emu, MicroEmu.LEFT);
      emu.waitForRace();
      assertEquals(1, GameStage.mode);
      assertFalse(BaseCanvas.levelLocked[GameStage.level] || BaseCanvas.characterLocked[GameStage.character]);
   }
}
