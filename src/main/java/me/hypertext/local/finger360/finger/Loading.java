package me.hypertext.local.finger360.finger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import me.hypertext.local.finger360.R;
import me.hypertext.local.finger360.ad.adView;

public class Loading extends Activity {

	private boolean isImgOK = false;
	private boolean isSoundOK = false;

	// 1.init handler
	private Handler handler = new Handler() {

		// 2.receive message and run thread
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the handler, which is the main thread here. Each
			// loader thread sends message 1 once it is done. Main starts once, when both flags are
			// true.
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (isImgOK && isSoundOK) {
					// The other loader's message may find both loads done too: it starts no second timer.
					isImgOK = false;
					Timer timer = new Timer();
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							start();
							timer.cancel();
						}
					};
					// Main is started 500 ms later, on the Timer's own thread.
					timer.schedule(task, 500);
				}
				break;
			}
		}

		private void start() {
			Intent intent = new Intent(Loading.this, Main.class);
			// CLEAR_TOP together with finish() keeps this screen off the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			Loading.this.finish();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.loading);
		super.onCreate(savedInstanceState);

		// whether show ad
		adView.showAD = showAd();

		// load image
		loadImg();

		// load sound
		loadSound();

	}

	// whether show ad
	private boolean showAd() {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void loadImg() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// get screen scale
				float xWidth = getWindowManager().getDefaultDisplay()
						.getWidth();
				float yHeight = getWindowManager().getDefaultDisplay()
						.getHeight();
				GameImages.setScreenW(xWidth);
				GameImages.setScreenH(yHeight);
				// Scales are relative to a 640x960 design. For example, 480x800 gives 0.75 and
				// about 0.833. They must be set before GameImages.init, which reads them.
				GameImages.setScaleX(xWidth / 640);
				GameImages.setScaleY(yHeight / 960);

				// load image
				GameImages.init(Loading.this);

				// notify
				isImgOK = true;
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private void loadSound() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// load sounds
				GameSounds.initSounds(Loading.this);
				GameSounds.loadSounds();

				// The flag is set before sending the message, so the handler sees this load as
				// complete.
				isSoundOK = true;
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
}
