package com.zallevan.dash1;

import com.zallevan.MyPreferencesActivity;

/**
 * Menu entry for the test configuration: the same settings screen the quizzes open.
 */
public class F1Activity extends MyPreferencesActivity {
}
