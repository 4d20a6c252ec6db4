/*
 * Checks the saved record both ways. Record 1 of the "dirt" store, written on exit, is read field
 * by field. It is then rewritten in the same layout: an int, a boolean, 28 booleans, an int and 20
 * ints. After a restart, the game's statics must show the new values.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveDataTest {
   @Test
   public void writtenOnExitReadAtStart() throws Exception {
      MicroEmu emu = MicroEmu.toMainMenu();
      emu.cheat();
      emu.waitIdle();
      emu.keys(MicroEmu.RIGHT_SOFT, MicroEmu.RIGHT_SOFT);
      RecordStore store = RecordStore.openRecordStore("dirt", false);
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
      assertEquals(1, in.readInt());
      assertEquals(false, in.readBoolean());
      // Only flag 18 is set after the exit.
      for (int i = 0; i < 28; i++) {
         assertEquals(i == 18, in.readBoolean());
      }
      assertEquals(0, in.readInt());
      for (int i = 0; i < 20; i++) {
         assertEquals(i < 10 ? -1 : 0, in.readInt());
      }
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeInt(4);
      out.writeBoolean(true);
      for (int i = 0; i < 28; i++) {
         out.writeBoolean(i % 3 == 0);
      }
      out.writeInt(5);
      for (int i = 0; i < 20; i++) {
         out.writeInt(100 + i);
      }
      store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
      store.closeRecordStore();
      emu.restart();
      emu.waitFor("state", 8, GameScreen.class, "gameState");
      assertEquals(5, MicroEmu.get(GameScreen.class, "launchCount"));
      assertEquals(true, GameScreen.vibrationEnabled);
      boolean[][] flags = {BaseCanvas.characterLocked, BaseCanvas.levelLocked, BaseCanvas.visited};
      int n = 0;
      // One running index n walks characterLocked, levelLocked and visited in order, matching the
      // i % 3 pattern written above.
      for (boolean[] row : flags) {
         for (boolean flag : row) {
            assertEquals(n++ % 3 == 0, flag);
         }
      }
      for (int i = 0; i < 10; i++) {
         // Int i and int i + 10 land in bestScores[i] and bestTimes[i], for example 103 and 113
         // for i = 3.
         assertEquals(100 + i, BaseCanvas.bestScores[i]);
         assertEquals(110 + i, BaseCanvas.bestTimes[i]);
      }
   }
}
