/*
 * A TextView whose text colour comes from the default shared preference "menu_text_color", or blue
 * when that is unset. Each constructor applies it after the superclass constructor, so the
 * preference overrides any colour set in layout attributes.
 */
package com.zallevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TextView;

public class MenuTextView extends TextView {

	SharedPreferences prefs;
	
	private void initTextColour(Context context)
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		this.setTextColor(prefs.getInt("menu_text_color", Color.BLUE));
		 
	}
	public MenuTextView(Context context) {
		super(context);			  
		initTextColour(context);
	}

	public MenuTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle); 
		initTextColour(context);
	}

	public MenuTextView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		initTextColour(context);
	}

}
