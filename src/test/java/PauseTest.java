/*
 * Drives one career race through each pause row in turn. States are checked by field values, and
 * rows by white pixels on the captured screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class PauseTest {
   /** The pause rows: resume, restart (no, yes), sound, hints, help and main menu (yes). */
   @Test
   public void pause() throws Exception {
      MicroEmu emu = MicroEmu.toMainMenu();
      emu.startCareerRace();
      // Riding for 1.5 s first passes a checkpoint, so the restart below has a non-zero checkpoint
      // to reset.
      emu.hold(MicroEmu.UP);
      Thread.sleep(1500);
      emu.release(MicroEmu.UP);
      emu.key(MicroEmu.RIGHT_SOFT);
      assertEquals(200, MicroEmu.state());
      BufferedImage screen = emu.screen();
      for (int row = 0; row < 6; row++) {
         // Six rows sit 25 px apart from y 120, and each needs some white in an 80x14 box at x 40.
         assertTrue("row " + row, MicroEmu.white(screen, 40, 120 + 25 * row, 80, 14) > 0);
      }
      // Fire on the first row resumes, returning gameState to 100.
      emu.key(MicroEmu.FIRE);
      assertEquals(100, GameScreen.gameState);
      emu.keys(MicroEmu.RIGHT_SOFT, MicroEmu.DOWN, MicroEmu.FIRE);
      assertEquals(1, MicroEmu.get(SceneManager.class, "dialogFlags"));
      // The first fire takes the dialog's default, which leaves the race paused with its
      // checkpoint kept.
      emu.key(MicroEmu.FIRE);
      emu.waitFor("dialog", 0, SceneManager.class, "dialogFlags");
      assertEquals(10, GameScreen.gameState);
      assertTrue(GameStage.engine.checkpoint > 0);
      // Up then fire answers yes, so the race runs again from checkpoint 0.
      emu.keys(MicroEmu.FIRE, MicroEmu.UP, MicroEmu.FIRE);
      assertEquals(100, GameScreen.gameState);
      assertEquals(0, GameStage.engine.checkpoint);
      emu.keys(MicroEmu.RIGHT_SOFT, MicroEmu.DOWN, MicroEmu.DOWN);
      boolean sound = GameScreen.soundEnabled;
      // Right flips sound, and fire on the same row flips it back.
      emu.key(MicroEmu.RIGHT);
      assertEquals(!sound, GameScreen.soundEnabled);
      emu.key(MicroEmu.FIRE);
      assertEquals(sound, GameScreen.soundEnabled);
      // Left on the next row turns hints off.
      emu.keys(MicroEmu.DOWN, MicroEmu.LEFT);
      assertEquals(false, GameStage.hintsEnabled);
      // Fire on the help row opens pauseMode 2 at page 0, and the down after it leaves the page at
      // 0.
      emu.keys(MicroEmu.DOWN, MicroEmu.FIRE, MicroEmu.DOWN);
      assertEquals(2, MicroEmu.get(SceneManager.class, "pauseMode"));
      assertEquals(0, MicroEmu.get(SceneManager.class, "helpPage"));
      assertTrue(MicroEmu.white(emu.screen(), 50, 116, 140, 9) > 0);
      // Back leaves help; then down, fire, up and fire reach scene 0 in state 0.
      emu.keys(MicroEmu.RIGHT_SOFT, MicroEmu.DOWN, MicroEmu.FIRE, MicroEmu.UP, MicroEmu.FIRE);
      emu.waitIdle();
      assertEquals(0, MicroEmu.state());
      assertEquals(0, MicroEmu.scene());
   }
}
