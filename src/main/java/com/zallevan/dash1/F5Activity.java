package com.zallevan.dash1;

import android.content.Intent;
import android.os.Bundle;

import com.zallevan.SessionResultsScreen;

/**
 * Result history: the app keeps only the last finished test's results, so this opens the results
 * screen on them, or says that no test has been finished yet.
 */
public class F5Activity extends DashboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presence of the Questions entry marks that a test has finished.
        if (SingletonHolder.getInstance().get(SingletonHolder.Questions) != null) {
            startActivity(new Intent(this, SessionResultsScreen.class));
        } else {
            toast("No test has been finished yet");
        }
        // The screen finishes in both branches; it has no view of its own.
        finish();
    }
}
