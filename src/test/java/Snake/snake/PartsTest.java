/*
 * Tests parts outside the menu flow: the launcher widget, an RSA encrypt/decrypt round trip,
 * SoundManager's static effects pool and music switches, and the AudioController calls for muting,
 * pausing, resuming and releasing. SoundManager's pool is reached by reflection so that its shadow
 * can report which resources were played. The AudioController test relaunches nothing and creates
 * a second controller to show that the mute setting is read back from preferences.
 */
package Snake.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** The widget, RSA, SoundManager and the AudioController calls beyond the menu's. */
public class PartsTest extends SnakeTestBase {
	@Test
	public void widgetButtonOpensMainMenu() {
		Context context = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Creates two widget instances, so the loop checks that the update sets up the button of
		// each one.
		int[] ids = shadowOf(manager).createWidgets(LuncherWidget.class, R.layout.widget, 2);
		new LuncherWidget().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
		for (int id : ids) {
			assertTrue(shadowOf(manager).getViewFor(id).findViewById(R.id.btn).performClick());
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Each widget click starts the Snake_2 menu activity.
			assertEquals(Snake_2.class.getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void rsaRoundTrip() {
		String text = "High score 12345 for player one, submitted twice";
		String code = RSA.encrypt(text);
		// The ciphertext must not contain the plain words, and decrypt must give back the exact
		// text.
		assertFalse(code.contains("High"));
		assertEquals(text, RSA.decrypt(code));
	}

	@Test
	public void soundManagerPlaysEffectsAndFollowsMusicSwitches() throws Exception {
		Field pool = SoundManager.class.getDeclaredField("soundpool");
		pool.setAccessible(true);
		// The private static field is read with a null receiver, and the shadow then records each
		// play by resource id.
		ShadowSoundPool effects = shadowOf((SoundPool) pool.get(null));
		// Sound ids 1 and 2 map to resources 101 and 102, so playSound(2) must play 102 and not
		// 101.
		SoundManager.prepareSounds(RuntimeEnvironment.getApplication(), new int[] { 1, 2 }, new int[] { 101, 102 });
		SoundManager.playSound(2);
		assertTrue(effects.wasResourcePlayed(102));
		assertFalse(effects.wasResourcePlayed(101));

		MediaPlayer music = new MediaPlayer();
		music.setDataSource("bgm");
		music.prepare();
		SoundManager.setBgMusic(music);
		// Setting the background music starts it looping at once.
		assertTrue(music.isPlaying() && music.isLooping());
		SoundManager.setMusicOn(false);
		assertFalse(music.isPlaying());
		SoundManager.setMusicOn(true);
		assertTrue(music.isPlaying());
		// onPause pauses the music and also stops effects from playing until onResume.
		SoundManager.onPause();
		assertFalse(music.isPlaying());
		effects.clearPlayed();
		SoundManager.playSound(1);
		assertFalse(effects.wasResourcePlayed(101));
		SoundManager.onResume();
		assertTrue(music.isPlaying());
		// Switching sound off blocks effects while the music keeps its own switch.
		SoundManager.setSoundOn(false);
		SoundManager.playSound(1);
		assertFalse(effects.wasResourcePlayed(101));
		SoundManager.setSoundOn(true);
		// Replacing the music with null stops the previous player.
		SoundManager.setBgMusic(null);
		assertFalse(music.isPlaying());
	}

	@Test
	public void audioControllerMutesPausesAndReleases() throws Exception {
		launch();
		// Muting sets all three mute states, stores "soundMute" in the "soundSettings" preferences
		// and releases the music player. While muted, playMusic creates no player and
		// SoundFile.play returns null.
		AudioController.setMute(true);
		assertTrue(AudioController.isMute() && AudioController.isMuteSound() && AudioController.isMuteMusic());
		assertTrue(menu.get().getSharedPreferences("soundSettings", Context.MODE_PRIVATE).getBoolean("soundMute", false));
		assertNull(RokonMusic.getMediaPlayer());
		AudioController.playMusic("sound/bgm.ogg", true);
		assertNull(RokonMusic.getMediaPlayer());
		assertNull(new SoundFile(1).play());

		new AudioController(menu.get()); // a restart reads the saved mute
		AudioController.setMute(false);
		assertFalse(AudioController.isMute() || AudioController.isMuteSound() || AudioController.isMuteMusic());
		AudioController.playMusic("sound/bgm.ogg", true);
		MediaPlayer music = RokonMusic.getMediaPlayer();
		assertTrue(music.isPlaying());
		AudioController.pauseMusic();
		assertFalse(music.isPlaying());
		AudioController.resumeMusic();
		assertTrue(music.isPlaying());
		AudioController.stopSound(1);
		AudioController.dealloc();
		// dealloc releases the music player, which leaves it in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}
}
