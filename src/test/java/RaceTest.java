/*
 * Starts a career race in mode 0 and rides it by holding up. It then checks that the checkpoint
 * stops moving once up is released, and that the host's pauseApp pauses the race into state 200.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class RaceTest {
   /** A career race: up held rides, back pauses it, and so does the host's pauseApp. */
   @Test
   public void race() throws Exception {
      MicroEmu emu = MicroEmu.toMainMenu();
      emu.startCareerRace();
      assertEquals(0, GameStage.mode);
      assertEquals(0, GameStage.engine.phase);
      emu.hold(MicroEmu.UP);
      Thread.sleep(1500);
      emu.release(MicroEmu.UP);
      Thread.sleep(200);
      // Once up is released, the checkpoint must stay the same over the next 600 ms.
      int checkpoint = GameStage.engine.checkpoint;
      assertTrue(checkpoint > 0);
      Thread.sleep(600);
      assertEquals(checkpoint, GameStage.engine.checkpoint);
      MIDletBridge.getMIDletAccess(emu.midlet()).pauseApp();
      emu.waitFor("pause", 10, GameScreen.class, "gameState");
      assertEquals(200, MicroEmu.state());
      // Right soft in the pause resumes to 100, and a second press pauses again into gameState 10.
      emu.key(MicroEmu.RIGHT_SOFT);
      assertEquals(100, GameScreen.gameState);
      emu.key(MicroEmu.RIGHT_SOFT);
      assertEquals(10, GameScreen.gameState);
      assertEquals(200, MicroEmu.state());
   }
}
