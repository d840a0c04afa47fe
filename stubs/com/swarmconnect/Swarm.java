/*
 * Stand-in for the Swarm SDK (sign-in and leaderboards), which can't be had here: only the
 * members the app calls. It never signs in; leaderboards live in memory and are logged.
 */
package com.swarmconnect;

import android.app.Activity;
import android.util.Log;

import com.swarmconnect.delegates.SwarmLoginListener;

public class Swarm {
	private static boolean initialized = false;

	public static boolean isInitialized() {
		return initialized;
	}

	public static void init(Activity activity, int appId, String appKey) {
		init(activity, appId, appKey, null);
	}

	public static void init(Activity activity, int appId, String appKey, SwarmLoginListener listener) {
		initialized = true;
		Log.i("Swarm", "stand-in initialised for app " + appId);
	}

	public static boolean isOnline() {
		return true;
	}

	public static void showLeaderboards() {
		for (SwarmLeaderboard board : SwarmLeaderboard.boards.values()) {
			board.showLeaderboard();
		}
	}
}
