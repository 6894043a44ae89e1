/*
 * Shows the game's start screen, where two animated buttons launch PlayActivity or SawPlayActivity
 * and two image buttons toggle sound and vibration. The toggle state lives in the static flags of
 * MainMenu. onCreate loads those flags from the default SharedPreferences, and each toggle click
 * writes its flag back before initImageBg redraws the icons. Every key press is taken over here,
 * and Back opens a confirmation dialog whose positive button calls stopmusic, recycles the cached
 * bitmaps, unloads GameSounds and ends the process.
 */
package me.hypertext.local.finger360.finger;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import me.hypertext.local.finger360.R;

public class Main extends SuperActivity implements View.OnClickListener{
	private ImageButton ibSound;
	private ImageButton ibVib;
	private boolean isDianjin = false;
	private String displayPointsText = "";
	private TextView pointsTextView;
	final Handler mHandlerT = new Handler();
	@Override
	protected void onResume() {
		// This check runs on every return to this screen, not only at creation, and it runs before
		// the superclass resume.
		if(MainMenu.checkSound){
			GameSounds.stopSound(GameSounds.stopLoop);
		}
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// initForm must run first because it binds ibSound and ibVib, which initImageBg
		// dereferences.
		initForm();
		// Saved settings overwrite the static defaults in MainMenu before initImageBg reads them,
		// and a missing key yields true, so a first launch starts with sound and vibration on.
		MainMenu.checkSound = getSoundMaintain();
		MainMenu.Vibrate_Status = getVibMaintain();
		initImageBg();
	}
	private void initForm(){
		Button btn1 = (Button)this.findViewById(R.id.button1);
		Button btn2 = (Button)this.findViewById(R.id.button2);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		// button1 slides in from the right and button2 from the left, while the title view gets a
		// floating animation.
		Animation animRight = AnimationUtils.loadAnimation(this,R.anim.in_from_right);
		Animation animLeft = AnimationUtils.loadAnimation(this,R.anim.in_from_left);
		
		btn1.startAnimation(animRight);
		btn2.startAnimation(animLeft);
		
		ibSound = (ImageButton)this.findViewById(R.id.ibSound);
		ibVib = (ImageButton)this.findViewById(R.id.ibVib);
		ibSound.setOnClickListener(this);
		ibVib.setOnClickListener(this);
		View iv = this.findViewById(R.id.ivTitle);
		Animation animFloat = AnimationUtils.loadAnimation(this,R.anim.float_title);
		iv.startAnimation(animFloat);
		
	}
	private void initImageBg(){
		// Each icon follows its current flag: true selects s or v, and false selects s_ed or v_ed.
		if(MainMenu.checkSound){
			ibSound.setBackgroundDrawable(getResources().getDrawable(R.drawable.s));
			domusic();	
		}else{
			ibSound.setBackgroundDrawable(getResources().getDrawable(R.drawable.s_ed));
			domusic();
		}
		if(MainMenu.Vibrate_Status){
			ibVib.setBackgroundDrawable(getResources().getDrawable(R.drawable.v));
		}else{
			ibVib.setBackgroundDrawable(getResources().getDrawable(R.drawable.v_ed));
		}
	}
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.ibSound:
				// For example, a true checkSound becomes false, is saved under qszSound, and
				// initImageBg then shows s_ed.
				MainMenu.checkSound = MainMenu.checkSound?false:true;
				setSoundMaintain(MainMenu.checkSound);
				initImageBg();
				break;
			case R.id.ibVib:
				MainMenu.Vibrate_Status = MainMenu.Vibrate_Status?false:true;
				setVibMaintain(MainMenu.Vibrate_Status);
				initImageBg();
				break;
			case R.id.button2:
				Intent oIntent1 = new Intent();
				// With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task, the
				// activities above it are finished instead of a new instance being stacked on top.
				oIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				oIntent1.setClass(this, SawPlayActivity.class);
				startActivity(oIntent1);
			break;
			case R.id.button1:
				Intent oIntent = new Intent();
				oIntent.setClass(this, PlayActivity.class);
				oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(oIntent);
			break;
			default:
			break;
		}
	}
	
    /**
     * The dialog is shown from onKeyDown when Back is pressed, and its positive button is the way
     * this screen leaves the game.
     */
    private void showExit(){
    	new AlertDialog.Builder(this)
        .setTitle("退出ʾ")
        .setMessage("确实要退出游戏吗?")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	// Teardown runs in order: music first, then every cached bitmap, then GameSounds,
            	// and only then the process exit.
            	stopmusic();
            	// The keys run from 1 to size(); counting down, each removal leaves the lower keys in place.
            	for(int i = GameImages.bitmaps.size();i>=0;i--){
            		if(GameImages.bitmaps.get(i) != null){
            			GameImages.bitmaps.get(i).recycle();
            			GameImages.bitmaps.remove(i);
            		} 
            	}
            	GameImages.bitmaps = null;
            	GameSounds.unload();
            	// System.exit ends the whole process rather than just this activity, so later
            	// lifecycle callbacks such as onDestroy cannot be relied on.
            	System.gc();
            	System.exit(0);
            }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // The negative button only dismisses the dialog and leaves the game running.
            public void onClick(DialogInterface dialog, int whichButton) {
                //用户点击"取消"按钮
            }
        })
        .show();
    }
    /**
     * The method returns true for every key, so no key press reaches the default Activity
     * handling, and Back never finishes the activity by itself.
     */
    public boolean onKeyDown(int keyCode,KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showExit();
		}
		return true;
	}
	private void setSoundMaintain(boolean showTip){
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		localEditor.putBoolean("qszSound", showTip);
		// commit writes synchronously and returns a success flag that this method does not use.
		localEditor.commit();
	}
	private boolean getSoundMaintain(){
		// A default of true applies when the key has never been written.
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("qszSound", true);
	}
	
	private void setVibMaintain(boolean showTip){
		SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// The vibration setting follows the same pattern as sound under the key qszVib, so both
		// survive restarts independently.
		localEditor.putBoolean("qszVib", showTip);
		localEditor.commit();
	}
	private boolean getVibMaintain(){
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("qszVib", true);
	}
	
}
