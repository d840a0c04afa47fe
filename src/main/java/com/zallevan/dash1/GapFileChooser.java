/*
 * Reuses the file chooser for gap-fill files from gapFiles, starting SentanceGapQuiz and saving
 * the choice under "lastTestSentance".
 */
package com.zallevan.dash1;

import com.zallevan.SentanceGapQuiz;

public class GapFileChooser extends F4Activity {
	protected Class getQuizClass(){
		return SentanceGapQuiz.class;
	}
	protected String getAssetDirectory() {
		return "gapFiles";
	}
	protected String getLastTestName() {
		return "lastTestSentance";
	}
	
}
