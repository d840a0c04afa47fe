/*
 * Reruns the last chosen vocabulary test: getQuestionsFromFile reads the name saved under
 * "lastTest" in the default preferences, records it as the shared board name and loads
 * vocabFiles/<name>.txt.
 */
package com.zallevan.dash1;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.zallevan.QuizView;
import com.zallevan.R;

import java.util.List;

public class F3Activity extends QuizView {
	SharedPreferences prefs = null;
	
	
	private String getLastTestName(Context context) {
		if (prefs == null) 	prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String testName = prefs.getString("lastTest", "default_test"); 
		// A missing or empty saved name falls back to default_test, so a file of that name is
		// loaded before any test has been picked.
		if (testName == null || testName.equals(""))testName = "default_test";
		return testName;
	}


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleFromActivityLabel(R.id.title_text);
		// Keeps the launch extras in the bundle field inherited from QuizView.
		bundle = getIntent().getExtras();
	}


	public List<String> getQuestionsFromFile(){
		SingletonHolder.boardName = getLastTestName(getApplicationContext());
		return getText("vocabFiles/" + SingletonHolder.boardName + ".txt");
	}
	
	public Bundle getMyBundle(){
		return getIntent().getExtras();	
	}

}
