// Stand-in for the game-center server's client: with an active network it keeps the submitted
// score as the stand-in leaderboard's best; without one it answers NETWORK_UNREACHABLE.
package com.doodlemobile.gamecenter.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.SubmitScore;

public class Client {
	private static int errorCode = APICode.SUCCESS;

	public static boolean connect(Context context, SubmitScore request) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			errorCode = APICode.NETWORK_UNREACHABLE;
			return false;
		}
		DoodleMobileSettings.getInstance(context);
		SharedPreferences board = DoodleMobileSettings.preferences();
		if (request.score > board.getInt("best", 0))
			board.edit().putInt("best", request.score).commit();
		errorCode = APICode.SUCCESS;
		return true;
	}

	public static int getErrorCode() {
		return errorCode;
	}
}
