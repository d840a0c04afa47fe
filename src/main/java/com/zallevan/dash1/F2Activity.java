/*
 * Runs a QuizView quiz on the irregular-verbs asset file, setting the shared board name to that
 * test before the questions load.
 */
package com.zallevan.dash1;

import android.os.Bundle;

import com.zallevan.QuizView;
import com.zallevan.R;

import java.util.List;

public class F2Activity extends QuizView {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleFromActivityLabel(R.id.title_text);
	}


	public List<String> getQuestionsFromFile(){
		SingletonHolder.boardName = "irregular-verbs";
		return getText("language/irregular-verbs.txt");
	}
	
	public Bundle getMyBundle(){
		return getIntent().getExtras();	
	}

}
