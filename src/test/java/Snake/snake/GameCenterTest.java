/*
 * Tests the menu's game-center button. Each test sends async tasks into the background list
 * instead of running them, so it can check the pending state (progress dialog showing, button not
 * clickable) before running the queued task by hand. After that, idling the main looper delivers
 * the result: a toast, the button usable again and possibly a started activity. The first test
 * covers two successful submits, the second covers the no-network paths.
 */
package Snake.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.doodlemobile.gamecenter.GameCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The high score submitted to the game center. */
public class GameCenterTest extends SnakeTestBase {
	/**
	 * Receives the Runnable of each async task; remove(0) runs them in the order they were queued.
	 */
	final List<Runnable> background = new ArrayList<Runnable>();

	ConnectivityManager network() {
		return (ConnectivityManager) menu.get().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Test
	public void submitOpensProfileThenLeaderboard() throws Exception {
		// With this executor no submit task runs until the test calls run() on it.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		launch();
		// Background data is switched on before the click; the second test shows that without it
		// the click fails at once and queues no task.
		shadowOf(network()).setBackgroundDataSetting(true);
		GamePreference.setLevelHighScore(7);
		click(R.id.button_gamecenter);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertFalse(menu.get().findViewById(R.id.button_gamecenter).isClickable());
		// Running the task does the submit off the main looper; idle() then runs its main-thread
		// completion, which hides the dialog and shows the toast.
		background.remove(0).run();
		idle();
		assertFalse(progress.isShowing());
		assertEquals("Submit Score Success.", ShadowToast.getTextOfLatestToast());
		assertTrue(menu.get().findViewById(R.id.button_gamecenter).isClickable());
		Intent next = shadowOf(menu.get()).getNextStartedActivity();
		assertEquals("com.doodlemobile.gamecenter.ProfileActivity", next.getStringExtra("classname"));
		// Building the profile page clears the game center's first-open flag, so the second submit
		// below opens the leaderboard instead of the profile.
		Robolectric.buildActivity(GameCenterActivity.class, next).setup();

		click(R.id.button_gamecenter);
		background.remove(0).run();
		idle();
		next = shadowOf(menu.get()).getNextStartedActivity();
		assertEquals("com.doodlemobile.gamecenter.LeaderBoardActivity", next.getStringExtra("classname"));
	}

	@Test
	public void noNetworkOrFailedSubmitLeavesButtonUsable() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		launch();
		click(R.id.button_gamecenter);
		assertEquals("Submit Score Failed..Please Check the Network Connection", ShadowToast.getTextOfLatestToast());
		assertTrue(menu.get().findViewById(R.id.button_gamecenter).isClickable());
		// An empty queue proves the failure was decided before any async task was started.
		assertTrue(background.isEmpty());

		shadowOf(network()).setBackgroundDataSetting(true);
		click(R.id.button_gamecenter);
		// The network goes away after the task is queued but before it runs, so the client's
		// connectivity check in the task fails and reports the network as unreachable.
		shadowOf(network()).setActiveNetworkInfo(null);
		background.remove(0).run();
		idle();
		assertEquals("Submit Score Failed(Not Available Network)", ShadowToast.getTextOfLatestToast());
		assertTrue(menu.get().findViewById(R.id.button_gamecenter).isClickable());
		// A failed submit starts no game-center activity.
		assertNull(shadowOf(menu.get()).getNextStartedActivity());
	}
}
