/*
 * Reuses the file chooser for sentence files from sentanceFiles, starting SentanceQuiz; it shares
 * the "lastTestSentance" key with GapFileChooser, so the latest choice from either overwrites it.
 */
package com.zallevan.dash1;

import com.zallevan.SentanceQuiz;

public class SentanceFileChooser extends F4Activity {
	protected Class getQuizClass(){
		return SentanceQuiz.class;
	}
	protected String getAssetDirectory() {
		return "sentanceFiles";
	}
	protected String getLastTestName() {
		return "lastTestSentance";
	}
	
}
