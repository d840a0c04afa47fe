package com.zallevan;

/**
 * A question as it stands on the grid: its question or answer side, and the button showing it.
 */
public class ButtonQuestion {
	private final Question question;
	private final String type;
	/**
	 * Null until setButton is called; the button is attached after the item is built.
	 */
	private MyButton button;

	public ButtonQuestion(Question question, String type) {
		this.question = question;
		this.type = type;
	}

	public Question getQuestion() {
		return question;
	}

	public String getType() {
		return type;
	}

	public MyButton getButton() {
		return button;
	}

	public void setButton(MyButton button) {
		this.button = button;
	}
}
