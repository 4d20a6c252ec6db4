/*
 * Walks settings scene 3 with keys and checks each effect. Left and right toggle sound, and the
 * soft key on row 2 turns hints off. UP from row 0 reaches row 3, where a second pass through the
 * dialog relocks every rider but the first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class SettingsTest {
   @Test
   public void soundHintsAndReset() throws Exception {
      MicroEmu emu = MicroEmu.toMainMenu();
      emu.cheat();
      // cheat leaves every rider unlocked, so the later relock is visible.
      assertEquals("[false, false, false, false, false, false, false, false]", Arrays.toString(BaseCanvas.characterLocked));
      emu.waitIdle();
      emu.keys(MicroEmu.RIGHT, MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      assertEquals(3, MicroEmu.scene());
      emu.key(MicroEmu.LEFT);
      assertFalse(GameScreen.soundEnabled);
      emu.key(MicroEmu.RIGHT);
      assertTrue(GameScreen.soundEnabled);
      emu.key(MicroEmu.DOWN);
      assertEquals(2, selected());
      emu.key(MicroEmu.LEFT_SOFT);
      assertFalse(GameStage.hintsEnabled);
      emu.key(MicroEmu.UP);
      assertEquals(0, selected());
      emu.keys(MicroEmu.UP, MicroEmu.LEFT_SOFT, MicroEmu.LEFT_SOFT);
      assertEquals(3, selected());
      emu.waitFor("closed", 0, SceneManager.class, "dialogFlags");
      // The first pass through the dialog changes no lock.
      assertFalse(BaseCanvas.characterLocked[1]);
      emu.keys(MicroEmu.LEFT_SOFT, MicroEmu.UP, MicroEmu.LEFT_SOFT);
      emu.waitFor("tip", 8, SceneManager.class, "marqueeIndex");
      assertEquals("[false, true, true, true, true, true, true, true]", Arrays.toString(BaseCanvas.characterLocked));
      assertTrue(BaseCanvas.levelLocked[1]);
   }

   /**
    * Reads settingsSelection by name; the cast needs the value to come back as an Integer.
    */
   private static int selected() throws Exception {
      return (Integer) MicroEmu.get(SceneManager.class, "settingsSelection");
   }
}
