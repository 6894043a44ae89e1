package me.hypertext.local.finger360.finger;

import android.app.Activity;
import android.os.Bundle;

import me.hypertext.local.finger360.R;

/**
 * Guillotine game screen. status is the state word GuillitoneSurfaceView switches on; fresh is 0
 * for a game opened anew and 1 once the screen has been paused, so a returning surface keeps the
 * round's blade height.
 */
public class PlayActivity extends Activity {
	public static String status = "load";
	public static int fresh = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		status = "load";
		fresh = 0;
		setContentView(R.layout.guillitone);
	}

	@Override
	protected void onPause() {
		fresh = 1;
		super.onPause();
	}
}
