/*
 * Tests the settings panel. Each click stores a value in GamePreference, swaps the backgrounds of
 * the related buttons and, for sound, sets both the music player's volume and RokonAudio's master
 * volume. The second half destroys and relaunches the menu to check that the highlighted choices
 * and the muted volume are still there. It then steps the sound level through its bar buttons,
 * including both ends of the range.
 */
package Snake.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;

/** The settings panel stores and highlights each choice, and they survive a restart. */
public class SettingsTest extends SnakeTestBase {
	/**
	 * Only the left channel is read; the tests compare it with sound level / 5.
	 */
	float musicVolume() {
		return shadowOf(RokonMusic.getMediaPlayer()).getLeftVolume();
	}

	@Test
	public void choicesAreStoredShownAndKept() throws Exception {
		launch();
		click(R.id.button_setting);
		assertEquals(View.GONE, menu.get().option1.getVisibility());
		assertEquals(View.VISIBLE, menu.get().option2.getVisibility());
		click(R.id.easy);
		assertEquals(1, GamePreference.getLevelDifficulty());
		assertEquals(R.drawable.easy_red, shownBackground(R.id.easy));
		click(R.id.hard);
		assertEquals(3, GamePreference.getLevelDifficulty());
		assertEquals(R.drawable.hard_red, shownBackground(R.id.hard));
		assertEquals(R.drawable.easy, shownBackground(R.id.easy));
		click(R.id.off);
		assertEquals(0, GamePreference.getLevelSound());
		assertEquals(R.drawable.off_red, shownBackground(R.id.off));
		assertEquals(R.drawable.on_blue, shownBackground(R.id.on));
		assertEquals(0f, musicVolume(), 0);
		assertEquals(0f, RokonAudio.singleton.getMasterVolume(), 0);
		click(R.id.on);
		assertEquals(5, GamePreference.getLevelSound());
		// Level 5 gives volume 1.0, the top of the level / 5 scale.
		assertEquals(1f, musicVolume(), 0);
		assertEquals(R.drawable.off_blue, shownBackground(R.id.off));
		click(R.id.close);
		assertEquals(0, GamePreference.getMode());
		assertEquals(R.drawable.close_red, shownBackground(R.id.close));
		assertEquals(R.drawable.open_blue, shownBackground(R.id.open));
		// Sound is turned off again before the relaunch, so the restored volume must read 0.
		click(R.id.off);
		click(R.id.menu3);
		assertTrue(menu.get().option1.isShown());
		click(R.id.button_setting);
		// Back on the settings panel is consumed and returns to the main panel, as menu3 does.
		assertTrue(menu.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(menu.get().option1.isShown());

		menu.pause().stop().destroy();
		launch();
		assertEquals(R.drawable.hard_red, shownBackground(R.id.hard));
		assertEquals(R.drawable.off_red, shownBackground(R.id.off));
		assertEquals(R.drawable.close_red, shownBackground(R.id.close));
		assertEquals(0f, musicVolume(), 0);

		// ss3 sets level 3, giving 3 / 5 = 0.6. Bars up to s3 show the loading image and s4 has
		// none.
		click(R.id.ss3);
		assertEquals(3, GamePreference.getLevelSound());
		assertEquals(R.drawable.soud_loading, shownBackground(R.id.s3));
		assertNull(menu.get().findViewById(R.id.s4).getBackground());
		assertEquals(0.6f, musicVolume(), 0.001);
		// sound2 raises the level by one (3 to 4), and two presses of sound1 lower it to 2, giving
		// 0.4.
		click(R.id.sound2);
		assertEquals(4, GamePreference.getLevelSound());
		assertEquals(R.drawable.soud_loading, shownBackground(R.id.s4));
		click(R.id.sound1);
		click(R.id.sound1);
		assertEquals(2, GamePreference.getLevelSound());
		assertNull(menu.get().findViewById(R.id.s3).getBackground());
		assertEquals(0.4f, RokonAudio.singleton.getMasterVolume(), 0.001);
		click(R.id.ss5);
		// At level 5 sound2 does not go higher.
		click(R.id.sound2);
		assertEquals(5, GamePreference.getLevelSound());
		click(R.id.off);
		// At level 0 sound1 does not go lower.
		click(R.id.sound1);
		assertEquals(0, GamePreference.getLevelSound());
	}
}
