package com.zallevan.dash1;

import android.os.Bundle;

import com.zallevan.R;

/**
 * Screen of text on how the quizzes are played.
 */
public class AboutActivity extends DashboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView; before it the title view is not found and nothing is set.
        setTitleFromActivityLabel(R.id.title_text);
    }
}
