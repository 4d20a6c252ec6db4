/*
 * Runs the last main-menu column under two ms-upSell values. With 2, the left soft key makes
 * exactly one platform request and the game stops. With 0, it opens a dialog that a second press
 * dismisses, and only the answer after UP ends the game, with no request.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class UpsellLinkTest {
   @Test
   public void upsellOpensLinkOrTurnsIntoExit() throws Exception {
      MicroEmu emu = toUpsellColumn("ms-upSell: 2");
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitFor("exit", false, GameScreen.class, "running");
      assertEquals(Arrays.asList("http://localhost/upsell"), emu.platformRequests);
      emu = toUpsellColumn("ms-upSell: 0");
      emu.keys(MicroEmu.LEFT_SOFT, MicroEmu.LEFT_SOFT);
      emu.waitFor("no", 0, SceneManager.class, "dialogFlags");
      assertTrue(GameScreen.running);
      emu.key(MicroEmu.LEFT_SOFT);
      assertEquals(1, MicroEmu.get(SceneManager.class, "dialogFlags"));
      emu.keys(MicroEmu.UP, MicroEmu.LEFT_SOFT);
      emu.waitFor("exit", false, GameScreen.class, "running");
      assertTrue(emu.platformRequests.isEmpty());
   }

   /** Starts the game with the property and moves to the last main-menu column. */
   private static MicroEmu toUpsellColumn(String property) throws Exception {
      MicroEmu emu = MicroEmu.toMainMenu(property);
      // Six RIGHT presses from the first column reach the last one.
      emu.keys(MicroEmu.RIGHT, MicroEmu.RIGHT, MicroEmu.RIGHT, MicroEmu.RIGHT, MicroEmu.RIGHT, MicroEmu.RIGHT);
      return emu;
   }
}
