/*
 * Keeps one static MediaPlayer for the app's music. The asset-path play releases any current
 * player, then opens the asset and creates, prepares and starts a new one, logging an IOException
 * instead of throwing it. The other methods act on whatever player is current and do nothing while
 * it is null.
 */
package Snake.snake;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * One MediaPlayer for the app's music, played from the assets.
 */
public class RokonMusic {
	private static MediaPlayer mediaPlayer;

	public static void play(Context context, String path, boolean loop) {
		// Releasing first means repeated calls never leave an earlier player running alongside the
		// new one.
		releasePlayer();
		try (AssetFileDescriptor afd = context.getAssets().openFd(path)) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			mediaPlayer.setLooping(loop);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			Log.e("RokonMusic", "cannot play " + path, e);
		}
	}

	public static void play() {
		if (mediaPlayer != null)
			mediaPlayer.start();
	}

	public static void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	public static void stop() {
		if (mediaPlayer != null)
			mediaPlayer.stop();
	}

	public static void releasePlayer() {
		if (mediaPlayer != null)
			mediaPlayer.release();
		// Clearing the field lets getMediaPlayer report null once the music is released, which the
		// mute and game-over tests assert.
		mediaPlayer = null;
	}

	public static MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}
}
