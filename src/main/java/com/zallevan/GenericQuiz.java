/*
 * A quiz screen whose questions come from getText on the launching intent's "fileName" extra.
 */
package com.zallevan;

import android.os.Bundle;

import java.util.List;

public class GenericQuiz extends QuizView
{

	public List<String> getQuestionsFromFile()
	{			   
		String fileName = getIntent().getExtras().getString("fileName");
		return getText(fileName);
	}

	public Bundle getMyBundle()
	{
		return getIntent().getExtras();
	}
}
