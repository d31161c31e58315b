/*
 * Opens the launcher activity, prints the buttons of its main panel with their enabled state and
 * the music's state, then checks the defaults. These are: main panel shown, settings panel hidden,
 * music playing at level / 5, medium, on and open highlighted, and Resume grey. It ends by playing
 * three effects and destroying the menu.
 */
package Snake.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;

/** The README's start command: opens the launcher activity and prints its menu. */
public class StartTest extends SnakeTestBase {
	@Test
	public void launcherOpensMainMenu() throws Exception {
		Snake_2 a = launch().get();
		ViewGroup panel = a.findViewById(R.id.option1);
		StringBuilder shown = new StringBuilder("Main menu:");
		// Each child of the panel is cast to Button; only visible ones are printed, and disabled
		// ones are marked "(grey)".
		for (int i = 0; i < panel.getChildCount(); i++) {
			Button b = (Button) panel.getChildAt(i);
			if (b.getVisibility() == View.VISIBLE)
				shown.append(" [").append(b.getText()).append(b.isEnabled() ? "" : " (grey)").append("]");
		}
		MediaPlayer music = RokonMusic.getMediaPlayer();
		shown.append("\nMusic playing: ").append(music.isPlaying())
				.append(", volume ").append(shadowOf(music).getLeftVolume());
		System.out.println(shown);

		assertTrue(a.option1.isShown());
		assertEquals(View.GONE, a.option2.getVisibility());
		assertTrue(music.isPlaying());
		// The music volume follows the stored sound level: level 5 gives 1.0.
		assertEquals(GamePreference.getLevelSound() / 5f, shadowOf(music).getLeftVolume(), 0.001);
		assertEquals(R.drawable.medium_red, shownBackground(R.id.medium));
		assertEquals(R.drawable.on_red, shownBackground(R.id.on));
		assertEquals(R.drawable.open_red, shownBackground(R.id.open));
		// No game was ever lost or left: the saved lose flag reads 1, so Resume is grey.
		assertEquals(View.GONE, a.findViewById(R.id.button_resume).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.button_resume_grey).getVisibility());
		// The background texture is 320 pixels wide, the width of the tests' screen bitmaps.
		assertEquals(320, Textures.background.getWidth());
		// Plays effect ids 1 to 3 without looping; the test only requires these calls to return
		// normally.
		for (int sound = 1; sound <= 3; sound++)
			AudioController.playSound(sound, false);
		assertNotNull(RokonAudio.singleton);
		menu.pause().stop().destroy();
	}
}
