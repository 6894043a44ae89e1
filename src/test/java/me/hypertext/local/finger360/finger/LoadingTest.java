/*
 * Checks that the loading screen loads all 39 images and 15 sounds, sets showAD, and then opens
 * the menu with FLAG_ACTIVITY_CLEAR_TOP.
 */
package me.hypertext.local.finger360.finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

import me.hypertext.local.finger360.R;
import me.hypertext.local.finger360.ad.adView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

	@Test
	public void loadsEveryImageAndSoundThenOpensTheMenu() throws Exception {
		// Cleared first, so the later assert shows that Loading turns it on.
		adView.showAD = false;
		Loading loading = Robolectric.setupActivity(Loading.class);
		assertEquals("Loading…", ((TextView) loading.findViewById(R.id.textLoading)).getText().toString());

		// Main is started, and Loading finished, on the Timer's thread 500 ms after both loads.
		for (int i = 0; i < 200 && !loading.isFinishing(); i++) {
			// The Timer runs on real time, so the wait sleeps and then runs whatever was posted to
			// the main looper, for at most 200 passes, or about 10 s.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
		assertTrue(adView.showAD);

		// Indexes 1 to 39 are all filled, and the size check shows there are no others.
		for (int id = 1; id <= 39; id++) {
			assertNotNull("image " + id, GameImages.bitmaps.get(id));
		}
		assertEquals(39, GameImages.bitmaps.size());
		// Scaled from the 640x960 design to the screen.
		int screenW = loading.getWindowManager().getDefaultDisplay().getWidth();
		assertEquals(screenW, GameImages.bitmaps.get(14).getWidth());
		// Image 8 is 225 design pixels wide; on a 480-pixel screen that is 480 * 225 / 640 = 168
		// in integer math.
		assertEquals(screenW * 225 / 640, GameImages.bitmaps.get(8).getWidth());
		// The sound map is private and static, so it is read by reflection.
		Field sounds = GameSounds.class.getDeclaredField("mSoundPoolMap");
		sounds.setAccessible(true);
		assertEquals(15, ((Map<?, ?>) sounds.get(null)).size());

		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		assertTrue(main.findViewById(R.id.button1).isShown());
	}
}
