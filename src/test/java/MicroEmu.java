import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * The game in an in-process, windowless MicroEmulator 2.0.4: started as Main is started by the
 * host (class name, system class loader, the 240x320 device, emulator/game.jad), with in-memory
 * record stores and platformRequest recorded. One emulator per JVM (surefire forks per class).
 */
public final class MicroEmu {
   public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
   /** The cheat's key sequence. */
   public static final int[] CHEAT = {UP, DOWN, UP, DOWN, LEFT, LEFT, RIGHT, RIGHT};

   /** URLs the game passed to platformRequest, in order. */
   public final List<String> platformRequests = Collections.synchronizedList(new ArrayList<String>());

   private final NoUiDisplayComponent displayComponent = new NoUiDisplayComponent();
   private final EmulatorContext context = new EmulatorContext() {
      private final InputMethod inputMethod = new J2SEInputMethod();
      private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
      private final FontManager fontManager = new J2SEFontManager();

      public DisplayComponent getDisplayComponent() { return displayComponent; }
      public InputMethod getDeviceInputMethod() { return inputMethod; }
      public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
      public FontManager getDeviceFontManager() { return fontManager; }

      public InputStream getResourceAsStream(String name) {
         return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
      }

      public boolean platformRequest(String url) {
         platformRequests.add(url);
         return false;
      }
   };

   private Common common;

   /** Starts Main with emulator/game.jad plus the given extra property lines. */
   public static MicroEmu start(String... extraProperties) throws Exception {
      File jad = new File("target/test-" + System.nanoTime() + ".jad");
      FileWriter out = new FileWriter(jad);
      for (String line : java.nio.file.Files.readAllLines(new File("emulator/game.jad").toPath())) {
         String key = line.substring(0, line.indexOf(':'));
         boolean replaced = false;
         for (String extra : extraProperties) {
            replaced |= extra.startsWith(key + ":");
         }
         if (!replaced) {
            out.write(line + "\n");
         }
      }
      for (String extra : extraProperties) {
         out.write(extra + "\n");
      }
      out.close();
      MicroEmu emu = new MicroEmu();
      emu.common = new Common(emu.context);
      List<String> params = new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system",
            "--device", "devices/240x320/device.xml", "--propertiesjad", jad.getPath(), "Main"));
      emu.common.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
            J2SEDevice.class);
      emu.common.initMIDlet(true);
      return emu;
   }

   /** Starts the game and presses through the prompt and the title to the main menu. */
   public static MicroEmu toMainMenu(String... extraProperties) throws Exception {
      MicroEmu emu = start(extraProperties);
      emu.pressToMainMenu();
      return emu;
   }

   /** Presses through the prompt and the title. */
   public void pressThroughTitle() throws Exception {
      waitFor("state", 8, GameScreen.class, "gameState");
      key(LEFT_SOFT);
      waitFor("state", 2, GameScreen.class, "gameState");
      key(FIRE);
   }

   /** Presses through the prompt and the title, then waits for the main menu at rest. */
   public void pressToMainMenu() throws Exception {
      pressThroughTitle();
      waitFor("state", 10, GameScreen.class, "gameState");
      waitIdle();
   }

   public MIDlet midlet() {
      return MIDletBridge.getCurrentMIDlet();
   }

   /** Blocks until the event thread has handled everything queued so far. */
   public void sync() throws InterruptedException {
      final CountDownLatch done = new CountDownLatch(1);
      Display.getDisplay(midlet()).callSerially(new Runnable() {
         public void run() {
            done.countDown();
         }
      });
      long end = System.currentTimeMillis() + 5000;
      while (!done.await(50, TimeUnit.MILLISECONDS)) {
         // A key that ends the game can destroy the MIDlet first, and then the call never runs.
         if (!GameScreen.running) {
            return;
         }
         if (System.currentTimeMillis() > end) {
            throw new AssertionError("event thread did not answer in 5 s");
         }
      }
   }

   private DisplayAccess displayAccess() {
      return MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess();
   }

   /** Presses the key and keeps it down. */
   public void hold(int keyCode) {
      displayAccess().keyPressed(keyCode);
   }

   public void release(int keyCode) {
      displayAccess().keyReleased(keyCode);
   }

   /** A key pressed and released, latched but not yet taken by a frame. */
   public void press(int keyCode) throws Exception {
      hold(keyCode);
      release(keyCode);
      sync();
   }

   /** A key press and release; waits (up to a second) until the game has taken it, then one more frame. */
   public void key(int keyCode) throws Exception {
      press(keyCode);
      long end = System.currentTimeMillis() + 1000;
      while ((Integer) get(GameScreen.class, "pressedKeys") != 0 && System.currentTimeMillis() < end) {
         Thread.sleep(20);
      }
      Thread.sleep(100);
   }

   public void keys(int... keyCodes) throws Exception {
      for (int keyCode : keyCodes) {
         key(keyCode);
      }
   }

   /** Types the cheat's key sequence. */
   public void cheat() throws Exception {
      keys(CHEAT);
   }

   /** Holds the key until the field has the value, then releases it. */
   public void holdUntil(int keyCode, String what, Object value, Class<?> owner, String field) throws Exception {
      hold(keyCode);
      waitFor(what, value, owner, field);
      release(keyCode);
   }

   public void waitForRace() throws Exception {
      waitFor("race", 100, GameScreen.class, "gameState");
   }

   /** From the main menu's first column, with the trial records written: the level grid, then a race. */
   public void startCareerRace() throws Exception {
      writeRecord("tryCount", "mode");
      key(LEFT_SOFT);
      waitIdle();
      key(LEFT_SOFT);
      waitForRace();
   }

   /** Waits until no scene slide or scroll is under way. */
   public void waitIdle() throws Exception {
      waitFor(new Callable<Boolean>() {
         public Boolean call() throws Exception {
            return !(Boolean) get(SceneManager.class, "isTransitioning")
                  && get(SceneManager.class, "originX").equals(get(SceneManager.class, "targetX"))
                  && get(SceneManager.class, "originY").equals(get(SceneManager.class, "targetY"));
         }
      }, "menus at rest");
      Thread.sleep(150);
   }

   public void waitFor(Callable<Boolean> condition, String what) throws Exception {
      long end = System.currentTimeMillis() + 8000;
      while (!condition.call()) {
         if (System.currentTimeMillis() > end) {
            throw new AssertionError("timed out waiting for " + what);
         }
         Thread.sleep(30);
      }
   }

   public void waitFor(String what, final Object value, final Class<?> owner, final String field) throws Exception {
      waitFor(new Callable<Boolean>() {
         public Boolean call() throws Exception {
            return value.equals(get(owner, field));
         }
      }, what + " " + field + " == " + value);
   }

   /** A static field of the game, private ones included. */
   public static Object get(Class<?> owner, String name) throws Exception {
      Field field = owner.getDeclaredField(name);
      field.setAccessible(true);
      return field.get(null);
   }

   public static void set(Class<?> owner, String name, Object value) throws Exception {
      Field field = owner.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, value);
   }

   public static int scene() throws Exception {
      return (Integer) get(SceneManager.class, "currentScene");
   }

   public static int state() throws Exception {
      return (Integer) get(SceneManager.class, "currentState");
   }

   /** Writes record stores with one non-empty record each (the trial SDK's records, for tests only). */
   public static void writeRecord(String... names) throws Exception {
      for (String name : names) {
         RecordStore store = RecordStore.openRecordStore(name, true);
         store.addRecord(new byte[] {1}, 0, 1);
         store.closeRecordStore();
      }
   }

   /** The kind of the trial screen on show. */
   public static int trialKind() throws Exception {
      Field kind = TrialScreen.class.getDeclaredField("kind");
      kind.setAccessible(true);
      return kind.getInt(get(SceneManager.class, "trialScreen"));
   }

   /** The pixels in the box that have the colour. */
   public static int count(BufferedImage image, int x, int y, int width, int height, int rgb) {
      int count = 0;
      for (int i = 0; i < width * height; i++) {
         count += (image.getRGB(x + i % width, y + i / width) & 0xffffff) == rgb ? 1 : 0;
      }
      return count;
   }

   /** The white pixels in the box. */
   public static int white(BufferedImage image, int x, int y, int width, int height) {
      return count(image, x, y, width, height, 0xffffff);
   }

   /** Copy of the screen as last painted. */
   public BufferedImage screen() throws InterruptedException {
      final BufferedImage[] out = new BufferedImage[1];
      final CountDownLatch done = new CountDownLatch(1);
      Display.getDisplay(midlet()).callSerially(new Runnable() {
         public void run() {
            J2SEMutableImage image = (J2SEMutableImage) displayComponent.getDisplayImage();
            BufferedImage source = (BufferedImage) image.getImage();
            out[0] = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
            out[0].getGraphics().drawImage(source, 0, 0, null);
            done.countDown();
         }
      });
      done.await(5, TimeUnit.SECONDS);
      return out[0];
   }

   public void save(String name) throws Exception {
      javax.imageio.ImageIO.write(screen(), "png", new File("target/" + name + ".png"));
   }

   /** Destroys the running MIDlet and starts a new one with the same record stores. */
   public void restart() {
      common.initMIDlet(true);
   }

   public void stop() {
      Common.dispose();
   }
}
