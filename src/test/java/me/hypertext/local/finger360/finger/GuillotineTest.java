/*
 * Runs GameRules on the guillotine screen, opened by button1, with the zone at y 710, "bouncesrt"
 * as the scored status and image 34 as the miss banner.
 */
package me.hypertext.local.finger360.finger;

import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.kyview.AdViewLayout;

import me.hypertext.local.finger360.R;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuillotineTest extends GameRules {
	private GuillitoneSurfaceView view;

	public GuillotineTest() {
		super(PlayActivity.class, R.id.button1, 710, "bouncesrt", "GuillitoneBestScore", 34);
	}

	@Override
	View surface() throws Exception {
		// The ad slot must already hold an AdViewLayout. surfaceCreated starts the render thread,
		// and stopping and joining it leaves the test as the only drawer.
		assertTrue(((ViewGroup) play.findViewById(R.id.myAdView)).getChildAt(0) instanceof AdViewLayout);
		view = play.findViewById(R.id.guillitonemode);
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
