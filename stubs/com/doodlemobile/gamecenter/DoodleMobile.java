// Stand-in for the game-center library's session call: it only logs.
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.util.Log;

public class DoodleMobile {
	public static void onStartSession(Context context, String appId) {
		Log.i("DoodleMobile", "session started for " + appId);
	}
}
