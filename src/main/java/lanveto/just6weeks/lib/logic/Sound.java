package lanveto.just6weeks.lib.logic;

import lanveto.just6weeks.lib.R;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The two workout sounds, loaded once per process into a shared pool.
 */
public class Sound {
	private static SoundPool mSoundPool;
	private static int mUpdateSoundId;
	private static int mFinalSoundId;

	public static void initSounds(Context context) {
		if (mSoundPool == null) {
			mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
			mUpdateSoundId = mSoundPool.load(context.getApplicationContext(), R.raw.update_sound, 1);
			mFinalSoundId = mSoundPool.load(context.getApplicationContext(), R.raw.final_sound, 1);
		}
	}

	/**
	 * Plays nothing while the sound is switched off or before initSounds.
	 */
	public static void playUpdateSound(Context context) {
		if (Global.isSoundOn() && mSoundPool != null) {
			mSoundPool.play(mUpdateSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}

	public static void playFinalSound(Context context) {
		if (Global.isSoundOn() && mSoundPool != null) {
			mSoundPool.play(mFinalSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}
}
