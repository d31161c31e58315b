// Stand-in for the game-center library's settings: keeps the context the other stand-ins use.
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.content.SharedPreferences;

public class DoodleMobileSettings {
	private static DoodleMobileSettings instance;
	private final Context context;

	private DoodleMobileSettings(Context context) {
		this.context = context.getApplicationContext();
	}

	public static DoodleMobileSettings getInstance(Context context) {
		if (instance == null || context.getApplicationContext() != instance.context)
			instance = new DoodleMobileSettings(context);
		return instance;
	}

	/** The stand-in game center's own store: first-open flag and best submitted score. */
	public static SharedPreferences preferences() {
		return instance.context.getSharedPreferences("gamecenter", Context.MODE_PRIVATE);
	}
}
