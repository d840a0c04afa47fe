package com.zallevan;

import java.io.Serializable;

/**
 * One quiz question with its answer; questions travel in Bundles, so it is Serializable. Two
 * questions are equal when their question text is.
 */
public class Question implements Serializable {

	/**
	 * A fixed id keeps Questions already serialized in Bundles readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;
	String question;
	String answer;
	private int id;

	public Question(String question, String answer) {
		this.question = question;
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * A copy with the same text, answer and id.
	 */
	public Question defensiveQuestion() {
		// The new String copies fail with a NullPointerException if the question or answer is
		// null.
		Question q = new Question(new String(question), new String(answer));
		q.setId(id);
		return q;
	}

	@Override
	public boolean equals(Object o) {
		// Answer and id are ignored, so a Question with the same text and any answer counts as
		// equal.
		return o instanceof Question && question.equals(((Question) o).question);
	}

	@Override
	public int hashCode() {
		return question.hashCode();
	}
}
