/*
 * Loads a leaderboard helper by class name to get the board id for SingletonHolder.boardName and
 * the app id and key, and shows short toasts. Its countdown posts the toasts 3, 2 and 1 a second
 * apart on the main thread, then runs a follow-up at three seconds: either showing the paused grid
 * again or moving to another screen.
 */
package com.zallevan.dash1;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.swarmconnect.SwarmActivity;
import com.telleno.SwarmUtil;
import com.zallevan.Pause;

/**
 * Base of the app's screens: leaderboard lookup for the current board, the title from the
 * activity's label, toasts, and the three-second countdown before a quiz or the next screen.
 */
public class DashboardActivity extends SwarmActivity {
    protected Integer boardId = null;
    protected SwarmUtil leaderboards = null;
    protected Integer appId = null;
    protected String appKey = null;
    /**
     * Bound to the main looper, so the toasts and the follow-up run on the UI thread whichever
     * thread starts a countdown.
     */
    private final Handler countdownHandler = new Handler(Looper.getMainLooper());

    public void initBoardId() {
        // Cleared first so that, if the helper class cannot be loaded or created, boardId is left
        // null rather than holding an earlier board's id.
        boardId = null;
        try {
            Class<?> cl = Class.forName("com.telleno.LeaderBoards");
            leaderboards = (SwarmUtil) cl.newInstance();
            boardId = leaderboards.getBoardId(SingletonHolder.boardName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does its work only while appId is null, so the app id and key are fetched once; the helper
     * is loaded here only if initBoardId has not already done it.
     */
    public void getAppkey() {
        if (appId == null) {
            if (leaderboards == null) {
                try {
                    Class<?> cl = Class.forName("com.telleno.LeaderBoards");
                    leaderboards = (SwarmUtil) cl.newInstance();
                    boardId = leaderboards.getBoardId(SingletonHolder.boardName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            appId = leaderboards.getAppId();
            appKey = leaderboards.getAppKey();
        }
    }

    public void setTitleFromActivityLabel(int textViewId) {
        TextView title = (TextView) findViewById(textViewId);
        if (title != null) {
            title.setText(getTitle());
        }
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the grid, counts three seconds down on screen, then shows the grid again.
     */
    public void countdownStartActivity(final Pause pause) {
        pause.startPauseHandler();
        countdown(new Runnable() {
            public void run() {
                pause.unPauseGrid();
            }
        });
    }

    /**
     * After the countdown, starts the given activity and finishes this one.
     */
    public void countdownNewActivity(final Class<?> activity) {
        countdown(new Runnable() {
            public void run() {
                startActivity(new Intent(DashboardActivity.this, activity));
                // Finishing this screen keeps it off the back stack, so back does not return to
                // it.
                finish();
            }
        });
    }

    private void countdown(Runnable then) {
        for (int second = 3; second > 0; second--) {
            final String text = "" + second;
            // For seconds 3, 2 and 1 the delays are 0, 1000 and 2000 ms, so "1" is the latest
            // toast at two seconds and the follow-up runs at 3000 ms.
            countdownHandler.postDelayed(new Runnable() {
                public void run() {
                    toast(text);
                }
            }, (3 - second) * 1000);
        }
        countdownHandler.postDelayed(then, 3000);
    }
}
