/*
 * Stand-in for the Swarm SDK's leaderboard: boards are kept in memory, one per id, and scores
 * submitted to a board are ranked there, highest first. A board is handed to its callback later
 * on the main thread, as an answer from the service would be.
 */
package com.swarmconnect;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwarmLeaderboard {
	static final Map<Integer, SwarmLeaderboard> boards = new HashMap<Integer, SwarmLeaderboard>();

	public final int id;
	public final List<Float> scores = new ArrayList<Float>();

	private SwarmLeaderboard(int id) {
		this.id = id;
	}

	public interface GotLeaderboardCB {
		void gotLeaderboard(SwarmLeaderboard leaderboard);
	}

	public interface SubmitScoreCB {
		void scoreSubmitted(int rank);
	}

	public static void getLeaderboardById(int id, final GotLeaderboardCB callback) {
		SwarmLeaderboard board = boards.get(id);
		if (board == null) {
			board = new SwarmLeaderboard(id);
			boards.put(id, board);
		}
		final SwarmLeaderboard found = board;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.gotLeaderboard(found);
			}
		});
	}

	public void submitScore(float score, String data, SubmitScoreCB callback) {
		scores.add(score);
		Collections.sort(scores, Collections.reverseOrder());
		callback.scoreSubmitted(scores.indexOf(score) + 1);
	}

	public void showLeaderboard() {
		Log.i("Swarm", "leaderboard " + id + ": " + scores);
	}
}
