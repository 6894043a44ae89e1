package com.kyview;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the AdView (kyview) ad SDK's banner layout, which is not served: an empty strip
 * that shows and fetches no ads, so ad.adView can add it.
 */
public class AdViewLayout extends FrameLayout {

	public AdViewLayout(Activity activity, String key) {
		super(activity);
	}
}
