/*
 * Runs a translation quiz: the user rebuilds each answer sentence by clicking, in order, its words
 * from a shuffled pool that also holds distractor words. Questions come from the intent extras or
 * from an asset file named by a stored preference. The list `questions` is a queue whose front
 * entry is the current sentence. A shared click listener tracks progress and mistakes, files the
 * question into result lists when it is done or failed, and then loads the next one. When the
 * queue is empty, the results and the elapsed time are stored in SingletonHolder and the results
 * screen is started.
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

public class SentanceQuiz extends DashboardActivity {

    public static String QUESTIONS_SENTANCE_KEY = "QUESTIONS_SENTANCE_KEY";
    public static final String SENTANCE_FILES = "sentanceFiles/";
	public static final String LAST_TEST_SENTANCE = "lastTestSentance";
	SharedPreferences prefs;
    private TextView showYourAttempts;
    long timeStarted;

    /**
     * Index into correctTranslatedWords of the next word the user must pick; it also counts the
     * words already placed.
     */
    int correctCounter = 0;
    /**
     * Wrong clicks on the current sentence in total; reaching maxNumberOfIncorrectPerSentance
     * fails the sentence, while incorrectCounter counts only wrong clicks since the last correct
     * one.
     */
    int totalIncorrectPerSentanceCounter = 0;
    int maxNumberOfIncorrectPerSentance = 5;
    
	FlowLayout imageFlowLayout = null;
	
	FlowLayout.LayoutParams params = null;
	FlowLayout flowLayoutTickBar = null;
	TextView tvTranslatedText = null;
	TextView textToTranslate = null;
	ImageButton imageButton = null;
	int incorrectCounter = 0;
	/**
	 * HTML of the words placed so far for the current sentence; it is emptied by
	 * restartTestWithNextQuestion.
	 */
	final StringBuffer text = new StringBuffer();
	FlowLayout flowLayoutPossibleAnswers = null;
		
	Bundle bundle = null; 
	ArrayList<QuestionSentance> questions = null;
	/**
	 * Holds the full starting set, because entries are removed from questions as each sentence
	 * ends.
	 */
	ArrayList<QuestionSentance> questionsOriginal = null;
	ArrayList<QuestionSentance> questionsFinished = new ArrayList<QuestionSentance>();
	ArrayList<QuestionSentance> questionsFinishedFirstTry = new ArrayList<QuestionSentance>();
	ArrayList<QuestionSentance> questionsFinishedSubsequentTry  = new ArrayList<QuestionSentance>();
    ArrayList<QuestionSentance> questionsFinishedFailed = new ArrayList<QuestionSentance>();


    View.OnClickListener onclickListener = null;
		 
	String txtToTranString = null;
	String latinSentance = null;
	String latinErrorWords = null;
	
	String[] correctTranslatedWords = null; //split from latinSentance
	String[] errorWords = null;
	
	/* Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.sentence);

        // Integer.parseInt throws NumberFormatException if the stored preference is not a whole
        // number; with no stored value the limit is 5.
        maxNumberOfIncorrectPerSentance = Integer.parseInt(prefs.getString("maxtriesPerSentance", "5"));

		// The order matters: the views and the listener must exist before setupNextQuestion builds
		// the word buttons, and the questions must be loaded before it reads questions.get(0),
		// which throws if the list is empty.
		initialiseScreenSettings();
		setupOnClickHandler();
		initialiseQuestions();
		setupNextQuestion();
		
		// Replaces the empty text that setupNextQuestion just set; the first correct click
		// overwrites this prompt with the chosen words.
		tvTranslatedText.setText("This Block Records All The Correct Choices");
		
	} 
	
	
	private void initialiseScreenSettings() {
		textToTranslate = (TextView)this.findViewById(R.id.textToTranslate);
		tvTranslatedText = (TextView)this.findViewById(R.id.translatedText);
				
		//create the layout params that will be used to define how your
		 //button will be displayed

		params = new FlowLayout.LayoutParams (FlowLayout.LayoutParams.FILL_PARENT,
		FlowLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 1, 0, 1);
		
		flowLayoutTickBar = (FlowLayout)this.findViewById(R.id.tickBar);
		flowLayoutTickBar.setPadding(0, 0, 0, 0);
		
		flowLayoutPossibleAnswers = (FlowLayout)this.findViewById(R.id.flow_layout);
		flowLayoutPossibleAnswers.setPadding(0, 0, 0, 0);
		
		// Created once and re-added to the tick bar by addInvisibleTick at the start of each
		// sentence.
		showYourAttempts = new TextView(this);
		showYourAttempts.setText("this records your attempts");
		
	}
	
	/*
	 * Locks in on the view item once clicked and adds any right answers to the translated text.
	 * Moves on to the next question when the sentence is complete or too many wrong choices were made.
	 */
	private void setupOnClickHandler() {
		onclickListener = 
				new View.OnClickListener() 	{
				public void onClick(View v) {
					TextView t = (TextView)v;
					// A click counts only if its word equals the word at position correctCounter,
					// so words must be picked in sentence order; for the answer "puella aquam
					// portat", "puella" must come first.
					if (t.getText().equals(correctTranslatedWords[correctCounter])) {
						
						// Disabling the chosen word stops the same button from being used twice.
						t.setEnabled(false);
						t.setTextColor(Color.GREEN);
						addTick(params);
						correctCounter++;
						
						// A word reached only after wrong clicks is appended in red (#cc0029);
						// otherwise it is appended as plain text.
						if(incorrectCounter > 0) {
							text.append((" <font color=#cc0029>" + t.getText() +"</font>"));
							tvTranslatedText.setText(Html.fromHtml(text.toString() ));
						} else {
							tvTranslatedText.setText(Html.fromHtml(text.append(" " + t.getText()).toString() ));
						}
						incorrectCounter=0;
						
						// Every word is placed once correctCounter reaches the word count; for the
						// three-word example that is the third correct click.
						if(correctTranslatedWords.length == correctCounter) {
							//reached the end of the sentence
							
							copyQuestion( questions.get(0), questionsFinished );
							
							// Every completed sentence goes into questionsFinished, and it also
							// goes into exactly one of the subsequent-try or first-try lists,
							// depending on whether any wrong click happened.
							if(totalIncorrectPerSentanceCounter>0)
							{	
								copyQuestion( questions.get(0), questionsFinishedSubsequentTry );
								}
							if(totalIncorrectPerSentanceCounter==0)
							{	
								copyQuestion( questions.get(0), questionsFinishedFirstTry );
								}
							
														
							reachedEndOfSentance();
							// These resets matter after the last question, because testIsFinished
							// does not clear the counters the way restartTestWithNextQuestion
							// does.
							incorrectCounter=0;
							correctCounter=0;
							totalIncorrectPerSentanceCounter = 0;
						}	
					} else {
						totalIncorrectPerSentanceCounter++;
						incorrectCounter++;
						addCross(params);
					}
					
					// Runs after every click; with the default limit of 5, the fifth wrong click
					// on a sentence records it as failed and moves on.
					if(totalIncorrectPerSentanceCounter >= maxNumberOfIncorrectPerSentance)
					{
						copyQuestion( questions.get(0), questionsFinishedFailed );
						reachedEndOfSentance();
						incorrectCounter=0;
						correctCounter=0;
						totalIncorrectPerSentanceCounter = 0;
					}
				}
			};
	}
    public Bundle getMyBundle()
    {
        // This is null when the activity was started without extras.
        return getIntent().getExtras();
    }
		
	protected void initialiseQuestions() {
        bundle = getMyBundle();
        questions = new ArrayList<QuestionSentance>();
        // The file is read even when the extras supply the questions, because the read also sets
        // SingletonHolder.boardName.
        List<String> sentances = getQuestionsFromFile();
        if (getMyBundle() != null && getMyBundle().getSerializable(F3Activity.QUESTIONS_KEY) != null ) {
            questions = (ArrayList<QuestionSentance>)bundle.getSerializable(F3Activity.QUESTIONS_KEY);
		} else {
            questions = rawStringsToQuestionSentances(sentances);
		}
		cloneQuestions();
		timeStarted = System.currentTimeMillis();
	}

    private ArrayList<QuestionSentance> rawStringsToQuestionSentances(List<String> sentances) {
        ArrayList<QuestionSentance> questionSentances = new ArrayList<QuestionSentance>();
        for (String string : sentances) {
            // Runs of spaces are collapsed, and each row is split on a literal pipe; "The
            // girl|puella aquam portat|puer vinum" gives the question, the answer and the
            // distractor words, and any fourth part is ignored.
            string = string.replaceAll("( )+", " ");
            String[] questAnsWrongs = string.split("[|]");
            // a row without its three parts (a blank line) is no question and is skipped
            if (questAnsWrongs.length < 3) continue;
            QuestionSentance qs = new QuestionSentance(questAnsWrongs[0], questAnsWrongs[1], questAnsWrongs[2]);
            questionSentances.add(qs);
        }
        return questionSentances;
    }

    private void cloneQuestions() {
		// A new list holding the same question objects, so removing items from questions leaves
		// this copy complete.
		questionsOriginal = new ArrayList<QuestionSentance>();
		for (QuestionSentance q : questions) {
			questionsOriginal.add(q);
		}
	}
	
	public List<String> getQuestionsFromFile() {
        // Sets the shared board name as a side effect, which is used to build the asset path, for
        // example "sentanceFiles/default_test.txt".
        SingletonHolder.boardName = getLastTestName(getApplicationContext());
		return readRawRows(getSentancesDirectory() + SingletonHolder.boardName + ".txt");
	}

	/**
	 * Protected so that a subclass can read its sentence files from another asset folder.
	 */
	protected String getSentancesDirectory() {
        return SENTANCE_FILES;
	}

    private String getLastTestName(Context context) {

        if(prefs==null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		String testName = prefs.getString(LAST_TEST_SENTANCE, "default_test");
		// A stored empty string falls back to the same default name as a missing preference.
		if (testName==null || testName.equals("")){
			testName = "default_test";
		}
		return testName;
	}
	
	protected List<String> readRawRows(String fileref) {
			List<String> words = new ArrayList<String>();
			BufferedReader br = null;
			String line;

				try {
					br = new BufferedReader(new InputStreamReader( getAssets().open(fileref), "utf-8") );
            while ((line = br.readLine()) != null) {
                        // Each line is kept, with any ".txt" text inside it removed.
                        words.add(line.replace(".txt", ""));
                         }
                            	             
                    } catch (IOException e) {
                            // On a read failure, the rows read so far are returned, which may be
                            // an empty list.
                            e.printStackTrace();
                    } finally {
                            if (br != null) {
                                try { br.close(); } catch (IOException e) { e.printStackTrace(); }
                            }
                    }	

		return words;
		}
	
	private void setupNextQuestion() {
		txtToTranString = questions.get(0).getQuestion();
		latinSentance = questions.get(0).getAnswer();
		latinErrorWords = questions.get(0).getBogusAnswerWords();
		 
		latinSentance = latinSentance.replaceAll("( )+", " ");
		// The answer is split on single spaces after runs of spaces are collapsed, so each word
		// becomes one required click.
		correctTranslatedWords = latinSentance.split(" ");
	
		latinErrorWords = latinErrorWords.trim().replaceAll("( )+", " ");
		// The distractors are trimmed first; "puer  vinum" becomes ["puer", "vinum"].
		errorWords = latinErrorWords.split(" ");
	
		textToTranslate.setText("Text To Translate: \n" + txtToTranString);
		tvTranslatedText.setText("");
		
		// A hidden tick and the attempts label start the tick bar, before the ticks and crosses
		// for this sentence are added.
		addInvisibleTick(params);
		
		//construct the array list for random question building
		List<String> sentanceItems = 
				  new ArrayList<String>(Arrays.asList(correctTranslatedWords));
		
		// The pool holds every answer word plus every distractor, so a word that appears twice in
		// the answer gets two buttons.
		sentanceItems.addAll(Arrays.asList(errorWords));
		 
		  // And send it through the Collections.shuffle(list);
		  // method
		  Collections.shuffle(sentanceItems);
		  
		  for (int i=0; i<sentanceItems.size(); i++) {
		
			//Instantiate a new clickable word under this activity's context
			TextView button = new TextView(this);

			//Set the text of the word to the shuffled item
			button.setText(sentanceItems.get(i));

			button.setOnClickListener(onclickListener);
		
			//Add the word to the possible answers layout
			FlowLayout.LayoutParams flowLP = new FlowLayout.LayoutParams(10,1);
			flowLP.setMargins(20, 10, 20, 10);
			flowLayoutPossibleAnswers.addView(button, flowLP);
		  }
	}
	
	private void reachedEndOfSentance() {
		// Clearing the word pool before checkForMoreQuestions leaves no stale buttons, whether a
		// new sentence follows or the test ends.
		flowLayoutPossibleAnswers.setEnabled(false);
		flowLayoutPossibleAnswers.removeAllViews();
		checkForMoreQuestions();
	}

	
	//persist the session results to the holder class
	private void persistInfoToHolder() {
		SingletonHolder.getInstance().put(SingletonHolder.Questions, questionsOriginal);
		SingletonHolder.getInstance().put(SingletonHolder.QuestionsCorrect, questionsFinished);
		SingletonHolder.getInstance().put(SingletonHolder.QuestionsCorrectFirstTry, questionsFinishedFirstTry);
		SingletonHolder.getInstance().put(SingletonHolder.QuestionsCorrectSecondTry, questionsFinishedSubsequentTry);
		SingletonHolder.getInstance().put(SingletonHolder.QuestionsIncorrect, questionsFinishedFailed);
		// When called from testIsFinished, questions is already empty, so this entry records no
		// unanswered questions.
		SingletonHolder.getInstance().put(SingletonHolder.QuestionsUnanswered, questions);
		SingletonHolder.getInstance().put(SingletonHolder.timeElapsedMilli, System.currentTimeMillis() -  timeStarted);
		// The same elapsed time in whole seconds, rounded down; 65,400 ms becomes 65.
		SingletonHolder.getInstance().put(SingletonHolder.timeElapsedOnProgressBar, (int)((System.currentTimeMillis() -  timeStarted)/1000) );
	}

    private void copyQuestion(QuestionSentance questionSentance, List<QuestionSentance> list) {
        // Stores whatever defensiveQuestion returns, cast back to QuestionSentance, rather than
        // the queued object itself.
        list.add((QuestionSentance)questionSentance.defensiveQuestion());
	}

	private void checkForMoreQuestions() 
	{
		// The finished sentence is always at the front of the queue, so removing index 0 makes the
		// next question current.
		questions.remove(0);
		
		if (questions.size() == 0) {
			testIsFinished();
		}
		else{
			restartTestWithNextQuestion() ;
		}
	}

	private void restartTestWithNextQuestion() {
		// This clears the tick bar, counters and translated text for the next sentence, so a
		// previous sentence's marks and words do not carry over.
		flowLayoutTickBar.removeAllViews();
		// Empties the HTML buffer so that the next sentence's words start from nothing.
		text.setLength(0);
		flowLayoutPossibleAnswers.removeAllViews();
		totalIncorrectPerSentanceCounter = 0;
		incorrectCounter = 0;
		correctCounter = 0;
		// load up next question into buttons
		setupNextQuestion();
	}

	private void testIsFinished() {
		persistInfoToHolder();
		TextView tv = new TextView(this);
		flowLayoutPossibleAnswers.addView(tv);
		tv.setText(Html.fromHtml("<font color=#cc0029>Congratulations</font>"));
		
		// Hands the results screen class to the inherited countdownNewActivity once the results
		// are stored.
		countdownNewActivity(SessionResultsScreen.class);
	}

	
	/**
	 * Each correct click appends one tick to the bar, and addCross appends one cross for each
	 * wrong click.
	 */
	private void addTick(FlowLayout.LayoutParams params) {
		imageButton = new ImageButton(this);
		imageButton.setLayoutParams(params);
		imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageButton.setBackgroundResource(R.drawable.tick3);
		flowLayoutTickBar.addView(imageButton,params);
	}
	
	private void addInvisibleTick(FlowLayout.LayoutParams params) {
		imageButton = new ImageButton(this);
		imageButton.setLayoutParams(params);
		imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageButton.setBackgroundResource(R.drawable.tick3);
		imageButton.setVisibility(View.INVISIBLE);
		flowLayoutTickBar.addView(imageButton,params);
		flowLayoutTickBar.addView(showYourAttempts, params);
		
	}
	private void addCross(FlowLayout.LayoutParams params) {
		imageButton = new ImageButton(this);
		imageButton.setLayoutParams(params);
		imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageButton.setBackgroundResource(R.drawable.wrong);
		flowLayoutTickBar.addView(imageButton,params);
	}


}
