/*
 * Drives a matching quiz shown as a two-column grid. Questions are split into pages of at most
 * maxQuestions. Each page's questions and answers are shuffled separately and interleaved, so even
 * positions hold question buttons and odd ones hold answer buttons. Checks arrive at
 * MyCheckedChanged, which scores a selected question against an answer, updates the question bar,
 * plays the chosen beep or vibration and loads the next page once every question button is
 * disabled. A once-a-second background task feeds the timer bar. Reaching 100 percent or finishing
 * the last page stores the results in SingletonHolder and opens the results screen.
 */
package com.zallevan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.zallevan.dash1.SingletonHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements Pause through pauseGrid, unPauseGrid and startPauseHandler.
 */
public class ButtonAdapter3 extends BaseAdapter implements Pause
{
	/**
	 * Type tags passed to ButtonQuestion and compared with equals to tell question buttons from
	 * answer buttons.
	 */
	static String QUESTION_TYPE = "question_type";
	static String ANSWER_TYPE = "answer_type";
	/**
	 * Rebuilt on every getView and getPauseButton call, so it only holds the last size used.
	 */
	ViewGroup.LayoutParams gridItemLayoutParams;

	GridButton stopEarlyButton;

	final String QUESTION_BAR_TEXT = "Correct ";

	/**
	 * Counts seconds from 0 up to maxSecondsPerTest on a background thread and publishes each
	 * count to the UI thread; the volatile flags are set from the UI thread and read by this loop.
	 */
	private class UpdateBarTask extends AsyncTask<Void, Integer, Void>
	{
		public volatile boolean stopTask = false;
		public volatile boolean pauseTask = false;

		protected Void doInBackground(Void... params)
		{
			// Runs maxSecondsPerTest + 1 times, so the last count published is exactly
			// maxSecondsPerTest, which gives 100 percent.
			for (int i = 0; i <= maxSecondsPerTest; i++)
			{
				try
				{
					// Stopping is checked only before each sleep, so one more progress update can
					// still arrive after stopTask is set.
					if (stopTask)
					{
						return null;
					}
					Thread.sleep(1000);
				} catch (InterruptedException e)
				{
				}
				// Undoing the increment keeps the count from advancing while paused: at i = 5 a
				// paused pass publishes 4, and the loop brings i back to 5.
				if (pauseTask)
				{
					i--;
				}
				publishProgress(i);
			}
			return null;
		}

		/**
		 * Runs on the UI thread, so it may touch the bars and end the session.
		 */
		protected void onProgressUpdate(Integer... values)
		{
			Integer value = values[0];
			timeElapsedInSeconds = value;

			// Integer division happens before the widening to double, so this is a whole percent:
			// 37 of 60 seconds gives 3700 / 60 = 61, not 61.67.
			double percentage = ((value * 100) / maxSecondsPerTest);

			textProgressBarTimer.setText("Seconds:" + value + "  Percentage:" + percentage + "%");
			textProgressBarTimer.setProgress((int) percentage);

			// At 100 percent updateProgress ends the session, which happens when the count reaches
			// maxSecondsPerTest.
			updateProgress((int) percentage);
		}
	}

	/**
	 * Result lists filled by rightAnswer and wrongAnswer with defensiveQuestion results and handed
	 * to SingletonHolder at session end; unAnsweredQuestions is only filled in
	 * persistInfoToHolder.
	 */
	List<Question> successfulQuestions = new ArrayList<Question>();
	List<Question> successfulQuestionsFirstTry = new ArrayList<Question>();
	List<Question> successfulQuestionsSecondTry = new ArrayList<Question>();
	List<Question> unSuccessfulQuestions = new ArrayList<Question>();
	List<Question> unAnsweredQuestions = new ArrayList<Question>();

	/**
	 * Last count published by the timer task, stored as the elapsed time on the bar.
	 */
	int timeElapsedInSeconds = 0;
	/**
	 * Replaced in the constructor by the secondsPerTest preference.
	 */
	Integer maxSecondsPerTest = 100;
	boolean beepWrongAnswer = false;
	boolean beepRightAnswer = false;
	boolean vibrateRightAnswer = false;
	boolean vibrateWrongAnswer = false;

	/**
	 * Page size, and also the number of rows getView divides the grid height by.
	 */
	int maxQuestions;
	/**
	 * The full question list as given; percentages and results are measured against its size.
	 */
	ArrayList<Question> initialQuestions = null;
	/**
	 * The current page in interleaved order: question, answer, question, answer.
	 */
	ArrayList<ButtonQuestion> questionsAnswersGrid = null;
	/**
	 * Both lists are replaced for each page by generateQuestionsAndAnswers.
	 */
	ArrayList<ButtonQuestion> questionsLeft = new ArrayList<ButtonQuestion>();
	ArrayList<ButtonQuestion> answersLeft = new ArrayList<ButtonQuestion>();
	/**
	 * Pages not yet shown; the constructor and each completed page remove the first one.
	 */
	ArrayList<List<Question>> questionSets = new ArrayList<List<Question>>();
	/**
	 * The question button currently checked, or null; any answer checked while this is null is
	 * unchecked again.
	 */
	public MyButton currentQuestionSelected = null;
	public MyButton currentAnswerSelected = null;

	LayoutInflater inflater = null;
	/**
	 * Page count is fixed when the questions are split; pageNumber is 1-based after the
	 * constructor's first increasePageNumber.
	 */
	int numPagesInTest = 0;
	int pageNumber = 0;
	Context context = null;
	Vibrator vibrator = null;
	ToneGenerator tg = null;
	AudioManager audioManager = null;
	TextProgressBar textProgressBarQuestions = null;
	TextProgressBar textProgressBarTimer = null;
	UpdateBarTask updateBarTask = null;
	QuizView quizView = null;
	GridButton pauseButton = null;
	/**
	 * True means the next pauseButtonPressed will pause.
	 */
	public boolean pause = true;
	/**
	 * Created during field initialisation, so the handler is bound to the looper of the thread
	 * constructing the adapter.
	 */
	Handler pauseHandler = createPauseHandler();

	SharedPreferences prefs;

	/**
	 * Wall-clock start used for timeElapsedMilli.
	 */
	long timeStarted;

	/**
	 * The order matters. initialQuestions is set before splitting because a list that fits on one
	 * page is stored through that field. The first page is taken off questionSets before the grid
	 * is built, and buttons are created only once the interleaved grid exists. The timer task is
	 * not started here: startAllThreads must run before pauseTask or stopAllThreads, since both
	 * use updateBarTask.
	 */
	public ButtonAdapter3(Context context, ArrayList<Question> questions, int maxQuestions, Vibrator vib, QuizView quizView,
			TextProgressBar textProgressBarQuestions, TextProgressBar textProgressBarTimer)
	{
		this.context = context;
		this.maxQuestions = maxQuestions;

		tg = new ToneGenerator(AudioManager.STREAM_DTMF, 500);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		vibrateRightAnswer = prefs.getBoolean("rightAnswerVibrate", false);
		vibrateWrongAnswer = prefs.getBoolean("wrongAnswerVibrate", false);

		String seconds = prefs.getString("secondsPerTest", "100");

		// parseInt throws NumberFormatException if the stored text is not a whole number.
		maxSecondsPerTest = Integer.parseInt(seconds);

		beepWrongAnswer = prefs.getBoolean("wrongAnswerBeep", false);

		beepRightAnswer = prefs.getBoolean("rightAnswerBeep", false);
		this.quizView = quizView;
		this.textProgressBarQuestions = textProgressBarQuestions;
		this.textProgressBarTimer = textProgressBarTimer;

		vibrator = vib;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.initialQuestions = questions;

		sortAllQuestionsIntoQuestionSets(questions, maxQuestions);

		// The first page is removed, so questionSets keeps only the pages still to come.
		generateQuestionsAndAnswers(questionSets.remove(0));

		increasePageNumber();

		createCombinedGrid();

		connectModelToView();

		audioManager = (AudioManager) quizView.getSystemService(Context.AUDIO_SERVICE);

		// Lets the hardware volume keys change the music stream while the quiz is shown.
		quizView.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		timeStarted = System.currentTimeMillis();
	}

	// stop task gracefully by setting this boolean
	public void stopAllThreads()
	{
		updateBarTask.stopTask = true;
	}

	public void pauseTask()
	{
		// Toggles, so each call flips between paused and running; pauseButtonPressed calls it once
		// per press.
		updateBarTask.pauseTask = !updateBarTask.pauseTask;
	}

	// start the task
	public void startAllThreads()
	{
		// An AsyncTask can be executed only once, so each start makes a new task.
		UpdateBarTask task = new UpdateBarTask();
		task.execute();
		updateBarTask = task;
	}

	Handler createPauseHandler()
	{
		return new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// The message content is ignored, so any message, such as the one from
				// startPauseHandler, hides the grid.
				pauseGrid();
			}
		};
	}

	private void increasePageNumber()
	{
		pageNumber++;
	}

	public void updateProgress(int progress)
	{
		// Any value of 100 or more ends the session.
		if (progress > 99)
			sessionEnded();
	}

	/*
	 * If large set of questions chunk the set of questions into manageable batches to fill screen
	 */
	private void sortAllQuestionsIntoQuestionSets(List<Question> list, int maxQuestions)
	{

		// When everything fits on one page, the list itself is stored as the single set; otherwise
		// subDivide builds new lists.
		if (list.size() <= maxQuestions)
			questionSets.add(initialQuestions);
		else
		{
			subDivide(list, maxQuestions, questionSets);
		}
		numPagesInTest = questionSets.size();
	}

	/**
	 * The result includes the current page, whether or not its questions have been answered.
	 */
	public List<Question> getAllQuestionsAsked()
	{
		// questionSets holds only the sets not shown yet, so those are taken from all questions
		List<Question> allQuestionsAsked = new ArrayList<Question>(initialQuestions);
		for (List<Question> current : questionSets)
		{
			allQuestionsAsked.removeAll(current);
		}
		return allQuestionsAsked;
	}

	/**
	 * Example: 25 questions in sets of 10 give three iterations and the slices 0–10, 10–20 and
	 * 20–25, with the last end clamped to the list size. Each slice is copied into a new
	 * ArrayList, while a list that already fits is added as is.
	 */
	static void subDivide(List<Question> fullListOfQuestions, int individualCollectionSize, List<List<Question>> questionSets)
	{
		int numberOfIterations = 0;

		if (fullListOfQuestions.size() <= individualCollectionSize)
		{
			questionSets.add(fullListOfQuestions);
		} else
		{
			numberOfIterations = getNumberOfIterations(fullListOfQuestions, individualCollectionSize);

			for (int i = 0; i < numberOfIterations; i++)
			{
				int size = 0;
				// The end index is clamped so the final, shorter slice does not run past the list.
				if (((i + 1) * individualCollectionSize) >= fullListOfQuestions.size())
				{
					size = fullListOfQuestions.size();
				} else
				{
					size = ((i + 1) * individualCollectionSize);
				}

				if (size > fullListOfQuestions.size())
				{
					size = fullListOfQuestions.size();
				}
				List<Question> currentCollection = new ArrayList<Question>();

				currentCollection.addAll(fullListOfQuestions.subList(i * individualCollectionSize, size));
				questionSets.add(currentCollection);
			}
		}
	}

	private static int getNumberOfIterations(List list, int subCollectionSize)
	{
		// Ceiling division: 25 in tens gives 3, and 20 in tens gives 2.
		return list.size() % subCollectionSize == 0 ? (list.size() / subCollectionSize) : (list.size() / subCollectionSize + 1);
	}

	/**
	 * Both lists come from the same questions, so they have equal length, which createCombinedGrid
	 * relies on. Shuffling them separately scatters the answers away from their questions.
	 */
	private void generateQuestionsAndAnswers(List<Question> questions)
	{
		answersLeft.clear();
		answersLeft = getButtonQuestions(questions, ANSWER_TYPE);
		Collections.shuffle(answersLeft);

		questionsLeft.clear();

		questionsLeft = getButtonQuestions(questions, QUESTION_TYPE);
		Collections.shuffle(questionsLeft);
	}

	private ArrayList<ButtonQuestion> getButtonQuestions(List<Question> questions, String type)
	{
		ArrayList<ButtonQuestion> list = new ArrayList<ButtonQuestion>();

		for (Question question : questions)
		{

			ButtonQuestion bq = new ButtonQuestion(question, type);
			list.add(bq);
		}
		return list;
	}

	private void createCombinedGrid()
	{
		if (questionsAnswersGrid == null)
		{
			questionsAnswersGrid = new ArrayList<ButtonQuestion>();
		} else
			questionsAnswersGrid.clear();

		// Interleaving puts question i at position 2i and an answer at 2i + 1, which
		// connectModelToView reads back with i % 2.
		for (int i = 0, size = questionsLeft.size(); i < size; i++)
		{
			questionsAnswersGrid.add(questionsLeft.get(i));
			questionsAnswersGrid.add(answersLeft.get(i));
		}
	}

	private void connectModelToView()
	{
		for (int i = 0, size = questionsAnswersGrid.size(); i < size; i++)
		{

			if (i % 2 == 0)
			{
				questionsAnswersGrid.get(i).setButton(createButton(i, QUESTION_TYPE));
			} else
			{
				questionsAnswersGrid.get(i).setButton(createButton(i, ANSWER_TYPE));
			}
		}
	}

	/**
	 * Only question-type buttons count. A question button is disabled after a right answer or
	 * after its second wrong one.
	 */
	private boolean areAllQuestionsDisabled()
	{
		for (ButtonQuestion buttonQuestion : questionsAnswersGrid)
		{

			final MyButton button = buttonQuestion.getButton();

			if (!buttonQuestion.getType().equals(ANSWER_TYPE))
			{
				if (button.isEnabled())
				{ // not role based fix up later
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Answer buttons at background level 1 go back to 0; other levels are left alone.
	 */
	private void resetBackgroundAllPotentialAnswers()
	{

		for (ButtonQuestion buttonQuestion : questionsAnswersGrid)
		{

			final MyButton button = buttonQuestion.getButton();
			if (buttonQuestion.getType().equals(ANSWER_TYPE))
			{ // not role based fix up later

				if (button.getBackground().getLevel() == 1)
				{
					button.getBackground().setLevel(0);
				}
			}
		}
	}

	/**
	 * Returns the still-enabled questions on this page plus every question in pages not yet shown.
	 */
	private List<Question> getAllUnansweredQuestionsOnPage()
	{
		List<Question> unanswered = new ArrayList<Question>();

		for (ButtonQuestion buttonQuestion : questionsAnswersGrid)
		{

			final MyButton button = buttonQuestion.getButton();

			if (!buttonQuestion.getType().equals(ANSWER_TYPE))
			{
				if (button.isEnabled())
				{ // not role based fix up later
					unanswered.add(buttonQuestion.getQuestion().defensiveQuestion());
				}
			}
		}

		// all following questions have not been asked yet, so are unanswered
		for (List<Question> subSection : questionSets)
		{
			unanswered.addAll(subSection);
		}
		return unanswered;
	}

	private void removeSuccessfullQuestionAnswer(MyButton question, MyButton answer)
	{

		// The question button stays in place but is disabled and blanked, while the answer is
		// hidden, so grid positions do not shift.
		question.setEnabled(false);
		question.setClickable(false);
		question.setLongClickable(false);
		question.setTextData("");
		setInvisible(answer);

	}

	private void checkIfCurrentQuestionSetCompleted()
	{
		if (areAllQuestionsDisabled())
		{
			// Selections are cleared before the page changes, so no button from the old page stays
			// selected.
			notifyDataSetChanged();
			currentAnswerSelected = null;
			currentQuestionSelected = null;

			// No pages left means the test is over.
			if (questionSets.size() == 0)
			{
				sessionEnded();
			} else
			{
				// pageNumber still names the finished page here; it moves on just after.
				toast("Well Done Page " + pageNumber + " Completed");
				generateQuestionsAndAnswers(questionSets.remove(0));
				increasePageNumber();

				createCombinedGrid();
				connectModelToView();

				notifyDataSetChanged();
			}
		}
	}

	private void setInvisible(MyButton button)
	{
		button.setVisibility(View.INVISIBLE);
		button.setEnabled(false);
		button.invalidate();
	}

	private void persistInfoToHolder()
	{
		// The unanswered list is computed here, at the end of the session. timeElapsedMilli is
		// wall-clock time since construction and includes pauses, while timeElapsedOnProgressBar
		// is the timer count, which does not advance while paused.
		SingletonHolder.getInstance().put(SingletonHolder.Questions, initialQuestions);
		SingletonHolder.getInstance().put(SingletonHolder.QuestionsCorrect, successfulQuestions);
		SingletonHolder.getInstance().put(SingletonHolder.QuestionsCorrectFirstTry, successfulQuestionsFirstTry);
		SingletonHolder.getInstance().put(SingletonHolder.QuestionsCorrectSecondTry, successfulQuestionsSecondTry);
		SingletonHolder.getInstance().put(SingletonHolder.QuestionsIncorrect, unSuccessfulQuestions);
		unAnsweredQuestions = getAllUnansweredQuestionsOnPage();
		SingletonHolder.getInstance().put(SingletonHolder.QuestionsUnanswered, unAnsweredQuestions);
		SingletonHolder.getInstance().put(SingletonHolder.timeElapsedMilli, (System.currentTimeMillis() - timeStarted));
		SingletonHolder.getInstance().put(SingletonHolder.timeElapsedOnProgressBar, timeElapsedInSeconds);

	}

	/**
	 * Results are stored before the activity starts so the results screen can read them. The timer
	 * is then told to stop, though at most one more tick can follow.
	 */
	public void sessionEnded()
	{
		persistInfoToHolder();
		stopAllThreads();

		Intent resultsScreen = new Intent(context, SessionResultsScreen.class);

		// if prev page it SessionResultsScreen. The this flag clears all the others before, so back button won't work
		resultsScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		context.startActivity(resultsScreen);
		// Finishing the quiz activity keeps it from staying under the results screen.
		quizView.finish();
	}

	public void toast(String msg)
	{
		Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public int getCount()
	{
		// Two cells per question on the current page; for example, 8 questions give 16.
		return questionsAnswersGrid.size();
	}

	@Override
	public Object getItem(int position)
	{
		return questionsAnswersGrid.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void cancelCurrentQuestionSelected()
	{
		if (currentQuestionSelected != null)
		{
			currentQuestionSelected.cancellMe();
			currentQuestionSelected = null;
		}
	}

	public void cancelCurrentAnswerSelected()
	{
		if (currentAnswerSelected != null)
		{
			currentAnswerSelected.cancellMe();
			currentAnswerSelected = null;
		}
	}

	public void setCurrentQuestion(MyButton myButton)
	{
		currentQuestionSelected = myButton;
	}

	MyButton createButton(int position, String buttonType)
	{
		Question question = questionsAnswersGrid.get(position).getQuestion();

		// Inflated with the grid as parent but not attached; getView returns this same button for
		// the position each time.
		MyButton btn = (MyButton) inflater.inflate(R.layout.newbuttons, quizView.gridView, false);
		btn.setQuestionDetails(position, questionsAnswersGrid.get(position));

		// Answer buttons get their own background; question buttons keep the layout's.
		if (buttonType.equals(ANSWER_TYPE))
		{
			btn.setTextData(question.getAnswer());
			btn.setBackgroundResource(R.drawable.buttons_answer);
		} else
			btn.setTextData(question.getQuestion());

		return btn;
	}

	@Override
	public final void pauseGrid()
	{
		quizView.gridView.setEnabled(false);
		quizView.gridView.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void unPauseGrid()
	{
		quizView.gridView.setEnabled(true);
		quizView.gridView.setVisibility(View.VISIBLE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View button = questionsAnswersGrid.get(position).getButton();

		// Each cell is half the grid width less 10 pixels, and the height less 20 divided by
		// maxQuestions: a 720 × 1000 grid with maxQuestions 10 gives 350 × 98. convertView is
		// ignored because each position keeps its own button.
		int boxWidth = (quizView.gridView.getWidth() / 2) - 10;
		int boxHeight = ((quizView.gridView.getHeight() - 20) / maxQuestions);

		gridItemLayoutParams = new AbsListView.LayoutParams(boxWidth, boxHeight);

		button.setLayoutParams(gridItemLayoutParams);

		return button;
	}

	public void pauseButtonPressed(View v)
	{
		if (pause)
		{
			((Button) v).setText("unPause");
			pauseGrid();
		} else
		{
			((Button) v).setText("Pause");
			unPauseGrid();
		}

		// The flag and the timer's pause flip together, so the timer is frozen while the grid is
		// hidden.
		pause = !pause;
		pauseTask();
	}

	private View getPauseButton()
	{
		// Built once and reused on later calls.
		if (pauseButton != null)
		{
			return pauseButton;
		}

		pauseButton = new GridButton(context);
		pauseButton.setText("Pause");
		gridItemLayoutParams = new AbsListView.LayoutParams((quizView.gridView.getWidth() / 2) - 10, ViewGroup.LayoutParams.WRAP_CONTENT);
		pauseButton.setLayoutParams(gridItemLayoutParams);
		return pauseButton;
	}

	public void MyCheckedChanged(View buttonView, boolean isChecked)
	{
		MyButton button = (MyButton) buttonView;

		// Only checks (isChecked true) are handled; unchecks fall through both branches.
		if (isChecked && button.getMyParent().getType().equals(ANSWER_TYPE))
		{ // an answer button has been checked - that's not enabled it means done answered

			// if none select then don't click
			if (currentQuestionSelected == null)
			{
				button.setChecked(false);
			} else if (button.isCorrectAnswer(currentQuestionSelected))
			{
				rightAnswer(button);
				currentQuestionSelected = null;
				currentAnswerSelected = null;
			} else
			{ // WRONG ANSWER RESET
				wrongAnswer(button);
				currentAnswerSelected = null;
				currentQuestionSelected = null;
			}
		} else if (button.getMyParent().getType().equals(QUESTION_TYPE) && isChecked)
		{
			resetBackgroundAllPotentialAnswers();
			// clicking same question again cancel it
			if (currentQuestionSelected != null && currentQuestionSelected != button)
			{
				currentQuestionSelected.cancellMe();
				currentQuestionSelected = button;
			} else if (currentQuestionSelected == button)
			{
				currentQuestionSelected.cancellMe();
				currentQuestionSelected = null;
			} else if (currentQuestionSelected == null)
			{ // none selected so take this one
				currentQuestionSelected = button;
			}
		}

	}

	private void wrongAnswer(MyButton button)
	{

		// The background level records the attempt state: 0 untried, 1 one wrong, 2 two wrong, 3
		// right at the first try, 4 right at the second try.
		currentQuestionSelected.getBackground().setLevel(currentQuestionSelected.getBackground().getLevel() + 1); // one wrong , two wrong
		// On the second wrong answer the question is disabled, which counts it as done for
		// areAllQuestionsDisabled.
		if (currentQuestionSelected.getBackground().getLevel() == 2)
		{ // two wrong answer button doesnt exist anymore
			currentQuestionSelected.setTextData("");
			currentQuestionSelected.setEnabled(false);
			currentQuestionSelected.refreshDrawableState();
			unSuccessfulQuestions.add(currentQuestionSelected.getMyParent().getQuestion().defensiveQuestion());
		}
		updateProgressBarQuestionInCorrect();

		currentQuestionSelected.setChecked(false);
		currentQuestionSelected.refreshDrawableState();
		cancelCurrentAnswerSelected();
		button.setChecked(false);
		updateProgressBarQuestionCorrect();
		soundWrongAnswer();
		// Runs last because a question just disabled may complete the page.
		checkIfCurrentQuestionSetCompleted();

	}

	private void soundWrongAnswer()
	{
		if (beepWrongAnswer)
		{
			// Wrong answers give a 500 ms beep and a 200 ms vibration, each only if its preference
			// is on.
			tg.startTone(ToneGenerator.TONE_PROP_BEEP, 500);
		}

		if (vibrateWrongAnswer)
		{
			vibrator.vibrate(200);
		}
	}

	private void rightAnswer(MyButton button)
	{
		// Levels 0 and 1 record first- and second-try success. Every right answer is also added to
		// successfulQuestions whatever its level.
		int actualLevel = currentQuestionSelected.getBackground().getLevel();

		if (actualLevel == 0)
		{
			currentQuestionSelected.getBackground().setLevel(3); // todo make work with more levels
			successfulQuestionsFirstTry.add(button.getMyParent().getQuestion().defensiveQuestion());
		}

		if (actualLevel == 1)
		{
			currentQuestionSelected.getBackground().setLevel(4); // todo make work with more levels
			successfulQuestionsSecondTry.add(button.getMyParent().getQuestion().defensiveQuestion());
		}

		// correct can start incorrect and turnt o correct
		successfulQuestions.add(button.getMyParent().getQuestion().defensiveQuestion());
		updateProgressBarQuestionCorrect();
		// Holds the answer until MyCheckedChanged clears the selection after this method returns.
		currentAnswerSelected = button;
		removeSuccessfullQuestionAnswer(currentQuestionSelected, button);
		soundRightAnswer();
		checkIfCurrentQuestionSetCompleted();
	}

	private void updateProgressBarQuestionCorrect()
	{
		// Primary progress is the right share, and secondary progress adds the failed share: 3
		// right and 2 failed out of 10 give 30 and 50.
		textProgressBarQuestions.setProgress(getRightProgressPercentage());
		textProgressBarQuestions.setSecondaryProgress(getRightProgressPercentage() + getWrongProgressPercentage());
		textProgressBarQuestions.setText(getProgressBarText());
	}

	private int getRightProgressPercentage()
	{
		// Float arithmetic, then truncation: 1 right out of 3 gives 33.
		return (int) ((successfulQuestions.size() * 100.0f) / initialQuestions.size());
	}

	private int getWrongProgressPercentage()
	{
		return (int) ((unSuccessfulQuestions.size() * 100.0f) / initialQuestions.size());
	}

	private String getProgressBarText()
	{
		// correct 0/10 Page 1/2 Incorrect 0
		String text = QUESTION_BAR_TEXT + successfulQuestions.size() + " / " + initialQuestions.size();
		text += " Page" + pageNumber + "/" + numPagesInTest;
		return text + " incorrect " + unSuccessfulQuestions.size();
	}

	/**
	 * Secondary progress is left alone here; updateProgressBarQuestionCorrect, called later in
	 * wrongAnswer, sets it.
	 */
	private void updateProgressBarQuestionInCorrect()
	{
		if (!currentQuestionSelected.isEnabled())
		{
			// question disabled after its second wrong answer
			int progress = getRightProgressPercentage();
			textProgressBarQuestions.setProgress(progress);
			textProgressBarQuestions.setText(getProgressBarText());
		}
	}

	private void soundRightAnswer()
	{

		if (vibrateRightAnswer)
		{
			vibrator.vibrate(200);
		}
		if (beepRightAnswer)
		{
			tg.startTone(ToneGenerator.TONE_PROP_BEEP);
		}
	}

	@Override
	public void startPauseHandler()
	{
		// The what code 2 is never read by the handler.
		pauseHandler.sendEmptyMessage(2);
	}

	/**
	 * Forwards every check change to MyCheckedChanged of the adapter that created this listener.
	 */
	class MyOnCheckListener implements CompoundButton.OnCheckedChangeListener
	{

		Pause buttonAdapter = null;

		public MyOnCheckListener(Pause myButtonAdapter, Question question, MyButton btn)
		{
			buttonAdapter = myButtonAdapter;
		}

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			MyCheckedChanged(buttonView, isChecked);
		}

	}
}
