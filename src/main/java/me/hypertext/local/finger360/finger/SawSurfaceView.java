/*
 * Runs a finger-under-the-saw reflex game on a SurfaceView. The shared string
 * SawPlayActivity.status picks which frame routine onDraw runs. Touch events, delayed Handler
 * runnables and the frame routines themselves move that status along: load, three, two, one, go,
 * bladefall, then sparkanim or bladereverse, then just, with timid and playagain as side exits.
 * Frame routines share the Matrix, degree, counter, checking, scale and alpha fields, so each
 * frame builds on the values the previous one left behind. surfaceCreated must allocate paints,
 * the handler and the scaled positions before the thread it starts can draw, and surfaceDestroyed
 * stops and joins that thread.
 */
package me.hypertext.local.finger360.finger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

/**
 * Registers itself as the holder callback in init, so surface creation and destruction start and
 * stop the SawThread that is handed this view.
 */
public class SawSurfaceView  extends SurfaceView implements SurfaceHolder.Callback{
	
	/**
	 * Opacity fed to paintalpha during each countdown fade: it starts at 255 and drops 25 per
	 * frame over five frames (255, 230, 205, 180, 155), ending at 130 until a runnable resets it.
	 */
	private int alpha=255;
	private Paint paintalpha,paintGeneral,paintGO;
	
	private BitmapFactory.Options bfOptions = null;
	private SparseArray<Bitmap> bitmap=GameImages.bitmaps;
	private int btnClick=0;
	private int changeImgs=0;
	private int degree=0;
	private int fingerCut=1;// 0 for touch , 1 for not touch , 2 for game over
	private Handler handler=null;
	private Matrix m=null;
	private int newScore=0;
	private int oldScore=0;
	private int retryClickVideo=1;
	private Runnable runnable=null;
	private float sID=0.1f;/////// to increaase or decrease image scale //////
	private float scale = 1.0f;////// image scale //////
	/**
	 * Each countdown image uses checking 0..scaleRange to shrink and scaleRange+1..2*scaleRange to
	 * fade, so 5 gives eleven frames per image.
	 */
	private int scaleRange=5;///what range to scaling .. 5 is medium : 1->slow : 10 ->high
	/**
	 * Layout numbers throughout are multiplied by these factors, so every hard-coded coordinate is
	 * in one design space scaled to the current screen.
	 */
	float scaleX = GameImages.getScaleX();
	float scaleY = GameImages.getScaleY();
	/**
	 * Number of blade drops survived; it picks the blade speed tier and, on even counts, lowers
	 * the blade's resting height.
	 */
	private int successCount=0;
	
	SawThread thread=null;
 	/**
 	 * onTouchEvent treats fingerPlaceX, fingerPlaceY, fingerPlaceWidX and fingerPlaceHeiY as the
 	 * left, top, right and bottom of the finger pad; getReadyCounter is the x of the sliding ready
 	 * banner.
 	 */
 	private int arrowX,arrowY,
 			cpX,cpY,finger,fingerPlaceX,fingerPlaceY,fingerPlaceWidX,fingerPlaceHeiY,
 				countpx,countpy, getReadyCounter;

 	/*
 	 * CURRENT STATE
 	 * -1 :: LOAD 
 	 * 0 :: HOLD
 	 * 1 :: THREE 
 	 * 
 	 */
 	private int currentState=0;
 	/**
 	 * Makes the miss sound play once per timid screen; onLoadAnim clears it for the next round.
 	 */
 	private boolean isPlayedMiss = false;
 	/**
 	 * Makes the ready sound play once per just phase; threeAnimation clears it.
 	 */
 	private boolean isReadySay = false;
 	/**
 	 * Random wait in milliseconds between the end of the "one" image and "go", set in
 	 * threeAnimation's runnable to 300, 1300, 2300, 3300 or 4300.
 	 */
 	private int playTime;
 	/**
 	 * Pixels the load hint circle moves per frame on both axes; the initial 3 lasts only until the
 	 * first bounce in onLoadAnim.
 	 */
 	private int stepV=3;
 	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Loaded from the "SawBestScore" preference, which is stored as a string and rewritten by
	 * scorePanel.
	 */
	private int bestScore;
	
	/**
	 * Zero means unset; onLoadAnim seeds them from the finger pad on its first frame.
	 */
	int x=0,y=0; //CIRCLE POSITION X,Y

	/**
	 * Does not call init, so a view built this way has no thread and never receives the surface
	 * callbacks.
	 */
	public SawSurfaceView(Context context) {
		super(context);
	}

	public SawSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SawSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/////////////////////////
	
	private void drawLights(Canvas c, boolean isOn){
		// Design-space start of the row of five lights; x advances by one light plus the gap, and
		// both are scaled only at draw time.
		float x = 135, y = 50;
		float x2 = 25;
		
		// For an image 40 wide, the lights sit at 135, 200, 265, 330 and 395 before scaleX is
		// applied.
		float width = bitmap.get(28).getWidth() + x2;
		for (int i = 0; i < 5; i++) {
			if (!isOn) {
				c.drawBitmap(bitmap.get(28), x * scaleX, y * scaleY, paintGeneral);
				if(MainMenu.checkSound){
					// Drawing the lights off also stops the looping sound started in
					// threeAnimation, once per light on every such frame.
					GameSounds.stopSound(GameSounds.stopLoop);
				}
			} else {
				c.drawBitmap(bitmap.get(29), x * scaleX, y * scaleY, paintGeneral);
			}
			x += width;
		}
		
	}
	
	/*************************************** Allocate memory of images/objects **********************************************/
	private void assignValues(){
		// Called from surfaceCreated before the thread starts; the frame routines depend on the
		// Matrix, handler and paints created here.
		m=new Matrix();
		// new Handler() binds to the looper of the calling thread, so the countdown runnables
		// posted later run on that thread rather than the drawing one.
		handler=new Handler();
		paintalpha=new Paint();
		paintalpha.setAlpha(alpha);
		paintalpha.setDither(true);
		paintalpha.setAntiAlias(true);
		paintalpha.setFilterBitmap(true);
		/*         general paint       */
		paintGeneral=new Paint();
		paintGeneral.setFilterBitmap(true);
		paintGeneral.setAntiAlias(true);
		paintGeneral.setDither(true);
		paintGeneral.setTextAlign(Paint.Align.LEFT);
		paintGeneral.setColor(Color.WHITE);
		paintGeneral.setTextSize(35*scaleY);
		/*         Game Paint         */
		paintGO=new Paint();
		paintGO.setFilterBitmap(true);
		paintGO.setAntiAlias(true);
		paintGO.setDither(true);
		paintGO.setTextAlign(Paint.Align.LEFT);
		paintGO.setColor(Color.WHITE);
		paintGO.setTextSize(55*scaleY);
		/////////////////////////////////
		if (SawPlayActivity.fresh==0) {
			bladeY=(int) (-160*scaleY);
		}
		bladeX=(int) (137*scaleX);
		stickX=(int) (281*scaleX);
		// Vertical offset that places the stick image above the blade, since the stick is always
		// drawn at blade position minus stickY.
		stickY=(int) (bitmap.get(36).getHeight()-bitmap.get(27).getHeight()/1.75);
		// counter is the blade's current y during fall and return; it starts at the resting
		// height.
		counter=bladeY;
		arrowX=(int) (65*scaleX);
		arrowY=(int) (515*scaleY);
		clicked=0;
		fingerPlaceX=(int) (225*scaleX);
		fingerPlaceWidX=(int) (410*scaleX);
		fingerPlaceY=(int) (680*scaleY);
		fingerPlaceHeiY=(int) (795*scaleY);
		countpx=(int) (133*scaleX);
		countpy=(int) (101*scaleY);
		translateX=(int) (190*scaleX);
		translateY=(int) (330*scaleY);
		// The blade's effective height for the hit test is 1.1 times its image height, added to
		// counter and compared with the pad bottom.
		bladeHeight=(int) (bitmap.get(27).getHeight()*1.1);
		// Half the blade width serves as both pivot coordinates for the spin rotation.
		sawPX=bitmap.get(27).getWidth()/2;
		goBannerY=(int) (-110*scaleY);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		// parseInt throws on a non-numeric stored string; scorePanel always writes String.valueOf
		// of an int.
		bestScore = Integer.parseInt(prefs.getString("SawBestScore", "0"));
	}
	
	/********************************************** bitmaps scalling **********************************************************/
	private void bitmapScalling(){
		System.gc();
		assignValues();
		
	}
	private void bladeSpeedFun(){
		// Pixels per frame for both fall and return, chosen once per drop by the "go" runnable:
		// 115 for 0-3 successes, 145 for 4-11, 165 for 12-24, 195 for 25-34 and 222 from 35 on,
		// all times scaleY.
		if (successCount<4) {
			bladeSpeed=(int) (115*scaleY);
		}
		if (successCount>=4 && successCount<=11) {
			bladeSpeed=(int) (145*scaleY);
		}
		if (successCount>11 && successCount<25) {
			bladeSpeed=(int) (165*scaleY);
		}
		if (successCount>=25 && successCount<35) {
			bladeSpeed=(int) (195*scaleY);
		}
		if (successCount>=35) {
			bladeSpeed=(int) (222*scaleY);
		}
	}
	public void vibrate(int duration) {
		// Gets the vibrator from the application context; the pattern form below gives a one-shot
		// buzz after a short delay.
		Vibrator v = (Vibrator) getContext().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		// 10 ms wait, then duration ms of vibration; -1 means the pattern does not repeat.
		long[] pattern = { 10, duration  }; 
		v.vibrate(pattern, -1);
	}
	
	////////////////Blade Fall Animation //////////
	private int sparkTime,sparkFrame;
	/**
	 * Each frame redraws the backdrop, moves the blade down by bladeSpeed, spins it and drags the
	 * stick along. For example, with scaleY 1, bladeY -160, speed 115 and a bladeHeight of 220,
	 * counter goes -45, 70, 185, 300, 415, 530, 645, and the seventh frame reaches the pad bottom
	 * at 795.
	 */
	private void bladefallAnimation(Canvas canvas)
	{
		canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		// The horizontal flip maps the image to negative x, and the translate by 530 brings it
		// back as the mirrored twin of the copy drawn at 105.
		m.setScale(-1, 1);
		m.postTranslate(530*scaleX,90*scaleY);
		canvas.drawBitmap(bitmap.get(25), 105*scaleX, 90*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(25), m, paintGeneral);	
		m.setRotate(degree,sawPX,sawPX);
		counter=counter+bladeSpeed;
		m.postTranslate(bladeX,counter);
		canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
		// Adding 270 each frame turns the blade in 90-degree steps; degree is left to grow here.
		degree=degree+270;
		canvas.drawBitmap(bitmap.get(36), stickX, counter-stickY, paintGeneral);
		canvas.drawBitmap(bitmap.get(26), 0, 0, paintGeneral);
		// The blade reaches the pad bottom, and the outcome depends only on whether the finger is
		// still down at this moment.
		if ((counter+bladeHeight)>=fingerPlaceHeiY) {
			
			if(MainMenu.checkSound){
				GameSounds.playSound(13, 1);
			}
			
			// A finger already lifted after "go" counts as a dodge. Lifting during the countdown
			// ends the round earlier through callPlayagain, because currentState is still 1 or 0
			// then.
			if (fingerCut==1) {
				////////////////// spark animation /////////
				currentState = 4;
				successCount=successCount+1;
				// countScore adds points only when fingerCut is not 0, which holds in this branch.
				countScore();
				sparkTime=0;
				sparkFrame=0;
				SawPlayActivity.status="sparkanim";
			}else {
				currentState = 5;
				if (changeImgs==0) {
					changeImgs=1;
				}
				SawPlayActivity.status="bladereverse";
				fingerCut=2; // GAME OVER
				if(MainMenu.checkSound){
					GameSounds.playSound(8, 1);
					GameSounds.playSound(10, 1);
				}
				if (MainMenu.Vibrate_Status) {
					vibrate(300);
				}
				
			}
			// Puts the game-over hand image below the screen so gameOverScreen can slide it up.
			finger=(int) (960*scaleY);
			System.out.println("bladeSpeed::::::::" + bladeSpeed);
			System.out.println("successCount::::::::" + successCount);
		}	
	}
	////////////////Blade Reverse Animation //////////
	private int bladeHeight,counter,bladeSpeed,sawPX;
	private int stickX,stickY,bladeX,bladeY;///////////stick width and level
	private int goBannerY;
	private int translateX,translateY; // three , two , one images
	private int clicked;
	
	/**
	 * Mirror of bladefallAnimation with the blade moving up; on a game over it also paints the
	 * bloody overlay and panel on each frame of the climb.
	 */
	private void bladereverseAnimation(Canvas canvas){
		canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		m.setScale(-1, 1);
		m.postTranslate(530*scaleX,90*scaleY);
		canvas.drawBitmap(bitmap.get(25), 105*scaleX, 90*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(25), m, paintGeneral);
		m.setRotate(degree,sawPX,sawPX);
		counter=counter-bladeSpeed;
		m.postTranslate(bladeX,counter);
		canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
		degree=degree+270;
		canvas.drawBitmap(bitmap.get(36), stickX, counter-stickY, paintGeneral);
		canvas.drawBitmap(bitmap.get(26), 0, 0, paintGeneral);
		
		// fingerCut 2 marks a cut finger, so the game-over overlay with blood rides along with the
		// returning blade.
		if (fingerCut==2) {
			gameOverScreen(canvas,true);
		}
		// counter can overshoot above bladeY here, but the just phase draws the blade at bladeY
		// through commonSet.
		if (counter<=bladeY) {
			SawPlayActivity.status="just";
			getReadyCounter=(int) (640*scaleX);
			// Starting at -500 with commonSet adding 20 while below 360 gives 43 frames of spin
			// before the blade rests.
			degree=-500;
			sparkTime=0;
			if (MainMenu.checkSound) {
				GameSounds.stopSound(GameSounds.stopLoop);
			}
			
		}
	}
	
	////////// make chenges to gameOver screen /////////////////
	private void callPlayagain(Boolean isfail){
		// isfail true comes from the play-again button and leads through playagainFun to a fresh
		// round; false comes from lifting or sliding the finger off during the countdown and shows
		// the bloodless game-over screen.
		currentState = -1;
		
		if (MainMenu.checkSound) {
			if (!isfail) {
				if (SawPlayActivity.status != "load" && SawPlayActivity.status != "playagain") {
					GameSounds.playSound(19, 1);
				}
			}
		}
		
		if (isfail) {
			SawPlayActivity.status = "playagain";
		}else {
			SawPlayActivity.status = "timid";
		}
		finger=(int) (960*scaleY);
		fingerCut=1;
		// Drops the pending countdown step so a released finger cannot still advance the status to
		// two, one or go.
		handler.removeCallbacks(runnable);
		System.out.println("callPlayagain : ------------"+SawPlayActivity.status);
	}
	/*
	 * common background and blade drawing for the load, just and timid states
	 */
	private void commonSet(Canvas canvas){
		
		// In the just phase the blade spins by degree around its centre; the other phases draw it
		// unrotated at its resting spot.
		canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		m.setScale(-1, 1);
		m.postTranslate(530*scaleX,90*scaleY);
		canvas.drawBitmap(bitmap.get(25), 105*scaleX, 90*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(25), m, paintGeneral);
		if (SawPlayActivity.status=="just") {
			m.setRotate(degree,sawPX,sawPX);
			m.postTranslate(bladeX,bladeY);
			canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			if (degree<360) degree=degree+20;
		}else {
			canvas.drawBitmap(bitmap.get(27), bladeX, bladeY, paintGeneral);
		}
		canvas.drawBitmap(bitmap.get(36), stickX, bladeY-stickY, paintGeneral);
		canvas.drawBitmap(bitmap.get(26), 0, 0, paintGeneral);
	}
	/**
	 * Countdown backdrop: the blade stays at bladeY but keeps spinning 270 degrees per frame while
	 * the images count down.
	 */
	private void commonSetCountDown(Canvas canvas){
		canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		m.setScale(-1, 1);
		m.postTranslate(530*scaleX,90*scaleY);
		canvas.drawBitmap(bitmap.get(25), 105*scaleX, 90*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(25), m, paintGeneral);
		m.setRotate(degree,sawPX,sawPX);
		m.postTranslate(bladeX,bladeY);
		canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
		canvas.drawBitmap(bitmap.get(36), stickX, bladeY-stickY, paintGeneral);
		degree=degree+270;
		canvas.drawBitmap(bitmap.get(36), stickX, bladeY-stickY, paintGeneral);
		canvas.drawBitmap(bitmap.get(26), 0, 0, paintGeneral);
	}
	
	private void countScore(){
		if (fingerCut!=0) {
			Random random=new Random();
			// Each success adds 30, plus 0, 12 or 24 at random, plus the unscaled blade speed; at
			// scaleY 1 in the first speed tier that is 145, 157 or 169.
			newScore=(int)(random.nextInt(3)*12 +30+newScore+bladeSpeed/scaleY);
		}
	}
	
	/**
	 * Stops the thread first and waits in join for it to end before the handler, paints and Matrix
	 * are dropped; an interrupt skips the wait.
	 */
	private void destroySurface(){
		thread.setRunning(false);
		handler.removeCallbacks(runnable);
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		thread=null;
		handler=null;
		paintGO=null;
		paintalpha=null;
		paintGeneral=null;
		m=null;
		runnable=null;
		System.gc();
		System.out.println("Surface Destroy Called");
	
	}
	
	//////// Dust animation when score is added ///////////////
	private void dustAnimation(Canvas canvas){
		// sparkFrame cycles 1, 2, 3 to show images 37, 38, 37; it starts at 0, so the first spark
		// frame draws no dust.
		if (sparkFrame==1) if (bitmap.get(37)!=null) canvas.drawBitmap(bitmap.get(37), 98*scaleX, 410*scaleY, paintGeneral);
		if (sparkFrame==2) if (bitmap.get(38)!=null) canvas.drawBitmap(bitmap.get(38), 98*scaleX, 410*scaleY, paintGeneral);
		if (sparkFrame==3) { 
			if (bitmap.get(37)!=null) {
				canvas.drawBitmap(bitmap.get(37), 98*scaleX, 410*scaleY, paintGeneral);
			}
			// Resetting to 0 before the increment below makes the cycle restart at 1.
			sparkFrame=0;
		}
		sparkFrame++;
	}
	
	
 /********************************* game over screen ********************************************************/
	private void gameOverScreen(Canvas canvas,boolean isBlood){
		
		// isBlood true shows the cut overlay; false is the timid screen with its own image and a
		// one-time miss sound.
		if (isBlood) {
			if (GameImages.bitmaps.get(6) != null) {
				canvas.drawBitmap(GameImages.bitmaps.get(6), 0, 0, paintGeneral);
			}
		} else {
			
			if (GameImages.bitmaps.get(34) != null) {
				canvas.drawBitmap(GameImages.bitmaps.get(11), 30*scaleX, 160*scaleY, paintGeneral);
			}

			if (MainMenu.checkSound) {
				if (!isPlayedMiss) {
					GameSounds.playSound(15, 1);
					isPlayedMiss = !isPlayedMiss;
				}
			}

		}

		
		if (GameImages.bitmaps.get(19) != null) {
			canvas.drawBitmap(GameImages.bitmaps.get(19), 130*scaleX, 275*scaleY, paintGeneral);
		}
		if (GameImages.bitmaps.get(20) != null) {
			canvas.drawBitmap(GameImages.bitmaps.get(20), 85*scaleX, 390*scaleY, paintGeneral);
		}
		if (GameImages.bitmaps.get(17) != null) {
			canvas.drawBitmap(GameImages.bitmaps.get(13), 170*scaleX, 475*scaleY, paintGeneral);
		}
		if (GameImages.bitmaps.get(18) != null) {
			canvas.drawBitmap(GameImages.bitmaps.get(12), 405*scaleX, 475*scaleY, paintGeneral);
		}
		
		// The play-again and home buttons drawn above sit in the same boxes onTouchEvent tests: x
		// 170-375 and 405-610, y 475-565, scaled.
		canvas.drawText(oldScore+"",255*scaleX,437*scaleY,paintGO);
		
		if(GameImages.bitmaps.get(15) != null){
			// The hand climbs 75 per frame from 960 at scaleY 1: 960, 885, 810, 735, 660, 585,
			// then it holds at 560.
			if(finger > 560*scaleY){
				canvas.drawBitmap(GameImages.bitmaps.get(15), 20*scaleX, finger, paintGeneral);
				finger -= 75*scaleY;
			}else{
				canvas.drawBitmap(GameImages.bitmaps.get(15), 20*scaleX, 560*scaleY, paintGeneral);
			}
		}
		

// Drawing the lights off here also stops the loop sound.
drawLights(canvas, false);	
	
	}
	
	///////////////////blade animation start ...before 0 go////////////////////
	private void getReadyAnimation(Canvas canvas){
		// The banner enters at 640*scaleX and moves 140*scaleX left per frame; at scaleX 1 it is
		// drawn at 640, 500, 360, 220, 80, -60, -200 and -340, then no longer.
		if (getReadyCounter  > -400 * scaleX) {
			canvas.drawBitmap(GameImages.bitmaps.get(10),getReadyCounter,415*scaleY, paintGeneral);
			if (getReadyCounter < -590*scaleX) {
				alpha=255;
			}
		}
		if(MainMenu.checkSound){
			if (!isReadySay) {
				GameSounds.playSound(9, 1);
				isReadySay = true;
			}
		}
		getReadyCounter -= 140*scaleX;
		try {
			// At scaleX 1 the counter lands at -200 after the frame drawn at -60, the only value
			// in this window, so the calling thread sleeps 200 ms once per pass.
			if (getReadyCounter < -160 * scaleX &&  getReadyCounter > -220 * scaleX) {
				System.gc();
				Thread.sleep(200);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/////////////// play game start //////////////////////
	private int checking=0;
	/**
	 * Draws the "go" image growing from 0.5 by 0.17 per frame: 0.5, 0.67, 0.84, 1.01, 1.18 and
	 * 1.35.
	 */
	private void goAnimation(Canvas canvas){
		// Moving to state 2 means lifting the finger no longer ends the round through
		// callPlayagain, and sliding off the pad is ignored.
		if(currentState == 1){
			currentState = 2;
		}
		commonSetCountDown(canvas);
		if (checking <= scaleRange) {   // go image scalling in 
			m.setScale(scale,scale,countpx,countpy);
			m.postTranslate(translateX,translateY);
			scale=0.17f+scale;
			canvas.drawBitmap(GameImages.bitmaps.get(24), m, paintGeneral);
		}
			
		// On the sixth frame the status switches to bladefall, and the early return keeps checking
		// at 0 for the next countdown.
		if (checking==scaleRange) {
				try {
					if(MainMenu.checkSound){
					GameSounds.playSound(6, 1);
					}
					checking=0;
					scale=1.0f;
					SawPlayActivity.status="bladefall";
					return;
				} catch (Exception e) {
					toastMsg(e);
				}
			}
		checking++;
	}
	private void init(){
		getHolder().addCallback(this);
		// surfaceCreated builds a fresh SawThread regardless, since a Java Thread can be started
		// only once.
		thread=new SawThread(getHolder(),this);	
	}

	////////////////// blade just Animation start //////////////////
	private void justDraw(Canvas canvas){
		try {
			commonSet(canvas);
			if (fingerCut==2) {
				gameOverScreen(canvas,true);
			}else {
				getReadyAnimation(canvas);
				drawLights(canvas, false);
				// Back in state 0, a new press on the pad can start the next countdown; on a game
				// over the state is left unchanged.
				currentState = 0;
				
			}
		} catch (Exception e) {
			toastMsg(e);
			e.printStackTrace();
		}
	}
	
	
	//////////////////// circle animation start ///////////////////
	private void onLoadAnim(Canvas canvas){
		// At scale 1 with the pad at 225 and width 410, the circle starts at x 430, y 865.
		if( x == 0) x = fingerPlaceX+fingerPlaceWidX/2;
		if( y == 0) y = fingerPlaceY+fingerPlaceWidX/2-20;
		x += stepV;
		y += stepV;
		
		// The step becomes 410/200 = 2 once x falls to 389 or less.
		if (x <= fingerPlaceX+fingerPlaceWidX/2.5) {

			stepV = fingerPlaceWidX/200;
		
		}
		
		// Integer division gives 410/-200 = -2, so the circle bounces between about 389 and 432,
		// moving diagonally.
		if (x >= fingerPlaceX+fingerPlaceWidX/2){
			stepV = fingerPlaceWidX/-200;
		}
		
		canvas.drawBitmap(GameImages.bitmaps.get(35), x, y, paintGeneral);
		canvas.drawBitmap(GameImages.bitmaps.get(39), 0, 150, paintGeneral);
		
		
		// Re-arms the miss sound for the next timid screen.
		if (isPlayedMiss)
			isPlayedMiss  = false;
		
	}
	
	
	////////////// counter bouns animation count three,two,one ///////////////////
	private void oneAnimation(Canvas canvas){
		// Same shrink-then-fade pattern as threeAnimation, using image 21.
		commonSetCountDown(canvas);
		if (checking<=scaleRange) {   // countdown image scalling in 
			m.setScale(scale,scale,countpx,countpy);
			m.postTranslate(translateX,translateY);
			scale=scale-sID;
			canvas.drawBitmap(GameImages.bitmaps.get(21), m, paintGeneral);
		}
		if (checking>scaleRange && checking<=(scaleRange*2)) {// one image scalling and go down
			paintalpha.setAlpha(alpha);
			m.setScale(scale,scale,countpx,countpy);
			m.postTranslate(translateX,translateY);
			scale=scale+sID;
			alpha=alpha-25;
			canvas.drawBitmap(GameImages.bitmaps.get(21), m, paintalpha);
		}
		
		
		// checking keeps rising while the runnable waits, so no image is drawn during the pause,
		// and the runnable is posted only on the frame where checking equals 10.
		if (checking==(scaleRange*2)) {
			runnable=new Runnable() {
				@Override
				public void run() {
					SawPlayActivity.status="go";
					if(MainMenu.checkSound){
						GameSounds.playSound(5, 1);
					}
					checking=0;
					alpha=255;
					scale=0.5f;
					SawPlayActivity.status="go";
					bladeSpeedFun();	
					
				}
			};
			// The random playTime keeps the "go" moment unpredictable; the runnable also fixes the
			// blade speed for this drop.
			handler.postDelayed(runnable, playTime);
		}
		checking++;
	}
	/**
	 * Entered on the frame after a press on the pad. currentState 1 marks the countdown, during
	 * which releasing or sliding off the pad ends the round.
	 */
	private void threeAnimation(Canvas canvas){
		if(currentState != 1){
			currentState = 1;
		}
		
		System.out.println("threeAnimation : ------------"+SawPlayActivity.status);
		isReadySay = false;
		commonSetCountDown(canvas);
		// Sounds start on the second countdown frame, including the loop that lights-off drawing
		// later stops.
		if (checking == 1) {
			if (MainMenu.checkSound) {
				GameSounds.playSound(2, 1.0f);
				GameSounds.playSoundLoop(12, 1.0f);
			}
		}
		// From scale 1.1 with sID 0.1, frames 0-5 draw 1.1 down to 0.6 and leave 0.5; frames 6-10
		// draw 0.5 up to 0.9 while fading.
		if (checking<=scaleRange) {   // countdown image scalling in 
			m.setScale(scale,scale,countpx,countpy);
			m.postTranslate(translateX,translateY);
			scale=scale-sID;
			canvas.drawBitmap(GameImages.bitmaps.get(23), m, paintGeneral);
		}
		if (checking>scaleRange && checking<=(scaleRange*2)) {// three image scalling and go down
			paintalpha.setAlpha(alpha);
			m.setScale(scale,scale,countpx,countpy);
			m.postTranslate(translateX,translateY);
			scale=scale+sID;
			alpha=alpha-25;
			canvas.drawBitmap(GameImages.bitmaps.get(23), m, paintalpha);
		}
		
		if (checking==(scaleRange*2)) {
			runnable=new Runnable() {
				@Override
				public void run() {
					Random rand = new Random();
					// nextInt(5) gives 0-4, so the later wait before "go" is between 300 and 4300
					// ms.
					playTime = rand.nextInt(5)*1000 + 300;
					SawPlayActivity.status="two";
					alpha=255;
					scale=1.1f;
					if(MainMenu.checkSound){
						GameSounds.playSound(3, 1);
					}
					checking=0;
				}
			};
			handler.postDelayed(runnable,200);
		}
		checking++;
	}
	private void toastMsg(Exception e){
	}
	/**
	 * Same shrink-then-fade pattern with image 22; its runnable moves the status to one after 200
	 * ms.
	 */
	private void twoAnimation(Canvas canvas){
		System.out.println("twoAnimation : ------------"+SawPlayActivity.status);
		commonSetCountDown(canvas);
		if (checking<=scaleRange) {   // countdown image scalling in 
			m.setScale(scale,scale,countpx,countpy);
			m.postTranslate(translateX,translateY);
			scale=scale-sID;
			canvas.drawBitmap(GameImages.bitmaps.get(22), m, paintGeneral);
		}
		if (checking>scaleRange && checking<=(scaleRange*2)) {// two image scalling and go down
			paintalpha.setAlpha(alpha);
			m.setScale(scale,scale,countpx,countpy);
			m.postTranslate(translateX,translateY);
			scale=scale+sID;
			alpha=alpha-25;
			canvas.drawBitmap(GameImages.bitmaps.get(22), m, paintalpha);
		}
		
		if (checking==(scaleRange*2)) {
			runnable=new Runnable() {
				@Override
				public void run() {
					SawPlayActivity.status="one";
					scale=1.1f;
					alpha=255;
					if(MainMenu.checkSound){
						GameSounds.playSound(4, 1);
					}
					checking=0;
					gameOverImgScal();
				}
			};
			handler.postDelayed(runnable, 200);
		}
		checking++;
	}
	protected void gameOverImgScal() {
		
	}
	/**
	 * The status checks are separate ifs, so a routine that advances the status lets the next
	 * matching branch run in the same frame. For example, go hands over to bladefall, bladefall to
	 * sparkanim, sparkanim to bladereverse, and bladereverse to just. Score and the red pad marker
	 * are drawn over every state.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			if (SawPlayActivity.status.equals("load")) {
				commonSet(canvas);
				drawLights(canvas, false);
				onLoadAnim(canvas);
			}
			if (SawPlayActivity.status.equals("three")) {
				threeAnimation(canvas);
				drawLights(canvas, true);
			}
			
			if (SawPlayActivity.status.equals("two")) {
				twoAnimation(canvas);
				drawLights(canvas, true);
			}
			if (SawPlayActivity.status.equals("one")) {
				oneAnimation(canvas);
				drawLights(canvas, true);
			}
			
			if (SawPlayActivity.status.equals("go")) {
				goAnimation(canvas);
				drawLights(canvas, true);
			}
			if (SawPlayActivity.status.equals("bladefall")) {
				bladefallAnimation(canvas);
				drawLights(canvas, true);
			}
			if (SawPlayActivity.status.equals("sparkanim")) {
				sparkAnim(canvas);
				drawLights(canvas, true);
			}
			if (SawPlayActivity.status.equals("bladereverse")) {
				bladereverseAnimation(canvas);
				drawLights(canvas, false);
			}
			if (SawPlayActivity.status.equals("just")) {
				justDraw(canvas);
				// postInvalidate asks the view system for another onDraw while the blade settles.
				postInvalidate();
			}
			
			if (SawPlayActivity.status.equals("playagain")) {
				playAgainScreen(canvas);
			}
			if (SawPlayActivity.status.equals("timid")) {
				commonSet(canvas);
				gameOverScreen(canvas, false);
			}
			
			// Runs every frame, so the displayed score climbs toward newScore in any state.
			scorePanel(canvas);
			redCircleZone(canvas);
		} catch (Exception e) {
			toastMsg(e);
			e.printStackTrace();
		}
	}
	
	private void playAgainScreen(Canvas canvas){
		playagainFun();
	}
	/**
	 * 
	 * reset all values when playagain click
	 */
	private void playagainFun(){
		// Status returns to load with score, success count and blade height reset; bestScore is
		// kept.
		SawPlayActivity.status="load";
		currentState = 0;
		arrowX=(int) (50*scaleX);
		arrowY=(int) (500*scaleY);
		scale=1.1f;
		checking=0;
		alpha=255;
		successCount=0;
		oldScore=0;
		newScore=0;
		// Restores the original resting height that sparkAnim lowered during the round.
		bladeY=(int) (-160*scaleY);
		counter=bladeY;
		fingerCut=1;
		goBannerY=(int) (-110*scaleY);
	}
	
	/**
	 * The red marker on the pad shows only while a finger is held on it (fingerCut 0).
	 */
	private void redCircleZone(Canvas canvas){
		if(!(GameImages.bitmaps.get(8) == null)){
			if (fingerCut==0) {
				canvas.drawBitmap(GameImages.bitmaps.get(8), 207*scaleX, 625*scaleY, paintGeneral);
			}
		}
		
	}
	//////////// spark animation ///////////
	private void sparkAnim(Canvas canvas)
	{
		// The blade holds still at counter while the dust cycles, and after 21 frames it returns
		// upward.
		canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		m.setScale(-1, 1);
		m.postTranslate(530*scaleX,90*scaleY);
		canvas.drawBitmap(bitmap.get(25), 105*scaleX, 90*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(25), m, paintGeneral);	
		m.setRotate(degree,sawPX,sawPX);
		m.postTranslate(bladeX,counter);
		canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
		degree=degree+270;
		canvas.drawBitmap(bitmap.get(36), stickX, counter-stickY, paintGeneral);
		dustAnimation(canvas);
		canvas.drawBitmap(bitmap.get(26), 0, 0, paintGeneral);
		sparkTime++;
		if (sparkTime>20) { // show the spark images for this many frames
			// On even success counts the rest height drops by 10*scaleX; at scale 1, successes 2,
			// 4 and 6 move bladeY from -160 to -150, -140 and -130, so the next fall is shorter.
			if (successCount%2==0) { // lower the blade start to make the game harder
				bladeY=(int) (bladeY+10*scaleX);
			}
			SawPlayActivity.status="bladereverse";	
		}	
	}
	/**************scorePanel*****************/
	
	private void scorePanel(Canvas canvas) {

		// The shown score climbs 10 per frame toward newScore, and any overshoot is clamped before
		// it is drawn; for newScore 145 it shows 0, 10 … 140, then 145.
		if (oldScore < newScore) {
			oldScore = oldScore + 10;
		}
		if (oldScore > newScore)
			oldScore = newScore;

		canvas.drawText("Score: ", 60 * scaleX, 40 * scaleY, paintGeneral);
		canvas.drawText(" " + oldScore, 175 * scaleX, 40 * scaleY, paintGeneral);
		canvas.drawText("Best:", 365*scaleX, 40*scaleY, paintGeneral);
		canvas.drawText(" " + bestScore, 455 * scaleX, 40 * scaleY, paintGeneral);

		// Once newScore exceeds the best, the best follows the displayed oldScore, so both figures
		// climb together.
		if (bestScore < newScore) {
			bestScore = oldScore;
		}

		// commit writes synchronously, and this runs on every frame.
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(
				getContext()).edit();
		edit.putString("SawBestScore",
				String.valueOf(bestScore));
		edit.commit();

	}

	//////////////// touch action ////////////////////
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 System.out.println("TouchEvent : -------------"+event.getAction());
		 if(event.getAction()==MotionEvent.ACTION_DOWN){
			 // The start box is inset 15 from the left and top and 20 from the right and bottom:
			 // at scale 1, x 240-390 and y 695-775. It only counts in state 0.
			 if (event.getX()>=fingerPlaceX+scaleX*15 && event.getX() <= fingerPlaceWidX-scaleX*20
			    		&& event.getY()>=fingerPlaceY+scaleY*15 && event.getY() <= fingerPlaceHeiY-scaleY*20) {
			    	if(currentState == 0){
				    	checking=0;
				    	fingerCut=0;
						SawPlayActivity.status="three";
						currentState=1;
			    	}
				}
		 }
		 else if(event.getAction()==MotionEvent.ACTION_MOVE){
			// Sliding beyond the full pad during the countdown (state 1) ends the round as timid;
			// in any other state it is ignored.
			if ( (event.getX()<=fingerPlaceX || event.getX() >= fingerPlaceWidX
	    	    		||  event.getY()<=fingerPlaceY || event.getY() >= fingerPlaceHeiY)) {
		    			
		    				if( currentState == 1){
								currentState = -2;
							    callPlayagain(false);
				    	    }
		    	    	  
	    	    	}
		}
	    else if(event.getAction()==MotionEvent.ACTION_UP){
	    	System.out.println("TouchEvent ACTION_UP:  ---"+fingerCut+" ---"+currentState);
	    	// Lifting after "go" only sets fingerCut to 1, which is the dodge bladefallAnimation
	    	// looks for at impact.
	    	if (fingerCut==0) {     // finger release
				fingerCut=1;
				// Lifting while waiting or counting down ends the round as timid; currentState -2
				// blocks a repeat until callPlayagain sets -1.
				if( currentState == 1 || currentState == 0){
					currentState = -2;
					callPlayagain(false);
				}
			}
	        if (fingerCut==2 || SawPlayActivity.status == "timid") { // game over screen
	        	
	           	// Play again leads to status playagain, and the next onDraw resets the round
	           	// through playagainFun.
	           	if (event.getX()>=170*scaleX && event.getX() <= 375*scaleX
	        		   && event.getY()>=475*scaleY && event.getY() <= 565*scaleY)  // touch on play again
	    		{   
	        		   if(MainMenu.checkSound){
	        			   GameSounds.playSound(1, 1);
	        		   }
	        		   callPlayagain(true);
	    		}
	           	if (event.getX()>=405*scaleX && event.getX() <= 610*scaleX
		        		&& event.getY()>=475*scaleY && event.getY() <= 565*scaleY)  // touch on home
		    	{   
		        		gotoMenu();
		    	}
			}
	    }
	    return true;
	}
	/**
	 * fresh 0 makes the next assignValues put the blade back at its starting height.
	 */
	private void gotoMenu(){
			SawPlayActivity.status = "load";
			SawPlayActivity.fresh = 0;
			
			Intent intent = new Intent(getContext(),Main.class);
		    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above Main when Main is already in
		    // the task.
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    getContext().startActivity(intent);
		System.gc();
	}

	/******************* surface call back interfaces ***********************/
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			assignValues();
			thread = new SawThread(getHolder(), this);
			thread.setRunning(true);
			thread.start();
		} catch (Error e) {
			e.printStackTrace();
			// Any Error here, such as running out of memory while assigning values, ends the whole
			// process.
			System.exit(0);
		}

	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// Only a running thread is stopped; destroySurface joins it and clears the shared drawing
		// objects, which the next surfaceCreated allocates again.
		if (thread.isAlive()) destroySurface();
		
	}

	
	
}
