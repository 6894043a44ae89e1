/*
 * Plays the looping background track from R.raw.background as an Android service. onCreate builds
 * the single player. onStart and onBind start playback, onUnbind stops it, and onDestroy stops and
 * releases it, after which the player must not be used again.
 */
package me.hypertext.local.finger360.finger;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import me.hypertext.local.finger360.R;

public class MusicService extends Service{
	MediaPlayer mPlayer;
	String tag = "MusicSerice";
	public IBinder onBind(Intent intent) {
		Log.i(tag, "MusicSerice onBind()");
		mPlayer.start();
		// Returning null gives binding clients no interface, so binding only starts the music.
		return null;
	}

	@Override
	public void onCreate() {
		// 在创建服务，尝试读取音频文件
		mPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.background);
		mPlayer.setLooping(true);
		
		Log.i(tag, "MusicService onCreate()");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// 在停止服务的时候停止播放
		mPlayer.stop();
		mPlayer.release();
		Log.i(tag, "MusicSerice onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// 在启动服务的时候，开始播放音乐
		mPlayer.start();
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// 解除绑定时停止播放
		Log.i(tag, "MusicService onUnbind()");
		mPlayer.stop();
		return super.onUnbind(intent);
	}

}
