/*
 * Plays sound effects and background music and keeps the mute flags and volumes in the private
 * "soundSettings" preferences file. All state is static. The constructor loads the saved settings
 * into it, and loadSounds maps ids to sound files, so both must run before playSound or stopSound.
 * Music goes through the static RokonMusic player, and dealloc tears down both the effects and the
 * music.
 */
package Snake.snake;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

public class AudioController
{
	private static RokonAudio audio;
	@SuppressWarnings("rawtypes")
	private static HashMap soundMap;
	private static Activity mActivity;
	private static boolean isMusicMute;
	private static float musicVolume = 1.0f;
	private static final String settingFile = "soundSettings";
	private static boolean isMute = false;
	public AudioController(Activity c)
	{
		mActivity = c;
		audio = new RokonAudio();
		SharedPreferences preferendes = mActivity.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		RokonAudio.mute = preferendes.getBoolean("soundMute", false);
		isMusicMute = preferendes.getBoolean("musicMute", false);
		audio.setMasterVolume(preferendes.getFloat("soundVolume", 1.0f));
		musicVolume = preferendes.getFloat("musicVolume", 1.0f);
		// Either saved flag turns isMute on, so a muted-music setting alone also silences effects:
		// soundMute false with musicMute true gives isMute true, and playSound then does nothing
		// until setMute(false).
		if (preferendes.getBoolean("soundMute", false) ||
				preferendes.getBoolean("musicMute", false))
			isMute = true;
		else
			isMute = false;
		

	}
	public void loadSounds(int[] res, String[] sound)
	{
		int numIds = res.length;
		// Each call replaces the whole map, and sound must hold at least res.length names. Ids are
		// boxed to Integer keys, which is how playSound's int lookup finds them.
		soundMap = new HashMap(numIds);
		for (int i = 0; i < numIds; i++)
		{
			
				soundMap.put(res[i], audio.createSoundFile(mActivity,
						"sound/"+sound[i]));
		}
	}

	public static void playSound(int n, boolean loop)
	{
		if(!isMute)
		{
			SoundFile s = ((SoundFile) soundMap.get(n));
			if (loop)
			{
				s.playContinuous();
			} else
			{
				s.play();
			}
		}
	}

	public static void stopSound(int n)
	{
		SoundFile s = ((SoundFile)soundMap.get(n));
		s.stop();
	}

	public static void playMusic(String file, boolean loop)
	{
		if(!isMute&&!isMusicMute)
		{
			// Stopping first keeps one track at a time when music is restarted, and the saved
			// musicVolume is applied to each new start.
			RokonMusic.stop();
			RokonMusic.play(mActivity, file, loop);
		
			RokonMusic.getMediaPlayer().setVolume(musicVolume, musicVolume);
			Log.w("tag", "on");
		}
	}

	public static void pauseMusic()
	{
		RokonMusic.pause();
	}

	public static void resumeMusic()
	{
			RokonMusic.play();
		
	}

	private static void muteSound(boolean mute)
	{
		RokonAudio.mute = mute;
		isMute=mute;
		SharedPreferences preferendes = mActivity.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		preferendes.edit().putBoolean("soundMute", mute).commit();

	}
	public static boolean isMuteSound()
	{
		SharedPreferences preferendes = mActivity.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		return preferendes.getBoolean("soundMute", false);
	}
	public static boolean isMuteMusic()
	{
		SharedPreferences preferendes = mActivity.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		return preferendes.getBoolean("musicMute", false);
	}

	/**
	 * Music is muted first, which releases its player when muting, and then effects. Both write
	 * their flag to preferences, and isMute ends equal to mute.
	 */
	public static void setMute(boolean mute)
	{
		muteMusic(mute);
		muteSound(mute);
		isMute = mute;
	}

	public static boolean isMute()
	{
		return isMute;
	}

	private static void muteMusic(boolean mute)
	{
		isMusicMute = mute;

		if (mute)
		{
			RokonMusic.stop();
			RokonMusic.releasePlayer();
		} else
		{
			// Unmuting does not restart playback; music returns only on the next playMusic call.
			if (RokonMusic.getMediaPlayer() != null)
			{
				Log.w("AudioController", "musicVolume: " + musicVolume);
			}
		}
		SharedPreferences preferendes = mActivity.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		preferendes.edit().putBoolean("musicMute", mute).commit();
	}

	public static void setSoundVolume(float v)
	{

		audio.setMasterVolume(v);
		SharedPreferences preferendes = mActivity.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		preferendes.edit().putFloat("soundVolume", v).commit();
	}

	public static void setMusicVolume(float v)
	{
		RokonMusic.getMediaPlayer().setVolume(v, v);
		musicVolume = v;
		SharedPreferences preferendes = mActivity.getSharedPreferences(settingFile,
				Context.MODE_PRIVATE);
		preferendes.edit().putFloat("musicVolume", v).commit();
	}

	public static void stopMusic()
	{
		RokonMusic.releasePlayer();
		Log.w("tag", "off");
	}

	/**
	 * Steps run in order, and the first NullPointerException ends the teardown and is swallowed.
	 * Once all steps complete, audio and soundMap are null, so a new AudioController and
	 * loadSounds are needed before effects play again.
	 */
	public static void dealloc()
	{
		try{
			audio.destroy();
			RokonMusic.stop();
			RokonMusic.getMediaPlayer().release();
			soundMap.clear();
			audio=null;
			soundMap=null;
		}catch(NullPointerException e){}
		
	}
}
