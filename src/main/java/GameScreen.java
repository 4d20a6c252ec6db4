/*
 * Runs a fixed-rate game loop on its own thread for a 240x320 canvas. run() advances a state
 * machine keyed on the static gameState and then forces a repaint, so paint() draws the state that
 * was just updated. Key and pointer events OR bit masks into heldKeys and pressedKeys, which the
 * loop reads through consumeKey or consumeAnyKey. Startup loads sprites, fonts, save data and the
 * text table, then moves to state 8, from which key presses lead to the intro and on into
 * SceneManager, DemoScreen or a GameStage. Save data is a single record written and read in the
 * same field order, and the text table feeds the formatting and word-wrapping helpers.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class GameScreen extends BaseCanvas implements GameEventListener, Runnable,
		CommandListener {
	/**
	 * While true, each unpaused frame polls command 2, and the flag clears once that poll returns
	 * nonzero.
	 */
	private boolean awaitingSound;
	/**
	 * Checked at the top of every frame, including paused ones, and reset as soon as it has been
	 * handled.
	 */
	public static boolean interrupted;
	public static boolean running;
	public static boolean paused;
	/**
	 * Starts at -1 from the static initializer, which means no sound; any other value is sent with
	 * command 3 when a key leaves state 4.
	 */
	public static int pendingSound;
	public static boolean vibrationEnabled;
	public static boolean soundEnabled;
	private GameStage stageScreen;
	public static Main midlet;
	public static GameScreen instance;
	public static Random random;
	/**
	 * Counts unpaused frames whose update finished without an exception; paint tests bit 4, so the
	 * intro prompt is shown for 4 frames and hidden for 4.
	 */
	public static int frameCount;
	/**
	 * Holds truncated int milliseconds; int subtraction still gives the right elapsed time across
	 * the wrap of the cast.
	 */
	private int lastBrandTime;
	public static Sprite[] softKeyIcons;
	public static Sprite loadingSprite;
	/**
	 * Starts at -1 from the static initializer and is set to 0 when run starts; run and paint both
	 * switch on it.
	 */
	public static int gameState;
	static String exitUrl;
	static String moreUrl;
	private static Sprite cachedSprite;
	private static int brandIndex;
	private static Sprite brandSprite;
	/**
	 * Ranges over 0..1 in state 6, where 0 turns sound on.
	 */
	private int menuIndex;
	private static Sprite introSprite;
	private String[] cachedNames;
	private String[] cachedValues;
	static boolean frenchLanguage;
	public static boolean mirrored;
	/**
	 * Used by waitFrame to allow at most one loading frame per 10 ms.
	 */
	private static long lastTickTime;
	private static Sprite[] animFrames;
	private static int animFrame;
	private static int launchCount;
	public static String[] texts;
	/**
	 * A bit stays set from press until release.
	 */
	public static int heldKeys;
	/**
	 * A bit stays set from press until some consume call clears it, so presses between frames are
	 * not lost.
	 */
	private static int pressedKeys;
	private static int[] keySequence;
	private static int keySequenceIndex;

	/**
	 * An abort with value 0 sets modeChecked. Any trial screen is released.
	 */
	public final void onSessionEvent(boolean abort, int value) {
		if (abort && value == 0)
			SceneManager.modeChecked = true;
		if (SceneManager.trialScreen != null) {
			SceneManager.trialScreen = null;
			// Requests a collection right after the trial screen reference is dropped.
			System.gc();
		}
	}

	/**
	 * Stores the midlet and this instance in statics that the static helpers depend on, reads the
	 * two URL properties, and starts the loop thread last so that run sees these fields already
	 * set.
	 */
	public GameScreen(Main midlet) {
		GameScreen.midlet = midlet;
		instance = this;
		exitUrl = midlet.getAppProperty("exit_url");
		moreUrl = midlet.getAppProperty("more_url");
		((MIDlet) midlet).getAppProperty("MIG07_isMonthOrder");
		soundEnabled = false;
		new ScreenController(midlet, this, 240, 320, true);
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Each pass updates, repaints, and then sleeps out the rest of 60 ms; for example, 25 ms of
	 * work gives a 35 ms sleep, and more than 60 ms gives no sleep. Exceptions and errors are
	 * dropped per frame. Once stopLoop clears running, the loop ends and the midlet is destroyed.
	 */
	public void run() {
		running = true;
		gameState = 0;
		instance.repaint();
		instance.serviceRepaints();

		while (running) {
			long startTime = System.currentTimeMillis();
			try {
				// An interruption in a stage goes straight to scene 200. Otherwise, command 2 is polled
				// until it reports a nonzero result.
				if (interrupted) {
					interrupted = false;
					clearKeys();
					if (gameState == 100) {
						SceneManager.initPauseLayout();
						SceneManager.setState(200);
					} else {
						BaseCanvas.sendCommand(1);
						awaitingSound = true;
					}
				}

				if (!paused) {
					try {
						if (awaitingSound) {
							awaitingSound = BaseCanvas.pollCommand(2) == 0;
						}

						switch (gameState) {
						// One-time loading. resetToIntro moves the state to 8 at the end, so this
						// case never runs twice.
						case 0:
							softKeyIcons = new Sprite(
									ResourceLoader.readResource(65613))
									.split(9);
							animFrames = new Sprite(
									ResourceLoader.readResource(65602))
									.split(4);
							loadingSprite = new Sprite(
									ResourceLoader.readResource(65611));
							TextRenderer.loadFont(0);
							TextRenderer.loadFont(1);
							TextRenderer.loadFont(2);
							TextRenderer.loadFont(3);
							TextRenderer.loadFont(4);
							loadingSprite = new Sprite(
									ResourceLoader.readResource(65611));
							BaseCanvas.sendCommand(0);
							// A value of "1" mirrors the soft key sides in drawSoftKeys; when the
							// property is absent, mirrored keeps its value.
							String pos = getTrimmedProperty("ms-skPos");
							if (pos != null) {
								mirrored = pos.equals("1");
							}
							DemoScreen.init(1);
							if (!DemoScreen.isDemo()) {
								// In demo mode no save data is read.
								loadSaveData(0);
							}
							// Incremented after the load, so the stored count plus this launch; it
							// is kept only when writeSaveData runs.
							launchCount++;
							loadLanguage("lang.dat");
							resetToIntro();
							System.gc();
							break;
						case 2:
							if (consumeAnyKey()) {
								introSprite = null;
								if (DemoScreen.isDemo()) {
									gameState = 30;
									break;
								}
								SceneManager.startScene();
								SceneManager.setState(0);
							}
							break;
						case 4:
							if (consumeAnyKey()) {
								gameState = 0;
								if (pendingSound != -1) {
									BaseCanvas.sendCommand(3, pendingSound);
								}
							}
							break;
						case 5:
							refreshBrand(false);
							break;
						case 6:
							// Key 16 or 64 confirms. Key 1 moves up and key 2 moves down, both
							// wrapping; for example, index 0 with key 1 gives -1, which wraps to
							// 1. consumeKey clears only on a match, so the checks run in this
							// order without losing a press.
							if (!consumeKey(16) && !consumeKey(64)) {
								if (consumeKey(1)) {
									menuIndex = --menuIndex < 0 ? 1 : menuIndex;
									break;
								}
								if (consumeKey(2)) {
									menuIndex = ++menuIndex > 1 ? 0 : menuIndex;
								}
								break;
							}
							// Entry 0 turns the sound on.
							soundEnabled = menuIndex == 0;
							// Starts the brand sequence from brand0.png and loads it at once
							// because force is true.
							brandIndex = 0;
							clearKeys();
							gameState = 5;
							refreshBrand(true);
							break;
						case 7:
							if (!consumeKey(16) && !consumeKey(64)) {
								if (consumeKey(1)) {
									menuIndex = --menuIndex < 0 ? ((Object[]) null).length - 1
											: menuIndex;
									break;
								}
								if (consumeKey(2)) {
									menuIndex = ++menuIndex > ((Object[]) null).length - 1 ? 0
											: menuIndex;
								}
								break;
							}
							loadLanguage(null);
							resetToIntro();
							System.gc();
							cachedNames = null;
							cachedValues = null;
							break;
						case 10:
							SceneManager.update();
							break;
						case 8:
							// Key 64 sends command 3 with 0 and shows the intro sprite in state 2.
							if (consumeKey(64)) {
								BaseCanvas.sendCommand(3, 0);
								clearKeys();
								gameState = 2;
								introSprite = new Sprite(65589);
							}
							break;
						case 40:
							// State 40 lasts a single frame, during which paint draws the loading
							// screen before state 10 takes over.
							gameState = 10;
							break;
						case 30:
							DemoScreen.update();
							break;
						case 100:
							// consumeKey runs first, so a press of 128 while the phase is nonzero
							// is consumed and the stage simply updates.
							if (consumeKey(128) && stageScreen.phase == 0) {
								SceneManager.initPauseLayout();
								SceneManager.setState(200);
								BaseCanvas.sendCommand(3, 9);
								break;
							}
							stageScreen.update();
							break;
						case 200:
							// Key 128 or 64 here exits the application.
							if (!consumeKey(128) && !consumeKey(64)) {
								break;
							}
							BaseCanvas.sendCommand(1);
							midlet.destroyApp(true);
							midlet.notifyDestroyed();
							break;
						default:
							break;
						}

						frameCount++;
					} catch (Exception _ex) {
					}
					// Runs even when the update threw, so the screen is still redrawn every
					// unpaused frame.
					repaintNow();
				}
				long elapsed = System.currentTimeMillis() - startTime;
				if (elapsed < 60L) {
					Thread.sleep(60L - elapsed);
				}
			} catch (Exception _ex) {
			} catch (Error _ex) {
			}
		}
		BaseCanvas.sendCommand(1);
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}

	public void paint(Graphics graphics) {
		// Skips drawing until run has set running.
		if (!running) {
			return;
		}
		try {
			switch (gameState) {
			case 2:
				fillBackground(graphics, 0);
				int lineHeight = TextRenderer.fontHeights[0];
				introSprite.draw(graphics, 0, 0);
				if (DemoScreen.isDemo()) {
					DemoScreen.drawTitle(graphics);
				}
				// The prompt sits two line heights above the bottom edge.
				if ((frameCount & 4) != 0) {
					TextRenderer.drawText(2, graphics, texts[112], BaseCanvas.centerX, 320
							- (lineHeight << 1), 17);
				}
				break;
			case 3:
			case 40:
				fillBackground(graphics, 0);
				// Places the animation frame inset by twice its width from the bottom-right
				// corner, cycling through the 4 frames that waitFrame advances.
				int inset = animFrames[0].width << 1;
				animFrames[animFrame].draw(graphics, 240 - inset,
						320 - inset);
				// The y value parses as (320 - height) >> 1, because shift binds looser than
				// minus; a height of 16 gives 152.
				TextRenderer.drawText(1,
						graphics,
						texts == null ? "..." : texts[109],
						BaseCanvas.centerX,
						320 - TextRenderer.fontHeights[1] >> 1,
						17);
				break;
			case 4:
				fillBackground(graphics, 0);
				TextRenderer
						.drawText(1, graphics, texts[112], BaseCanvas.centerX,
								320 - TextRenderer.fontHeights[0] >> 1, 17);
				break;
			case 5:
				fillBackground(graphics, 0);
				if (brandSprite != null) {
					// Uses the same precedence, so (240 - width) >> 1 centers the sprite
					// horizontally.
					brandSprite.draw(graphics, 240 - brandSprite.width >> 1,
									320 - brandSprite.height >> 1);
				}
				drawSoftKeys(graphics, 8);
				break;
			case 6:
				fillBackground(graphics, 8289659);
				graphics.setColor(4868682);
				graphics.fillRect(0, 0, 240, 30);
				graphics.fillRect(0, 290, 240, 30);
				graphics.setColor(7039851);
				graphics.fillRect(0, 35, 240, 50);
				graphics.fillRect(0, 235, 240, 50);
				graphics.fillRect(0, 101, 240, 26);
				TextRenderer.drawText(2, graphics, 2, BaseCanvas.centerX, 110, 17);
				// The highlight moves two line heights per entry, matching the two labels at
				// centerY minus and plus one height; for example, height 14 with index 1 gives
				// centerY + 28.
				int selectedY = BaseCanvas.centerY + (TextRenderer.fontHeights[2] * menuIndex << 1);
				graphics.setColor(11674145);
				graphics.fillRect(BaseCanvas.centerX - 30, selectedY - 15,
								60, 15);
				TextRenderer.drawText(2, graphics, 110, BaseCanvas.centerX,
						BaseCanvas.centerY - TextRenderer.fontHeights[2], 17);
				TextRenderer.drawText(2, graphics, 111, BaseCanvas.centerX,
						BaseCanvas.centerY + TextRenderer.fontHeights[2], 17);
				drawSoftKeys(graphics, 2);
				break;
			case 7:
				fillBackground(graphics, 8289659);
				graphics.setColor(4868682);
				graphics.fillRect(0, 0, 240, 30);
				graphics.fillRect(0, 290, 240, 30);
				graphics.setColor(7039851);
				graphics.fillRect(0, 35, 240, 50);
				graphics.fillRect(0, 235, 240, 50);
				int firstY = BaseCanvas.centerY - TextRenderer.fontHeights[2] * ((Object[]) null).length;
				for (int index = 0; index < ((Object[]) null).length; index++) {
					int y = firstY + (TextRenderer.fontHeights[2] * index << 1);
					graphics.setColor(index == menuIndex ? 11674145 : 4868682);
					graphics.fillRect(BaseCanvas.centerX - 40, y - 4, 80, 15);
					TextRenderer.drawText(2, graphics, (String) null,
							BaseCanvas.centerX, y, 17);
				}
				drawSoftKeys(graphics, 2);
				break;
			case 8:
				fillBackground(graphics, 0);
				TextRenderer.drawText(1, graphics, 131, BaseCanvas.centerX, BaseCanvas.centerY,
						240, 3);
				drawSoftKeys(graphics, 8);
				break;
			case 10:
				SceneManager.paint(graphics);
				break;
			case 30:
				DemoScreen.paint(graphics);
				break;
			case 100:
				stageScreen.draw(graphics);
				break;
			case 200:
				graphics.setColor(0);
				graphics.fillRect(0, 0, getWidth(), getHeight());
				((Sprite) null).drawAnchored(graphics, getWidth() >> 1,
						getHeight() >> 1, 3);
			}
		} catch (Exception _ex) {
		} catch (Error _ex) {
		}
	}

	/**
	 * Draws one loading frame, sends command 1, and collects garbage before the stage starts. The
	 * GameStage is created only once and reused on later entries. State 100 is set even if start
	 * throws.
	 */
	public final void enterStage() {
		waitFrame();
		BaseCanvas.sendCommand(1);
		System.gc();
		try {
			if (stageScreen == null) {
				stageScreen = new GameStage(this);
			}
			stageScreen.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		gameState = 100;
	}

	/**
	 * Unless forced, key 64 skips the remaining brands. Otherwise, after 2000 ms or when forced,
	 * it loads brand<N>.png and increments N. A missing file or an exception ends the sequence:
	 * for example, with brand0 and brand1 present, the lookup of brand2 returns to state 8.
	 */
	private void refreshBrand(boolean force) {
		boolean reset = false;
		if (!force && consumeKey(64)) {
			reset = true;
		} else if (((int) System.currentTimeMillis() - lastBrandTime > 2000)
				|| force) {
			try {
				brandSprite = null;
				byte[] data;
				if ((data = ResourceLoader.readBytes(new StringBuffer()
						.append("brand").append(brandIndex).append(".png")
						.toString())) != null) {
					brandSprite = new Sprite(data);
				}
				if (brandSprite == null) {
					reset = true;
				}
				brandIndex++;
				lastBrandTime = (int) System.currentTimeMillis();
			} catch (Exception _ex) {
				reset = true;
			}
		}
		if (reset) {
			brandSprite = null;
			resetToIntro();
		}
	}

	public static void fillBackground(Graphics graphics, int color) {
		graphics.setColor(color);
		graphics.fillRect(0, 0, 240, 320);
	}

	/**
	 * Overwrites soundEnabled from ScreenController.soundChoice each time, moves to state 8,
	 * restarts the brand timer, and drops pending keys.
	 */
	private void resetToIntro() {
		soundEnabled = ScreenController.soundChoice;
		gameState = 8;
		lastBrandTime = (int) System.currentTimeMillis();
		clearKeys();
	}

	public static void resetGame() {
		SceneManager.startScene();
		SceneManager.setState(0);
	}

	/**
	 * The resource path is the name with a leading slash. A name starting with "fr" sets
	 * frenchLanguage. texts[0] is then sent with command 1, and any failure there is ignored.
	 */
	private static void loadLanguage(String name) {
		loadTexts(new StringBuffer().append("/").append(name).toString());
		if (name.startsWith("fr")) {
			frenchLanguage = true;
		} else {
			frenchLanguage = false;
		}
		try {
			BaseCanvas.sendCommand(1, texts[0]);
		} catch (Exception _ex) {
		}
	}

	/**
	 * Bit 1 draws icon 1 on the right, or else bit 4 draws icon 2 there; bit 2 draws icon 0 on the
	 * left, or else bit 8 draws icon 6. So at most one icon is drawn per side, and mirrored swaps
	 * the sides.
	 */
	public static void drawSoftKeys(Graphics graphics, int flags) {
		int rightX = 240 - softKeyIcons[0].width - 1;
		int y = 320 - softKeyIcons[0].height;
		if ((flags & 0x10) != 0) {
			// Parses as (20 - height) >> 1; a height of 12 lifts y from 308 to 304.
			y -= 20 - softKeyIcons[0].height>> 1;
		}
		if ((flags & 1) != 0) {
			softKeyIcons[1].draw(graphics, mirrored ? 1 : rightX, y);
		} else if ((flags & 4) != 0) {
			softKeyIcons[2].draw(graphics, mirrored ? 2 : rightX - 1, y);
		}
		if ((flags & 2) != 0) {
			softKeyIcons[0].draw(graphics, mirrored ? rightX : 1, y);
		} else if ((flags & 8) != 0) {
			softKeyIcons[6].draw(graphics, mirrored ? rightX : 1, y);
		}
	}

	public static int getSoftKeyHeight() {
		return softKeyIcons[0].height;
	}

	/**
	 * Sleeps until 10 ms have passed since the last tick. It then paints the loading animation by
	 * switching gameState to 3 for a single repaint and restoring it, and advances animFrame
	 * modulo 4.
	 */
	public static void waitFrame() {
		if (System.currentTimeMillis() - lastTickTime < 10L) {
			try {
				Thread.sleep(Math.max(0L, lastTickTime + 10L - System.currentTimeMillis()));
			} catch (InterruptedException ex) {
			}
		}
		if (System.currentTimeMillis() - lastTickTime >= 10L) {
			int savedState = gameState;
			gameState = 3;
			repaintNow();
			gameState = savedState;
			animFrame = ++animFrame % 4;
			lastTickTime = System.currentTimeMillis();
		}
	}

	public void commandAction(Command command, Displayable displayable) {
	}

	/**
	 * The read order must mirror writeSaveData: launch count int, vibration boolean, characterLocked, levelLocked
	 * and visited booleans, stage int, best scores, best times. Array lengths must equal those
	 * used when the record was written. If the store is empty, nothing is loaded.
	 */
	private static void loadSaveData(int slot) {
		// The data is stored as a single record; record id 1 is the first id a new store assigns,
		// and writeSaveData uses the same id. If reading fails partway, the fields read before the
		// failure keep their new values.
		String storeName = "dirt";
		try {
			RecordStore store;
			if ((store = RecordStore.openRecordStore(storeName, true))
					.getNumRecords() > 0) {
				byte[] record = store.getRecord(1);
				ByteArrayInputStream bytes = new ByteArrayInputStream(record);
				DataInputStream input;
				launchCount = (input = new DataInputStream(bytes)).readInt();
				vibrationEnabled = input.readBoolean();
				for (int i = 0; i < BaseCanvas.characterLocked.length; i++) {
					BaseCanvas.characterLocked[i] = input.readBoolean();
				}
				for (int i = 0; i < BaseCanvas.levelLocked.length; i++) {
					BaseCanvas.levelLocked[i] = input.readBoolean();
				}
				for (int i = 0; i < BaseCanvas.visited.length; i++) {
					BaseCanvas.visited[i] = input.readBoolean();
				}
				GameStage.lockedLevelCount = input.readInt();
				System.out
						.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>:"
								+ GameStage.lockedLevelCount);
				for (int i = 0; i < BaseCanvas.bestScores.length; i++) {
					BaseCanvas.bestScores[i] = input.readInt();
				}
				for (int i = 0; i < BaseCanvas.bestTimes.length; i++) {
					BaseCanvas.bestTimes[i] = input.readInt();
				}
				input.close();
				bytes.close();
			}
			store.closeRecordStore();
		} catch (Exception _ex) {
		}
	}
	/**
	 * Serializes the fields in the order loadSaveData reads them. An empty store gets a new
	 * record; otherwise record 1 is overwritten. Returns false on any exception.
	 */
	public static boolean writeSaveData(int slot) {
		String storeName = "dirt";
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream output;
			(output = new DataOutputStream(bytes)).writeInt(launchCount);
			output.writeBoolean(vibrationEnabled);
			for (int i = 0; i < BaseCanvas.characterLocked.length; i++) {
				output.writeBoolean(BaseCanvas.characterLocked[i]);
			}
			for (int i = 0; i < BaseCanvas.levelLocked.length; i++) {
				output.writeBoolean(BaseCanvas.levelLocked[i]);
			}
			for (int i = 0; i < BaseCanvas.visited.length; i++) {
				output.writeBoolean(BaseCanvas.visited[i]);
			}
			output.writeInt(GameStage.lockedLevelCount);
			for (int i = 0; i < BaseCanvas.bestScores.length; i++) {
				output.writeInt(BaseCanvas.bestScores[i]);
			}
			for (int i = 0; i < BaseCanvas.bestTimes.length; i++) {
				output.writeInt(BaseCanvas.bestTimes[i]);
			}
			byte[] data = bytes.toByteArray();
			output.close();
			bytes.close();
			if (store.getNumRecords() <= 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
			return true;
		} catch (Exception _ex) {
			return false;
		}
	}
	/**
	 * Deletes the store and restores defaults. Only the first level in levelMap is marked visited
	 * and not locked.
	 */
	public static void resetSaveData() {
		String storeName = "dirt";
		try {
			// A store that does not exist makes the delete throw, and that is ignored.
			RecordStore.deleteRecordStore(storeName);
		} catch (Exception _ex) {
		}

		for (int index = 0; index < BaseCanvas.characterLocked.length; index++) {
			BaseCanvas.characterLocked[index] = true;
		}
		for (int index = 0; index < BaseCanvas.levelLocked.length; index++) {
			BaseCanvas.levelLocked[index] = true;
		}
		for (int index = 0; index < BaseCanvas.visited.length; index++) {
			BaseCanvas.visited[index] = false;
		}
		BaseCanvas.levelLocked[BaseCanvas.levelMap[0][0]] = false;
		BaseCanvas.visited[BaseCanvas.levelMap[0][0]] = true;
		// The character assigned to that first level is unlocked as well.
		BaseCanvas.characterLocked[BaseCanvas.levelCharacters[BaseCanvas.levelMap[0][0]]] = false;
		// No record is written here; the defaults live only in memory until writeSaveData runs.
		GameStage.lockedLevelCount = SceneManager.LEVEL_COUNT - 1;
		for (int index = 0; index < BaseCanvas.bestScores.length; index++) {
			BaseCanvas.bestScores[index] = -1;
		}
		for (int index = 0; index < BaseCanvas.bestTimes.length; index++) {
			BaseCanvas.bestTimes[index] = 0;
		}
	}
	/**
	 * The resource holds an int count followed by that many UTF strings. On failure, texts is left
	 * partly filled or keeps its previous array.
	 */
	private static void loadTexts(String path) {
		try {
			InputStream stream = instance.getClass().getResourceAsStream(path);
			DataInputStream input;
			texts = new String[(input = new DataInputStream(stream)).readInt()];
			for (int i = 0; i < texts.length; i++) {
				texts[i] = input.readUTF();
			}
		} catch (Exception _ex) {
		}
	}
	/**
	 * An index past the table gives a "No text: N" placeholder. Only the first "%U" is replaced;
	 * for example, "Score %U pts" with "42" gives "Score 42 pts".
	 */
	public static String formatText(int index, String arg) {
		String text = index < texts.length ? texts[index]
				: new StringBuffer().append("No text: ").append(index)
						.toString();

		String marker = "%U";
		String result;
		int markerIndex;
		if ((markerIndex = text.indexOf(marker)) != -1) {
			result = new StringBuffer().append(text.substring(0, markerIndex))
					.append(arg)
					.append(text.substring(markerIndex + marker.length())).toString();
		} else {
			result = text;
		}
		return result;
	}

	/**
	 * Greedy wrapping. Each break from findLineBreak extends the current line while its measured
	 * width fits maxWidth. When it no longer fits, the line falls back to the previous break; for
	 * example, "ab cd ef" that fits only up to "ab cd" gives "ab cd" and then "ef". A newline
	 * forces a break and is skipped.
	 */
	public static String[] wrapText(String text, int maxWidth, int font) {
		Vector lines = new Vector();
		int lineStart = 0;
		int length = text.length();
		String line = null;
		while (true) {
			int index = lineStart;
			int newline = text.indexOf('\n', index);
			while (true) {
				int prevEnd = index;
				String prevLine = line;
				index = findLineBreak(text, index);
				if (newline > -1 && newline < index) {
					index = newline;
				}
				line = text.substring(lineStart, index).trim();
				if (TextRenderer.measureText(font, line) > maxWidth) {
					// A first word that is already too wide is cut one character at a time from
					// its end until the remainder fits.
					if (prevEnd == lineStart) {
						int cut = line.length() - 1;
						while (cut > 0) {
							String candidate = line.substring(0, cut);
							if (TextRenderer.measureText(font, candidate) <= maxWidth) {
								index = prevEnd + cut;
								line = candidate;
								break;
							}
							cut--;
						}
					} else {
						index = prevEnd;
						line = prevLine;
					}
				} else if (index == newline) {
					index++;
				} else if (index < length) {
					// The line still fits and text remains, so the loop tries the next break.
					continue;
				}
				lines.addElement(line);
				lineStart = index;
				if (index < length) {
					break;
				}
				String[] result = new String[lines.size()];
				lines.copyInto(result);
				return result;
			}
		}
	}

	/**
	 * Returns the end of the next word, which includes its trailing space. A wide character breaks
	 * alone when it is at start; otherwise the word ends just before the first wide character
	 * inside it.
	 */
	private static int findLineBreak(String text, int start) {
		if (isWideChar(text.charAt(start))) {
			return start + 1;
		}
		int index;
		// indexOf returns 0 only when start is 0 and the text begins with a space, so this skips
		// that leading space.
		for (; (index = text.indexOf(' ', start)) == 0; start++)
			;
		int end = index;
		if (end == -1) {
			end = text.length();
		} else {
			end++;
		}
		for (index = start + 1; index < end; index++) {
			if (isWideChar(text.charAt(index))) {
				return index;
			}
		}
		return end;
	}

	/**
	 * True inside three half-open char ranges; characters in them may break a line anywhere.
	 */
	private static boolean isWideChar(int codePoint) {
		if (codePoint >= 11904 && codePoint < 44032 || codePoint >= 63744
				&& codePoint < 64256 || codePoint >= 65280
				&& codePoint < 65504) {
			return true;
		}
		return false;
	}

	public static String getTrimmedProperty(String key) {
		String value;
		if ((value = midlet.getAppProperty(key)) != null) {
			return value.trim();
		}
		return null;
	}

	/**
	 * Returns 0 when the property is absent or does not parse.
	 */
	public static int getIntProperty(String key) {
		String value = midlet.getAppProperty(key);
		try {
			if (value == null) {
				return 0;
			}
			return Integer.parseInt(value);
		} catch (Exception _ex) {
			return 0;
		}
	}

	/**
	 * The remainder keeps the sign of nextInt, so the result lies strictly between -bound and
	 * bound; for example, -7 % 5 gives -2.
	 */
	public static int randomBelow(int bound) {
		return random.nextInt() % bound;
	}

	/**
	 * The absolute value of the same remainder falls in 0..bound-1; for example, -7 with bound 5
	 * gives 2.
	 */
	public static int randomNonNegative(int bound) {
		return Math.abs(random.nextInt() % bound);
	}

	public static boolean isDownKeyHeld(int key) {
		if ((heldKeys & 2) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * A match clears every pending press, not just this key, so each frame acts on at most one
	 * press and the order of checks decides which one wins.
	 */
	public static boolean consumeKey(int key) {
		if ((pressedKeys & key) != 0) {
			pressedKeys = 0;
			return true;
		}
		return false;
	}

	public static boolean consumeAnyKey() {
		if (pressedKeys != 0) {
			pressedKeys = 0;
			return true;
		}
		return false;
	}

	public static void clearKeys() {
		pressedKeys = 0;
		heldKeys = 0;
	}

	public void pointerPressed(int x, int y) {
		// Taps on the bottom 30 pixels act as key codes: x from 1 to 39 gives -6, and x above 200
		// gives -7.
		if (x > 0 && x < 40 && y > 290) {
			keyPressed(-6);
		}
		if (x > 200 && y > 290) {
			keyPressed(-7);
		}
	}

	public void pointerReleased(int x, int y) {
		if (x > 0 && x < 40 && y > 290) {
			keyReleased(-6);
		}
		if (x > 200 && y > 290) {
			keyReleased(-7);
		}
	}

	public void keyPressed(int keyCode) {
		try {
			int mask = mapKey(keyCode);
			heldKeys |= mask;
			pressedKeys |= mask;
		} catch (Exception _ex) {
		}
	}

	public void keyReleased(int keyCode) {
		try {
			int mask = mapKey(keyCode);
			// Only the held bit is cleared; a press not yet consumed stays pending.
			heldKeys &= ~mask;
		} catch (Exception _ex) {
		}
	}

	public synchronized void keyRepeated(int keyCode) {
	}

	private static void repaintNow() {
		instance.repaint();
		instance.serviceRepaints();
	}

	// Replaces the PLTE chunk of PNG data with the given chunk bytes.
	public static byte[] replacePaletteChunk(byte[] data, byte[] chunk) {
		int pltePos = 37;
		// Scans for the four type bytes of the chunk and keeps 37 as the position if they are not
		// found.
		for (int index = 0; index < data.length - 4; index++) {
			if (data[index] == 80 && data[index + 1] == 76
					&& data[index + 2] == 84 && data[index + 3] == 69) {
				pltePos = index;
				break;
			}
		}
		// The length field comes 4 bytes before the type and is big-endian. Adding 12 covers the
		// length, type and CRC fields, so the whole chunk is cut out and the given bytes are
		// spliced in its place.
		int chunkStart = pltePos - 4;
		int chunkLength = (data[chunkStart] & 255) << 24;
		chunkLength |= (data[chunkStart + 1] & 255) << 16;
		chunkLength |= (data[chunkStart + 2] & 255) << 8;
		chunkLength |= data[chunkStart + 3] & 255;
		chunkLength += 12;
		byte[] result = new byte[data.length - chunkLength + chunk.length];
		System.arraycopy(data, 0, result, 0, chunkStart);
		System.arraycopy(chunk, 0, result, chunkStart, chunk.length);
		System.arraycopy(data, chunkStart + chunkLength, result, chunkStart
				+ chunk.length, data.length - (chunkStart + chunkLength));
		return result;
	}

	public static void stopLoop() {
		running = false;
	}

	public static void collectGarbage() {
		System.gc();
	}
	static {
		pendingSound = -1;
		vibrationEnabled = false;
		// The constructor sets this to false again.
		soundEnabled = true;
		random = new Random();
		gameState = -1;
		cachedSprite = null;
		keySequence = new int[] { 1, 2, 1, 2, 4, 4, 8, 8 };
	}

	// Advances through keySequence on matching presses; true once the whole sequence was entered.
	public static boolean matchKeySequence() {
		// pressedKeys is not cleared here, so a press still pending on the next call is matched
		// again. Any other press restarts the sequence at its first entry.
		if ((pressedKeys & keySequence[keySequenceIndex]) != 0) {
			keySequenceIndex++;
		} else if (pressedKeys != 0) {
			keySequenceIndex = 0;
		}

		if (keySequenceIndex >= keySequence.length) {
			keySequenceIndex = 0;
			return true;
		}
		return false;
	}
}
