/*
 * Plays a race in each mode to the results screen (state 300) and checks where continuing leads.
 * Random, custom, series and career return to scenes 2, 7, 19 and 1, and the mode is back at 0
 * after each. It also checks that fire in a series starts the next race, that restart from the
 * results needs a yes in its dialog, and that the last race leads back to scene 0. Every race is
 * ridden by holding up until gameState leaves 100.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

public class ResultsTest {
   private MicroEmu emu;

   /** Place and time; continue by mode (random, custom, series, career); restart; main menu. */
   @Test
   public void results() throws Exception {
      emu = MicroEmu.toMainMenu();
      MicroEmu.writeRecord("tryCount", "mode", "openWorld");
      // The cheat opens custom tab B and leaves column 2 selected; column 1 is the game modes.
      emu.cheat();
      emu.keys(MicroEmu.LEFT, MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      // The random race draws from the open tracks; only the first, which every rider wins, is left open.
      boolean[] open = BaseCanvas.levelLocked.clone();
      Arrays.fill(BaseCanvas.levelLocked, 1, open.length, true);
      emu.key(MicroEmu.LEFT_SOFT);
      ride(0);
      // The copy puts the saved locks back once the race is over, so later menus see the cheat's
      // openings again.
      System.arraycopy(open, 0, BaseCanvas.levelLocked, 0, open.length);
      assertEquals(300, MicroEmu.state());
      // The rider won with a positive time, and both boxes on the results screen hold white
      // pixels.
      assertEquals(0, GameStage.place);
      assertTrue(GameStage.raceTime > 0);
      BufferedImage screen = emu.screen();
      assertTrue(MicroEmu.white(screen, 180, 162, 45, 14) > 0);
      assertTrue(MicroEmu.white(screen, 165, 222, 60, 14) > 0);
      // Continuing from the random race lands in scene 2 with selection 0, so the next two rights
      // lead to the custom race.
      next(2);
      assertEquals(0, MicroEmu.get(SceneManager.class, "selection"));
      emu.keys(MicroEmu.RIGHT, MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      emu.keys(MicroEmu.RIGHT, MicroEmu.LEFT_SOFT);
      ride(0);
      next(7);
      assertEquals(1, MicroEmu.get(SceneManager.class, "selection"));
      emu.key(MicroEmu.RIGHT_SOFT);
      emu.waitIdle();
      emu.keys(MicroEmu.RIGHT, MicroEmu.RIGHT, MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      emu.key(MicroEmu.LEFT_SOFT);
      ride(0);
      // In a series, fire on the results starts the next race, so seriesIndex becomes 1.
      emu.key(MicroEmu.FIRE);
      assertEquals(100, GameScreen.gameState);
      assertEquals(1, GameStage.seriesIndex);
      // Starting 2 s late, the rider does not win this one, so place is above 0.
      ride(2000);
      assertTrue(GameStage.place > 0);
      next(19);
      for (int i = 0; i < 3; i++) {
         emu.key(MicroEmu.RIGHT_SOFT);
         emu.waitIdle();
      }
      emu.keys(MicroEmu.LEFT, MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      emu.keys(MicroEmu.RIGHT, MicroEmu.LEFT_SOFT);
      ride(0);
      // Down to restart, then two fires: the first opens the dialog and the second takes its
      // default, leaving gameState at 10.
      emu.keys(MicroEmu.DOWN, MicroEmu.FIRE, MicroEmu.FIRE);
      emu.waitFor("dialog", 0, SceneManager.class, "dialogFlags");
      assertEquals(10, GameScreen.gameState);
      // Up and fire answer yes, restarting the race at gameState 100.
      emu.keys(MicroEmu.FIRE, MicroEmu.UP, MicroEmu.FIRE);
      assertEquals(100, GameScreen.gameState);
      ride(0);
      // After the restarted race, continuing lands in scene 1 with selection 1, and left soft
      // there starts the last race.
      next(1);
      assertEquals(1, MicroEmu.get(SceneManager.class, "selection"));
      emu.key(MicroEmu.LEFT_SOFT);
      ride(0);
      emu.keys(MicroEmu.UP, MicroEmu.FIRE, MicroEmu.UP, MicroEmu.FIRE);
      emu.waitIdle();
      assertEquals(0, MicroEmu.state());
      assertEquals(0, MicroEmu.scene());
   }

   /** Waits, then holds up until the race is over. */
   private void ride(int wait) throws Exception {
      // Holds up while gameState stays 100, for at most 20 s, then releases it. The 200 ms pause
      // lets the results settle before the next check.
      emu.waitForRace();
      Thread.sleep(wait);
      emu.hold(MicroEmu.UP);
      long end = System.currentTimeMillis() + 20000;
      while (GameScreen.gameState == 100 && System.currentTimeMillis() < end) {
         Thread.sleep(30);
      }
      emu.release(MicroEmu.UP);
      Thread.sleep(200);
   }

   /** Continue: the scene it returns to, with the mode cleared. */
   private void next(int scene) throws Exception {
      // Fire continues from the results, and every return must leave the mode at 0.
      emu.key(MicroEmu.FIRE);
      emu.waitIdle();
      assertEquals(0, MicroEmu.state());
      assertEquals(scene, MicroEmu.scene());
      assertEquals(0, GameStage.mode);
   }
}
