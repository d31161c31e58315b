package Snake.snake;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/** Plays the device's part for the tests: media, launcher, game surface. */
@RunWith(RobolectricTestRunner.class)
public abstract class SnakeTestBase {
	ActivityController<? extends Snake_2> menu;
	ActivityController<GameActivity> game;
	GameView view;
	final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);

	@Before
	public void device() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@After
	public void stopThread() throws InterruptedException {
		if (view != null) {
			view.mrun = false;
			GameView.resumeGame();
			view.thread.join(5000);
		}
	}

	/** Starts what the launcher starts: the MAIN/LAUNCHER activity of the manifest. */
	ActivityController<? extends Snake_2> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Snake_2> activity = Class.forName(start.getComponent().getClassName()).asSubclass(Snake_2.class);
		menu = Robolectric.buildActivity(activity, start).setup();
		return menu;
	}

	void click(int id) {
		View v = menu.get().findViewById(id);
		assertTrue(v.performClick());
		idle();
	}

	/** Presses a menu button that starts the game, opens it and creates its surface. */
	GameView startGame(int button) throws Exception {
		click(button);
		Intent next = shadowOf(menu.get()).getNextStartedActivity();
		menu.pause().stop();
		game = Robolectric.buildActivity(GameActivity.class, next).setup();
		idle();
		view = game.get().findViewById(R.id.GameView);
		GameView.pauseGame();
		view.thread.surfaceholder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(screen);
			}
		};
		// A fixed seed for the apples, so that none starts in front of the head.
		Field rng = GameView.class.getDeclaredField("RNG");
		rng.setAccessible(true);
		((Random) rng.get(null)).setSeed(1);
		view.surfaceCreated(view.thread.surfaceholder);
		await(() -> view.thread.getState() == Thread.State.WAITING);
		idle();
		return view;
	}

	/** One game step now, as the game thread takes it once the move delay has passed. */
	void step() throws Exception {
		delay("mLastMove", 0);
		view.onUpdate();
	}

	/** Reads, or with a value sets, one of the game view's private times (mMoveDelay...). */
	long delay(String name, long... value) throws Exception {
		Field f = GameView.class.getDeclaredField(name);
		f.setAccessible(true);
		if (value.length > 0)
			f.setLong(view, value[0]);
		return f.getLong(view);
	}

	/** The drawable resource that a menu view shows as its background. */
	int shownBackground(int id) {
		return shadowOf(menu.get().findViewById(id).getBackground()).getCreatedFromResId();
	}

	static boolean shows(Bitmap b, int rgb) {
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++)
				if ((b.getPixel(x, y) & 0xffffff) == rgb)
					return true;
		return false;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.yield();
		}
	}
}
