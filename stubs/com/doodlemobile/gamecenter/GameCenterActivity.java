// Stand-in for the game-center screen: shows the page its "classname" extra names, the profile or
// the leaderboard with the best score submitted to the stand-in server.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.doodlemobile.gamecenter.model.GameCenterPrefences;

public class GameCenterActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DoodleMobileSettings.getInstance(this);
		TextView page = new TextView(this);
		if (String.valueOf(getIntent().getStringExtra("classname")).endsWith("ProfileActivity")) {
			page.setText("Profile");
			GameCenterPrefences.setIsFirstOpen(false);
		} else {
			page.setText("Leaderboard\nBest: " + DoodleMobileSettings.preferences().getInt("best", 0));
		}
		setContentView(page);
	}
}
