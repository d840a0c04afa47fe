/*
 * Builds the end-of-quiz results screen from the question lists kept in SingletonHolder. onCreate
 * calls createResultTable, which copies list sizes into the count fields; the score, the advice
 * text and every value cell are derived from those fields, so the table must be built before
 * anything reads them. The wrong questions and their answers fill a list through
 * ResultsArrayAdapter. Two buttons restart a quiz with either the incorrect questions or all
 * questions, choosing the quiz screen from the type of the first question. A third button submits
 * the score to a Swarm leaderboard and shows the leaderboard once the score comes back.
 */
package com.zallevan;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zallevan.dash1.DashboardActivity;
import com.zallevan.dash1.F3Activity;
import com.zallevan.dash1.SingletonHolder;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.SwarmLeaderboardScore;
import com.swarmconnect.delegates.SwarmLoginListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Show the session results together with the mistakes made
 * 
 */
public class SessionResultsScreen extends DashboardActivity {
	Button exitButton;
	Button hiScoresButton;
	Button restartTestButton;
	private TableRow rowAvgTime;
	private TableRow rowNumCorrect;
	private TableRow rowNumIncorrect;
	private TableRow rowTotalQuestions;
	private TableRow rowScore;
	private TableRow rowNumUnanswered;
	private TableLayout answers;
	private ScrollView scrollView;
	private TableRow buttonsRow;
	private TextView avgTimeLabel;
	private TextView numCorrectLabel;
	private TextView numIncorrectLabel;
	private TableRow columnLabel;
	private TextView columnResultLabel;
	/**
	 * Read from timeElapsedOnProgressBar as an Integer and widened here; it is shown unchanged, so
	 * "Time(avg)" displays this raw value.
	 */
	private long timeTakenSeconds;
	private int numQuestions;
	private int numCorrect;
	/**
	 * Filled from the sizes of the first-try and second-try correct lists and shown only inside
	 * the correct cell.
	 */
	private int numCorrectFirstTry;
	private int numCorrectSecondTry;
	private int numInCorrect;
	private int numUnanswered;
	private TableLayout table;
	private ListView listView;
	/**
	 * Only stores the delivered leaderboard in the field; initSwarm's own callback forwards to it
	 * first, so the field is set before submitScore is called on it.
	 */
	private SwarmLeaderboard.GotLeaderboardCB callback;
	private SwarmLeaderboard.SubmitScoreCB submitScoreCB;
	SwarmLeaderboard leaderboard;
	Typeface type;

	/**
	 * Passed to Swarm.init as the login listener while still null.
	 */
	SwarmLoginListener mySwarmLoginListener = null;

	ArrayAdapter<String> adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBoardId();
		setContentView(R.layout.sessionresult);
		// init Mayberry font
		type = Typeface
				.createFromAsset(getAssets(), "fonts/Mayberry.ttf");
		table = (TableLayout) findViewById(R.id.tableLayout1);
		// Must run before getWrongQ and updateImprovementAdvice, because it sets the count fields
		// that the advice checks read.
		createResultTable();
		createRetestButton();
		createEndButton();
		createSubmitHiScoreButton();

		// Show wrong answers
		listView = (ListView) this.findViewById(R.id.id_list_view);
		// Both this array and getWrongA come from the same QuestionsIncorrect list in the same
		// order, so index i of each belongs to the same question.
		final String[] values = getWrongQ();
		updateImprovementAdvice(values);
		adapter = new ResultsArrayAdapter(this, values, getWrongA(), type);
		listView.setAdapter(adapter);
		// Assigned last in onCreate; it is only used from button clicks and from initSwarm's
		// callback, which cannot run before onCreate returns.
		callback = new SwarmLeaderboard.GotLeaderboardCB() {
			@Override
			public void gotLeaderboard(SwarmLeaderboard myleaderboard) {
				SessionResultsScreen.this.leaderboard = myleaderboard;
			}
		};

	}

	/**
	 * The three checks run in order and a later match overwrites an earlier one. With 0 questions,
	 * 0 correct and 0 unanswered, isPerfectScore matches first, but isNotAnsweredAny (0 == 0) also
	 * matches and blanks the text. When no check matches, the text stays as the layout set it.
	 */
	private void updateImprovementAdvice(String[] values) {
		TextView tv = (TextView) SessionResultsScreen.this
				.findViewById(R.id.id_improvement_text);
		if (isPerfectScore()) {
			tv.setText("Well Done and Improve Your Speed!");
		}
		if (couldAnswerMoreScore()) {
			tv.setText("Well Done, Answer ALL the questions");
		}
		// nothing answered at all: no advice
		if (isNotAnsweredAny()) {
			tv.setText("");
		}

	}

	/**
	 * Does nothing without a boardId. Swarm is initialised only once per process, then the
	 * leaderboard is requested. The score from getScores is submitted with an empty data string,
	 * and the leaderboard is shown when a non-null score comes back.
	 */
	private void initSwarm() {
		if (this.boardId != null) {
			if (!Swarm.isInitialized()) {
				getAppkey();
				Swarm.init(this, this.appId, this.appKey, mySwarmLoginListener);
			}
			// The leaderboard is delivered later through the callback, so the score is submitted
			// once it has arrived and the callback has set the field.
			SwarmLeaderboard.getLeaderboardById(this.boardId, new SwarmLeaderboard.GotLeaderboardCB() {
				@Override
				public void gotLeaderboard(SwarmLeaderboard myleaderboard) {
					callback.gotLeaderboard(myleaderboard);
					leaderboard.submitScore(getScores(), "",
							new SwarmLeaderboard.SubmitScoreCB() {
								public void gotScore(SwarmLeaderboardScore score) {
									if (leaderboard != null && boardId != null
											&& score != null) {
										SessionResultsScreen.this.leaderboard
												.showLeaderboard();
									}

								}

								@Override
								public void scoreSubmitted(int rank) {
								}
							});
				}
			});
		}
	}

	private boolean couldAnswerMoreScore() {
		return (numQuestions == numCorrect && numUnanswered > 0);
	}

	private boolean isPerfectScore() {
		return (numQuestions == numCorrect && numUnanswered == 0);
	}

	private boolean isNotAnsweredAny() {
		return (numUnanswered == numQuestions);
	}

	/**
	 * When every question is correct the score is 2 per question, so 10 of 10 gives 20. Otherwise
	 * it is 2 per correct answer minus 1 per incorrect answer, with unanswered questions costing
	 * nothing. For example, 6 correct and 3 incorrect gives 12 - 3 = 9, and 0 correct with 4
	 * incorrect gives -4.
	 */
	private int getScores() {
		int score = 0;
		if (numQuestions == numCorrect) {
			score = numQuestions * 2;
		} else {
			score = score + numCorrect * 2 - numInCorrect;
			if (numQuestions == numCorrect) {
				score = (int) (score * (score * 1.1));
			}
		}
		return score;
	}

	/**
	 * A missing QuestionsIncorrect entry gives an empty array, so the list view shows no rows.
	 */
	private String[] getWrongA() {
		List<Question> listIncorrect = (List<Question>) SingletonHolder
				.getInstance().get(SingletonHolder.QuestionsIncorrect);
		int size = 0;
		if (listIncorrect != null) {
			size = listIncorrect.size();
		}
		String[] myArray = new String[size];
		for (int j = 0; j < size; j++) {
			myArray[j] = listIncorrect.get(j).getAnswer();
		}
		return myArray;
	}

	private String[] getWrongQ() {
		List<Question> listIncorrect = (List<Question>) SingletonHolder
				.getInstance().get(SingletonHolder.QuestionsIncorrect);
		int size = 0;
		if (listIncorrect != null) {
			size = listIncorrect.size();
		}
		String[] myArray = new String[size];
		for (int j = 0; j < size; j++) {
			myArray[j] = listIncorrect.get(j).getQuestion();
		}
		return myArray;
	}

	/**
	 * Layout params spanning the given number of columns.
	 */
	private TableRow.LayoutParams addColumnsToTable(int numberOfColumns) {
		// Span is the number of table columns this cell covers; the title uses 1.
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		params.span = numberOfColumns;
		return params;
	}

	private TextView getCorrectValue() {
		TextView correctValue = new TextView(this);
		// Example: 7 correct, with 5 on the first try and 2 on the second, shows "Tot:7 1stTry:5
		// 2ndTry:2".
		String value = "Tot:" + numCorrect + " 1stTry:" + numCorrectFirstTry
				+ " 2ndTry:" + numCorrectSecondTry;
		correctValue.setText(value);
		correctValue.setGravity(Gravity.CENTER_HORIZONTAL);
		return correctValue;
	}

	/**
	 * The rows are created first because addRowLabels puts each label into its row before the
	 * value is added. This makes the label column 0 and the value column 1 in every row.
	 */
	private void createResultTable() {
		table.setStretchAllColumns(true);
		table.setShrinkAllColumns(true);
		// table title row
		TableRow rowTitle = new TableRow(this);
		rowTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		// column heading and results
		columnLabel = new TableRow(this);

		rowAvgTime = new TableRow(this);
		rowNumCorrect = new TableRow(this);
		rowNumIncorrect = new TableRow(this);
		rowTotalQuestions = new TableRow(this);
		rowNumUnanswered = new TableRow(this);
		rowScore = new TableRow(this);

		// create title
		TextView title = getThisActivityTitle();
		TableRow.LayoutParams params = addColumnsToTable(1);
		rowTitle.addView(title, params);
		// end of title

		// Adding columns to table
		addRowLabels();
		// columnResultLabel is created here and must exist before it is added to columnLabel
		// below.
		getTableHeader();
		List<Question> listIncorrect = (List<Question>) SingletonHolder
				.getInstance().get(SingletonHolder.QuestionsIncorrect);
		List<Question> listCorrect = (List<Question>) SingletonHolder
				.getInstance().get(SingletonHolder.QuestionsCorrect);
		List<Question> listCorrectFirstTry = (List<Question>) SingletonHolder
				.getInstance().get(SingletonHolder.QuestionsCorrectFirstTry);
		List<Question> listCorrectSecondTry = (List<Question>) SingletonHolder
				.getInstance().get(SingletonHolder.QuestionsCorrectSecondTry);
		List<Question> listQuestions = (List<Question>) SingletonHolder
				.getInstance().get(SingletonHolder.Questions);
		List<Question> listUnanswered = (List<Question>) SingletonHolder
				.getInstance().get(SingletonHolder.QuestionsUnanswered);
		// The counts are set here, before the value cells are built, because getCorrectValue,
		// getIncorrectValue, getUnansweredValue and getUserScores read these fields.
		numCorrect = listCorrect.size();
		numCorrectFirstTry = listCorrectFirstTry.size();
		numCorrectSecondTry = listCorrectSecondTry.size();
		numInCorrect = listIncorrect.size();
		numQuestions = listQuestions.size();
		timeTakenSeconds = (Integer) SingletonHolder.getInstance()
				.get(SingletonHolder.timeElapsedOnProgressBar);
		numUnanswered = listUnanswered.size();
		columnLabel.addView(columnResultLabel);
		rowNumCorrect.addView(getCorrectValue());
		rowNumIncorrect.addView(getIncorrectValue());
		rowNumUnanswered.addView(getUnansweredValue());
		rowTotalQuestions.addView(getTotalQuestionsValue());
		rowAvgTime.addView(getTimeTakenValue());
		rowScore.addView(getUserScores());
		// The order of these addView calls is the order in which the rows appear on screen.
		table.addView(rowTitle);
		table.addView(columnLabel);

		table.addView(rowAvgTime);
		table.addView(rowNumCorrect);
		table.addView(rowNumIncorrect);
		table.addView(rowNumUnanswered);

		table.addView(rowTotalQuestions);
		table.addView(rowScore);

	}

	// user want to take the test again
	private void createRetestButton() {
		// new test
		restartTestButton = (Button) findViewById(R.id.newGame);
		restartTestButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// Go back to quiz screen, retesting only the questions
				// answered incorrectly
				ArrayList<Question> values = (ArrayList<Question>) SingletonHolder
						.getInstance().get(SingletonHolder.QuestionsIncorrect);
				Bundle b = new Bundle();
				b.putSerializable(F3Activity.QUESTIONS_KEY, values);
				// With no incorrect question there is nothing to retest; otherwise the first
				// element alone decides which quiz screen opens.
				if (values.isEmpty()) {
					toast("There are no questions to retest");
					return;
				}
				// A null first element falls through to F3Activity, as does any non-sentence
				// question type.
				if (values.get(0) != null
						&& values.get(0) instanceof QuestionSentance) {
					intent = new Intent(SessionResultsScreen.this,
							SentanceQuiz.class);
				} else {
					intent = new Intent(SessionResultsScreen.this,
							F3Activity.class);
				}
				// If the target quiz activity is already in the back stack, the activities above
				// it are cleared; finish then removes this results screen as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtras(b);
				startActivity(intent);
				finish();
			}
		});
	}

	private void createSubmitHiScoreButton() {
		hiScoresButton = (Button) findViewById(R.id.submitScore);
		hiScoresButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// initSwarm submits and shows the score. The second request below only
					// refreshes the leaderboard field through the plain callback.
					initSwarm();
					SwarmLeaderboard.getLeaderboardById(boardId, callback);
				} catch (Throwable e) {
					SessionResultsScreen.this.toast(
							"This LeaderBoard "
									+ SingletonHolder.boardName
									+ " is unavailable at present ");
				}
			}
		});

		// The online state is checked once, when the button is set up, so the button stays
		// disabled for the life of this screen even if the device comes online later.
		if (!Swarm.isOnline()) {
			hiScoresButton.setText("HiScores offline");
			hiScoresButton.setEnabled(false);
		}
	}

	/**
	 * Create the exit button
	 */
	private void createEndButton() {
		// exit button
		exitButton = (Button) findViewById(R.id.backToHome);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Go back to the quiz screen with all questions
				Intent intent;
				// Uses the full Questions list, so the empty-list check only fires when the whole
				// quiz had no questions.
				ArrayList<Question> values = (ArrayList<Question>) SingletonHolder
						.getInstance().get(SingletonHolder.Questions);
				Bundle b = new Bundle();
				b.putSerializable(F3Activity.QUESTIONS_KEY, values);
				// As with retest, an empty list has nothing to retest and the first element picks
				// the quiz type.
				if (values.isEmpty()) {
					toast("There are no questions to retest");
					return;
				}
				if (values.get(0) != null
						&& values.get(0) instanceof QuestionSentance) {
					intent = new Intent(SessionResultsScreen.this,
							SentanceQuiz.class);
				} else {
					intent = new Intent(SessionResultsScreen.this,
							F3Activity.class);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtras(b);
				startActivity(intent);
				finish();
			}
		});
	}

	private void getTableHeader() {
		columnResultLabel = new TextView(this);
		columnResultLabel.setText("Results");
		columnResultLabel.setTypeface(Typeface.SERIF, Typeface.BOLD);
		columnResultLabel.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	private TextView getThisActivityTitle() {
		TextView title = new TextView(this);
		title.setText("Test Results");
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		title.setTypeface(Typeface.SERIF, Typeface.BOLD);
		return title;
	}

	private void addRowLabels() {
		avgTimeLabel = getAvgTimeLabel();
		numCorrectLabel = getNumCorrectLabel();
		numIncorrectLabel = getNumIncorrectLabel();
		// An empty placeholder sits over the label column so the "Results" header lines up with
		// the value column.
		columnLabel.addView(new TextView(this));
		rowAvgTime.addView(avgTimeLabel);
		rowNumCorrect.addView(numCorrectLabel);
		rowNumIncorrect.addView(numIncorrectLabel);
		rowNumUnanswered.addView(getNumUnansweredLabel());
		rowTotalQuestions.addView(getTotalQuestionsLabel());
		rowScore.addView(getScoreLabel());

	}

	private TextView getTotalQuestionsLabel() {
		TextView tv = new TextView(this);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setText("Total Questions");
		return tv;
	}

	private TextView getScoreLabel() {
		TextView tv = new TextView(this);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setText("Quiz Score");
		return tv;
	}

	private TextView getNumIncorrectLabel() {
		TextView numIncorrect = new TextView(this);
		numIncorrect.setText("Number Incorrect");
		numIncorrect.setTypeface(Typeface.DEFAULT_BOLD);
		return numIncorrect;
	}

	private TextView getNumUnansweredLabel() {
		TextView numUnanswered = new TextView(this);
		numUnanswered.setText("Number Unanswered");
		numUnanswered.setTypeface(Typeface.DEFAULT_BOLD);
		return numUnanswered;
	}

	private TextView getNumCorrectLabel() {
		TextView numCorrect = new TextView(this);
		numCorrect.setText("Number Correct");
		numCorrect.setTypeface(Typeface.DEFAULT_BOLD);
		return numCorrect;
	}

	private TextView getAvgTimeLabel() {
		TextView avgTime = new TextView(this);
		avgTime.setText("Time(avg)");
		avgTime.setTypeface(Typeface.DEFAULT_BOLD);
		return avgTime;
	}

	private TextView getTimeTakenValue() {
		TextView timeTakenValue = new TextView(this);
		// Example: 42 gives "42 secs ".
		timeTakenValue.setText("" + this.timeTakenSeconds + " secs ");
		timeTakenValue.setGravity(Gravity.CENTER_HORIZONTAL);
		return timeTakenValue;
	}

	private TextView getIncorrectValue() {
		TextView incorrectValue = new TextView(this);
		incorrectValue.setText("" + numInCorrect);
		incorrectValue.setGravity(Gravity.CENTER_HORIZONTAL);
		return incorrectValue;
	}

	private TextView getUnansweredValue() {
		TextView unansweredValue = new TextView(this);
		unansweredValue.setText("" + numUnanswered);
		unansweredValue.setGravity(Gravity.CENTER_HORIZONTAL);
		return unansweredValue;
	}

	private View getUserScores() {
		TextView tvScore = new TextView(this);
		// The score is computed once, when the table is built, from the counts already set.
		tvScore.setText("" + this.getScores());
		tvScore.setGravity(Gravity.CENTER_HORIZONTAL);
		return tvScore;
	}

	private TextView getTotalQuestionsValue() {
		// Reads the Questions list again rather than numQuestions; both come from the same list's
		// size.
		List<Question> questions = (List<Question>) SingletonHolder
				.getInstance().get(SingletonHolder.Questions);
		TextView tvValue = new TextView(this);
		tvValue.setText("" + questions.size());
		tvValue.setGravity(Gravity.CENTER_HORIZONTAL);
		return tvValue;
	}

}
