/*
 * A frame layout that, if the static showAD flag is set when it is constructed, adds one ad banner
 * sized to its content and pinned to the bottom edge; both constructors run the same add step.
 */
package me.hypertext.local.finger360.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kyview.AdViewLayout;

import java.util.Random;

public class adView extends FrameLayout {

	// AdView 广告的 key
	private static final String AdView_License_Key = "YOUR_ADVIEW_LICENSE_KEY";
	/**
	 * Read only during construction, so changing it later does not add or remove a banner in views
	 * already built.
	 */
	public static boolean showAD = true;
	/**
	 * Drawn once when the class loads, in the range 0 to 99.
	 */
	public static int r = new Random().nextInt(100);

	public adView(Context context) {
		super(context);
		add(context);
	}

	public adView(Context context, AttributeSet attrs) {
		super(context, attrs);
		add(context);
	}

	private void add(Context context) {
		if (showAD) {
			// The context is cast to Activity, so building this view from any other kind of
			// context throws ClassCastException.
			AdViewLayout adViewLayout = new AdViewLayout((Activity) context,
					AdView_License_Key);
			// 定义广告条出现在屏幕上的参数（宽、高、对齐方式等等）
			FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 广告条位于底部
			adViewLayoutParams.gravity = Gravity.BOTTOM;
			addView(adViewLayout, adViewLayoutParams);
		}
	}

}
