package com.zallevan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places its children left to right, starting a new line when a row is full, spaced by their
 * margins. Each child is measured to its own content, whatever its layout params ask for.
 */
public class FlowLayout extends ViewGroup {
	private int widest;

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// An unspecified width carries no usable size, so rows are treated as unbounded and never
		// wrap.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = Integer.MAX_VALUE;
		}
		int right = width - getPaddingRight();
		// AT_MOST the inner width keeps any one child within a row; max(0, ...) stops padding
		// wider than the view from giving a negative size.
		int childSpec = MeasureSpec.makeMeasureSpec(Math.max(0, right - getPaddingLeft()), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			// Height is left unspecified so each child takes its own content height.
			getChildAt(i).measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		int height = flow(right, false) + getPaddingBottom();
		// widest already includes the left padding, since x starts there, so only the right
		// padding is added.
		setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(r - l - getPaddingRight(), true);
	}

	/**
	 * Walks the children row by row up to the right edge, placing them when layout is true, and
	 * returns the bottom of the last row; widest is left at the right end of the longest row.
	 */
	private int flow(int right, boolean layout) {
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		// Reset on every pass so a measure after children shrink does not keep an old width.
		widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
			// The x check puts a child wider than the whole row alone on its own row instead of
			// first emitting an empty row.
			if (x + childWidth > right && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			if (layout) {
				child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
						y + lp.topMargin + child.getMeasuredHeight());
			}
			x += childWidth;
			widest = Math.max(widest, x);
			lineHeight = Math.max(lineHeight, lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
		}
		return y + lineHeight;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Only width and height carry over; the margins start at zero.
		return new LayoutParams(p.width, p.height);
	}
}
