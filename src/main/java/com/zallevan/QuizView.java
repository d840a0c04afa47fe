/*
 * An abstract quiz screen that builds a grid of answer buttons from a question list and hands that
 * grid to a ButtonAdapter3. The question list comes either from a serialized list in the
 * subclass's bundle or from lines the subclass reads, parsed at the first pipe. It is then
 * shuffled and cut to the preferred test size. Two progress bars, the vibrator and the pause and
 * stop buttons are wired to the adapter. Lifecycle callbacks forward to the adapter: onStart
 * starts a countdown, onPause stops its threads, onResume restarts them and onDestroy releases its
 * tg. Grid clicks toggle the clicked MyButton and report the new state to the adapter.
 */
package com.zallevan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevan.dash1.DashboardActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class QuizView extends DashboardActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * A serialized ArrayList of Question stored under this key in the bundle replaces the
     * questions parsed from file.
     */
    public static String   QUESTIONS_KEY = "QUESTIONS_KEY";

    SharedPreferences      prefs;
    protected Bundle       bundle;
    public TextView        quizTitle;
    TextProgressBar        textProgressBar;
    TextProgressBar        textProgressBarQuestions;

    GridView               gridView      = null;
    ArrayList<Question>    questions     = null;
    ButtonAdapter3         buttonAdapter = null;
    /**
     * Close is Menu.FIRST + 1 and Game Config is Menu.FIRST, so the two ids differ and
     * onOptionsItemSelected can tell them apart.
     */
    int                    CLOSE_MENU_ID = Menu.FIRST + 1,
            GAME_CONFIG_ID = Menu.FIRST;
    int                    FIRST_GROUP_ID = Menu.FIRST;
    Vibrator               vibrator      = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz);
        bundle = getIntent().getExtras();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // These preferences are stored as strings and parsed here, so a non-numeric value throws
        // NumberFormatException. The defaults are 20 questions per test and 10 per page.
        int questionsPerTest = Integer.parseInt(prefs.getString("questionsPerTest", "20"));
        boolean randomiseQuestions = prefs.getBoolean("randomQuestions",true);

        int questionsPerPage = Integer.parseInt(prefs.getString("questionsPerPage", "10"));
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        gridView = (GridView) findViewById(R.id.myId);
        gridView.setClickable(true);


        // Loading comes before randomising so that the size shown in the progress text is the size
        // after cutting. For example, 35 file lines with 20 per test give "Correct Questions
        // 0/20".
        ArrayList<Question> listQuestions = getQuestionsFromAssets();

        listQuestions = randomiseQuestions(questionsPerTest,randomiseQuestions, listQuestions);

        // start a progress bar to show progress thru question set
        textProgressBar = (TextProgressBar) findViewById(R.id.progressBarWithText);
        textProgressBar.setText("GOOD LUCK!");
        textProgressBar.setProgress(0);
        textProgressBar.setTextSize(18);

        // another progressbar to show progress thru number of questions
        textProgressBarQuestions = (TextProgressBar) findViewById(R.id.progressBarWithTextNumberQuestions);
        textProgressBarQuestions.setText("Correct Questions 0/" + listQuestions.size());
        textProgressBarQuestions.setProgress(0);
        textProgressBarQuestions.setTextSize(18);

        // set buttons for screen layout
        buttonAdapter = new ButtonAdapter3(this, listQuestions, questionsPerPage, vibrator, this, textProgressBarQuestions, textProgressBar);
        gridView.setAdapter(buttonAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);

        // pause button toggles pausing of the grid
        final GridButton pauseButton = (GridButton) findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button itself is passed so the adapter can act on the pause control as well
                // as on the grid.
                buttonAdapter.pauseButtonPressed(pauseButton);
            }
        });

        final GridButton stopEarlyButton = (GridButton) findViewById(R.id.stopEarlyButton);
        stopEarlyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonAdapter.sessionEnded();
            }
        });

    }

    /**
     * The shuffle reorders the caller's list in place. When there are more questions than
     * questionsPerTest, the first questionsPerTest items are copied into a new ArrayList rather
     * than kept as a subList view. For example, 35 questions at 20 per test keep 20, while 12 keep
     * all 12. A zero limit yields an empty list, and a negative one makes subList throw.
     */
    private ArrayList<Question> randomiseQuestions(int questionsPerTest, boolean randomiseQuestions, ArrayList<Question> listQuestions) {
        // optionally shuffle, then limit to questionsPerTest questions
        if (randomiseQuestions) {
            Collections.shuffle(listQuestions);
        }
        if (listQuestions.size() > questionsPerTest) {
            // select a subset of the questions
            listQuestions = new ArrayList<Question>(listQuestions.subList(0, questionsPerTest));
        }
        return listQuestions;
    }

    /**
     * @return The GridView in use on this screen showing the buttons.
     */
    public GridView getGridView() {
        return gridView;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    /**
     * Build the options menu: close and game config.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.addSubMenu(FIRST_GROUP_ID, CLOSE_MENU_ID, 1, "Close");
        menu.addSubMenu(FIRST_GROUP_ID, GAME_CONFIG_ID, 2, "Game Config");
        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        if (item.getItemId() == GAME_CONFIG_ID) {
            Toast.makeText(this, "entering configurtion", Toast.LENGTH_SHORT).show();
            Intent settings = new Intent(this, MyPreferencesActivity.class);
            startActivity(settings);

        } else if (item.getItemId() == CLOSE_MENU_ID) {
            Toast.makeText(this, "Byeeeeeee...", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Returning false for any other id signals that the item was not handled here.
            ret = false;
        }

        return ret;
    }

    // load questions from the bundle, or from file into a set of question objects
    private ArrayList<Question> getQuestionsFromAssets() {
        // The subclass's file lines are read first. A non-null list in the bundle then takes
        // precedence, and the lines are parsed only when it is absent.
        List<String> sentances = getQuestionsFromFile();
        ArrayList<Question> questions;
        if (this.getMyBundle() != null && this.getMyBundle().getSerializable(QUESTIONS_KEY) != null)
            questions = (ArrayList<Question>) bundle.getSerializable(QUESTIONS_KEY);
        else
            questions = convertSentancesToQuestions(sentances);
        return questions;
    }

    /**
     * Reads the named asset as UTF-8 line by line and removes every ".txt" from each line. If an
     * IOException occurs, it is printed and the lines read so far are returned, so a missing file
     * gives an empty list. The finally block closes the reader whether or not reading failed.
     */
    protected List<String> getText(String fileName) {
        List<String> strings = new ArrayList<String>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(getAssets().open(fileName), "utf-8"));
            String line;
            while ((line = br.readLine()) != null) {
                strings.add(line.replace(".txt", ""));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return strings;
    }

    private ArrayList<Question> convertSentancesToQuestions(List<String> sentances) {
        // This also replaces the questions field, so the field and the returned list are the same
        // object.
        questions = new ArrayList<Question>();
        // Ids count from 0 over kept lines only. The lines "a|b", "" and "c|d|e" give ids 0 and 1,
        // and the second answer is "d|e" because only the first pipe splits the line.
        int id = 0;
        for (String s : sentances) {
            // split string on contained pipe character; a line without one (a blank line) is no
            // question and is skipped
            int posPipe = s.indexOf('|');
            if (posPipe < 0) continue;
            Question correctQuestion = new Question(s.substring(0, posPipe), s.substring(posPipe + 1, s.length()));
            correctQuestion.setId(id++);
            questions.add(correctQuestion);
        }
        return questions;
    }

    /**
     * May return null, in which case questions come from getQuestionsFromFile.
     */
    public abstract Bundle getMyBundle();

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already run by now, so buttonAdapter exists.
        countdownStartActivity(buttonAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        buttonAdapter.stopAllThreads();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows the first onStart, so threads start after the countdown has been
        // set up.
        buttonAdapter.startAllThreads();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        buttonAdapter.tg.release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Only enabled MyButton views react. The checked state is flipped here by hand, then the
        // adapter is told the new value.
        if (v instanceof MyButton) {
            MyButton btn = (MyButton) v;
            if (btn.isEnabled()) {
                boolean checked = btn.isChecked();
                btn.setChecked(!checked);
                buttonAdapter.MyCheckedChanged(v, btn.isChecked());
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
    /**
     * Subclasses return the raw lines, each holding a question and its answer separated by a pipe.
     */
    public abstract List<String> getQuestionsFromFile();
}
