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
      emu.waitFor("state", 8, GameScreen.class, "gameState");
      emu.key(LEFT_SOFT);
      emu.waitFor("state", 2, GameScreen.class, "gameState");
      emu.key(FIRE);
      emu.waitFor("state", 10, GameScreen.class, "gameState");
      emu.waitIdle();
      return emu;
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
      if (!done.await(5, TimeUnit.SECONDS)) {
         throw new AssertionError("event thread did not answer in 5 s");
      }
   }

   /** A key press and release; waits (up to a second) until the game has taken it, then one more frame. */
   public void key(int keyCode) throws Exception {
      DisplayAccess access = MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess();
      access.keyPressed(keyCode);
      access.keyReleased(keyCode);
      sync();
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

   /** Writes a record store with one non-empty record (the trial SDK's records, for tests only). */
   public static void writeRecord(String name) throws Exception {
      RecordStore store = RecordStore.openRecordStore(name, true);
      store.addRecord(new byte[] {1}, 0, 1);
      store.closeRecordStore();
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
