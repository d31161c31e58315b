// Stand-in for the game-center library's submit request: holds the score to send.
package com.doodlemobile.gamecenter.api;

import android.content.Context;

public class SubmitScore {
	public final int score;

	public SubmitScore(Context context, int score) {
		this.score = score;
	}
}
