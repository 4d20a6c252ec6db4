import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SeriesTest {
   private MicroEmu emu;

   /** Holds up from the given frame of the race until the results, then confirms continue. */
   private void race(int fromFrame) throws Exception {
      emu.waitForRace();
      assertEquals(0, GameStage.engine.phase);
      int start = GameScreen.frameCount;
      while (GameScreen.frameCount < start + fromFrame) {
         Thread.sleep(30);
      }
      emu.hold(MicroEmu.UP);
      long end = System.currentTimeMillis() + 30000;
      while (GameStage.engine.phase == 0 && System.currentTimeMillis() < end) {
         Thread.sleep(30);
      }
      Thread.sleep(100);
      emu.release(MicroEmu.UP);
      assertEquals(300, MicroEmu.state());
      emu.key(MicroEmu.LEFT_SOFT);
   }

   @Test
   public void series() throws Exception {
      emu = MicroEmu.toMainMenu();
      MicroEmu.writeRecord("tryCount", "mode", "openWorld");
      emu.keys(MicroEmu.RIGHT, MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      emu.keys(MicroEmu.RIGHT, MicroEmu.RIGHT, MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      assertEquals(8, MicroEmu.scene());
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      assertEquals(19, MicroEmu.scene());
      // The riders cycle, wrapping; a locked one is refused with tip 1.
      emu.keys(MicroEmu.LEFT, MicroEmu.LEFT);
      assertEquals(1, MicroEmu.get(SceneManager.class, "seriesSelection"));
      emu.key(MicroEmu.LEFT_SOFT);
      assertEquals(1, MicroEmu.get(SceneManager.class, "marqueeIndex"));
      assertEquals(10, GameScreen.gameState);
      // Back only hides the tip.
      emu.key(MicroEmu.RIGHT_SOFT);
      emu.waitFor("tip hidden", 0, SceneManager.class, "tipState");
      assertEquals(19, MicroEmu.scene());
      emu.key(MicroEmu.LEFT);
      // A lost race returns to the series menu.
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitForRace();
      assertEquals(3, GameStage.mode);
      assertEquals(0, GameStage.seriesIndex);
      assertEquals(0, GameStage.character);
      race(20);
      assertTrue(GameStage.failed);
      emu.waitIdle();
      assertEquals(19, MicroEmu.scene());
      assertEquals(0, MicroEmu.state());
      // Won races lead on to the next; after the third the menu shows tip 7.
      emu.key(MicroEmu.LEFT_SOFT);
      race(0);
      assertEquals(1, GameStage.seriesIndex);
      assertEquals(1, GameStage.level);
      race(0);
      assertEquals(2, GameStage.seriesIndex);
      race(0);
      assertFalse(GameStage.failed);
      emu.waitIdle();
      assertEquals(19, MicroEmu.scene());
      assertEquals(7, MicroEmu.get(SceneManager.class, "marqueeIndex"));
      assertEquals(1, MicroEmu.get(SceneManager.class, "tipState"));
   }
}
