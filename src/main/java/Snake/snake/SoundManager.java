/*
 * Static sound hub: effects are loaded into one shared SoundPool and mapped from game ids to pool
 * ids, and one looping MediaPlayer plays background music. Music runs only while musicOn is set
 * and paused is not, and every switch goes through checkMusic to start or pause the player.
 * Effects obey soundOn and paused the same way.
 */
package Snake.snake;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundManager {
	private static boolean soundOn=true;
	private static boolean musicOn=true;
	private static boolean paused=false;
	private static MediaPlayer bgm;
	/**
	 * 最大音效数目
	 */
	public static final int MAX_SOUND_COUNT=64;
	/**
	 * At most 10 effects play at once on the music stream.
	 */
	private static SoundPool soundpool=new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	/**
	 * Maps a game sound id (0 to 63) to the sample id SoundPool returned when loading.
	 */
	private static int[] sounds=new int[MAX_SOUND_COUNT];
	
	public static boolean isSoundOn(){
		return soundOn;
	}
	
	public static void setSoundOn(boolean isOn){
		soundOn=isOn;
	}
	
	public static boolean isMusicOn(){
		return musicOn;
	}
	
	public static void setMusicVolume(float f){
		 // Needs a player set through setBgMusic first; bgm is null until then.
		 bgm.setVolume(f,f);
	}
	
	public static void setMusicOn(boolean isOn){
		musicOn=isOn;
		checkMusic();
	}
	
	public static void onPause(){
		paused=true;
		checkMusic();
	}
	
	public static void onResume(){
		paused=false;
		checkMusic();
	}
	
	/**
	 * Starts or pauses only when the state differs, so repeated calls are harmless.
	 */
	private static void checkMusic(){
		if(bgm!=null){
			
			boolean should=musicOn&&!paused;
			if(should&&bgm.isPlaying()==false){
				bgm.start();
			}
			else if(should==false&&bgm.isPlaying()==true){
				bgm.pause();
			}
		}
	}
	
	/**
	 * The old player is released. The new player loops, and starts at once only if music should be
	 * playing.
	 */
	public static void setBgMusic(final MediaPlayer m){
		boolean should=musicOn&&!paused;
		if(bgm!=null&&bgm!=m){
				bgm.release();
		}
		bgm=m;
		if(bgm!=null){
			bgm.setLooping(true);
			if(should&&m.isPlaying()==false)m.start();
		}
	}
	
	public static void setBgMusic(Context context,final int resid){
		final MediaPlayer m=MediaPlayer.create(context, resid);
		setBgMusic(m);
	}
	
	public static void prepareSounds(Context context,int[] soundids,int[] resids){
		for(int i=0;i<soundids.length;i++){
			// soundids and resids are parallel arrays; each game id must be below MAX_SOUND_COUNT.
			sounds[soundids[i]]=soundpool.load(context, resids[i], 1);
		}
	}

	public static void prepareSound(int soundid,Context context,int resid){
			sounds[soundid]=soundpool.load(context, resid, 1);
	}
	
	public static void playSound(int soundid){
		if(soundOn&&!paused){
			soundpool.play(sounds[soundid], 1, 1, 1, 0,1);
		}
	}
	
	public static void playSound(int soundid,float left,float right){
		if(soundOn&&!paused){
			soundpool.play(sounds[soundid], left, right, 1, 0,1);
		}
	}
	
}
