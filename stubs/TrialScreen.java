import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Stand-in for the trial and billing SDK, which cannot be had.
 *
 * It answers unpaid: it says the entry needs the full version, and on any key it puts the
 * previous screen back and reports to the listener. It never writes the records it reads, so
 * the check stays in force.
 */
public class TrialScreen extends Canvas {
   private int width;
   private int height;
   private Displayable current;
   private Main midlet;
   private GameEventListener listener;
   private int kind;

   /**
    * Kind 0 and 3 gate the career, kind 4 the game modes.
    */
   public TrialScreen(int width, int height, Displayable current, Main midlet, GameEventListener listener, int kind) {
      this.width = width;
      this.height = height;
      this.current = current;
      this.midlet = midlet;
      this.listener = listener;
      this.kind = kind;
      this.setFullScreenMode(true);
      Display.getDisplay(midlet).setCurrent(this);
   }

   /**
    * The data of the first record of the named store, or null when there is none.
    */
   public static byte[] readRecord(String name) {
      try {
         RecordStore store = RecordStore.openRecordStore(name, false);
         byte[] data = store.getRecord(1);
         store.closeRecordStore();
         return data;
      } catch (Exception e) {
         return null;
      }
   }

   protected void paint(Graphics g) {
      g.setColor(0x000000);
      g.fillRect(0, 0, this.width, this.height);
      g.setColor(0xFFFFFF);
      g.setFont(Font.getDefaultFont());
      String entry = this.kind == 4 ? "The game modes" : "The career";
      g.drawString(entry, this.width / 2, this.height / 2 - 30, Graphics.TOP | Graphics.HCENTER);
      g.drawString("needs the full version.", this.width / 2, this.height / 2 - 10, Graphics.TOP | Graphics.HCENTER);
      g.drawString("Press any key.", this.width / 2, this.height / 2 + 20, Graphics.TOP | Graphics.HCENTER);
   }

   /**
    * Any key goes back unpaid: not an abort, so the mode check is not passed.
    */
   protected void keyPressed(int keyCode) {
      Display.getDisplay(this.midlet).setCurrent(this.current);
      this.listener.onSessionEvent(false, this.kind);
   }
}
