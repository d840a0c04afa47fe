/*
 * Shows quiz results as list rows, each row pairing a question label prefixed "Q: " with its
 * answer label prefixed "A: ". The question and answer colours are read once from default shared
 * preferences when the adapter is built, with black and blue as defaults, and the typeface passed
 * in is applied to both labels.
 */
package com.zallevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ResultsArrayAdapter extends ArrayAdapter<String> {
	private final Context context;
	Typeface type;
	public String[] resultQuestion;
	public String[] resultAnswer;
	SharedPreferences prefs ;
	int questionColor;
	int answerColor;
	
  /**
   * Both arrays are read at the same position. The question array sets the row count, so
   * resultAnswer must be at least as long as resultQuestion; the answers are also the list handed
   * to ArrayAdapter.
   */
  public ResultsArrayAdapter(Context context,String[] resultQuestion, String[] resultAnswer, Typeface type) {
    super(context, R.layout.result_rowlayout, resultAnswer);
    this.type=type;
    this.resultQuestion=resultQuestion;
    this.resultAnswer=resultAnswer;
    this.context = context;
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
	questionColor = prefs.getInt("result_question_color", Color.BLACK);
	answerColor = prefs.getInt("result_answer_color", Color.BLUE);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rowView = inflater.inflate(R.layout.result_rowlayout, parent, false);
    TextView questionView = (TextView) rowView.findViewById(R.id.resultlabelQ);
    addTextToView(position, questionView,resultQuestion,questionColor,"Q: ");
    TextView answerView = (TextView) rowView.findViewById(R.id.resultlabelA);
    addTextToView(position, answerView,resultAnswer,answerColor, "A: ");
    return rowView;
  }

/**
 * Used for both labels of a row. For example, position 1 of questions {"Veni","Vidi"} shows "Q:
 * Vidi" at text size 20 in the given colour and typeface.
 */
private void addTextToView(int position, TextView textView,String[] texts, int color, String tag) {
	textView.setTypeface(type);
    String s = texts[position];
	textView.setText(tag+s);
    textView.setTextSize(20);
    textView.setTextColor(color);
}
  
  /**
   * The row count comes from the question array rather than the backing answer list passed to
   * super.
   */
  public int getCount() {
	    return resultQuestion.length;
	  }
  public long getItemId(int position) {
	    return super.getItemId(position);
	  }
}
