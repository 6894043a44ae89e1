/*
 * Runs GameRules on the saw screen, opened by button2, with the zone at y 735, "sparkanim" as the
 * scored status and image 11 as the miss banner.
 */
package me.hypertext.local.finger360.finger;

import android.graphics.Canvas;
import android.view.View;

import me.hypertext.local.finger360.R;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SawTest extends GameRules {
	private SawSurfaceView view;

	public SawTest() {
		super(SawPlayActivity.class, R.id.button2, 735, "sparkanim", "SawBestScore", 11);
	}

	@Override
	View surface() throws Exception {
		view = play.findViewById(R.id.sawView);
		// The render thread that surfaceCreated starts is stopped and joined, so only the test
		// draws.
		view.surfaceCreated(view.getHolder());
		view.thread.setRunning(false);
		view.thread.join();
		return view;
	}

	@Override
	void draw(Canvas canvas) {
		view.onDraw(canvas);
	}
}
