package com.zallevan.dash1;

import android.os.Bundle;

import com.zallevan.R;

/**
 * Screen of frequently asked questions on how the quizzes are played and scored.
 */
public class F6Activity extends DashboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title can be set only after the content view holds title_text.
        setContentView(R.layout.activity_f6);
        setTitleFromActivityLabel(R.id.title_text);
    }
}
