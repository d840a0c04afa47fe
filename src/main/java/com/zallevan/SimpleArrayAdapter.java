package com.zallevan;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List adapter showing each (filtered) item in the label of layout rowlayout, in the given
 * typeface.
 */
public class SimpleArrayAdapter extends ArrayAdapter<String> {
	private final Typeface type;

	public SimpleArrayAdapter(Context context, String[] values, Typeface type) {
		super(context, R.layout.rowlayout, R.id.label, values);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super inflates or reuses the row and sets its label text; the typeface is set on every
		// call, whether the row is new or recycled.
		View rowView = super.getView(position, convertView, parent);
		((TextView) rowView.findViewById(R.id.label)).setTypeface(type);
		return rowView;
	}
}
