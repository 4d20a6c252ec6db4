import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

public class RaceTest {
   /** A career race: up held rides, back pauses it, and so does the host's pauseApp. */
   @Test
   public void race() throws Exception {
      MicroEmu emu = MicroEmu.toMainMenu();
      MicroEmu.writeRecord("tryCount");
      MicroEmu.writeRecord("mode");
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitFor("race", 100, GameScreen.class, "gameState");
      assertEquals(0, GameStage.mode);
      assertEquals(0, GameStage.engine.phase);
      DisplayAccess keys = MIDletBridge.getMIDletAccess(emu.midlet()).getDisplayAccess();
      keys.keyPressed(MicroEmu.UP);
      Thread.sleep(1500);
      keys.keyReleased(MicroEmu.UP);
      Thread.sleep(200);
      int checkpoint = GameStage.engine.checkpoint;
      assertTrue(checkpoint > 0);
      Thread.sleep(600);
      assertEquals(checkpoint, GameStage.engine.checkpoint);
      MIDletBridge.getMIDletAccess(emu.midlet()).pauseApp();
      emu.waitFor("pause", 10, GameScreen.class, "gameState");
      assertEquals(200, MicroEmu.state());
      emu.key(MicroEmu.RIGHT_SOFT);
      assertEquals(100, GameScreen.gameState);
      emu.key(MicroEmu.RIGHT_SOFT);
      assertEquals(10, GameScreen.gameState);
      assertEquals(200, MicroEmu.state());
   }
}
