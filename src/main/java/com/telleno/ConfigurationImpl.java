/*
 * Implements Configuration with both queries fixed to false, whatever the caller or state.
 */
package com.telleno;

public class ConfigurationImpl implements Configuration {
	public boolean hasGapQuiz() {
		return false;
	}
	public boolean hasSentanceQuiz() {
		return false;
	}

}
