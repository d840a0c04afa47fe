/*
 * Runs a gap-fill sentence quiz: each question shows a sentence with gaps, plus shuffled word
 * chips made from the answer's words and extra bogus words, and the user taps the answer words in
 * order to fill the gaps. Questions come from the launching intent's extras when present,
 * otherwise from an asset file named after the last chosen test. The shared list questions is
 * consumed from its head: each finished or failed sentence is recorded in one or more result lists
 * and removed. When none remain, all lists and the elapsed time go into SingletonHolder and
 * SessionResultsScreen is started. The counters and the per-sentence word arrays are shared state
 * that setupNextQuestion sets and the click handler reads.
 */
package com.zallevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.dash1.DashboardActivity;
import com.zallevan.dash1.F3Activity;
import com.zallevan.dash1.SingletonHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SentanceGapQuiz extends DashboardActivity {

	private static final String SENTANCE_FILES = "gapFiles/";
	public static final String LAST_TEST_SENTANCE = "lastTestSentance";
	public static String GAP_DELIMITER = "____";
	public static String QUESTIONS_SENTANCE_KEY = "QUESTIONS_SENTANCE_KEY";
	SharedPreferences prefs;
	int correctCounter=0;                 // counts the correct words chosen in the current sentance
	int totalIncorrectPerSentanceCounter=0;
	/**
	 * Read from the "maxtriesPerSentance" preference in onCreate; once a sentence's wrong taps
	 * reach this number, the sentence counts as failed.
	 */
	int maxNumberOfIncorrectPerSentance=5;      
	FlowLayout imageFlowLayout = null;
	FlowLayout.LayoutParams params  = null;
	FlowLayout flowLayoutTickBar=null;           //bar for the ticks and crosses to go
	TextView tvTranslatedText = null;
	TextView textToTranslate = null;
	ImageButton imageButton = null;
	   int incorrectCounter=0; //how many incorrect answers there have been since the last correct word - decides the colour the next correct word is shown in
	   final StringBuffer text=new StringBuffer();
	   FlowLayout flowLayoutPossibleAnswers=null;
	   Bundle bundle=null;
	   long timeStarted;
	   /**
	    * Working queue whose first element is always the current question; checkForMoreQuestions
	    * removes it when the sentence ends.
	    */
	   ArrayList<QuestionSentance> questions = null;
	   ArrayList<QuestionSentance> questionsOriginal = null;
	   ArrayList<QuestionSentance> questionsFinished = new ArrayList<QuestionSentance>();
	   ArrayList<QuestionSentance> questionsFinishedFirstTry = new ArrayList<QuestionSentance>();
	   ArrayList<QuestionSentance> questionsFinishedSubsequentTry = new ArrayList<QuestionSentance>();
	   ArrayList<QuestionSentance> questionsFinishedFailed = new ArrayList<QuestionSentance>();
	   View.OnClickListener onclickListener = null;
	
	/**
	 * Keeps a separate list of all loaded questions. That list is needed because questions shrinks
	 * as each sentence ends, while persistInfoToHolder reports the full set under
	 * SingletonHolder.Questions.
	 */
	private void cloneQuestions() {
		questionsOriginal= new ArrayList<QuestionSentance>();
	    for(QuestionSentance qAnswer : questions){
	    	questionsOriginal.add(qAnswer);
	    }
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.sentence);
        // The order below matters: the views must exist before the listener and questions are set
        // up, and setupNextQuestion needs both the listener and a non-empty questions list.
        maxNumberOfIncorrectPerSentance = Integer.parseInt(prefs.getString("maxtriesPerSentance", "5"));
		initialiseScreenSettings();
        setupOnClickHandler();
        initialiseQuestions();
        setupNextQuestion();
}
  
	
	private void initialiseScreenSettings() {
		textToTranslate =(TextView) findViewById(R.id.textToTranslate);
		tvTranslatedText = (TextView) findViewById(R.id.translatedText);
	    params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.FILL_PARENT, FlowLayout.LayoutParams.WRAP_CONTENT);
	    params.setMargins(0, 1, 0, 1);
		flowLayoutTickBar = (FlowLayout) findViewById(R.id.tickBar);
		flowLayoutTickBar.setPadding(0,0,0,0);
		flowLayoutPossibleAnswers=(FlowLayout) findViewById(R.id.flow_layout);
		flowLayoutPossibleAnswers.setPadding(0,0,0,0);
	}
	
	private void setupOnClickHandler() {
		onclickListener = new View.OnClickListener() {
	        
			@Override
    		public void onClick(View v) {
    				TextView textViewChosen=(TextView)v;
    				// A tap counts as correct only when its text equals the next expected word,
    				// correctTranslatedWords[correctCounter]. Words must therefore be picked in
    				// sentence order, and any chip with the same spelling matches.
    				if(textViewChosen.getText().equals(correctTranslatedWords[correctCounter])){
    					textViewChosen.setEnabled(false);
    					textViewChosen.setTextColor(Color.GREEN);
    					addTick(params);
    					correctCounter++;
    					// A word found only after wrong taps is shown red, otherwise green; each
    					// correct word fills the first remaining GAP_DELIMITER in the running
    					// sentence. For example, "I ____ ____" becomes "I <green>saw</green>
    					// ____".
    					if(incorrectCounter>0){
    						
    						txtToTranString=txtToTranString.replaceFirst(GAP_DELIMITER, "<font color=#cc0029>"+textViewChosen.getText()+"</font>");
    						tvTranslatedText.setText(Html.fromHtml(txtToTranString));
    					}else{
						txtToTranString=txtToTranString.replaceFirst(GAP_DELIMITER, "<font color=#00FF00>"+textViewChosen.getText()+"</font>");
						tvTranslatedText.setText(Html.fromHtml(txtToTranString));
    					}
    					incorrectCounter=0;

    					if(correctTranslatedWords.length==correctCounter){                //the whole sentance has been filled in
    						
    						// Every completed sentence goes into questionsFinished, and also into
    						// exactly one of the first-try or subsequent-try lists, depending on
    						// whether any wrong tap happened in this sentence.
    						copyQuestion(questions.get(0),questionsFinished);
    						if (totalIncorrectPerSentanceCounter>0)
    						copyQuestion(questions.get(0),questionsFinishedSubsequentTry);
    						if(totalIncorrectPerSentanceCounter==0){
        						copyQuestion(questions.get(0),questionsFinishedFirstTry);
    						}
    						reachedEndOfSentance();
    						incorrectCounter=0;
    						correctCounter=0; //need to reset counter back to 0 otherwise it won't match sentance length and third sentance won't work
    						totalIncorrectPerSentanceCounter =0;
    					}
    				}else{
    					//add a cross to the screen
        					totalIncorrectPerSentanceCounter++;
    						incorrectCounter++; //add 1 when an incorect answer is chosen 
    						addCross(params);
    					}

        					// This runs after every tap. A sentence that reaches the wrong-tap
        					// limit is recorded only as failed and then ends the same way a
        					// completed one does.
        					if(totalIncorrectPerSentanceCounter>=maxNumberOfIncorrectPerSentance)
        					{
        						copyQuestion(questions.get(0),questionsFinishedFailed);
	    						reachedEndOfSentance();
	    						incorrectCounter=0;
	    						correctCounter=0; //need to reset counter back to 0 otherwise it won't match sentance length and third sentance won't work
	    						totalIncorrectPerSentanceCounter =0;
        					}
    				}
	    			};
	}
	public Bundle getMyBundle(){
		    return getIntent().getExtras();
	}

	protected void initialiseQuestions() {
	    // getQuestionsFromFile is called even when the extras supply the questions, so
	    // SingletonHolder.boardName is always set from the last test name.
	    bundle=getMyBundle();
		questions = new ArrayList<QuestionSentance>();
		//grab the questions from here
		List<String> sentances = getQuestionsFromFile();
		if(getMyBundle()!=null && getMyBundle().getSerializable(F3Activity.QUESTIONS_KEY)!=null){
			questions= (ArrayList<QuestionSentance>) bundle.getSerializable(F3Activity.QUESTIONS_KEY);
		}else{
		questions= rawStringsToQuestionSentances(sentances);
		}
		cloneQuestions();
		// Start time for the elapsed-time values written by persistInfoToHolder.
		timeStarted = System.currentTimeMillis(); //when the test begins
	}
	
	private ArrayList<QuestionSentance> rawStringsToQuestionSentances(List<String> sentances) {
		ArrayList<QuestionSentance> questionSentances = new ArrayList<QuestionSentance>();
		for (String string : sentances) {
			// Runs of spaces are collapsed before splitting on "|". The parts are question, answer
			// and bogus words in that order, and any parts after the third are ignored.
			string = string.replaceAll("( )+", " ");
			//laat|has late| abet abeo abit ajat ent cum
			String[] questAnsWrongs = string.split("[|]");
			// a row without its three parts (a blank line) is no question and is skipped
			if (questAnsWrongs.length < 3) continue;
			QuestionSentance qs = new QuestionSentance(questAnsWrongs[0],questAnsWrongs[1],questAnsWrongs[2]);
			questionSentances.add(qs);
		}
		return questionSentances;
	}

	/**
	 * This is used by subclasses over-riding getSentancesDirectory and quizes will grab data
	 * from the seperate directories corresponding to quiz type instead of all the directories
	 */
	
	public List<String> getQuestionsFromFile(){
		// Side effect: stores the test name in SingletonHolder.boardName before building the asset
		// path, for example "gapFiles/default_test.txt".
		SingletonHolder.boardName=getLastTestName(getApplicationContext());
		return readRawRows(getSentancesDirectory() + SingletonHolder.boardName + ".txt");
	}
	
	/**
	 * Subclasses override this to read from a different asset directory; the result must end with
	 * a separator because the name is appended directly.
	 */
	protected String getSentancesDirectory() {
		return SENTANCE_FILES;
	}
	
	/**
	 * Can run before onCreate has loaded prefs, so it loads them itself when needed. A missing or
	 * blank stored name falls back to "default_test".
	 */
	private String getLastTestName(Context context) {
		if(prefs==null){
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
	String testName = prefs.getString(LAST_TEST_SENTANCE, "default_test");
	 if(testName==null||testName.equals("")){
         testName="default_test";
	 	}
	return testName;
	}
	
	/**
	 * Reads the asset as UTF-8, one row per line, and strips any ".txt" from each row. On an
	 * IOException the error is printed and the rows read so far are returned.
	 */
	protected List<String> readRawRows(String fileRef) {
		List<String> wordList = new ArrayList<String>();
		BufferedReader reader = null;
	
		try {
			reader = new BufferedReader(
					new InputStreamReader(getAssets().open(fileRef), "utf-8"));
			String word = null;
			while ((word = reader.readLine()) != null) {
				wordList.add(word.replace(".txt", ""));
	
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
		}
		return wordList;
		
	}
	
	/**
	 * Fills the per-question fields from the head of questions. Runs of spaces are collapsed so
	 * that splitting on single spaces gives one word per entry; the bogus words are also trimmed
	 * first.
	 */
	private void setupNextQuestion(){
		txtToTranString=questions.get(0).getQuestion();
		latinSentance=questions.get(0).getAnswer();
		latinErrorWords=questions.get(0).getBogusAnswerWords();
		latinSentance=latinSentance.replaceAll("( )+", " ");
		correctTranslatedWords=latinSentance.split(" ");
		latinErrorWords=latinErrorWords.trim().replaceAll("( )+", " ");
		errorWords = latinErrorWords.split(" ");
		textToTranslate.setText(txtToTranString);
		tvTranslatedText.setText("");
		// Each sentence's tick bar starts with one hidden tick image before any visible tick or
		// cross is added.
		addInvisibleTick(params);
	    // create new list to shuffle with preexisting lists
	    List<String> potentialWords = new ArrayList<String>(Arrays.asList(correctTranslatedWords));
	    potentialWords.addAll(Arrays.asList(errorWords));
		Collections.shuffle(potentialWords);
		for (int i = 0; i < potentialWords.size(); i++) {
			TextView textView = new TextView(this);			
			textView.setText(potentialWords.get(i));
			textView.setOnClickListener(onclickListener);
			FlowLayout.LayoutParams flowLP = new FlowLayout.LayoutParams(
					10, 1);
			flowLP.setMargins(20, 10, 20, 10);
			flowLayoutPossibleAnswers.addView(textView, flowLP);
		}	
		
	}
	
	private void reachedEndOfSentance() {
		// The chips are cleared before the next question is built, so leftover words from this
		// sentence never stay on screen.
		flowLayoutPossibleAnswers.setEnabled(false);
		flowLayoutPossibleAnswers.removeAllViews();	

		checkForMoreQuestions();
	}
	private void persistInfoToHolder(){
		SingletonHolder.getInstance().put(SingletonHolder.Questions, questionsOriginal);
		SingletonHolder.getInstance().put(SingletonHolder.QuestionsCorrect, questionsFinished);
		SingletonHolder.getInstance().put(SingletonHolder.QuestionsCorrectFirstTry, questionsFinishedFirstTry);
		SingletonHolder.getInstance().put(SingletonHolder.QuestionsCorrectSecondTry, questionsFinishedSubsequentTry);
		SingletonHolder.getInstance().put(SingletonHolder.QuestionsIncorrect, questionsFinishedFailed);
		SingletonHolder.getInstance().put(SingletonHolder.QuestionsUnanswered, questions);
		// The same elapsed time is stored twice: as milliseconds, and as whole seconds for the
		// progress bar, truncated so that 65432 ms becomes 65.
		SingletonHolder.getInstance().put(SingletonHolder.timeElapsedMilli, (System.currentTimeMillis()-timeStarted));
		SingletonHolder.getInstance().put(SingletonHolder.timeElapsedOnProgressBar, (int)((System.currentTimeMillis()-timeStarted)/1000)); //for progress bar
	}
	
	/**
	 * Adds the object returned by defensiveQuestion() to the result list, rather than the queued
	 * question itself.
	 */
	private void copyQuestion(QuestionSentance questionSentance, List<QuestionSentance> list) {
		list.add((QuestionSentance) questionSentance.defensiveQuestion());
	}
	
	private void checkForMoreQuestions() {
		// Drops the question that just ended; an empty queue means the test is over.
		questions.remove(0);
		if(questions.size()== 0){
			testIsFinished();
		}else{
			restartTestWithNextQuestion();
		}
	}
	
	/**
	 * Clears both layouts and all three counters before building the next sentence, so
	 * correctCounter indexes the new word array from 0.
	 */
	private void restartTestWithNextQuestion() {
	  flowLayoutTickBar.removeAllViews();
	  flowLayoutPossibleAnswers.removeAllViews();
	  totalIncorrectPerSentanceCounter=0;
	  incorrectCounter=0;
	  correctCounter=0;
	  setupNextQuestion();
	}
	
	/**
	 * Records the results before the final message is shown and SessionResultsScreen is passed to
	 * countdownNewActivity.
	 */
	private void testIsFinished() {
		persistInfoToHolder();
		TextView tv = new TextView(this);
		flowLayoutPossibleAnswers.addView(tv);
		tv.setText(Html.fromHtml("<font color=#cc0029>Congratulations</font>"));
		countdownNewActivity(SessionResultsScreen.class);
	}
	

	
private void addTick(FlowLayout.LayoutParams params) {
   	imageButton=new ImageButton(this);
	imageButton.setLayoutParams(params);
	imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
	imageButton.setBackgroundResource(R.drawable.tick3);
	flowLayoutTickBar.addView(imageButton,params);
}

private void addInvisibleTick(FlowLayout.LayoutParams params) {
	imageButton=new ImageButton(this);
	imageButton.setLayoutParams(params);
	imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
	imageButton.setBackgroundResource(R.drawable.tick3);
	imageButton.setVisibility(View.INVISIBLE);
	flowLayoutTickBar.addView(imageButton,params);
}

private void addCross(FlowLayout.LayoutParams params) {

	imageButton=new ImageButton(this);
	imageButton.setLayoutParams(params);
	imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
	imageButton.setBackgroundResource(R.drawable.wrong);
	flowLayoutTickBar.addView(imageButton, params);


}
   /**
    * Per-question state set by setupNextQuestion: the expected words in order, the bogus words,
    * the sentence whose gaps are filled in, and the raw answer and bogus strings.
    */
   String[] correctTranslatedWords=null;
   String [] errorWords= null;
	String txtToTranString = null;
	String latinSentance=null;
	String latinErrorWords=null;
}
