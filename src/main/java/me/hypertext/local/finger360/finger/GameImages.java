/*
 * Decodes the game's bitmaps from assets into a static SparseArray keyed by small integers, sizing
 * them for the screen from a 640x960 design layout. The screen size and scale setters must run
 * before init, because init multiplies design pixel sizes by scaleX and scaleY; with scales still
 * zero, createScaledBitmap gets a zero width and throws IllegalArgumentException. In Loading the
 * scales are the screen width over 640 and the height over 960, so on a 720x1280 screen scaleX is
 * 1.125 and scaleY about 1.333. A few keys are stored at decoded size and resized in a second
 * pass, bitmapScalling.
 */
package me.hypertext.local.finger360.finger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;

public class GameImages {

	/**
	 * Null until init runs; other code reads bitmaps by key from here.
	 */
	public static SparseArray<Bitmap> bitmaps = null;
	private static float screenW;
	private static float screenH;
	private static float scaleX;
	private static float scaleY;

	public static float getScreenW() {
		return screenW;
	}

	public static void setScreenW(float screenW) {
		GameImages.screenW = screenW;
	}

	public static float getScreenH() {
		return screenH;
	}

	public static void setScreenH(float screenH) {
		GameImages.screenH = screenH;
	}

	public static float getScaleX() {
		return scaleX;
	}

	public static void setScaleX(float scaleX) {
		GameImages.scaleX = scaleX;
	}

	public static float getScaleY() {
		return scaleY;
	}

	public static void setScaleY(float scaleY) {
		GameImages.scaleY = scaleY;
	}

	// Init.
	public static void init(Context c) {
		// Each init call builds a new map, replacing any bitmaps loaded earlier.
		bitmaps = new SparseArray<Bitmap>();

		// Load Images.
		try {
			// Keys 1 to 4 and 14 are stored at decoded size here and replaced with scaled copies
			// in bitmapScalling.
			bitmaps.put(1, getImagesFromAssets("Guillitone/background-top.jpg",
					c));
			bitmaps.put(2, getImagesFromAssets(
					"Guillitone/background-bottom.jpg", c));
			bitmaps.put(3, getImagesFromAssets("Guillitone/blade.png", c));
			bitmaps.put(4, getImagesFromAssets(
					"Guillitone/guillitone-stand.png", c));

			// On a 720x1280 screen, 50 times 1.125 gives a width of 56, and 50 times about 1.333
			// gives a height of 66 after truncation to int.
			bitmaps.put(
					5,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("pause-up.png", c),
							(int) (50 * scaleX), (int) (50 * scaleY), true));
			bitmaps.put(6, getImagesFromAssets("blood-bg.png", c));
			bitmaps.put(
					7,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("getready.png", c),
							(int) (516 * scaleX), (int) (130 * scaleY), true));

			// Both sides use scaleX, so the circle stays square when the screen's aspect ratio
			// differs from 640x960.
			bitmaps.put(
					8,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("red-circle.png", c),
							(int) (225 * scaleX), (int) (225 * scaleX), true));
			// Key 9 is sized here with scaleX for its height, and bitmapScalling then rescales it
			// using scaleY for the height. Key 33 loads the same asset but keeps the scaleX
			// height.
			bitmaps.put(
					9,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("three.png", c),
							(int) (267 * scaleX), (int) (202 * scaleX), true));
			bitmaps.put(
					10,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("Saw/get-ready-saw.png", c),
							(int) (422 * scaleX), (int) (95 * scaleY), true));
			bitmaps.put(
					11,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("Saw/black_gover.png", c),
							(int) (600 * scaleX), (int) (610 * scaleY), true));
			bitmaps.put(
					12,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("Saw/menu-down.png", c),
							(int) (212 * scaleX), (int) (86 * scaleY), true));
			bitmaps.put(
					13,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("Saw/retry-down.png", c),
							(int) (212 * scaleX), (int) (86 * scaleY), true));

			bitmaps.put(14,

			getImagesFromAssets("Guillitone/front-background.png", c));

			bitmaps.put(
					15,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("injured-finger.png", c),
							(int) (173 * scaleX), (int) (416 * scaleY), true));
			// The dust layer spans the full screen width instead of a scaled design width.
			bitmaps.put(16, Bitmap.createScaledBitmap(
					getImagesFromAssets("Guillitone/dust.png", c),
					(int) screenW, (int) (375 * scaleY), true));
			bitmaps.put(
					17,
					Bitmap.createScaledBitmap(
							getImagesFromAssets(
									"Guillitone/retrybutton.png", c),
							(int) (205 * scaleX), (int) (89 * scaleY), true));
			bitmaps.put(
					18,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("Guillitone/menubutton.png", c),
							(int) (205 * scaleX), (int) (89 * scaleY), true));

			bitmaps.put(19, Bitmap.createScaledBitmap(getImagesFromAssets(
					"Guillitone/game-over-ratina.png", c),
					(int) (447 * scaleX), (int) (102 * scaleY), true));
			bitmaps.put(20, Bitmap.createScaledBitmap(getImagesFromAssets(
					"Guillitone/score-ratina.png", c), (int) (158 * scaleX),
					(int) (56 * scaleY), true));

			// The countdown images under keys 21 to 24 and 30 to 33 use scaleX for both sides,
			// which keeps their 267:202 aspect ratio on any screen.
			bitmaps.put(
					21,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("Saw/1-saw.png", c),
							(int) (267 * scaleX), (int) (202 * scaleX), true));
			bitmaps.put(
					22,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("Saw/2-saw.png", c),
							(int) (267 * scaleX), (int) (202 * scaleX), true));
			bitmaps.put(
					23,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("Saw/3-saw.png", c),
							(int) (267 * scaleX), (int) (202 * scaleX), true));
			bitmaps.put(
					24,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("Saw/go-saw.png", c),
							(int) (267 * scaleX), (int) (202 * scaleX), true));

			bitmaps.put(
					25,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("Saw/left-door.jpg", c),
							(int) (215 * scaleX), (int) (770 * scaleY), true));
			bitmaps.put(
					26,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("Saw/saw-bg.png", c),
							(int) (640 * scaleX), (int) (960 * scaleY), true));
			bitmaps.put(
					27,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("Saw/saw-blade.png", c),
							(int) (367 * scaleX), (int) (367 * scaleX), true));

			bitmaps.put(
					28,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("Saw/lights-off.png", c),
							(int) (67 * scaleX), (int) (43 * scaleY), true));
			bitmaps.put(
					29,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("Saw/lights-on.png", c),
							(int) (67 * scaleX), (int) (43 * scaleY), true));

			bitmaps.put(
					30,
					Bitmap.createScaledBitmap(getImagesFromAssets("go.png", c),
							(int) (267 * scaleX), (int) (202 * scaleX), true));
			bitmaps.put(
					31,
					Bitmap.createScaledBitmap(getImagesFromAssets("one.png", c),
							(int) (267 * scaleX), (int) (202 * scaleX), true));
			bitmaps.put(
					32,
					Bitmap.createScaledBitmap(getImagesFromAssets("two.png", c),
							(int) (267 * scaleX), (int) (202 * scaleX), true));
			bitmaps.put(
					33,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("three.png", c),
							(int) (267 * scaleX), (int) (202 * scaleX), true));

			bitmaps.put(
					34,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("gameover_1.png", c),
							(int) (600 * scaleX), (int) (628 * scaleY), true));
			bitmaps.put(
					35,
					Bitmap.createScaledBitmap(getImagesFromAssets("demo.png", c),
							(int) (400 * scaleX), (int) (556 * scaleY), true));
			bitmaps.put(
					36,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("Saw/blade-handle.png", c),
							(int) (83 * scaleX), (int) (718 * scaleY), true));
			bitmaps.put(
					37,
					Bitmap.createScaledBitmap(
							getImagesFromAssets(
									"Saw/welding-animation-2.png", c),
							(int) (446 * scaleX), (int) (516 * scaleY), true));
			bitmaps.put(
					38,
					Bitmap.createScaledBitmap(
							getImagesFromAssets(
									"Saw/welding-animation-4.png", c),
							(int) (446 * scaleX), (int) (516 * scaleY), true));

			bitmaps.put(
					39,
					Bitmap.createScaledBitmap(
							getImagesFromAssets("info.png", c),
							(int) (640 * scaleX), (int) (480 * scaleX), true));
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Collection is requested before and after the rescale pass. During that pass, the decoded
		// originals of keys 1 to 4, 9 and 14 lose their last reference in the map.
		System.gc();
		bitmapScalling();
		System.gc();
	}

	// Called when a bitmap is needed.
	public static Bitmap getImagesFromAssets(String path, Context c)
			throws IOException {
		// RGB_565 uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888. A 640x960 image
		// therefore takes about 1.2 MB rather than 2.4 MB.
		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		bfOptions.inDither = false;
		bfOptions.inPurgeable = true;
		bfOptions.inInputShareable = true;
		bfOptions.inTempStorage = new byte[16 * 1024];

		bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		try (InputStream in = c.getAssets().open(path)) {
			// The try block closes the stream even when decoding throws. BitmapFactory returns
			// null for data it cannot decode, and a later createScaledBitmap on that null throws
			// NullPointerException, which the IOException catch in init does not handle.
			return BitmapFactory.decodeStream(in, null, bfOptions);
		}
	}

	/**
	 * Replaces six bitmaps with copies scaled to design sizes. For example, key 2 on a 720x1280
	 * screen becomes 720 by 1200, from 640 times 1.125 and 900 times about 1.333.
	 */
	private static void bitmapScalling() {

		bitmaps.put(
				1,
				Bitmap.createScaledBitmap(bitmaps.get(1), (int) (640 * scaleX),
						(int) (61 * scaleY), true));
		bitmaps.put(
				2,
				Bitmap.createScaledBitmap(bitmaps.get(2), (int) (640 * scaleX),
						(int) (900 * scaleY), true));
		bitmaps.put(
				3,
				Bitmap.createScaledBitmap(bitmaps.get(3), (int) (325 * scaleX),
						(int) (930 * scaleY), true));
		bitmaps.put(
				4,
				Bitmap.createScaledBitmap(bitmaps.get(4), (int) (640 * scaleX),
						(int) (910 * scaleY), true));
		bitmaps.put(
				9,
				Bitmap.createScaledBitmap(bitmaps.get(9), (int) (267 * scaleX),
						(int) (202 * scaleY), true));

		// Like the dust layer, key 14 takes the full screen width and only its height is scaled.
		bitmaps.put(
				14,
				Bitmap.createScaledBitmap(bitmaps.get(14), (int) screenW,
						(int) (236 * scaleY), true));

	}
}
