// Stand-in for the game-center library's stored state: the screen is "first opened" until it has
// shown the profile page once.
package com.doodlemobile.gamecenter.model;

import com.doodlemobile.gamecenter.DoodleMobileSettings;

public class GameCenterPrefences {
	public static boolean getIsFirstOpen() {
		return DoodleMobileSettings.preferences().getBoolean("isFirstOpen", true);
	}

	public static void setIsFirstOpen(boolean first) {
		DoodleMobileSettings.preferences().edit().putBoolean("isFirstOpen", first).commit();
	}
}
