import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
   private GameScreen screen = new GameScreen(this);

   protected void startApp() {
   }

   protected void pauseApp() {
      // Flags an interruption and pauses the canvas, but only once the screen exists.
      if (this.screen != null) {
         GameScreen.interrupted = true;
         BaseCanvas.sendCommand(1);
      }
   }

   protected void destroyApp(boolean unconditional) {
      GameScreen.writeSaveData(0);
      GameScreen.running = false;
   }
}
