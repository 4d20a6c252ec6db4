/*
 * Boots the game once for the class and stops its loop, then calls SceneManager.update and static
 * methods of SceneManager and GameScreen, private ones through reflection. This covers text
 * wrapping, save and reset, key latching and the cheat sequence, scrolling, menu history, grid
 * limits, resource loading, the slide swap and sprite scaling. All tests share one game, so those
 * that move the menus scroll back or return to scene 0 before they end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules under the jobs, called directly on one booted game. The game loop is paused so that
 * each frame is run here, by SceneManager.update, and nothing runs in between.
 */
public class RulesTest {
   /**
    * Shared by every test, because the emulator runs once per JVM.
    */
   private static MicroEmu emu;

   @BeforeClass
   public static void boot() throws Exception {
      emu = MicroEmu.toMainMenu();
      // With the loop paused, only the update calls here advance frames, and the 200 ms sleep lets
      // a frame already under way finish.
      GameScreen.paused = true;
      Thread.sleep(200);
   }

   @Test
   public void wrapsAndFormatsTexts() throws Exception {
      // This width fits "aa bb" at font 2 but not a third word, so "aa bb cc" breaks before cc.
      int width = TextRenderer.measureText(2, "aa bb");
      assertEquals("[aa bb, cc]", Arrays.toString(GameScreen.wrapText("aa bb cc", width, 2)));
      // A newline forces a break even where 240 px would hold the whole text.
      assertEquals("[aa, bb cc]", Arrays.toString(GameScreen.wrapText("aa\nbb cc", 240, 2)));
      String all = "";
      // A word wider than 40 px is cut into pieces that each fit, and joined again they give back
      // the whole word.
      for (String line : GameScreen.wrapText("abcdefghijklmnop", 40, 2)) {
         assertTrue(line, TextRenderer.measureText(2, line) <= 40);
         all += line;
      }
      assertEquals("abcdefghijklmnop", all);
      // Text 130 takes the argument on its second line, while an index past the table yields "No
      // text: " and the index.
      assertEquals("Get more tracks and riders at:\nX", GameScreen.formatText(130, "X"));
      int past = GameScreen.texts.length;
      assertEquals("No text: " + past, GameScreen.formatText(past, "X"));
   }

   @Test
   public void savesLoadsAndResetsData() throws Exception {
      GameScreen.vibrationEnabled = true;
      GameStage.lockedLevelCount = 4;
      BaseCanvas.characterLocked[1] = BaseCanvas.levelLocked[1] = false;
      BaseCanvas.visited[1] = true;
      BaseCanvas.bestScores[1] = 300;
      BaseCanvas.bestTimes[1] = 500;
      // The save to slot 0 must succeed, and its snapshot is the string a load has to reproduce.
      assertTrue(GameScreen.writeSaveData(0));
      String saved = saveData();
      // Every saved field is changed here, so only a real load can bring the snapshot back.
      GameScreen.vibrationEnabled = false;
      GameStage.lockedLevelCount = 0;
      MicroEmu.set(GameScreen.class, "launchCount", 0);
      Arrays.fill(BaseCanvas.characterLocked, true);
      Arrays.fill(BaseCanvas.levelLocked, true);
      Arrays.fill(BaseCanvas.visited, false);
      Arrays.fill(BaseCanvas.bestScores, 0);
      Arrays.fill(BaseCanvas.bestTimes, 0);
      call("loadSaveData", 0);
      assertEquals(saved, saveData());
      // After a reset only the first entry of levelMap row 0 is open and visited, and only that
      // level's rider is open. Best scores become -1 and times 0, leaving LEVEL_COUNT - 1 levels
      // locked; if that entry were 2, levels 0, 1 and 3 to 9 would be locked.
      GameScreen.resetSaveData();
      int first = BaseCanvas.levelMap[0][0];
      for (int level = 0; level < 10; level++) {
         assertEquals(level != first, BaseCanvas.levelLocked[level]);
         assertEquals(level == first, BaseCanvas.visited[level]);
         assertEquals(-1, BaseCanvas.bestScores[level]);
         assertEquals(0, BaseCanvas.bestTimes[level]);
      }
      for (int rider = 0; rider < 8; rider++) {
         assertEquals(rider != BaseCanvas.levelCharacters[first], BaseCanvas.characterLocked[rider]);
      }
      assertEquals(SceneManager.LEVEL_COUNT - 1, GameStage.lockedLevelCount);
      // The reset deleted the store, so a load finds nothing and keeps the defaults.
      saved = saveData();
      call("loadSaveData", 0);
      assertEquals(saved, saveData());
   }

   @Test
   public void latchesKeys() throws Exception {
      // Clearing first makes the held and latched masks start from 0.
      GameScreen.clearKeys();
      emu.hold(MicroEmu.UP);
      emu.sync();
      // Up is bit 1 of heldKeys, and the bit clears on release.
      assertEquals(1, GameScreen.heldKeys);
      emu.release(MicroEmu.UP);
      emu.sync();
      assertEquals(0, GameScreen.heldKeys);
      emu.press(MicroEmu.DOWN);
      // Up's latch of 1 from the hold above is still set beside down's 2, giving 3.
      assertEquals(3, MicroEmu.get(GameScreen.class, "pressedKeys"));
      // 16 is not latched, so it is refused and the mask is left alone.
      assertFalse(GameScreen.consumeKey(16));
      assertTrue(GameScreen.consumeKey(2));
      // Taking key 2 cleared the whole mask, up's bit too, so it reads 0.
      assertEquals(0, MicroEmu.get(GameScreen.class, "pressedKeys"));
      // A wrong key (fire is in no step) starts the sequence again.
      String steps = "";
      for (int key : new int[] {MicroEmu.FIRE, MicroEmu.UP, MicroEmu.LEFT}) {
         emu.press(key);
         GameScreen.matchKeySequence();
         GameScreen.consumeAnyKey();
         // Fire resets the index to 0, up matches step 0 and makes it 1, and left is not the down
         // of step 1, so it drops back to 0.
         steps += MicroEmu.get(GameScreen.class, "keySequenceIndex");
      }
      assertEquals("010", steps);
      boolean matched = false;
      // Each key of the cheat is matched in turn, and the check before each call proves that only
      // the last one reports a full match.
      for (int key : MicroEmu.CHEAT) {
         emu.press(key);
         assertFalse(matched);
         matched = GameScreen.matchKeySequence();
         GameScreen.consumeAnyKey();
      }
      assertTrue(matched);
   }

   @Test
   public void scrollsToTarget() throws Exception {
      // Starting at rest means origin equals target on both axes.
      settle();
      int x = get("originX"), y = get("originY"), step = get("itemStep");
      // scrollBy moves each target by its amount, and the short distances here give speeds of 2
      // and 3.
      call("scrollBy", 10, 9);
      assertEquals(x + 10, get("targetX"));
      assertEquals(2, get("velocityX"));
      assertEquals(y + 9, get("targetY"));
      assertEquals(3, get("velocityY"));
      // Added to the 10 still to go, the whole distance passes itemStep + 20 and sets the speed.
      call("scrollBy", step + 15, 0);
      // For example, were itemStep 40, the target would be 65 past the origin and the speed 65 / 5
      // = 13.
      assertEquals(x + step + 25, get("targetX"));
      assertEquals((step + 25) / 5, get("velocityX"));
      // Both axes arrive, the vertical one too, though this call did not move it.
      settle();
      assertEquals(x + step + 25, get("originX"));
      assertEquals(y + 9, get("originY"));
      // Scrolling back by the same amounts and settling restores the menus for the next test.
      call("scrollBy", -step - 25, -9);
      settle();
   }

   @Test
   public void keepsHistory() throws Exception {
      // Pops return menus last in, first out, and -1 once the history is empty.
      call("clearHistory");
      call("pushMenu", 3);
      call("pushMenu", 7);
      assertEquals(7, call("popMenu"));
      assertEquals(3, call("popMenu"));
      assertEquals(-1, call("popMenu"));
      // After 25 pushes only 19 entries are kept.
      for (int i = 0; i < 25; i++) {
         call("pushMenu", i);
      }
      assertEquals(19, get("menuHistorySize"));
      call("pushSelection", 4);
      call("pushSelection", 6);
      // peekSelection reads the last pushed selection without removing it, so the size stays 2.
      assertEquals(6, call("peekSelection"));
      assertEquals(2, get("selectionHistorySize"));
      call("clearHistory");
      assertEquals(0, get("menuHistorySize"));
      assertEquals(0, get("selectionHistorySize"));
   }

   @Test
   public void limitsGridRows() throws Exception {
      // With the trial records written, the first column's confirm opens the level grid, scene 1.
      MicroEmu.writeRecord("tryCount", "mode");
      while (get("selection") > 0) {
         key(MicroEmu.LEFT);
      }
      key(MicroEmu.LEFT_SOFT);
      assertEquals(1, MicroEmu.scene());
      // 3 locked levels leave 7 open: rows 0 and 1 (4 + 3 levels), not row 2.
      GameStage.lockedLevelCount = 3;
      key(MicroEmu.UP);
      assertEquals(1, get("gridRow"));
      // A second up would need row 2, whose first level is the eighth of only 7 open ones, so the
      // row stays 1.
      key(MicroEmu.UP);
      assertEquals(1, get("gridRow"));
      key(MicroEmu.RIGHT_SOFT);
      assertEquals(0, MicroEmu.scene());
   }

   @Test
   public void loadsAndReleasesResources() throws Exception {
      String masks = "";
      // For states 0 to 7, L marks needsLoading and U marks needsUnloading; only states 1 and 3
      // load and only state 6 unloads.
      for (int state = 0; state < 8; state++) {
         masks += (Boolean) call("needsLoading", state) ? "L" : "-";
         masks += (Boolean) call("needsUnloading", state) ? "U" : "-";
      }
      assertEquals("--L---L------U--", masks);
      String[] sprites = ("panelSprite bannerSprite unseenMarkerSprite lockBadgeSprite leftCardSprite middleCardSprite rightCardSprite"
            + " arrowButtons levelPictureSprites characterSprites levelIconSprites cardPictureSprites emptyMarkerSprite filledMarkerSprite").split(" ");
      // Requesting state 2 and updating drops every listed menu sprite, and requesting state 1
      // loads them all back.
      call("requestResources", 2);
      call("updateResources");
      for (String sprite : sprites) {
         assertNull(sprite, MicroEmu.get(SceneManager.class, sprite));
      }
      call("requestResources", 1);
      call("updateResources");
      for (String sprite : sprites) {
         assertNotNull(sprite, MicroEmu.get(SceneManager.class, sprite));
      }
   }

   @Test
   public void swapsPositionHalfwayThroughSlide() throws Exception {
      // The open-world record lets the modes column open scene 2 rather than a trial screen.
      MicroEmu.writeRecord("openWorld");
      while (get("selection") > 0) {
         key(MicroEmu.LEFT);
      }
      key(MicroEmu.RIGHT);
      // A single update is run so that the start of the slide can be seen, and the scene is
      // already 2.
      emu.press(MicroEmu.LEFT_SOFT);
      SceneManager.update();
      assertEquals(2, MicroEmu.scene());
      // Until the origin jumps to the mode menu's position, the distance left stays above half of
      // deltaX; with a deltaX of 200, the jump waits until absDeltaX is 100 or less.
      int half = get("deltaX") >> 1;
      while (get("originX") != get("modeMenuX")) {
         assertTrue(get("absDeltaX") > half);
         SceneManager.update();
      }
      assertTrue(get("absDeltaX") <= half);
      assertEquals(get("modeMenuY"), get("originY"));
      assertEquals(3, get("columnCount"));
      settle();
      // Once settled, the mode menu rests at (33, 67).
      assertEquals(33, get("originX"));
      assertEquals(67, get("originY"));
      key(MicroEmu.RIGHT_SOFT);
      assertEquals(0, MicroEmu.scene());
   }

   @Test
   public void scalesAndMirrorsSprites() throws Exception {
      // A full-screen picture halved: rows more than 32767 pixels into it are read too.
      Sprite screen = new Sprite(65589);
      screen.cachePixels();
      // Scale 512 halves the picture, so its 320 rows draw as 160.
      screen.setScale(512);
      assertEquals(160, screen.drawHeight);
      // A mirrored copy of a whole picture, red then blue, draws blue first.
      BufferedImage picture = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
      picture.setRGB(0, 0, 0xff0000);
      picture.setRGB(1, 0, 0x0000ff);
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      ImageIO.write(picture, "png", png);
      Image target = Image.createImage(2, 1);
      // Anchor 20 is Graphics.TOP | LEFT, so the copy's first column lands on pixel 0, which must
      // be blue.
      new Sprite(new Sprite(png.toByteArray()), 2).drawAnchored(target.getGraphics(), 0, 0, 20);
      int[] pixels = new int[2];
      target.getRGB(pixels, 0, 2, 0, 0, 2, 1);
      assertEquals(0x0000ff, pixels[0] & 0xffffff);
   }

   private static int get(String field) throws Exception {
      return (Integer) MicroEmu.get(SceneManager.class, field);
   }

   /** A static method of SceneManager or GameScreen, private ones included. */
   private static Object call(String name, Object... args) throws Exception {
      for (Class<?> owner : new Class<?>[] {SceneManager.class, GameScreen.class}) {
         for (Method method : owner.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
               method.setAccessible(true);
               return method.invoke(null, args);
            }
         }
      }
      throw new NoSuchMethodException(name);
   }

   /**
    * Joins every field the save covers into one string, so two snapshots are equal only when all
    * the fields match.
    */
   private static String saveData() throws Exception {
      return Arrays.toString(BaseCanvas.characterLocked) + Arrays.toString(BaseCanvas.levelLocked)
            + Arrays.toString(BaseCanvas.visited) + Arrays.toString(BaseCanvas.bestScores)
            + Arrays.toString(BaseCanvas.bestTimes) + GameStage.lockedLevelCount + GameScreen.vibrationEnabled
            + MicroEmu.get(GameScreen.class, "launchCount");
   }

   /** A key taken by one frame, then frames until the menus are at rest. */
   private static void key(int keyCode) throws Exception {
      emu.press(keyCode);
      SceneManager.update();
      settle();
   }

   /**
    * Runs at most 40 frames, stopping once nothing is transitioning and origin equals target on
    * both axes.
    */
   private static void settle() throws Exception {
      for (int frame = 0; frame < 40 && ((Boolean) MicroEmu.get(SceneManager.class, "isTransitioning")
            || get("originX") != get("targetX") || get("originY") != get("targetY")); frame++) {
         SceneManager.update();
      }
   }
}
