package Snake.snake;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

/**
 * One SoundPool for the app's effects. The newest instance is the singleton that SoundFile and
 * AudioStream play through.
 */
public class RokonAudio {
	public static RokonAudio singleton;
	public static boolean mute = false;
	private SoundPool soundPool;
	private float masterVolume = 1.0f;

	public RokonAudio() {
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		singleton = this;
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	public float getMasterVolume() {
		return masterVolume;
	}

	public void setMasterVolume(float volume) {
		masterVolume = volume;
	}

	/**
	 * Loads an asset path such as "sound/eat.ogg"; returns null when the asset cannot be opened.
	 */
	public SoundFile createSoundFile(Context context, String path) {
		try (AssetFileDescriptor afd = context.getAssets().openFd(path)) {
			return new SoundFile(soundPool.load(afd, 1));
		} catch (IOException e) {
			Log.e("RokonAudio", "cannot load " + path, e);
			return null;
		}
	}

	public void destroy() {
		soundPool.release();
	}
}
