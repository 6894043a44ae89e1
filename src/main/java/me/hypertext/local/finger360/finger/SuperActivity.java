package me.hypertext.local.finger360.finger;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the menu: plays the background music through MusicService while sound is on.
 */
public class SuperActivity extends Activity {

	/**
	 * Follows MainMenu.checkSound: starts the music when it is on and stops it when it is off.
	 */
	protected void domusic() {
		if (MainMenu.checkSound) {
			startService(new Intent(this, MusicService.class));
		} else {
			stopmusic();
		}
	}

	protected void stopmusic() {
		stopService(new Intent(this, MusicService.class));
	}
}
