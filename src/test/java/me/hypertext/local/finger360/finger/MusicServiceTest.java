/*
 * Checks that MusicService's player loops, plays while the service is started or bound, and stops
 * on destroy or unbind.
 */
package me.hypertext.local.finger360.finger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

	@Test
	public void playsTheBackgroundLoopWhileStartedOrBound() {
		// The host's media layer: the track's length, prepared at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		// Looping is already set once create() has run.
		ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
		MusicService service = controller.get();
		assertTrue(service.mPlayer.isLooping());

		// Flags 0 and start id 1; starting plays, and destroying stops.
		controller.startCommand(0, 1);
		assertTrue(service.mPlayer.isPlaying());
		controller.destroy();
		assertFalse(service.mPlayer.isPlaying());

		// A second service checks the bound path, with onBind and onUnbind called directly.
		service = Robolectric.buildService(MusicService.class).create().get();
		service.onBind(new Intent());
		assertTrue(service.mPlayer.isPlaying());
		service.onUnbind(new Intent());
		assertFalse(service.mPlayer.isPlaying());
	}
}
