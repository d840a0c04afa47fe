package com.zallevan;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the quiz settings kept in the default shared preferences.
 */
public class MyPreferencesActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The settings are declared in the preferences XML resource; their keys are the ones the
		// quizzes read.
		addPreferencesFromResource(R.xml.preferences);
	}
}
