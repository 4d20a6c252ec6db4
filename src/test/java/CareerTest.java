import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;

public class CareerTest {
   private static int get(String name) throws Exception {
      return (Integer) MicroEmu.get(SceneManager.class, name);
   }

   @Test
   public void career() throws Exception {
      MicroEmu emu = MicroEmu.toMainMenu();
      emu.key(MicroEmu.LEFT_SOFT);
      assertEquals(0, MicroEmu.trialKind());
      emu.key(MicroEmu.FIRE);
      MicroEmu.writeRecord("tryCount");
      emu.key(MicroEmu.LEFT_SOFT);
      assertEquals(3, MicroEmu.trialKind());
      emu.key(MicroEmu.FIRE);
      assertEquals(0, MicroEmu.scene());
      MicroEmu.writeRecord("mode");
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      assertEquals(1, MicroEmu.scene());
      // Nine levels locked: the next row (up) is refused.
      emu.key(MicroEmu.UP);
      assertEquals(0, get("gridRow"));
      // Level 1 is locked: refused without a tip, still in the grid.
      emu.key(MicroEmu.RIGHT);
      emu.waitIdle();
      emu.key(MicroEmu.LEFT_SOFT);
      assertEquals(1, get("selection"));
      assertEquals(0, get("tipState"));
      assertEquals(1, MicroEmu.scene());
      assertEquals(10, GameScreen.gameState);
      // Level 0 with its rider locked (no key path leads there): tip 1.
      emu.key(MicroEmu.LEFT);
      emu.waitIdle();
      boolean[] riderLocked = (boolean[]) MicroEmu.get(BaseCanvas.class, "characterLocked");
      riderLocked[0] = true;
      emu.key(MicroEmu.LEFT_SOFT);
      riderLocked[0] = false;
      assertEquals(1, get("tipState"));
      assertEquals(1, get("marqueeIndex"));
      assertEquals(10, GameScreen.gameState);
      emu.key(MicroEmu.RIGHT_SOFT);
      emu.waitFor(new Callable<Boolean>() {
         public Boolean call() throws Exception {
            return get("tipState") == 0;
         }
      }, "tip hidden");
      // The cheat unlocks every level; then the next row opens and its level starts a race.
      emu.cheat();
      emu.waitIdle();
      emu.key(MicroEmu.UP);
      emu.waitIdle();
      assertEquals(1, get("gridRow"));
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitForRace();
      assertEquals(0, GameStage.mode);
      assertEquals(BaseCanvas.levelMap[1][get("selection")], GameStage.level);
   }
}
