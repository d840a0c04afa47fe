/*
 * Progress bar that draws its text, centred, over the bar after each draw; setText and setTextSize
 * repaint at once.
 */
package com.zallevan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that draws its text over the bar.
 */
public class TextProgressBar extends ProgressBar {
	private String text = "";
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setTextSize(int size) {
		// The size is taken in scaled pixels, so 14 at a scaledDensity of 2 paints at 28 pixels.
		textPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Ascent is negative and descent positive, so this centres the glyphs on the middle:
		// height 40, ascent -12, descent 4 gives a baseline of 20 + 4 = 24.
		float y = getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2, y, textPaint);
	}
}
