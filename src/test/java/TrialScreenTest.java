/*
 * Checks that the left soft key on the main menu shows a TrialScreen held in
 * SceneManager.trialScreen. Any key on that screen restores the game canvas, clears the field and
 * leaves modeChecked false, and asking again builds a fresh screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class TrialScreenTest {
   @Test
   public void answersUnpaidAndIsShownAgain() throws Exception {
      MicroEmu emu = MicroEmu.toMainMenu();
      Display display = Display.getDisplay(emu.midlet());
      emu.key(MicroEmu.LEFT_SOFT);
      Displayable first = display.getCurrent();
      assertTrue(first instanceof TrialScreen);
      assertSame(first, MicroEmu.get(SceneManager.class, "trialScreen"));
      // keyPressed restores the saved Displayable and calls onSessionEvent with abort false.
      emu.key(MicroEmu.FIRE);
      assertSame(GameScreen.instance, display.getCurrent());
      assertNull(MicroEmu.get(SceneManager.class, "trialScreen"));
      assertFalse((Boolean) MicroEmu.get(SceneManager.class, "modeChecked"));
      assertEquals(0, MicroEmu.scene());
      emu.key(MicroEmu.LEFT_SOFT);
      assertTrue(display.getCurrent() instanceof TrialScreen);
      assertNotSame(first, display.getCurrent());
   }
}
