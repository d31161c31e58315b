// Stand-in for the Google Analytics tracker: it only logs.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Unlike the real tracker, nothing here stores or sends page views.
 */
public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void start(String accountId, int dispatchPeriod, Context context) {
		Log.i("GoogleAnalyticsTracker", "tracking " + accountId);
	}

	public void trackPageView(String page) {
		Log.i("GoogleAnalyticsTracker", "page view " + page);
	}

	public void stop() {
		Log.i("GoogleAnalyticsTracker", "stopped");
	}
}
