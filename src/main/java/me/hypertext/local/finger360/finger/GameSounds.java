/*
 * Keeps one shared SoundPool and a map from game sound keys 1 to 15 to the pool's sound ids.
 * initSounds must run first, because every other method dereferences the pool, the maps or the
 * context it sets. The loop player stores the stream id it gets in stopLoop so the caller can
 * later pass it to stopSound. After unload, the pool and maps are null, so every other call,
 * including a second unload, fails until initSounds runs again.
 */
package me.hypertext.local.finger360.finger;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class GameSounds {
	private static SoundPool mSoundPool;
	private static HashMap<Integer, Integer> mSoundPoolMap;
	public static int stopLoop;
	private static AudioManager mAudioManager; 
	private static Context mContext;
	private static HashMap<Integer, Integer> mSoundPoolCharacterMap;

	public static void addSound(int Index, int SoundID) {
		// Loads a raw resource id under the caller's key; a key already in use is overwritten.
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}

	public static void initSounds(Context theContext) { 
		mContext = theContext;
		// Allows up to 10 streams to play at once on the music stream.
		mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0); 
		mSoundPoolMap = new HashMap<Integer, Integer>(); 
		mSoundPoolCharacterMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

	}

	public static void loadSounds() {
		try {
			// SoundPool loads asynchronously, so a play issued before a load finishes can produce
			// no sound. One failed asset skips all later keys.
			mSoundPoolMap.put(1, mSoundPool.load(mContext.getAssets().openFd(
					"Sounds/button.mp3"), 1));
			mSoundPoolMap
					.put(2, mSoundPool.load(mContext.getAssets().openFd(
							"Sounds/three.mp3"), 1));

			mSoundPoolMap.put(3, mSoundPool.load(mContext.getAssets().openFd(
					"Sounds/two.mp3"), 1));
			mSoundPoolMap.put(4, mSoundPool.load(mContext.getAssets().openFd(
					"Sounds/one.mp3"), 1));
			mSoundPoolMap.put(5, mSoundPool.load(mContext.getAssets().openFd(
					"Sounds/go.mp3"), 1));
			mSoundPoolMap.put(6, mSoundPool.load(mContext.getAssets().openFd(
					"Sounds/soundfcblade.mp3"), 1));
			mSoundPoolMap.put(7, mSoundPool.load(mContext.getAssets().openFd(
					"Sounds/soundfcblade2.mp3"), 1));
			mSoundPoolMap.put(8, mSoundPool.load(mContext.getAssets().openFd(
					"Sounds/fcfinger_cut_scream.mp3"), 1));
			mSoundPoolMap.put(9, mSoundPool.load(mContext.getAssets().openFd(
					"Sounds/getready.mp3"), 1));
			mSoundPoolMap.put(10, mSoundPool.load(mContext.getAssets()
					.openFd("Sounds/soundfcfingercut.mp3"), 1));
			mSoundPoolMap.put(11, mSoundPool.load(mContext.getAssets()
					.openFd("Sounds/sawbackground-sound-2.mp3"), 1));
			mSoundPoolMap.put(12, mSoundPool.load(mContext.getAssets()
					.openFd("Sounds/sawRotate.ogg"), 1));
			mSoundPoolMap.put(13, mSoundPool.load(mContext.getAssets()
					.openFd("Sounds/saw-touch-bottom-side.mp3"), 1));
			mSoundPoolMap.put(14, mSoundPool.load(mContext.getAssets()
					.openFd("Sounds/saw-stop.mp3"), 1));
			mSoundPoolMap.put(15, mSoundPool.load(mContext.getAssets()
					.openFd("Sounds/soundfcmissedthechance.mp3"), 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void playSound(int sound, float speed) {
		try {
			// The stream volume is the AudioManager's integer volume index, and it is passed
			// directly as both left and right volume. An index of 0 makes playback silent.
			float streamVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			// An unknown key makes get return null, and unboxing it throws NullPointerException.
			// The catch prints it, and nothing plays.
			mSoundPool.play(mSoundPoolMap.get(sound), streamVolume,
					streamVolume, 1, 0, speed);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void playSoundLoop(int sound, float speed) {
		try {
			float streamVolume = 0.3f;
			// A loop count of -1 repeats the sound until it is stopped. stopLoop keeps only the
			// newest loop's stream id, so starting a second loop makes the first one unreachable
			// through it.
			stopLoop = mSoundPool.play(mSoundPoolMap.get(sound), streamVolume,
					streamVolume, 1, -1, 1);

			System.out.println("The loop Sound is:" + sound);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stopSound(int streamid) {
		try {
			mSoundPool.stop(streamid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void unload() {
		mSoundPool.release();
		mSoundPool = null;
		mSoundPoolMap.clear();
		mSoundPoolCharacterMap.clear();
		mSoundPoolCharacterMap = null;
		mSoundPoolMap = null;
		mAudioManager.unloadSoundEffects();
	}
}
