/*
 * Runs a reflex game on a SurfaceView in which the player holds a finger in a zone while a
 * countdown plays, then lifts it after "go" before a falling blade lands. A GuillitoneThread,
 * started in surfaceCreated, drives redraws, and onDraw branches on the static PlayActivity.status
 * string to draw one animation step per call. Countdown steps hand over to each other through
 * Runnables posted on a Handler, with a random pause before "go". onTouchEvent moves the game
 * between states using currentState and fingerCut. Scores count up on screen, and the best score
 * is saved to default SharedPreferences.
 */
package me.hypertext.local.finger360.finger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.Random;

/**
 * 
 * SurfaceView to hold the main game Logic
 * 
 * 
 */
public class GuillitoneSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	/**
	 * Most positions are design coordinates multiplied by scaleX or scaleY. fingerCut is 1 when no
	 * finger is held, 0 while a finger is held in the zone, and 2 after the blade lands on a held
	 * finger. checking counts frames within one countdown step. counter is the blade's current top
	 * y, and bladeY is its resting y.
	 */
	private int alpha = 255, bladeY, bladeX, arrowX, arrowY, btnClick = 0,
			checking = 0, countpx, countpy, translateX,
			translateY, degree = 0, stepV = 3, fingerPlaceX,
			fingerPlaceY, fingerPlaceWidX, fingerPlaceHeiY, dustTranslate,
			bounceY, fingerCut = 1, counter, playTime,
			getReadyCounter, clicked, cpX, cpY, bounce, bladeHeight,
			goBannerY, bestScore, bladeSpeed, finger;
	/**
	 * Position of bitmap 35 in the load animation; 0 means onLoadAnim has not set it yet.
	 */
	int x = 0, y = 0;
	private Handler handler = null;
	private Matrix m = null;
	/**
	 * currentState is 0 when idle and waiting for a touch, 1 during the countdown, 2 at "go", 3
	 * while falling, 4 on success, 5 on a cut, and -1 or -2 when a round has ended or been
	 * aborted. newScore is the real score and oldScore is the value shown.
	 */
	private int newScore = 0, oldScore = 0, currentState = 0,
			retryClickVideo = 1;
	private Paint paintGeneral, paintGO, paintalpha;
	private Runnable runnable = null;
	/**
	 * sID is the per-frame scale change of the countdown images.
	 */
	private float sID = 0.1f, scale = 1.0f;
	/**
	 * Each countdown image shrinks for scaleRange + 1 frames, then grows and fades for scaleRange
	 * more.
	 */
	private int scaleRange = 5, plyProb;
	/**
	 * Read once when the view is constructed, so GameImages must already hold its scale factors.
	 */
	float scaleX = GameImages.getScaleX(), scaleY = GameImages.getScaleY();
	private int successCount = 0;
	private boolean isPlayedMiss = false,
			isReadySay = false;

	GuillitoneThread thread = null;

	/**
	 * Unlike the two constructors below, this one does not call init, so the holder callback is
	 * not registered.
	 */
	public GuillitoneSurfaceView(Context context) {
		super(context);
	}

	public GuillitoneSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public GuillitoneSurfaceView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	private void HandlePause() {
		btnClick = 1;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// assignValues must run before the thread starts, because drawing reads the paints, matrix
		// and handler it creates. A new thread replaces the one made in init, because a Java
		// Thread can be started only once.
		try {
			this.assignValues();
			this.thread = new GuillitoneThread(this.getHolder(), this);
			this.thread.setRunning(true);
			this.thread.start();
		} catch (Error e) {
			e.printStackTrace();
			// Any Error during setup ends the whole process.
			System.exit(0);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Teardown runs only if the draw thread is still alive.
		if (this.thread.isAlive()) {
			this.destroySurface();
		}
	}

	private void assignValues() {
		m = new Matrix();
		handler = new Handler();
		paintalpha = new Paint();
		paintalpha.setAlpha(alpha);
		paintalpha.setDither(true);
		paintalpha.setAntiAlias(true);
		paintalpha.setFilterBitmap(true);
		paintGeneral = new Paint();
		paintGeneral.setFilterBitmap(true);
		paintGeneral.setAntiAlias(true);
		paintGeneral.setDither(true);
		paintGeneral.setTextAlign(Paint.Align.LEFT);
		paintGeneral.setColor(Color.BLACK);
		paintGeneral.setTextSize(30 * scaleY);

		paintGO = new Paint();
		paintGO.setFilterBitmap(true);
		paintGO.setAntiAlias(true);
		paintGO.setDither(true);
		paintGO.setTextAlign(Paint.Align.LEFT);
		paintGO.setColor(Color.WHITE);
		paintGO.setTextSize(50 * scaleY);

		// bladeY is reset only on a fresh start; otherwise it keeps the resting height the blade
		// has already reached.
		if (PlayActivity.fresh == 0) {
			bladeY = (int) (-665 * scaleY);
		}
		bladeX = (int) (165 * scaleX);
		// The blade starts at rest, so the fall always begins from bladeY.
		counter = bladeY;

		arrowX = (int) (50 * scaleX);
		arrowY = (int) (500 * scaleY);
		clicked = 0;
		fingerPlaceX = (int) (225 * scaleX);
		fingerPlaceWidX = (int) (410 * scaleX);
		fingerPlaceY = (int) (625 * scaleY);
		fingerPlaceHeiY = (int) (795 * scaleY);
		countpx = (int) (133 * scaleX);
		countpy = (int) (101 * scaleY);
		translateX = (int) (187 * scaleX);
		translateY = (int) (320 * scaleY);
		bladeHeight = GameImages.bitmaps.get(3).getHeight();
		// Top y at which the upward bounce stops; the blade's bottom edge is then at 760 * scaleY.
		bounceY = (int) (760 * scaleY) - bladeHeight;
		goBannerY = (int) (-110 * scaleY);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this.getContext());
		// The best score is stored as a string and parsed, with "0" as the default when nothing is
		// stored.
		this.bestScore = Integer.parseInt(prefs.getString(
				"GuillitoneBestScore", "0"));
		this.retryClickVideo = prefs.getInt("retryClickVideo", 0);
	}

	private void init() {
		// Registering the callback is what makes surfaceCreated and surfaceDestroyed fire for this
		// view.
		this.getHolder().addCallback(this);
		this.thread = new GuillitoneThread(this.getHolder(), this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {

			// The status checks are separate ifs, so a branch that changes status synchronously
			// lets a later branch draw in the same call. For example, goAnimation switching to
			// "bladefall" lets the fall start in that same call.
			if (PlayActivity.status.equals("load")) {
				this.commonSet(canvas);
				onLoadAnim(canvas);
			}
			if (PlayActivity.status.equals("three")) {
				this.threeAnimation(canvas);
			}
			if (PlayActivity.status.equals("two")) {
				this.twoAnimation(canvas);
			}
			if (PlayActivity.status.equals("one")) {
				this.oneAnimation(canvas);
			}
			if (PlayActivity.status.equals("go")) {
				this.goAnimation(canvas);
			}
			if (PlayActivity.status.equals("bladefall")) {
				this.bladefallAnimation(canvas);
			}
			if (PlayActivity.status.equals("bouncesrt")) {
				this.bladeBounceSrtAnim(canvas);
			}
			if (PlayActivity.status.equals("bounceend")) {
				this.bladeBounceEndAnim(canvas);
			}
			if (PlayActivity.status.equals("bladereverse")) {
				this.bladereverseAnimation(canvas);
			}
			if (PlayActivity.status.equals("just")) {
				this.justDraw(canvas);
				// The "just" screen requests its own redraw, so the get-ready banner keeps moving.
				postInvalidate();
			}
			if (PlayActivity.status.equals("playagain")) {
				this.playAgainScreen(canvas);
			}
			if (PlayActivity.status.equals("timid")) {
				this.commonSet(canvas);
				this.gameOverScreen(canvas, false);
			}

			// The score panel and red circle are drawn over every state.
			this.scorePanel(canvas);
			this.redCircleZone(canvas);
		} catch (Exception e) {
			this.toastMsg(e);
			e.printStackTrace();
		}

	}

	/**
	 * Moves bitmap 35 diagonally back and forth across the finger zone. Example with scaleX 1: the
	 * span is 410 - 225 = 185, so x runs between 262 and 363 in steps of 3, and y moves by the
	 * same step.
	 */
	private void onLoadAnim(Canvas canvas) {

		if (x == 0) {
			x = fingerPlaceX + (fingerPlaceWidX - fingerPlaceX) * 1 / 5;
		}
		if (y == 0) {
			y = fingerPlaceY + (fingerPlaceHeiY - fingerPlaceY) * 1 / 5;
		}

		x += stepV;
		y += stepV;

		if (x <= fingerPlaceX + (fingerPlaceWidX - fingerPlaceX) * 1 / 5) {
			stepV = 3;
		}
		if (x >= fingerPlaceX + (fingerPlaceWidX - fingerPlaceX) * 3 / 4) {
			stepV = -3;
		}
		canvas.drawBitmap(GameImages.bitmaps.get(35), x, y, paintGeneral);

		canvas.drawBitmap(GameImages.bitmaps.get(39), 0, 150, paintGeneral);
		// Clears the flag so the next non-blood game-over screen plays its sound again.
		if (this.isPlayedMiss) {

			this.isPlayedMiss = false;
		}

	}

	/**
	 * Every countdown step follows the same pattern. For frames 0 to 5 the scale drops by 0.1 each
	 * frame. For frames 6 to 10 it rises by 0.1 while alpha falls by 25 each frame, so the drawn
	 * alpha runs 255, 230, 205, 180, 155. Past frame 10 only the scene is drawn until the posted
	 * Runnable resets checking.
	 */
	private void threeAnimation(Canvas canvas) {

		if (this.currentState != 1) {
			this.currentState = 1; // three animation state
		}
		System.out.println("threeAnimation : ------------"
				+ PlayActivity.status);
		// Lets the get-ready sound play again at the end of this round.
		isReadySay = false;
		this.commonSet(canvas);
		// checking is 1 only on the second frame of this step, so the sound plays once.
		if (this.checking == 1 && MainMenu.checkSound) {
			GameSounds.playSound(2, 1);
		}

		if (checking <= scaleRange) {

			m.setScale(scale, scale, countpx, countpy);
			m.postTranslate(translateX, translateY);
			scale -= sID;
			canvas.drawBitmap(GameImages.bitmaps.get(33), m, paintGeneral);

		}
		if (checking > scaleRange && checking <= (scaleRange * 2)) {
			paintalpha.setAlpha(alpha);
			m.setScale(scale, scale, countpx, countpy);
			m.postTranslate(translateX, translateY);
			scale += sID;
			alpha -= 25;
			canvas.drawBitmap(GameImages.bitmaps.get(33), m, paintalpha);

		}

		// The Runnable is posted only on the frame where checking equals 10, and it is kept in a
		// field so callPlayagain can cancel it.
		if (this.checking == (scaleRange * 2)) {

			runnable = new Runnable() {
				public void run() {
					Random rand = new Random();
					// nextInt(5) gives 0 to 4, so the pause before "go" is 300, 1300, 2300, 3300
					// or 4300 ms.
					playTime = rand.nextInt(5) * 1000 + 300;
					PlayActivity.status = "two";
					alpha = 255;
					scale = 1.1f;
					if (MainMenu.checkSound) {
						GameSounds.playSound(3, 1);
					}

					checking = 0;
				}
			};

			handler.postDelayed(runnable, 200);
		}

		checking++;

	}

	/**
	 * Same shrink-then-fade pattern as threeAnimation with bitmap 32. After 200 ms it hands over
	 * to "one".
	 */
	private void twoAnimation(Canvas canvas) {
		System.out.println("twoAnimation : ------------"
				+ PlayActivity.status);
		this.commonSet(canvas);
		if (checking <= scaleRange) {

			m.setScale(scale, scale, countpx, countpy);
			m.postTranslate(translateX, translateY);
			scale -= sID;
			canvas.drawBitmap(GameImages.bitmaps.get(32), m, paintGeneral);

		}
		if (checking > scaleRange && checking <= (scaleRange * 2)) {
			paintalpha.setAlpha(alpha);
			m.setScale(scale, scale, countpx, countpy);
			m.postTranslate(translateX, translateY);
			scale += sID;
			alpha -= 25;
			canvas.drawBitmap(GameImages.bitmaps.get(32), m, paintalpha);

		}

		if (this.checking == (scaleRange * 2)) {
			runnable = new Runnable() {
				public void run() {
					PlayActivity.status = "one";
					scale = 1.1f;
					alpha = 255;
					if (MainMenu.checkSound) {
						GameSounds.playSound(4, 1);
					}
					checking = 0;
					gameOverImgScal();
				}
			};
			handler.postDelayed(runnable, 200);
		}
		checking++;

	}

	protected void gameOverImgScal(Canvas canvas) {
	}

	protected void gameOverImgScal() {
	}

	/**
	 * Same pattern with bitmap 31, but the hand-over to "go" waits playTime, the random delay
	 * picked in the "three" Runnable.
	 */
	private void oneAnimation(Canvas canvas) {
		this.commonSet(canvas);
		if (checking <= scaleRange) {

			m.setScale(scale, scale, countpx, countpy);
			m.postTranslate(translateX, translateY);
			scale -= sID;
			canvas.drawBitmap(GameImages.bitmaps.get(31), m, paintGeneral);

		}
		if (checking > scaleRange && checking <= (scaleRange * 2)) {
			paintalpha.setAlpha(alpha);
			m.setScale(scale, scale, countpx, countpy);
			m.postTranslate(translateX, translateY);
			scale += sID;
			alpha -= 25;
			canvas.drawBitmap(GameImages.bitmaps.get(31), m, paintalpha);

		}

		if (this.checking == (scaleRange * 2)) {
			runnable = new Runnable() {
				public void run() {

					PlayActivity.status = "go";
					if (MainMenu.checkSound) {
						GameSounds.playSound(5, 1);
					}
					checking = 0;
					alpha = 255;
					scale = 0.5f;
					PlayActivity.status = "go";
					// The blade speed is fixed for the round before the fall begins, using the
					// success count so far.
					bladeSpeedFun();
				}
			};
			handler.postDelayed(runnable,playTime);
		}

		checking++;

	}

	/**
	 * Scale starts at 0.5 and grows by 0.17 over frames 0 to 5. On frame 5 it switches to the fall
	 * and returns before checking is incremented.
	 */
	private void goAnimation(Canvas canvas) {
		// Moves only from state 1, so a round that was already aborted is not brought back.
		if (this.currentState == 1) {
			this.currentState = 2; // start blade Go animation state
		}
		this.commonSet(canvas);
		if (checking <= 5) {
			m.setScale(scale, scale, countpx, countpy);
			m.postTranslate(translateX, translateY);
			scale += 0.17f;

			canvas.drawBitmap(GameImages.bitmaps.get(30), m, paintGeneral);

		}
		if (this.checking == 5) {
			try {

				if (MainMenu.checkSound) {
					GameSounds.playSound(6, 1);
				}
				checking = 0;
				scale = 1.0f;
				PlayActivity.status = "bladefall";
				return;

			} catch (Exception e) {
				this.toastMsg(e);
			}
		}
		checking++;

	}

	/**
	 * The blade top moves down by bladeSpeed each frame. It lands once its bottom edge, counter +
	 * bladeHeight, reaches fingerPlaceHeiY.
	 */
	private void bladefallAnimation(Canvas canvas) {
		if (this.currentState == 2) {
			this.currentState = 3; // blade fall animation state
		}
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		canvas.drawBitmap(GameImages.bitmaps.get(2), 0, 60 * scaleY,
				paintGeneral);
		canvas.drawBitmap(GameImages.bitmaps.get(3), bladeX, counter += bladeSpeed,
				paintGeneral);

		canvas.drawBitmap(GameImages.bitmaps.get(1), 0, 0, paintGeneral);

		canvas.drawBitmap(GameImages.bitmaps.get(4), 0, 60 * scaleY,
				paintGeneral);
		canvas.drawBitmap(GameImages.bitmaps.get(14), 0, 725 * scaleY,
				paintGeneral);

		if ((counter + bladeHeight) >= fingerPlaceHeiY) {
			if (MainMenu.checkSound) {
				GameSounds.playSound(7, 1);
			}

			bounce = 0;
			dustTranslate = (int) (600 * scaleY);
			// A fingerCut of 1 means the finger was lifted after "go", so the round counts as a
			// success and the blade bounces. Otherwise the finger was still held, and the round
			// ends with the cut, its sounds and a vibration.
			if (fingerCut == 1) {
				this.currentState = 4;
				successCount++;
				this.countScore();
				PlayActivity.status = "bouncesrt";
			} else {
				this.currentState = 5;
				PlayActivity.status = "bladereverse";
				fingerCut = 2;
				if (MainMenu.checkSound) {
					GameSounds.playSound(8, 1);
					GameSounds.playSound(10, 1);
				}
				if (MainMenu.Vibrate_Status) {
					vibrate(300);
				}

			}
			// Starts bitmap 15 below the screen for the slide-up in gameOverScreen.
			finger = (int) (960 * scaleY);
			System.out.println("bladeSpeed::::::::" + bladeSpeed);
			System.out.println("successCount::::::::" + successCount);
		}

	}

	public void vibrate(int duration) {
		Vibrator v = (Vibrator) this.getContext().getApplicationContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Waits 10 ms, then vibrates for duration ms. A repeat index of -1 means it plays once.
		long[] pattern = { 10, duration};
		v.vibrate(pattern, -1);
	}

	/**
	 * Raises the blade by bladeSpeed each frame until it is back at bladeY, then shows the "just"
	 * screen. Both the success path and the cut path pass through here.
	 */
	private void bladereverseAnimation(Canvas canvas) {

		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		canvas.drawBitmap(GameImages.bitmaps.get(2), 0, 60 * scaleY,
				paintGeneral);
		canvas.drawBitmap(GameImages.bitmaps.get(3), bladeX, counter -= bladeSpeed,
				paintGeneral);

		canvas.drawBitmap(GameImages.bitmaps.get(1), 0, 0, paintGeneral);

		canvas.drawBitmap(GameImages.bitmaps.get(4), 0, 60 * scaleY,
				paintGeneral);
		canvas.drawBitmap(GameImages.bitmaps.get(14), 0, 725 * scaleY,
				paintGeneral);

		dustAnimation(canvas);
		// blood Effect on Screen
		if (fingerCut == 2) {
			gameOverScreen(canvas, true);
		}
		if (counter <= bladeY) {

			currentState = -1;
			PlayActivity.status = "just";
			// The get-ready banner starts off the right edge and slides left.
			getReadyCounter =  (int) (640 * scaleX);

		}

	}

	/**
	 * Draws the static scene with the blade at its resting y. Layers 1 and 4 are drawn after the
	 * blade, so they cover parts of it.
	 */
	private void commonSet(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(GameImages.bitmaps.get(2), 0, 60 * scaleY,
				paintGeneral);
		canvas.drawBitmap(GameImages.bitmaps.get(3), bladeX, bladeY,
				paintGeneral);
		canvas.drawBitmap(GameImages.bitmaps.get(1), 0, 0, paintGeneral);
		canvas.drawBitmap(GameImages.bitmaps.get(4), 0, 60 * scaleY,
				paintGeneral);
		canvas.drawBitmap(GameImages.bitmaps.get(14), 0, 725 * scaleY,
				paintGeneral);
	}

	/**
	 * isBlood chooses the full-screen bitmap 6; otherwise bitmap 34 is drawn and a sound plays.
	 * isPlayedMiss makes that sound play once per game over.
	 */
	private void gameOverScreen(Canvas canvas, boolean isBlood) {
		if (isBlood) {
			if (GameImages.bitmaps.get(6) != null) {
				canvas.drawBitmap(GameImages.bitmaps.get(6), 0, 0,
						paintGeneral);
			}
		} else {
			if (GameImages.bitmaps.get(34) != null) {
				canvas.drawBitmap(GameImages.bitmaps.get(34),
						30 * scaleX, 160 * scaleY, paintGeneral);
			}
			if (MainMenu.checkSound && !isPlayedMiss) {
				GameSounds.playSound(15, 1);

				isPlayedMiss = !isPlayedMiss;
			}
		}

		if (GameImages.bitmaps.get(19) != null) {
			canvas.drawBitmap(GameImages.bitmaps.get(19),130*scaleX, 275*scaleY,
					paintGeneral);
		}
		if (GameImages.bitmaps.get(20) != null) {
			canvas.drawBitmap(GameImages.bitmaps.get(20), 85*scaleX, 390*scaleY,
					paintGeneral);

		}
		// These two buttons sit over the same rectangles that onTouchEvent checks for retry (x 170
		// to 375) and menu (x 405 to 610).
		if (GameImages.bitmaps.get(17) != null) {
			canvas.drawBitmap(GameImages.bitmaps.get(17), 170 * scaleX, 475*scaleY,
					paintGeneral);
		}
		if (GameImages.bitmaps.get(18) != null) {
			canvas.drawBitmap(GameImages.bitmaps.get(18), 405 * scaleX, 475*scaleY,
					paintGeneral);
		}
		canvas.drawText("" + oldScore, 255.0f * scaleX, 437 * scaleY, paintGO);
		if (GameImages.bitmaps.get(15) != null) {
			// Bitmap 15 slides up by 75 * scaleY per frame and then stays at 560 * scaleY. Example
			// with scaleY 1: it is drawn at 960, 885, 810, 735, 660 and 585, then stays at 560.
			if (finger > 560 * scaleY) {
				canvas.drawBitmap(GameImages.bitmaps.get(15), 20 * scaleX, finger,
						paintGeneral);
				finger = (int) (finger - 75 * scaleY);
			} else {
				canvas.drawBitmap(GameImages.bitmaps.get(15), 20 * scaleX, 560
						* scaleY, paintGeneral);
			}
		}
	}

	private void redCircleZone(Canvas canvas) {
		// Drawn only while fingerCut is 0, from a press in the zone until the finger is lifted or
		// the blade lands.
		if (GameImages.bitmaps.get(8) != null && fingerCut == 0) {

			canvas.drawBitmap(GameImages.bitmaps.get(8), 203 * scaleX, 600 * scaleY,
					paintGeneral);
		}
	}

	/**
	 * Moves bitmap 7 left by 140 * scaleX per frame and draws it while it is right of -400 *
	 * scaleX. Example with scaleX 1: it is drawn at 640, 500, 360, 220, 80, -60, -200 and -340.
	 * The counter keeps falling for as long as the status stays "just".
	 */
	private void getReadyAnimation(Canvas canvas) {

		if (getReadyCounter > -400 * scaleX) {
			canvas.drawBitmap(GameImages.bitmaps.get(7), getReadyCounter, 415 * scaleY,
					paintGeneral);
		}
		// Once the banner is gone, the next countdown fades from full alpha, not from what the dust
		// left.
		if (getReadyCounter < -590 * scaleX) {
			alpha = 255;
		}
		// isReadySay keeps this sound to once per round; threeAnimation clears the flag.
		if (MainMenu.checkSound && (!isReadySay)) {
			GameSounds.playSound(9, 1);
			isReadySay = true;
		}
		getReadyCounter = (int)(getReadyCounter - 140 * scaleX);
		try {
			// With scaleX 1 only the value -200 falls in this window, so the calling thread pauses
			// once for 200 ms.
			if (getReadyCounter < -160 * scaleX && getReadyCounter > -220 * scaleX) {

				System.gc();
				Thread.sleep(200);
			}
		} catch (InterruptedException e) {

			e.printStackTrace();
		}

	}

	/**
	 * The blade drops 15 * scaleY per frame, and the compound assignment truncates the result back
	 * to int. bounce is 0 after the first landing, so the blade rebounds once more. On the landing
	 * after that it reverses.
	 */
	private void bladeBounceEndAnim(Canvas canvas) {

		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(GameImages.bitmaps.get(2), 0, 60 * scaleY,
				paintGeneral);

		canvas.drawBitmap(GameImages.bitmaps.get(3), bladeX, counter += 15 * scaleY,
				paintGeneral);
		canvas.drawBitmap(GameImages.bitmaps.get(1), 0, 0, paintGeneral);

		canvas.drawBitmap(GameImages.bitmaps.get(4), 0, 60 * scaleY,
				paintGeneral);
		canvas.drawBitmap(GameImages.bitmaps.get(14), 0, 725 * scaleY,
				paintGeneral);

		dustAnimation(canvas);
		if ((counter + bladeHeight) >= fingerPlaceHeiY) {
			if (bounce != 1) {
				PlayActivity.status = "bouncesrt";
			} else {

				PlayActivity.status = "bladereverse";
				// After every second success the resting height moves down 10 * scaleX, so later
				// falls start lower.
				if (successCount % 2 == 0) {
					bladeY += 10 * scaleX;
				}

			}
			bounce++;
		}
	}

	/**
	 * Lifts the blade 15 * scaleY per frame until its top reaches bounceY. With scaleY 1 that is a
	 * rise of 35 pixels, taking three frames.
	 */
	private void bladeBounceSrtAnim(Canvas canvas) {

		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(GameImages.bitmaps.get(2), 0, 60 * scaleY,
				paintGeneral);

		canvas.drawBitmap(GameImages.bitmaps.get(3), bladeX, counter -= 15 * scaleY,
				paintGeneral);
		canvas.drawBitmap(GameImages.bitmaps.get(1), 0, 0, paintGeneral);
		canvas.drawBitmap(GameImages.bitmaps.get(4), 0, 60 * scaleY,
				paintGeneral);
		canvas.drawBitmap(GameImages.bitmaps.get(14), 0, 725 * scaleY,
				paintGeneral);

		dustAnimation(canvas);
		if (counter <= bounceY) {

			PlayActivity.status = "bounceend";
		}
	}

	/**
	 * Moves bitmap 16 up 10 * scaleX per frame and lowers alpha by 10 until it reaches 0. The
	 * alpha starts at 255 when the "one" Runnable has run, so the dust lasts 26 frames. Each draw
	 * uses the alpha set on the previous call.
	 */
	private void dustAnimation(Canvas canvas) {
		if (alpha > 0) {
			if (GameImages.bitmaps.get(16) != null) {
				canvas.drawBitmap(GameImages.bitmaps.get(16), 0, dustTranslate,
						paintalpha);
			}
			dustTranslate = (int) (dustTranslate - 10 * scaleX);
			paintalpha.setAlpha(alpha);
			alpha -= 10;
		}
	}

	private void justDraw(Canvas canvas) {
		try {

			this.commonSet(canvas);
			if (fingerCut == 2) {
				this.gameOverScreen(canvas, true);
			} else {
				this.getReadyAnimation(canvas);
				// Setting state 0 lets the next press in the zone start a new round.
				currentState = 0; // just draw state

			}
		} catch (Exception e) {
			this.toastMsg(e);
			e.printStackTrace();
		}
	}

	/**
	 * Called only on the success path. It adds 30, plus 0, 12 or 24, plus the unscaled blade
	 * speed. Example with scaleY 1 and speed 110: the round adds 140, 152 or 164.
	 */
	private void countScore() {
		if (fingerCut != 0) {
			Random rand = new Random();
			newScore = 30 + newScore
					+ (int) (rand.nextInt(3) * 12 + bladeSpeed
							/ scaleY);

		}
	}

	private void scorePanel(Canvas canvas) {
		// The shown score climbs 10 per frame toward newScore, clamped down before it is drawn in
		// case the step overshot.
		if (oldScore < newScore) {
			oldScore += 10;
		}
		if (oldScore > newScore) {
			oldScore = newScore;
		}

		canvas.drawText("Score: ", 65.0f * scaleX, 40 * scaleY, paintGeneral);

		canvas.drawText(" " + oldScore, 175.0f * scaleX, 40 * scaleY, paintGeneral);
		canvas.drawText("Best:", 370.0f * scaleX, 40 * scaleY, paintGeneral);
		canvas.drawText(" " + bestScore, 455.0f * scaleX, 40 * scaleY, paintGeneral);

		// While newScore is above the best, the best follows the displayed count, so it climbs
		// with the animation. It is then written with a synchronous commit on every call.
		if (bestScore < newScore) {

			bestScore = oldScore;

		}
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("GuillitoneBestScore", String.valueOf(bestScore));
		editor.commit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.out.println("TouchEvent : -------------" + event.getAction());
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// A press counts only if it lands inside the zone shrunk by 15 on the left and top and
			// by 20 on the right and bottom, and only while the game is idle.
			if (event.getX() >= (fingerPlaceX + scaleX * 15)
					&& event.getX() <= (fingerPlaceWidX - scaleX * 20)
					&& event.getY() >= (fingerPlaceY + scaleY * 15)
					&& event.getY() <= (fingerPlaceHeiY - scaleY * 20)) {
				if (this.currentState == 0) {
					checking = 0;
					fingerCut = 0;
					PlayActivity.status = "three";
					this.currentState = 1; // start three animation state
				}
			}

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// Moving outside the full zone during the countdown aborts the round without blood.
			if ((event.getX() <= fingerPlaceX
					|| event.getX() >= fingerPlaceWidX
					|| event.getY() <= fingerPlaceY || event.getY() >= fingerPlaceHeiY)
					&& this.currentState == 1) {
				currentState = -2; // abort event by play again event call
				this.callPlayagain(false);

			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			System.out.println("TouchEvent ACTION_UP:  ---" + fingerCut
					+ " ---" + this.currentState);

			// Lifting after "go" (states 2 and 3) is the intended move: it only sets fingerCut to
			// 1, which the landing check reads. Lifting while idle or during the countdown aborts
			// the round.
			if (fingerCut == 0) {
				fingerCut = 1;
				if (this.currentState == 1 || this.currentState == 0) {
					currentState = -2; // abort event by play again event call
					this.callPlayagain(false);
				}
			}
			// The retry and menu buttons work only on a game-over screen.
			if (fingerCut == 2 || PlayActivity.status == "timid") {
				if (event.getX() >= (170 * scaleX)
						&& event.getX() <= (375 * scaleX)
						&& event.getY() >= (475 * scaleY)
						&& event.getY() <= (565 * scaleY)) {
					if (MainMenu.checkSound) {
						GameSounds.playSound(1, 1);
					}
					this.callPlayagain(true);
				}

				if (event.getX() >= (405 * scaleX)
						&& event.getX() <= (610 * scaleX)
						&& event.getY() >= (475 * scaleY)
						&& event.getY() <= (565 * scaleY)) {

					this.gotoMenu();

				}
			}
		}
		// Returning true consumes ACTION_DOWN, so the view keeps receiving move and up events for
		// the gesture.
		return true;
	}

	/**
	 * Speed tiers by success count: 0 to 3 gives 110, 4 to 11 gives 140, 12 to 19 gives 155, 20 to
	 * 29 gives 175, and 30 or more gives 222, each times scaleY. Any non-negative count falls in
	 * exactly one tier.
	 */
	private void bladeSpeedFun() {
		if (successCount < 4) {
			bladeSpeed = (int) (110 * scaleY);
		}
		if (successCount >= 4 && successCount <= 11) {
			bladeSpeed = (int) (140 * scaleY);
		}

		if (successCount > 11 && successCount < 20) {
			bladeSpeed = (int) (155 * scaleY);
		}
		if (successCount >= 20 && successCount < 30) {
			bladeSpeed = (int) (175 * scaleY);
		}
		if (successCount >= 30) {
			bladeSpeed = (int) (222 * scaleY);
		}

	}

	/**
	 * A true argument moves to "playagain", whose next frame resets the round. A false argument
	 * shows the no-blood "timid" screen. Removing the pending Runnable stops a queued countdown
	 * step from overwriting the new status.
	 */
	private void callPlayagain(Boolean isfail) {
		currentState = -1;
		if (MainMenu.checkSound && (!isfail)
				&& PlayActivity.status != "load"
				&& PlayActivity.status != "playagain") {

			GameSounds.playSound(19, 1);
		}
		if (isfail) {
			PlayActivity.status = "playagain";
		} else {
			PlayActivity.status = "timid";
		}
		finger = (int) (960 * scaleY);

		fingerCut = 1;
		handler.removeCallbacks(runnable);
		System.out.println("callPlayagain : ------------"
				+ PlayActivity.status);
	}

	/**
	 * Saves retryClickVideo, recycles and drops the shared GameImages bitmaps, and releases this
	 * view's drawing objects. GameImages.bitmaps is null afterwards.
	 */
	private void destroyBitmaps() {
		System.gc();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("retryClickVideo", retryClickVideo);
		editor.commit();
		editor.commit();

		for (int i = 0; i < GameImages.bitmaps.size(); i++) {

			GameImages.bitmaps.get(i).recycle();
			GameImages.bitmaps.remove(i);
			GameImages.bitmaps.delete(i);
		}
		GameImages.bitmaps.clear();
		GameImages.bitmaps = null;
		thread = null;
		handler = null;
		paintGO = null;
		paintalpha = null;
		paintGeneral = null;
		m = null;
		runnable = null;
		System.gc();
	}

	/**
	 * Draws nothing itself. playagainFun switches to "load", and that check has already passed in
	 * this onDraw call, so only the score panel is drawn until the next call.
	 */
	private void playAgainScreen(Canvas canvas) {

		this.playagainFun();

	}

	private void playagainFun() {
		PlayActivity.status = "load";
		currentState = 0;
		arrowX = (int) (50 * scaleX);
		arrowY = (int) (500 * scaleY);
		scale = 1.1f;
		checking = 0;
		alpha = 255;
		successCount = 0;
		oldScore = 0;
		newScore = 0;
		// Puts the blade back at its starting height, undoing the lowering from successes. The x
		// and y of the load animation are not reset.
		bladeY = (int) (-665 * scaleY);
		counter = bladeY;
		fingerCut = 1;
		goBannerY = (int) (-110 * scaleY);
	}

	private void gotoMenu() {
		PlayActivity.status = "load";
		// fresh set to 0 makes assignValues reset bladeY the next time the surface is created.
		PlayActivity.fresh = 0;
		Intent i = new Intent(this.getContext(), Main.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.getContext().startActivity(i);
		System.gc();
	}

	private void destroySurface() {

		// Stops the draw loop and cancels the pending countdown step. join then waits for the
		// thread, so no drawing is still in progress when the surface goes away.
		thread.setRunning(false);
		handler.removeCallbacks(runnable);
		try {
			thread.join();
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
		thread = null;
		handler = null;
		paintGO = null;
		paintalpha = null;
		paintGeneral = null;
		m = null;
		runnable = null;
		System.gc();

		System.out.println("Surface Destroy Called");
	}

	private void toastMsg(Exception e) {

		Toast.makeText(this.getContext(), e.getMessage(), 2);
	}
}
