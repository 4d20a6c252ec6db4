/*
 * Opens the main-menu columns that lead to text scenes 15, 4 and 22 and compares each scene's
 * labels, joined by spaces, with the expected text. On scene 4 it also checks that holding DOWN
 * raises scrollSpeed to 4 and releasing drops it back to 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextScreensTest {
   @Test
   public void helpAboutAndUpsell() throws Exception {
      MicroEmu emu = MicroEmu.toMainMenu();
      emu.keys(MicroEmu.RIGHT, MicroEmu.RIGHT, MicroEmu.RIGHT, MicroEmu.RIGHT, MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      assertEquals(15, MicroEmu.scene());
      assertEquals(GameScreen.texts[85].replace('\n', ' '), text());
      open(emu, 4);
      assertTrue(text().startsWith("Dirt bike racing Version 1.0.0 "));
      emu.hold(MicroEmu.DOWN);
      Thread.sleep(300);
      assertEquals(4, MicroEmu.get(SceneManager.class, "scrollSpeed"));
      emu.release(MicroEmu.DOWN);
      Thread.sleep(300);
      assertEquals(1, MicroEmu.get(SceneManager.class, "scrollSpeed"));
      open(emu, 22);
      assertEquals("Get more tracks and riders at: http://localhost/upsell", text());
      emu.key(MicroEmu.LEFT_SOFT);
      assertEquals(22, MicroEmu.scene());
   }

   /** Back to the main menu, then the next column. */
   private static void open(MicroEmu emu, int scene) throws Exception {
      // Each call starts from the column used last, so the single RIGHT moves one column on:
      // column 5, then 6.
      emu.key(MicroEmu.RIGHT_SOFT);
      emu.waitIdle();
      emu.keys(MicroEmu.RIGHT, MicroEmu.LEFT_SOFT);
      emu.waitIdle();
      assertEquals(scene, MicroEmu.scene());
   }

   /**
    * Joining with spaces makes the labels comparable with text whose newlines are turned into
    * spaces.
    */
   private static String text() throws Exception {
      return String.join(" ", (String[]) MicroEmu.get(SceneManager.class, "labels"));
   }
}
