package com.zallevan;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ToggleButton;

/**
 * Toggle button that holds one answer of a quiz question and shrinks or grows its text size to fit
 * its own bounds.
 */
class MyButton extends ToggleButton {
	ButtonQuestion myParent;
	private Paint mTestPaint;
	Integer position = null;

	public MyButton(Context context) {
		super(context);
		initialise();
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The two-argument and three-argument constructors turn off clicking, so the grid's item
		// click handler is what toggles the button.
		setClickable(false);
		initialise();

	}

	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(false);

		initialise();
	}

	/**
	 * Clear down button state ready for a new question.
	 */
	public void cancellMe() {
		setChecked(false);
		this.refreshDrawableState();
	}

	/**
	 * @param s
	 *            Set the answer text on the button for its on, off and current states.
	 */
	public void setTextData(String s) {
		super.setTextOff(s);
		super.setTextOn(s);
		super.setText(s);
	}

	/**
	 * A match is decided by comparing the question text of the two parents, so a different
	 * ButtonQuestion with equal question text also counts as correct.
	 */
	boolean isCorrectAnswer(MyButton myButton) {
		return myButton.getMyParent().getQuestion().equals(getMyParent().getQuestion());
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public ButtonQuestion getMyParent() {
		return myParent;
	}

	public void setMyParent(ButtonQuestion myParent) {
		this.myParent = myParent;
	}

	public void setQuestionDetails(int pos, ButtonQuestion buttonQuestion) {
		this.myParent = buttonQuestion;
		this.position = pos;
	}

	private void initialise() {
		mTestPaint = new Paint();
		// Measuring is done on a copy of the view's paint, so trial text sizes never change the
		// size that is drawn.
		mTestPaint.set(this.getPaint());
	}

	// get height and width off screen and set text to fit size of btn
	/**
	 * When button has been sized chose font to fit new button size
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent spec sizes are used for fitting and the measured size from super is kept.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		 int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		 int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		 refitText(this.getText().toString(), parentWidth, parentHeight);

		this.setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		// This can run before layout, when the width is 0, and refitText then returns without
		// doing anything.
		refitText(text.toString(),this.getWidth(),this.getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			refitText(this.getText().toString(), w, h);
		}
	}

	/**
	 * Set text size ready for text to fit width and height of button.
	 * 
	 * @param text
	 *            Text to be displayed
	 * @param textViewWidth
	 *            width of ideal space to set text in
	 * @param textViewHeight
	 *            height of ideal space to set text in
	 */
	private void refitText(String text, int textViewWidth, int textViewHeight) {
		// A zero width (not yet laid out) would make no size fit, so no change is made.
		if (textViewWidth <= 0) {
			return;
		}

        int targetWidth = textViewWidth + this.getPaddingLeft() + this.getPaddingRight();
		// Vertical padding counts one and a half times, plus 3 px. For example, height 40 with
		// padding 4 at top and bottom gives 40 + 6 + 6 + 3 = 55.
		int targetHeight = (int) (textViewHeight + this.getPaddingTop() * 1.5 + this.getPaddingBottom() * 1.5) + 3;
		// The search only covers pixel sizes from 8 to 25 and ends once the range is 1 or less
		// wide, so the final lo is somewhere from 8 up to just below 25.
		float hi = 25;
		float lo = 8;
		Rect bounds = null;

		// binary search for the largest text size that fits the target area
		while ((hi - lo) > 1) {
			float size = (hi + lo) / 2;
			mTestPaint.setTextSize(size);
			bounds = new Rect();
			mTestPaint.getTextBounds(text, 0, text.length(), bounds);
			if (Math.abs(bounds.width()) >= targetWidth || Math.abs(bounds.height()) >= targetHeight) {
				hi = size; // too big
			} else {
				lo = size; // fits
			}
		}

		// text narrower than the space while the space held the search below its top size: retry
		// with a doubled width; text that fits at the top size keeps it
		if (textViewWidth > bounds.width() && hi < 25) {
			refitText(text, textViewWidth * 2, textViewHeight);
			return;
		}
		// Use lo so that we undershoot rather than overshoot
		mTestPaint.set(this.getPaint());
		// The applied size is lo + 2 px, which can be up to 2 px larger than the largest size that
		// was measured to fit.
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lo + 2);
	}

}
