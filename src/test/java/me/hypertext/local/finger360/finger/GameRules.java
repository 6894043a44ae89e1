/*
 * Drives one game screen through its shared rules, from the menu tap through scored, cut, paused
 * and timid rounds. Each subclass passes in the game activity, the menu button that opens it, the
 * touch zone's y, the status reached on a score, the preference key of the best score and the miss
 * banner's image index, and supplies surface() and draw(). The test takes the render thread's
 * place: frames() draws on a recording Canvas and advances the main looper, and touch() feeds
 * MotionEvents straight to the view. The game's state is read back from the activity's static
 * status and fresh fields and from the view's private fields.
 */
package me.hypertext.local.finger360.finger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The rules both games share, run by GuillotineTest and SawTest on the game that the menu opens.
 * The test is the render thread and the finger: a frame every 50 ms of the main looper's clock, and
 * touches at 640x960 design coordinates (scale 1).
 */
public abstract class GameRules {
	/**
	 * Design coordinates at scale 1: ZONE_X with each game's zoneY lies inside the finger zone,
	 * and RETRY_X and MENU_X at BUTTON_Y hit the retry and menu buttons shown once a round ends.
	 */
	private static final float ZONE_X = 317, RETRY_X = 270, MENU_X = 500, BUTTON_Y = 520;
	private final Class<? extends Activity> game;
	private final int button, missBanner;
	private final float zoneY;
	private final String scored, bestKey;
	// Robolectric's default graphics cannot draw the RGB_565 bitmaps that GameImages decodes onto a
	// bitmap; a Canvas without one takes the same calls, and this one keeps where each bitmap went.
	private final Map<Bitmap, PointF> drawn = new HashMap<>();
	/**
	 * The HashMap keeps one entry per bitmap, so each entry is the last place that bitmap was
	 * drawn across all frames so far.
	 */
	private final Canvas canvas = new Canvas() {
		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			drawn.put(bitmap, new PointF(left, top));
			super.drawBitmap(bitmap, left, top, paint);
		}
	};
	private ActivityController<? extends Activity> controller;
	Activity play;
	private View view;

	/**
	 * scored is the status a successful lift reaches before the round settles at "just"; bestKey
	 * names the string preference holding the best score; missBanner is the GameImages index
	 * checked after a timid lift.
	 */
	GameRules(Class<? extends Activity> game, int button, float zoneY, String scored, String bestKey,
			int missBanner) {
		this.game = game;
		this.button = button;
		this.missBanner = missBanner;
		this.zoneY = zoneY;
		this.scored = scored;
		this.bestKey = bestKey;
	}

	/** Creates the game's surface, stops its render thread and returns the view. */
	abstract View surface() throws Exception;

	abstract void draw(Canvas canvas);

	/** Loads the images and sounds as Loading does, on a 640x960 screen. */
	static void loadGame(Context context) {
		GameImages.setScreenW(640);
		GameImages.setScreenH(960);
		GameImages.setScaleX(1);
		GameImages.setScaleY(1);
		GameImages.init(context);
		GameSounds.initSounds(context);
		GameSounds.loadSounds();
	}

	@Before
	public void openFromMenu() throws Exception {
		loadGame(RuntimeEnvironment.getApplication());
		// Set to values that onCreate must overwrite, so the asserts below show that the activity
		// resets them to "load" and 0.
		game.getField("status").set(null, "timid");
		game.getField("fresh").setInt(null, 1);
		Main menu = Robolectric.setupActivity(Main.class);
		menu.findViewById(button).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(game.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume with the menu's own intent.
		controller = Robolectric.buildActivity(game, intent).setup();
		play = controller.get();
		assertEquals("load", status());
		assertEquals(0, game.getField("fresh").getInt(null));
		view = surface();
		// These frames also record where each image is first drawn, which the half-size test
		// reads.
		frames(3);
	}

	@After
	public void restoreSwitches() {
		// Vibrate_Status is static and one test turns it off; without this, later tests would run
		// with vibration disabled.
		MainMenu.Vibrate_Status = true;
	}

	@Test
	public void liftAfterGoScoresSavesTheBestAndStartsTheNextRound() throws Exception {
		win();
		int best = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(play).getString(bestKey, "0"));
		// A win is worth at least 140 here, and the score is stored as a string.
		assertTrue("best score " + best, best >= 140);
		// vibration() is null because no pattern was played: a lift in time does not vibrate.
		assertNull(vibration());

		// Eight frames pass before the next press; a press then starts a new countdown at "three".
		frames(8);
		touch(MotionEvent.ACTION_DOWN, ZONE_X, zoneY);
		assertEquals("three", status());
	}

	@Test
	public void holdingThroughCutsVibratesAndRetryStartsOverAtZero() throws Exception {
		win();
		frames(8);
		touch(MotionEvent.ACTION_DOWN, ZONE_X, zoneY);
		// Holding the finger down after go lets the cut happen; the cut vibrates as a pattern that
		// waits 10 ms and then vibrates for 300 ms.
		until("bladereverse");
		assertArrayEquals(new long[] {10, 300}, vibration());
		until("just");

		// The retry button answers on ACTION_UP and resets both the status and the round's score.
		touch(MotionEvent.ACTION_UP, RETRY_X, BUTTON_Y);
		frames(1);
		assertEquals("load", status());
		assertEquals(0, field("newScore"));
	}

	@Test
	public void afterAPauseTheRoundGoesOnWhereItWas() throws Exception {
		win();
		frames(8);
		win();
		// bladeY is the blade's resting height after the second win; pause sets fresh to 1, so the
		// surface rebuilt on resume must keep that height rather than start over.
		int restingY = field("bladeY");
		controller.pause().resume();
		surface();
		assertEquals(restingY, field("bladeY"));
		assertEquals("just", status());
	}

	@Test
	public void cutDoesNotVibrateWhileTheSwitchIsOff() throws Exception {
		MainMenu.Vibrate_Status = false;
		touch(MotionEvent.ACTION_DOWN, ZONE_X, zoneY);
		until("bladereverse");
		assertNull(vibration());
	}

	@Test
	public void liftOrSlideOutDuringTheCountdownIsTimidAndMenuGoesBack() throws Exception {
		touch(MotionEvent.ACTION_DOWN, ZONE_X, zoneY);
		// Lifting two frames into the countdown is timid, and the status stays timid through 30
		// frames (1.5 s of looper time) until a button is tapped.
		frames(2);
		touch(MotionEvent.ACTION_UP, ZONE_X, zoneY);
		assertEquals("timid", status());
		frames(30);
		assertEquals("timid", status());

		touch(MotionEvent.ACTION_UP, RETRY_X, BUTTON_Y);
		frames(1);
		touch(MotionEvent.ACTION_DOWN, ZONE_X, zoneY);
		until("two");
		// Sliding to y 900 leaves the zone, which counts the same as a lift.
		touch(MotionEvent.ACTION_MOVE, ZONE_X, 900);
		assertEquals("timid", status());

		// Menu must reset fresh as well as status, so fresh is set to 1 first.
		game.getField("fresh").setInt(null, 1);
		touch(MotionEvent.ACTION_UP, MENU_X, BUTTON_Y);
		Intent intent = shadowOf(play).getNextStartedActivity();
		assertEquals(Main.class.getName(), intent.getComponent().getClassName());
		assertEquals("load", status());
		assertEquals(0, game.getField("fresh").getInt(null));
	}

	@Test
	public void onAHalfSizeScreenThePointerAndTheMissBannerKeepTheirPlaces() throws Exception {
		// Image 35's place at scale 1, recorded by the setup frames.
		PointF full = drawn.get(GameImages.bitmaps.get(35));
		GameImages.setScaleX(0.5f);
		GameImages.setScaleY(0.5f);
		// A second screen of the same game is built at half scale, and its surface replaces view.
		play = Robolectric.setupActivity(game);
		view = surface();
		frames(3);
		assertAt(full.x / 2, full.y / 2, 35);

		// Touches are in screen pixels, so the zone coordinates are halved too; a down followed at
		// once by an up is timid.
		touch(MotionEvent.ACTION_DOWN, ZONE_X / 2, zoneY / 2);
		touch(MotionEvent.ACTION_UP, ZONE_X / 2, zoneY / 2);
		frames(1);
		assertEquals("timid", status());
		assertAt(15, 80, missBanner);
	}

	/** Within a few pixels: the pointer's steps are not scaled. */
	private void assertAt(float x, float y, int image) {
		PointF at = drawn.get(GameImages.bitmaps.get(image));
		assertTrue("image " + image + " at " + at, Math.abs(at.x - x) < 12 && Math.abs(at.y - y) < 12);
	}

	private String status() throws Exception {
		return (String) game.getField("status").get(null);
	}

	/**
	 * Reads a private int field of the concrete surface view, such as newScore or bladeY, by
	 * reflection.
	 */
	private int field(String name) throws Exception {
		Field field = view.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(view);
	}

	/**
	 * Robolectric's vibrator shadow keeps the last pattern played; null means none was played.
	 */
	private long[] vibration() {
		return shadowOf((Vibrator) play.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
	}

	private void touch(int action, float x, float y) {
		// Down time, event time and meta state are all 0, and the event goes straight to
		// onTouchEvent rather than through dispatch.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			// Each frame is one draw followed by 50 ms of looper time, so delayed work on the main
			// looper runs between draws.
			draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private void until(String want) throws Exception {
		// Gives up after 400 frames, or 20 s of looper time; the assert then reports the status
		// actually reached.
		for (int i = 0; i < 400 && !want.equals(status()); i++) {
			frames(1);
		}
		assertEquals(want, status());
	}

	/** Presses inside the zone, lifts after go, and waits for the blade to be back up. */
	private void win() throws Exception {
		// A press inside the zone starts the countdown at once, and the lift comes one frame after
		// go.
		touch(MotionEvent.ACTION_DOWN, ZONE_X, zoneY);
		assertEquals("three", status());
		until("go");
		frames(1);
		touch(MotionEvent.ACTION_UP, ZONE_X, zoneY);
		until(scored);
		until("just");
	}
}
