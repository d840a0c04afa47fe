/*
 * A Button that turns off focus, both normal and in touch mode, in each of its three constructors.
 * Focusable children inside an AbsListView can keep the list from receiving item clicks.
 */
package com.zallevan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class GridButton extends Button
{
	public GridButton(Context context)
	{
		super(context);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);

	}

	public GridButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);

	}

	public GridButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);

	}


}
