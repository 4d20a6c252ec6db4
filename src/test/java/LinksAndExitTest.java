/*
 * Checks the three ways a launch ends and that each one is counted. Each end is confirmed by
 * waiting for GameScreen.running to fall, comparing the platform requests recorded so far, and
 * reading the launch count as the first int of record 1 in the "dirt" store. restart keeps the
 * in-memory stores and the same request list, so the count goes 1, 2, 3 and the URLs accumulate.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class LinksAndExitTest {
   private static final String MORE = "http://localhost/more", EXIT = "http://localhost/exit";

   @Test
   public void moreLinkAndExitPrompt() throws Exception {
      MicroEmu emu = MicroEmu.toMainMenu();
      // Two steps right and a confirm pick the item that requests MORE and ends the first launch.
      emu.keys(MicroEmu.RIGHT, MicroEmu.RIGHT, MicroEmu.LEFT_SOFT);
      exited(emu, 1, MORE);
      toMenuAgain(emu);
      emu.key(MicroEmu.RIGHT_SOFT);
      assertEquals(1000, MicroEmu.state());
      BufferedImage screen = emu.screen();
      // On the exit prompt the top 140 rows are all black, while a band at y 150 and both bottom
      // corners hold lit pixels.
      assertEquals(0, lit(screen, 0, 0, 240, 140));
      assertTrue(lit(screen, 0, 150, 240, 20) > 0 && lit(screen, 0, 300, 40, 20) > 0 && lit(screen, 200, 300, 40, 20) > 0);
      emu.key(MicroEmu.LEFT_SOFT);
      // Left soft on the prompt adds EXIT to the requests and ends the second launch.
      exited(emu, 2, MORE, EXIT);
      toMenuAgain(emu);
      emu.keys(MicroEmu.RIGHT_SOFT, MicroEmu.RIGHT_SOFT);
      // Right soft twice ends the third launch with no new request, so the list stays MORE, EXIT.
      exited(emu, 3, MORE, EXIT);
   }

   /** A new launch with the same record stores, through the prompt and the title. */
   private static void toMenuAgain(MicroEmu emu) throws Exception {
      emu.restart();
      emu.pressToMainMenu();
   }

   /** The game has stopped, asked for the given URLs and saved the launch count. */
   private static void exited(MicroEmu emu, int launches, String... urls) throws Exception {
      emu.waitFor("exit", false, GameScreen.class, "running");
      assertEquals(Arrays.asList(urls), emu.platformRequests);
      RecordStore store = RecordStore.openRecordStore("dirt", false);
      assertEquals(launches, new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt());
      store.closeRecordStore();
   }

   /** The pixels in the box that are not black. */
   private static int lit(BufferedImage image, int x, int y, int w, int h) {
      int count = 0;
      for (int i = x; i < x + w; i++) {
         for (int j = y; j < y + h; j++) {
            // The alpha byte is masked off, so a pixel counts when any colour channel is non-zero:
            // 0xff000001 counts, 0xff000000 does not.
            count += (image.getRGB(i, j) & 0xffffff) != 0 ? 1 : 0;
         }
      }
      return count;
   }
}
