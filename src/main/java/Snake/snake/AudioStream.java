/*
 * Wraps one playing stream id and caches its loop flag, volume, rate and paused state, forwarding
 * every change to the sound pool held by RokonAudio.singleton. The getters return the cached
 * values, not values read back from the pool.
 */
package Snake.snake;

public class AudioStream {
	private int id;
	private boolean continuous;
	private float volume;
	private float rate;
	private boolean paused;

	public AudioStream(int id, boolean continuous, float volume) {
		this.id = id;
		this.continuous = continuous;
		this.volume = volume;
		// Rate starts at 1.0, normal speed, and the starting volume is only recorded here, not
		// sent to the pool.
		this.rate = 1.0F;
	}

	public boolean isPaused() {
		return this.paused;
	}

	public int getId() {
		return this.id;
	}

	public void pause() {
		this.paused = true;
  RokonAudio.singleton.getSoundPool().pause(this.id);
	}

	public void resume() {
		this.paused = false;
  RokonAudio.singleton.getSoundPool().resume(this.id);
	}

	public void stop() {
  RokonAudio.singleton.getSoundPool().stop(this.id);
	}

	public void setContinuous(boolean continuous) {
		// Continuous maps to loop value -1 and one-shot to 0.
		if (continuous) {
  RokonAudio.singleton.getSoundPool().setLoop(this.id, -1);
		} else {
  RokonAudio.singleton.getSoundPool().setLoop(this.id, 0);
		}

		this.continuous = continuous;
	}

	public boolean isContinuous() {
		return this.continuous;
	}

	public void setVolume(float volume) {
		this.volume = volume;
  RokonAudio.singleton.getSoundPool().setVolume(this.id, volume, volume);
	}

	public float getVolume() {
		return this.volume;
	}

	public void setRate(float rate) {
		this.rate = rate;
  RokonAudio.singleton.getSoundPool().setRate(this.id, rate);
	}

	public float getRate() {
		return this.rate;
	}
}
