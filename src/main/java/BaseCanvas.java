import com.nokia.mid.ui.DirectUtils;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * Porting layer under the game canvas: key bits, sound commands, links and the alpha blit.
 *
 * It also holds the game's constant data: the levels, the riders and the layout of every
 * menu screen.
 */
public abstract class BaseCanvas extends Canvas {
   /**
    * The centre of the 240x320 screen.
    */
   public static int centerX = 120;
   public static int centerY = 160;

   /**
    * Level ids in rows. Row 0 is the widest and the grid draws later rows above it, centred.
    */
   public static int[][] levelMap = {{0, 1, 2, 3}, {4, 5, 6}, {7, 8}, {9}};
   /**
    * Saved flags, as resetSaveData leaves them: levelLocked is true for a locked level, visited
    * for a level seen and characterLocked for a locked rider. Only the first level and its rider
    * are open.
    */
   public static boolean[] levelLocked = {false, true, true, true, true, true, true, true, true, true};
   public static boolean[] visited = {true, false, false, false, false, false, false, false, false, false};
   public static boolean[] characterLocked = {false, true, true, true, true, true, true, true};
   // Per level: best score (-1 for none) and best time (0 for none).
   public static int[] bestScores = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
   public static int[] bestTimes = new int[10];

   // Per level: the rider raced in the career, the race difficulty and the name text.
   public static int[] levelCharacters = {0, 1, 2, 3, 4, 5, 6, 7, 6, 7};
   public static int[] levelParams = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
   public static int[] itemNameIds = {150, 151, 152, 153, 154, 155, 156, 157, 158, 159};
   // Per level: terrain (categoryNameIds), card picture and difficulty (rankTextIds).
   public static int[] itemCategories = {0, 1, 2, 3, 0, 1, 2, 3, 2, 3};
   public static int[] cardPictures = {0, 1, 2, 3, 4, 5, 0, 1, 2, 3};
   public static int[] cardRanks = {0, 0, 0, 1, 1, 1, 2, 2, 2, 2};
   public static int[] categoryNameIds = {171, 172, 173, 174};
   public static int[] rankTextIds = {168, 169, 170};
   /**
    * Per level: the track length in tenths, then a pair of indices, the first into
    * firstStatLabels (jumps) and the second into secondStatLabels (difficulty).
    */
   public static int[] itemValues = {12, 15, 18, 20, 22, 25, 28, 30, 33, 36};
   public static int[] itemStatIndices = {0, 0, 1, 0, 0, 0, 2, 1, 1, 1, 2, 1, 1, 2, 2, 2, 1, 2, 2, 2};
   public static int[] firstStatLabels = {175, 176, 177};
   public static int[] secondStatLabels = {168, 169, 170};

   // Per rider: the name text and three stats from 0 to 10.
   public static int[] typeNameIds = {160, 161, 162, 163, 164, 165, 166, 167};
   public static int[] typeStats = {4, 3, 3, 3, 5, 3, 5, 3, 4, 5, 5, 4, 6, 4, 6, 7, 6, 5, 8, 7, 7, 9, 8, 9};

   // Riders and levels offered on the custom race tabs A, B and C.
   public static int[] leftTypes = {0, 1, 2};
   public static int[] middleTypes = {3, 4, 5};
   public static int[] rightTypes = {6, 7};
   public static int[] leftItems = {0, 1, 2, 3};
   public static int[] middleItems = {4, 5, 6};
   public static int[] rightItems = {7, 8, 9};

   /**
    * The three series, in the order their cards show: scene 19 offers seriesCharactersA and races
    * seriesLevels0, scene 20 seriesCharactersB and seriesLevels2, scene 21 seriesCharactersC and seriesLevels1.
    */
   public static int[] seriesCharactersA = {0, 1, 2};
   public static int[] seriesCharactersB = {3, 4, 5};
   public static int[] seriesCharactersC = {6, 7};
   public static int[] seriesLevels0 = {0, 1, 2};
   public static int[] seriesLevels1 = {7, 8, 9};
   public static int[] seriesLevels2 = {3, 4, 5};

   /*
    * Screen layouts as width/height pairs, stacked down from the screen's origin. Each ends above
    * the soft-key bar.
    */
   // Scene 0 at (21, 67): six columns share [0]; title, picture, red band, gap, cell. The red band
   // is drawn [5] high from a buffer [3] high, so [5] must not exceed [3].
   public static int[] mainMenuLayout = {560, 25, 560, 110, 560, 17, 0, 5, 0, 37};
   // Scene 1, one level card at (20, 109): card, title strip, red band, picture, body, name strip.
   public static int[] levelLayout = {200, 146, 200, 12, 200, 4, 0, 60, 200, 70, 130, 14};
   // Scenes 2 and 8 at (33, 67): title, red band, gap, card title, description under the card
   // picture (90 high), gap, red band.
   public static int[] newGameLayout = {174, 25, 174, 17, 0, 6, 174, 18, 174, 54, 0, 3, 174, 10};
   public static int[] cupMenuLayout = {174, 25, 174, 17, 0, 6, 174, 18, 174, 54, 0, 3, 174, 10};
   // Scene 7 at (33, 67): title, red band, gap, tab, three option rows, gap, detail, note, grey
   // band, red band. A width of 181 centres the row arrows on the value at +120.
   public static int[] customRaceLayout = {181, 25, 181, 17, 0, 3, 181, 18, 181, 68, 0, 2, 181, 60, 181, 28, 181, 4, 181, 6};
   // Scene 3 at (29, 83): title, red band, gap, then sound, vibration (hidden), hints and reset
   // rows of equal height with separators, gap, red band.
   public static int[] settingsLayout = {182, 25, 182, 17, 0, 6, 182, 24, 182, 4, 182, 24, 182, 4, 182, 24, 182, 4, 182, 24, 0, 6, 182, 10};
   // Scenes 4, 15 and 22 at (30, 60): title, red band, gap, text box, red band, viewport. The
   // box is drawn from 50 above [7] to 60 below it, so a gap of 53 puts it 3 under the red band.
   // The lower red band is drawn 60 up, across the text, so its height [9] is 0.
   public static int[] textLayout = {180, 25, 180, 17, 0, 53, 180, 85, 180, 0, 0, 0, 140, 85};
   // Scenes 19 to 21 at (30, 89): title, red band, gap, dark band, rider row, gap, detail, red band.
   public static int[] seriesLayout = {180, 25, 180, 17, 0, 3, 180, 20, 180, 36, 0, 2, 180, 64, 180, 10};
   // Pause at (30, 87): title, gap, six rows, help box width, gap, red band, highlight width, row
   // pitch, help viewport.
   public static int[] pauseLayout = {180, 25, 0, 3, 180, 150, 180, 3, 180, 8, 170, 25, 140, 150};
   // Results at (9, 108): title, red band, gap, choices, place and time, gap, red band, row pitch.
   public static int[] resultsLayout = {222, 25, 222, 17, 0, 4, 108, 90, 108, 90, 0, 4, 222, 10, 0, 20};
   // State 400 at (19, 62): red title, gap, picture, gap, red band, text band, gap, grey band.
   public static int[] careerEndLayout = {202, 20, 0, 3, 202, 140, 0, 3, 202, 10, 202, 40, 0, 3, 202, 10};

   /**
    * Key bits: 1 up, 2 down, 4 left, 8 right, 16 fire, 64 left soft key, 128 right soft key.
    * Mirrored soft keys swap 64 and 128.
    */
   public int mapKey(int keyCode) {
      if (keyCode == -6) {
         return GameScreen.mirrored ? 128 : 64;
      }
      if (keyCode == -7) {
         return GameScreen.mirrored ? 64 : 128;
      }
      switch (this.getGameAction(keyCode)) {
      case UP:
         return 1;
      case DOWN:
         return 2;
      case LEFT:
         return 4;
      case RIGHT:
         return 8;
      case FIRE:
         return 16;
      }
      return 0;
   }

   /**
    * 0 sets the sound up and 1 stops it. Each sound is a short tone that ends by itself, so
    * neither has anything to do.
    */
   public static void sendCommand(int command) {
   }

   /**
    * Command 3, the only one sent with an id, plays sound id while sound is on. A tone stands in
    * for each sound, one pitch per id.
    */
   public static void sendCommand(int command, int id) {
      if (GameScreen.soundEnabled) {
         try {
            Manager.playTone(60 + (id << 1), 100, 80);
         } catch (MediaException e) {
         }
      }
   }

   /**
    * Command 1 with the language's first text; nothing here uses it.
    */
   public static void sendCommand(int command, String text) {
   }

   /**
    * Query 2 asks whether the sound is back after an interruption. Tones always are.
    */
   public static int pollCommand(int query) {
      return 1;
   }

   public static void openUrl(int kind, String url) throws ConnectionNotFoundException {
      GameScreen.midlet.platformRequest(url);
   }

   /**
    * Draws an ARGB block with its alpha, as Sprite draws its scaled pixels.
    */
   public static void drawLayer(Graphics g, int[] argb, int offset, int scanLength, int x, int y, int width, int height) {
      DirectUtils.getDirectGraphics(g).drawPixels(argb, true, offset, scanLength, x, y, width, height, 0, 8888);
   }
}
