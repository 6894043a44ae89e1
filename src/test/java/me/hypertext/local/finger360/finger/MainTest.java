/*
 * Checks the main menu: its opening animations, the sound and vibration switches read from and
 * saved to the "qszSound" and "qszVib" preferences with their icons swapped, the music started or
 * stopped through MusicService, and the back key's confirm dialog that exits the process.
 */
package me.hypertext.local.finger360.finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import java.security.Permission;

import me.hypertext.local.finger360.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private SharedPreferences prefs;
	private ShadowApplication app;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	@Test
	public void menuAnimatesShowsTheSavedSwitchesAndPlaysMusic() {
		prefs.edit().putBoolean("qszVib", false).commit();
		// Only create() runs, so the animations, switch states, icons and music start all come
		// from onCreate.
		Main main = Robolectric.buildActivity(Main.class).create().get();

		for (int id : new int[] {R.id.ivTitle, R.id.button1, R.id.button2}) {
			assertNotNull(main.findViewById(id).getAnimation());
		}
		// With only "qszVib" saved, sound stays on while vibration reads as false.
		assertTrue(MainMenu.checkSound);
		assertFalse(MainMenu.Vibrate_Status);
		assertIcon(R.drawable.s, main.findViewById(R.id.ibSound));
		assertIcon(R.drawable.v_ed, main.findViewById(R.id.ibVib));
		assertMusic(app.getNextStartedService());
	}

	@Test
	public void soundSwitchFlipsSavesSwapsTheIconAndFollowsWithMusic() {
		Main main = Robolectric.setupActivity(Main.class);
		// Drops the start from setup, so each later start is one the switch caused.
		app.clearStartedServices();
		View sound = main.findViewById(R.id.ibSound);

		sound.performClick();
		assertFalse(MainMenu.checkSound);
		assertFalse(prefs.getBoolean("qszSound", true));
		assertIcon(R.drawable.s_ed, sound);
		assertMusic(app.getNextStoppedService());
		assertNull(app.getNextStartedService());

		sound.performClick();
		assertTrue(MainMenu.checkSound);
		assertTrue(prefs.getBoolean("qszSound", false));
		assertIcon(R.drawable.s, sound);
		assertMusic(app.getNextStartedService());

		// A new menu reads the saved false and starts no music.
		prefs.edit().putBoolean("qszSound", false).commit();
		Robolectric.setupActivity(Main.class);
		assertFalse(MainMenu.checkSound);
		assertNull(app.getNextStartedService());
	}

	@Test
	public void vibrationSwitchFlipsSavesAndSwapsTheIcon() {
		Main main = Robolectric.setupActivity(Main.class);
		View vib = main.findViewById(R.id.ibVib);

		vib.performClick();
		assertFalse(MainMenu.Vibrate_Status);
		assertFalse(prefs.getBoolean("qszVib", true));
		assertIcon(R.drawable.v_ed, vib);

		vib.performClick();
		assertTrue(MainMenu.Vibrate_Status);
		assertTrue(prefs.getBoolean("qszVib", false));
		assertIcon(R.drawable.v, vib);
	}

	@Test
	public void backAsksCancelStaysAndOkStopsMusicReleasesAndExits() {
		// Loads the images, so there are bitmaps for the exit to release.
		GameRules.loadGame(RuntimeEnvironment.getApplication());
		Main main = Robolectric.setupActivity(Main.class);

		// onKeyDown returns true for back, consuming it, and shows the dialog instead of leaving.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the dismissal run; cancel leaves the menu open and the music playing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		assertNull(app.getNextStoppedService());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Turns System.exit into a SecurityException, so the exit can be observed without ending
		// the test JVM; checkPermission allows everything else, including putting the manager
		// back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			fail("the process did not exit");
		} catch (SecurityException e) {
			// The process was asked to exit with code 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// Before exiting, OK stopped the music and set GameImages.bitmaps to null.
		assertMusic(app.getNextStoppedService());
		assertNull(GameImages.bitmaps);
	}

	private static void assertIcon(int drawable, View view) {
		// Compares the resource id that the background drawable was created from.
		assertEquals(drawable, shadowOf(view.getBackground()).getCreatedFromResId());
	}

	private static void assertMusic(Intent intent) {
		assertEquals(MusicService.class.getName(), intent.getComponent().getClassName());
	}
}
