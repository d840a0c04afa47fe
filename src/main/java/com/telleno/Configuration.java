/*
 * Declares two no-argument boolean queries, hasGapQuiz and hasSentanceQuiz, for implementations to
 * answer.
 */
package com.telleno;

public interface Configuration {
	public boolean hasGapQuiz();
	public boolean hasSentanceQuiz();
}
