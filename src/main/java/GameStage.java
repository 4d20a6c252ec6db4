import javax.microedition.lcdui.Graphics;

/**
 * A plain stand-in for the missing race.
 *
 * The track, the rider physics and their art are not in the project. This stage runs the race
 * as a bar per rider: the player's rider moves while up or fire is held, the opponents move at
 * fixed paces, and the finish hands the place and time on to the menus.
 */
public class GameStage {
   /**
    * The race set up by the menus: mode 0 career, 1 random, 2 custom, 3 series.
    */
   public static int mode;
   public static int subMode;
   public static int level;
   public static int levelParam;
   public static int character;
   public static int option;
   public static int seriesIndex;
   /**
    * True when the last race was not won.
    */
   public static boolean failed;
   /**
    * The hints switch of the settings and pause menus.
    */
   public static boolean hintsEnabled = true;
   /**
    * The number of locked levels. Every level but the first starts locked, as resetSaveData
    * leaves it.
    */
   public static int lockedLevelCount = 9;
   /**
    * The last race's time in frames, shown by the results screen.
    */
   public static int raceTime;
   /**
    * The last race's place, 0 for first; the results screen draws text 93 + place.
    */
   public static int place;
   /**
    * The running stage, drawn behind the pause and results panels.
    */
   public static GameStage engine;

   private static final int OPPONENTS = 3;
   private static final int CHECKPOINTS = 4;
   private static final int HINT_TEXT = 142;
   private static final int BAR_X = 20;
   private static final int BAR_WIDTH = 200;
   /**
    * GameScreen's run loop pads each frame to 60 ms.
    */
   private static final int FRAME_MILLIS = 60;
   private static final int SQUARE = 8;

   /**
    * 0 while racing; the back key pauses only then. 1 once the race is over.
    */
   public int phase;
   /**
    * The last checkpoint passed, 0 at the start.
    */
   public int checkpoint;
   private int length;
   private int time;
   /**
    * Entry 0 is the player's rider, the others the opponents.
    */
   private int[] positions = new int[OPPONENTS + 1];
   private int[] paces = new int[OPPONENTS + 1];

   public GameStage(GameScreen screen) {
      engine = this;
   }

   /**
    * Sets the race up from the static fields. The course grows with levelParam and the option;
    * the rider's pace comes from the three stats and the opponents' paces from levelParam.
    */
   public void start() {
      length = 3000 + 200 * levelParam + 1500 * option;
      paces[0] = 40 + BaseCanvas.typeStats[character * 3] + BaseCanvas.typeStats[character * 3 + 1]
            + BaseCanvas.typeStats[character * 3 + 2];
      for (int i = 1; i <= OPPONENTS; i++) {
         paces[i] = 24 + levelParam + 6 * i;
      }
      for (int i = 0; i <= OPPONENTS; i++) {
         positions[i] = 0;
      }
      time = 0;
      checkpoint = 0;
      phase = 0;
   }

   public void restart() {
      start();
   }

   public void stop() {
      phase = 1;
   }

   public void resumeAt(int checkpoint) {
      this.checkpoint = checkpoint;
      positions[0] = checkpoint * length / CHECKPOINTS;
   }

   public void update() {
      time++;
      for (int i = 1; i <= OPPONENTS; i++) {
         positions[i] = Math.min(positions[i] + paces[i], length);
      }
      // A tap shorter than a frame still moves the rider once.
      if ((GameScreen.heldKeys & 17) != 0 || GameScreen.consumeKey(17)) {
         positions[0] = Math.min(positions[0] + paces[0], length);
      }
      if (positions[0] == length) {
         finish();
      } else if (positions[0] * CHECKPOINTS >= (checkpoint + 1) * length) {
         checkpoint++;
         BaseCanvas.sendCommand(3, 1);
      }
   }

   /**
    * Keeps the result and the level's bests, unlocks the next career level and its rider on a
    * win, and hands on to the results, or to state 400 after the grid's last level.
    */
   private void finish() {
      phase = 1;
      place = countAhead(length);
      raceTime = time;
      failed = place != 0;
      // Scores run from 100 for last place up to 400 for a win.
      int score = (OPPONENTS + 1 - place) * 100;
      if (score > BaseCanvas.bestScores[level]) {
         BaseCanvas.bestScores[level] = score;
      }
      if (BaseCanvas.bestTimes[level] == 0 || time < BaseCanvas.bestTimes[level]) {
         BaseCanvas.bestTimes[level] = time;
      }
      BaseCanvas.sendCommand(3, failed ? 8 : 10);
      if (mode == 0 && !failed) {
         int next = nextLevel(level);
         if (next == -1) {
            SceneManager.initCareerEndLayout();
            // Tip 6 scrolls under the finished career; any key there lowers it again.
            SceneManager.showTip(0, 1, 1, 6);
            SceneManager.setState(400);
            return;
         }
         // unlockLevel lowers the locked count, so it is called only for a level still locked.
         if (BaseCanvas.levelLocked[next]) {
            SceneManager.unlockLevel(next, true);
         }
         SceneManager.unlockCharacter(BaseCanvas.levelCharacters[next], true);
      }
      SceneManager.initResultsLayout();
      SceneManager.setState(300);
   }

   /**
    * The number of opponents at or past the distance.
    */
   private int countAhead(int distance) {
      int count = 0;
      for (int i = 1; i <= OPPONENTS; i++) {
         if (positions[i] >= distance) {
            count++;
         }
      }
      return count;
   }

   /**
    * The level after the given one in the grid, row by row; -1 after the last.
    */
   private static int nextLevel(int level) {
      int[][] map = BaseCanvas.levelMap;
      boolean found = false;
      for (int row = 0; row < map.length; row++) {
         for (int column = 0; column < map[row].length; column++) {
            if (found) {
               return map[row][column];
            }
            found = map[row][column] == level;
         }
      }
      return -1;
   }

   /**
    * One lane per rider with checkpoint ticks and the finish line, then the place, the time and
    * the hint.
    */
   public void draw(Graphics g) {
      GameScreen.fillBackground(g, 0x4a4a4a);
      for (int i = 0; i <= OPPONENTS; i++) {
         int y = 110 + i * 40;
         g.setColor(0x7e7d7b);
         g.fillRect(BAR_X, y, BAR_WIDTH, 6);
         g.setColor(0xa49e93);
         for (int tick = 1; tick < CHECKPOINTS; tick++) {
            g.fillRect(BAR_X + tick * BAR_WIDTH / CHECKPOINTS, y - 4, 2, 14);
         }
         g.setColor(0xffffff);
         g.fillRect(BAR_X + BAR_WIDTH, y - 6, 2, 18);
         g.setColor(i == 0 ? 0xa93225 : 0xa49e93);
         g.fillRect(BAR_X + positions[i] * BAR_WIDTH / length - 4, y - 5, 8, 16);
      }
      TextRenderer.drawText(1, g, 93 + (phase == 0 ? countAhead(positions[0] + 1) : place), 10, 40, 20);
      TextRenderer.drawText(1, g, formatTime(time, false), 230, 40, 24);
      if (hintsEnabled) {
         TextRenderer.drawText(2, g, HINT_TEXT, BaseCanvas.centerX, 280, 17);
      }
   }

   /**
    * Frames as minutes and seconds, with hundredths when the flag is set (the results): 1000
    * frames give "1:00.00".
    */
   public static String formatTime(int value, boolean withHundredths) {
      int millis = value * FRAME_MILLIS;
      int seconds = millis / 1000 % 60;
      StringBuffer text = new StringBuffer().append(millis / 60000).append(seconds < 10 ? ":0" : ":")
            .append(seconds);
      if (withHundredths) {
         int hundredths = millis / 10 % 100;
         text.append(hundredths < 10 ? ".0" : ".").append(hundredths);
      }
      return text.toString();
   }

   /**
    * A chequered flag over the box, the picture of a finished career.
    */
   public static void drawFrame(Graphics g, int x, int y, int w, int h) {
      for (int row = 0; row * SQUARE < h; row++) {
         for (int column = 0; column * SQUARE < w; column++) {
            g.setColor(((row + column) & 1) == 0 ? 0xffffff : 0x000000);
            g.fillRect(x + column * SQUARE, y + row * SQUARE, Math.min(SQUARE, w - column * SQUARE),
                  Math.min(SQUARE, h - row * SQUARE));
         }
      }
   }

   /**
    * A random index whose flag is false.
    */
   public static int randomIndex(boolean[] flags) {
      int index;
      do {
         index = GameScreen.randomNonNegative(flags.length);
      } while (flags[index]);
      return index;
   }
}
