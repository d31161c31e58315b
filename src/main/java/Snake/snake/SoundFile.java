/*
 * Wraps one SoundPool sample id loaded through RokonAudio. play starts it once and playContinuous
 * loops it forever, both at the master volume on each channel. Both return null when RokonAudio is
 * muted or when the pool returns stream id 0. The last stream id started is kept so stop ends that
 * stream, while unload frees the sample.
 */
package Snake.snake;

public class SoundFile {
	private boolean res;
	private int id;
	private AudioStream audioStream;
    /**
     * Stream id of the most recent play, not the sample id; stop depends on it.
     */
    private int result;
     
	public SoundFile(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public AudioStream play(){
		if (RokonAudio.mute) return null;
		
		 result = RokonAudio.singleton.getSoundPool().play(
	                id, 
	                RokonAudio.singleton.getMasterVolume(),
	                RokonAudio.singleton.getMasterVolume(),
	                1,
	                0,
	                1.0f
	                );
		 // SoundPool returns 0 when it could not start the sound.
		 if (result != 0)
	            return  audioStream = new AudioStream(result, false, RokonAudio.singleton.getMasterVolume());
		 else
	            return null;
	}
	
	public AudioStream playContinuous(){
		if (RokonAudio.mute) return null;
		 result = RokonAudio.singleton.getSoundPool().play(
	                id, 
	                RokonAudio.singleton.getMasterVolume(),
	                RokonAudio.singleton.getMasterVolume(),
	                0,
	                -1,
	                1.0f
	                );
		 if (result != 0)
	            return  audioStream = new AudioStream(result, true, RokonAudio.singleton.getMasterVolume());
		 else
	            return null;
	}
	
	public void stop() {
		RokonAudio.singleton.getSoundPool().stop(result);
	}
	
	public void unload() {
		res= RokonAudio.singleton.getSoundPool().unload(id);
  }
}
