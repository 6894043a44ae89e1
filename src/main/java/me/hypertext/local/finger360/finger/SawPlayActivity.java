package me.hypertext.local.finger360.finger;

import android.app.Activity;
import android.os.Bundle;

import me.hypertext.local.finger360.R;

/**
 * Saw game screen, with the same status and fresh as PlayActivity, for SawSurfaceView.
 */
public class SawPlayActivity extends Activity {
	public static String status = "load";
	public static int fresh = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		status = "load";
		fresh = 0;
		setContentView(R.layout.saw);
	}

	@Override
	protected void onPause() {
		fresh = 1;
		super.onPause();
	}
}
