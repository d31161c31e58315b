/*
 * Tests the game started from the menu. startGame leaves the game thread parked after its first
 * frame, so most tests move the snake with step(), one onUpdate at a time, and set the view's
 * trail, apples, bonus apples and score directly to stage each situation. Drawing checks look for
 * exact RGB values in the shared screen bitmap or a fresh bitmap of the same size. Some tests wake
 * the real thread with resumeGame and wait for it to park again.
 */
package Snake.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

/** The game started from the menu, then driven step by step. */
public class GameTest extends SnakeTestBase {
	/**
	 * Reads the arguments as x,y pairs: cells(7, 6, 7, 7) gives [7,6] then [7,7]. An odd count
	 * throws on xy[i + 1].
	 */
	static List<GameView.Coordinate> cells(int... xy) {
		List<GameView.Coordinate> list = new ArrayList<GameView.Coordinate>();
		for (int i = 0; i < xy.length; i += 2)
			list.add(new GameView.Coordinate(xy[i], xy[i + 1]));
		return list;
	}

	GameView.Coordinate head() {
		return view.mSnakeTrail.get(0);
	}

	/** The cell in front of the head, going north. */
	GameView.Coordinate ahead() {
		// Going north lowers y, as the first frame shows by moving the head from row 7 to row 6.
		return new GameView.Coordinate(head().x, head().y - 1);
	}

	/** Puts the only red apple in front of the head and steps onto it. */
	void eatRed() throws Exception {
		// Clearing the list first means that only the apple placed ahead can be eaten, so the
		// step's effects come from that apple alone.
		view.mAppleList.clear();
		view.mAppleList.add(ahead());
		step();
	}

	void press(int id) {
		assertTrue(game.get().findViewById(id).performClick());
	}

	@Test
	public void newGameStartsFromMenu() throws Exception {
		launch();
		startGame(R.id.button_new);
		assertEquals("1", game.get().getIntent().getStringExtra(Snake_2.YOURDATA));
		assertTrue(view.thread.isAlive());
		assertEquals(View.VISIBLE, game.get().controlLayout.getVisibility());
		// Six cells on row 7; the thread's first frame has moved the head one row up.
		assertEquals(cells(7, 6, 7, 7, 6, 7, 5, 7, 4, 7, 3, 7).toString(), view.mSnakeTrail.toString());
		assertEquals(2, view.mAppleList.size());
		assertTrue(shows(screen, 0xe02020));
		assertTrue(shows(screen, 0xffd000));
	}

	@Test
	public void arrowsSteerAndRefuseReversal() throws Exception {
		launch();
		startGame(R.id.button_new);
		press(R.id.button_right);
		step();
		// One step east from [7,6] moves the head to [8,6].
		assertEquals("Coordinate: [8,6]", head().toString());
		press(R.id.button_left);
		// Left is opposite to the new heading, so it is refused and mNextDirection still holds the
		// 3 that right set.
		assertEquals(3, view.mNextDirection);
		press(R.id.button_right);
		// Pressing the current heading again speeds the snake up: mMoveDelay becomes a quarter of
		// mDefaultDelay, 300 / 4 = 75.
		assertEquals(delay("mDefaultDelay") / 4, delay("mMoveDelay"));
		press(R.id.button_down);
		assertEquals(2, view.mNextDirection);
	}

	@Test
	public void applesGrowScoreAndBringBonuses() throws Exception {
		launch();
		startGame(R.id.button_new);
		// The default delay of a new game with the stored settings is 600 / 2 = 300.
		assertEquals(600 / 2, delay("mDefaultDelay"));
		eatRed();
		assertEquals(7, view.mSnakeTrail.size());
		assertEquals(1, view.mScore);
		assertEquals(1, view.mAppleList.size());
		assertFalse(view.mAppleList.get(0).equals(head()));
		// One red apple brings the delay from 300 to 297.
		assertEquals(297, delay("mDefaultDelay"));
		assertEquals(1, view.effects.size());
		eatRed();
		// After two red apples there is still no bonus apple; the third one brings it.
		assertNull(view.mBonusApple);
		eatRed();
		assertNotNull(view.mBonusApple);
		view.mAppleList.clear();
		view.mBonusApple = ahead();
		step();
		// Three red apples give 3 points and the bonus apple brings the score to 13, so it is
		// worth 10.
		assertEquals(13, view.mScore);
		assertNull(view.mBonusApple);
		assertNull(view.mBonusAppleG);
		eatRed();
		// The second bonus apple appears only after the fourth red apple.
		assertNotNull(view.mBonusAppleG);
		view.mAppleList.clear();
		view.mBonusAppleG = ahead();
		step();
		// The fourth red apple gives 14, and the second bonus apple brings the score to 19, so it
		// is worth 5. Over six apples the trail grew from six cells to twelve.
		assertEquals(19, view.mScore);
		assertEquals(12, view.mSnakeTrail.size());

		Bitmap hud = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		view.onDraw(new Canvas(hud));
		assertTrue(shows(hud, 0xff4040) && shows(hud, 0x999999));

		long now = System.currentTimeMillis();
		long delay = delay("mMoveDelay");
		view.mBonusApple = new GameView.Coordinate(1, 1);
		view.mBonusAppleG = new GameView.Coordinate(2, 2);
		// Both bonus times lie 26 move delays in the past. After this update the first bonus apple
		// is gone and the second is still there, so the second lasts longer. At 51 delays it
		// expires too.
		view.mBonusTime = now - 26 * delay;
		view.mBonusTimeG = now - 26 * delay;
		view.onUpdate();
		assertNull(view.mBonusApple);
		assertNotNull(view.mBonusAppleG);
		view.mBonusTimeG = now - 51 * delay;
		view.onUpdate();
		assertNull(view.mBonusAppleG);
	}

	@Test
	public void closedModeWallKills() throws Exception {
		launch();
		click(R.id.button_setting);
		click(R.id.close);
		startGame(R.id.button_new);
		// The head is on row 0 heading north, so the next step leaves the grid.
		view.mSnakeTrail = new ArrayList<GameView.Coordinate>(cells(7, 0, 7, 1, 7, 2));
		step();
		assertTrue(view.lose);
		assertEquals(1, GamePreference.getLose());
	}

	@Test
	public void openModeWrapsAndBodyKills() throws Exception {
		launch();
		startGame(R.id.button_new);
		// In open mode, leaving row 0 northward puts the head on row 17, the last row of the grid.
		view.mSnakeTrail = new ArrayList<GameView.Coordinate>(cells(7, 0, 7, 1, 7, 2));
		step();
		assertEquals("Coordinate: [7,17]", head().toString());
		assertFalse(view.lose);
		// Heading 3 moves the head from [5,5] to [6,5], which is one of the snake's own cells.
		view.mSnakeTrail = new ArrayList<GameView.Coordinate>(cells(5, 5, 5, 6, 6, 6, 6, 5, 6, 4));
		view.mNextDirection = 3;
		step();
		assertTrue(view.lose);
	}

	@Test
	public void gameOverShowsScoreAndReturnsToMenu() throws Exception {
		launch();
		startGame(R.id.button_new);
		view.mSnakeTrail = new ArrayList<GameView.Coordinate>(cells(5, 5, 5, 6, 6, 6, 6, 5, 6, 4));
		view.mNextDirection = 3;
		view.mScore = 12;
		// With mLastMove at 0 and the clock one second ahead, the real thread's next frame makes
		// the move at once, so the loss happens on the game thread and not in step().
		delay("mLastMove", 0);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		GameView.resumeGame();
		// The frame that loses draws the game-over screen, then the thread parks until the menu.
		await(() -> view.lose && view.thread.getState() == Thread.State.WAITING);
		// Idling runs the UI changes the game thread posted to the main looper when the game was
		// lost.
		idle();
		assertEquals(1, GamePreference.getLose());
		assertNull(RokonMusic.getMediaPlayer());
		assertEquals(View.VISIBLE, game.get().loseLayout.getVisibility());
		assertEquals(View.VISIBLE, game.get().feature.getVisibility());
		assertEquals(View.GONE, game.get().controlLayout.getVisibility());
		// The score of 12 was saved as the level high score.
		assertEquals(12, GamePreference.getLevelHighScore());
		assertTrue(shows(screen, 0xffd700) && shows(screen, 0xff4040) && shows(screen, 0x40ff40));

		// A score that only ties the high score shows the plain game-over image and saves nothing.
		Bitmap tie = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		view.mHighScore = 12;
		view.mScore = 12;
		view.drawGameOver(new Canvas(tie));
		assertTrue(shows(tie, 0xc00000));
		assertFalse(shows(tie, 0xffd700));
		assertEquals(12, GamePreference.getLevelHighScore());

		// After a loss the menu button finishes the activity and lets the game thread end.
		press(R.id.button_menu2);
		assertTrue(game.get().isFinishing());
		view.thread.join(5000);
		assertFalse(view.thread.isAlive());
		game.pause().stop().destroy();
		menu.restart().resume();
		// A lost game cannot be resumed, so the menu shows the grey Resume.
		assertEquals(View.VISIBLE, menu.get().findViewById(R.id.button_resume_grey).getVisibility());
		assertEquals(View.GONE, menu.get().findViewById(R.id.button_resume).getVisibility());
	}

	@Test
	public void pauseBlocksGameAndMenuLeaves() throws Exception {
		launch();
		startGame(R.id.button_new);
		GameView.resumeGame();
		// Pausing sets the static flag, shows the choice panel, makes the arrows unclickable and
		// parks the game thread.
		press(R.id.button_pause);
		assertTrue(GameView.pauseGame);
		assertEquals(View.VISIBLE, game.get().findViewById(R.id.choice).getVisibility());
		assertFalse(game.get().findViewById(R.id.button_up).isClickable());
		await(() -> view.thread.getState() == Thread.State.WAITING);
		press(R.id.button_resume2);
		assertFalse(GameView.pauseGame);
		assertEquals(View.GONE, game.get().findViewById(R.id.choice).getVisibility());
		assertTrue(game.get().findViewById(R.id.button_up).isClickable());
		await(() -> view.thread.getState() != Thread.State.WAITING);
		press(R.id.button_pause);
		// Leaving through the pause menu keeps the lose flag at 0, unlike a loss, which sets it to
		// 1.
		press(R.id.button_menu);
		assertTrue(game.get().isFinishing());
		assertEquals(0, GamePreference.getLose());
		view.thread.join(5000);
		assertFalse(view.thread.isAlive());
	}

	@Test
	public void resumeRestoresSavedGame() throws Exception {
		launch();
		startGame(R.id.button_new);
		eatRed();
		eatRed();
		// After two red apples the snake has eight cells and a score of 2. It then turns east,
		// which gives mDirection 3.
		press(R.id.button_right);
		step();
		// Known apple and bonus positions, so the restore can be checked cell by cell.
		view.mAppleList = new ArrayList<GameView.Coordinate>(cells(1, 1, 16, 16));
		view.mBonusApple = new GameView.Coordinate(3, 3);
		List<GameView.Coordinate> saved = new ArrayList<GameView.Coordinate>(view.mSnakeTrail);
		// Back is consumed and finishes the game; the menu afterwards offers the coloured Resume,
		// so the state was saved.
		assertTrue(game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(game.get().isFinishing());
		view.thread.join(5000);
		game.pause().stop().destroy();
		menu.restart().resume();
		assertEquals(View.VISIBLE, menu.get().findViewById(R.id.button_resume).getVisibility());

		startGame(R.id.button_resume);
		// Resume starts the game with extra "2", where a new game passes "1".
		assertEquals("2", game.get().getIntent().getStringExtra(Snake_2.YOURDATA));
		assertEquals(2, view.mScore);
		assertEquals(3, view.mDirection);
		assertEquals(cells(1, 1, 16, 16).toString(), view.mAppleList.toString());
		assertEquals("Coordinate: [3,3]", view.mBonusApple.toString());
		assertNull(view.mBonusAppleG);
		// The restored snake, moved one cell east by the thread's first frame.
		assertEquals(8, view.mSnakeTrail.size());
		// The saved first seven cells become restored cells 1 to 7: the new head is in front and
		// the old tail cell is dropped, so the length stays 8.
		assertEquals(saved.subList(0, 7).toString(), view.mSnakeTrail.subList(1, 8).toString());
		assertEquals(new GameView.Coordinate(saved.get(0).x + 1, saved.get(0).y).toString(), head().toString());
	}
}
