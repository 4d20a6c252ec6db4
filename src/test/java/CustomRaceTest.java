import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CustomRaceTest {
   private static int sm(String name) throws Exception {
      return (Integer) MicroEmu.get(SceneManager.class, name);
   }

   @Test
   public void customRace() throws Exception {
      MicroEmu emu = MicroEmu.toMainMenu();
      MicroEmu.writeRecord("tryCount", "mode", "openWorld");
      emu.keys(MicroEmu.RIGHT, MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      emu.keys(MicroEmu.RIGHT, MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      assertEquals(7, MicroEmu.scene());
      // Row 0 moves over the tabs, stopping at the last.
      emu.keys(MicroEmu.RIGHT, MicroEmu.RIGHT, MicroEmu.RIGHT);
      emu.waitIdle();
      assertEquals(2, sm("selection"));
      // Tab C's riders are locked: refused with tip 3.
      emu.key(MicroEmu.LEFT_SOFT);
      assertEquals(3, sm("marqueeIndex"));
      assertEquals(1, sm("tipState"));
      assertEquals(10, GameScreen.gameState);
      // Back only hides the tip; the cheat (job 2) then opens every rider and track. Its keys move
      // between rows 0 and 1 and cycle tab C's rider: 0, 1, 0, 1, 0.
      emu.key(MicroEmu.RIGHT_SOFT);
      emu.waitFor("tip hidden", 0, SceneManager.class, "tipState");
      emu.cheat();
      assertEquals(0, sm("charIndexC"));
      // Rows 2 and 3 cycle the track and the option, wrapping; row 3 is the last.
      emu.keys(MicroEmu.RIGHT, MicroEmu.DOWN, MicroEmu.RIGHT, MicroEmu.DOWN, MicroEmu.LEFT, MicroEmu.DOWN);
      assertEquals(3, sm("customRow"));
      assertEquals(1, sm("charIndexC"));
      assertEquals(1, sm("levelIndexC"));
      assertEquals(2, sm("optionIndexC"));
      assertEquals(0, sm("charIndexA"));
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitForRace();
      assertEquals(2, GameStage.mode);
      assertEquals(7, GameStage.character);
      assertEquals(8, GameStage.level);
      assertEquals(2, GameStage.option);
      emu.hold(MicroEmu.UP);
      long end = System.currentTimeMillis() + 30000;
      while (MicroEmu.state() != 300 && System.currentTimeMillis() < end) {
         Thread.sleep(50);
      }
      emu.release(MicroEmu.UP);
      assertEquals(300, MicroEmu.state());
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      assertEquals(7, MicroEmu.scene());
      assertEquals(0, MicroEmu.state());
      assertEquals(2, sm("selection"));
   }
}
