import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DemoTest {
   private MicroEmu emu;

   private void is(int demoState, int gameState) throws Exception {
      emu.waitFor("game", gameState, GameScreen.class, "gameState");
      emu.waitFor("demo", demoState, DemoScreen.class, "state");
   }

   /** The demo screen's grey box at (0, y): missing when a paint throws. */
   private void box(int y) throws Exception {
      Thread.sleep(200);
      assertEquals(8289659, emu.screen().getRGB(0, y) & 0xFFFFFF);
   }

   @Test
   public void demo() throws Exception {
      String url = "http://localhost/demo" + new String(new char[90]).replace("\0", "/page");
      emu = MicroEmu.start("ms-demoMode: 2", "ms-demoUrl: " + url);
      emu.pressThroughTitle();
      is(1, 30);
      // Menu: visit, play, exit; up from the first entry wraps to the last.
      emu.key(MicroEmu.UP);
      assertEquals(2, MicroEmu.get(DemoScreen.class, "selected"));
      emu.keys(MicroEmu.DOWN, MicroEmu.DOWN, MicroEmu.FIRE);
      is(2, 30);
      box(160);
      emu.key(MicroEmu.RIGHT_SOFT);
      is(1, 30);
      emu.keys(MicroEmu.LEFT_SOFT, MicroEmu.LEFT_SOFT);
      emu.waitFor("state", 10, GameScreen.class, "gameState");
      emu.waitIdle();
      assertEquals(0, MicroEmu.scene());
      // The game-mode menu ignores confirm in the demo.
      MicroEmu.writeRecord("openWorld");
      emu.key(MicroEmu.RIGHT);
      emu.waitIdle();
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      assertEquals(2, MicroEmu.scene());
      emu.key(MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      assertEquals(2, MicroEmu.scene());
      assertEquals(10, MicroEmu.get(GameScreen.class, "gameState"));
      // A career race won by holding up ends on the result screen that returns to the menu.
      emu.key(MicroEmu.RIGHT_SOFT);
      emu.waitIdle();
      emu.key(MicroEmu.LEFT);
      emu.waitIdle();
      emu.startCareerRace();
      emu.holdUntil(MicroEmu.UP, "results", 300, SceneManager.class, "currentState");
      emu.key(MicroEmu.LEFT_SOFT);
      is(4, 30);
      box(160);
      emu.key(MicroEmu.RIGHT_SOFT);
      is(1, 30);
      // Exit shows the result screen that ends the demo.
      emu.keys(MicroEmu.DOWN, MicroEmu.LEFT_SOFT);
      is(3, 30);
      // Mode 1 (set here, a property otherwise) shows text 141 and the long address scrolling.
      MicroEmu.set(DemoScreen.class, "demoMode", 1);
      String[] lines = (String[]) MicroEmu.get(DemoScreen.class, "wrappedLines");
      assertTrue(GameScreen.texts[141].startsWith(lines[0]) && url.endsWith(lines[lines.length - 1]));
      int y = (Integer) MicroEmu.get(DemoScreen.class, "scrollY");
      Thread.sleep(300);
      assertTrue(y > (Integer) MicroEmu.get(DemoScreen.class, "scrollY"));
      // Mirrored, the back label stands in the bottom right corner.
      GameScreen.mirrored = true;
      Thread.sleep(200);
      assertTrue(MicroEmu.white(emu.screen(), 180, 304, 60, 16) > 0);
      GameScreen.mirrored = false;
      // Mode 2's left soft key visits the address and ends the demo.
      MicroEmu.set(DemoScreen.class, "demoMode", 2);
      emu.key(MicroEmu.LEFT_SOFT);
      assertEquals(url, emu.platformRequests.get(0));
      emu.waitFor("stop", false, GameScreen.class, "running");
   }
}
