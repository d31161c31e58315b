/*
 * Supplies the home-screen widget for the game. On each update it builds one RemoteViews from the
 * widget layout and pushes it to every widget id, with its button wired to a PendingIntent that
 * starts Snake_2 the way a launcher entry would.
 */
package Snake.snake;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class LuncherWidget extends AppWidgetProvider {
	/**
	 * Gives every given widget the same view, whose button launches the game.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		final int N = appWidgetIds.length;

		// One view with -1 as its id is shared by all widgets, since nothing built here depends on
		// the id.
		RemoteViews views = buildUpdate(context, -1);

		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	static RemoteViews buildUpdate(Context context, int appWidgetId) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);

		views.setOnClickPendingIntent(R.id.btn, getLaunchPendingIntent(context, appWidgetId));

		return views;
	}

	/**
	 * Creates a PendingIntent that opens the game activity.
	 */
	private static PendingIntent getLaunchPendingIntent(Context context,
			int appWidgetId) {
		Intent launchIntent = new Intent();
		launchIntent.setClass(context, Snake_2.class);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setAction(Intent.ACTION_MAIN);
		// FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent with a fresh one;
		// request code 0 is the same for every widget.
		PendingIntent pi = PendingIntent.getActivity(context, 0 /* no requestCode */, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		return pi;
	}
}
