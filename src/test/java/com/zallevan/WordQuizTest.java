/*
 * Robolectric tests of the word-and-meaning grid quizzes, played by tapping a question button and
 * then an answer button. They check paging, how answers are sorted into first try, second try,
 * incorrect and unanswered, the countdown and pause, the session timer, quizzes fed from a file
 * extra or a retest list, lines without the separator, the button text fitting, the quiz menu and
 * ButtonAdapter3.subDivide.
 */
package com.zallevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.zallevan.dash1.F2Activity;
import com.zallevan.dash1.F3Activity;
import com.zallevan.dash1.SingletonHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class WordQuizTest {
    /**
     * The same default preferences the quizzes read, so values put here take effect when the next
     * quiz is built.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void inFileOrder() {
        // Clearing the holder drops an earlier test's results, and turning off random order keeps
        // the buttons in file order, which the taps below rely on.
        SingletonHolder.getInstance().clear();
        prefs.edit().putBoolean("randomQuestions", false).commit();
    }

    /** Taps the enabled grid button showing this text, as a finger on the grid does. */
    static void tap(QuizView quiz, String text) {
        for (int i = 0; i < quiz.buttonAdapter.getCount(); i++) {
            MyButton button = ((ButtonQuestion) quiz.buttonAdapter.getItem(i)).getButton();
            if (button.isEnabled() && button.getText().toString().equals(text)) {
                // Clicking through the grid with the position as id goes through its item click
                // listener as a real tap does.
                quiz.getGridView().performItemClick(button, i, i);
                return;
            }
        }
        fail("no enabled button " + text);
    }

    private static List<Question> questionsOnPage(QuizView quiz) {
        List<Question> questions = new ArrayList<Question>();
        // Reads every second item and keeps the question of each enabled one, giving the questions
        // still open on this page.
        for (int i = 0; i < quiz.buttonAdapter.getCount(); i += 2) {
            ButtonQuestion item = (ButtonQuestion) quiz.buttonAdapter.getItem(i);
            if (item.getButton().isEnabled()) {
                questions.add(item.getQuestion());
            }
        }
        return questions;
    }

    private static int size(String key) {
        return ((List<?>) SingletonHolder.getInstance().get(key)).size();
    }

    private static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void lastWordTestIsPlayedToTheResultsScreen() {
        QuizView quiz = Robolectric.buildActivity(F3Activity.class).setup().get();
        assertEquals("default_test", SingletonHolder.boardName);
        assertEquals("Last Word Test", ((android.widget.TextView) quiz.findViewById(R.id.title_text)).getText().toString());
        // Ten questions on the first page, two buttons each: 20.
        assertEquals(20, quiz.buttonAdapter.getCount());

        tap(quiz, "benevolent");
        tap(quiz, "kind and generous");
        // candid is paired with a wrong meaning twice, then disabled, so it ends incorrect and the
        // loop below skips it; diligent is wrong once and then right, so it counts as a second
        // try.
        tap(quiz, "candid");
        tap(quiz, "careful and hard-working");
        tap(quiz, "candid");
        tap(quiz, "careful with money");
        tap(quiz, "diligent");
        tap(quiz, "careful with money");
        tap(quiz, "diligent");
        tap(quiz, "careful and hard-working");
        // The other seven questions on the page are answered right at once, giving 1 + 7 = 8 first
        // tries.
        for (Question question : questionsOnPage(quiz)) {
            tap(quiz, question.getQuestion());
            tap(quiz, question.getAnswer());
        }
        assertEquals("the second page holds the last two questions", 4, quiz.buttonAdapter.getCount());

        // Stopping early with the second page's two questions untouched leaves them unanswered: 8
        // + 1 + 1 + 2 = 12.
        quiz.findViewById(R.id.stopEarlyButton).performClick();

        assertStarted(SessionResultsScreen.class, shadowOf(quiz).getNextStartedActivity());
        assertTrue(quiz.isFinishing());
        assertEquals(12, size(SingletonHolder.Questions));
        assertEquals(9, size(SingletonHolder.QuestionsCorrect));
        assertEquals(8, size(SingletonHolder.QuestionsCorrectFirstTry));
        assertEquals(1, size(SingletonHolder.QuestionsCorrectSecondTry));
        // An empty answer still matches, since questions are equal by their text.
        assertEquals(Arrays.asList(new Question("candid", "")), SingletonHolder.getInstance().get(SingletonHolder.QuestionsIncorrect));
        assertEquals(2, size(SingletonHolder.QuestionsUnanswered));
    }

    @Test
    public void countdownAndPauseHideThenShowTheGrid() {
        ActivityController<F3Activity> controller = Robolectric.buildActivity(F3Activity.class).setup();
        GridView grid = controller.get().getGridView();
        // The grid stays hidden through the countdown; at two seconds the last toast is "1" and at
        // three the grid shows again.
        assertEquals(View.INVISIBLE, grid.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, grid.getVisibility());

        Button pause = (Button) controller.get().findViewById(R.id.pauseButton);
        // Pausing hides the grid and relabels the button; a second click shows the grid again.
        pause.performClick();
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertEquals("unPause", pause.getText().toString());
        pause.performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        controller.pause();
    }

    @Test
    public void timerEndsTheSessionWithEveryQuestionUnanswered() throws InterruptedException {
        // AsyncTask work runs on a real background thread here, so the loop sleeps and idles the
        // main looper for up to ten seconds until the one-second timer has started the results
        // screen.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        prefs.edit().putString("secondsPerTest", "1").commit();
        QuizView quiz = Robolectric.buildActivity(F3Activity.class).setup().get();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(quiz).getNextStartedActivity();
        }
        assertStarted(SessionResultsScreen.class, next);
        // Nothing was tapped, so all 12 questions count as unanswered.
        assertEquals(12, size(SingletonHolder.QuestionsUnanswered));
    }

    @Test
    public void genericQuizPlaysTheFileInItsExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenericQuiz.class)
                .putExtra("fileName", "vocabFiles/literary_terms.txt");
        QuizView quiz = Robolectric.buildActivity(GenericQuiz.class, intent).setup().get();
        // The file named in the extra yields 16 buttons, eight questions.
        assertEquals(16, quiz.buttonAdapter.getCount());
        tap(quiz, "simile");
        tap(quiz, "a comparison using like or as");
        assertEquals(1, quiz.buttonAdapter.successfulQuestionsFirstTry.size());
    }

    @Test
    public void irregularVerbsQuizPlaysItsFile() {
        QuizView quiz = Robolectric.buildActivity(F2Activity.class).setup().get();
        assertEquals("irregular-verbs", SingletonHolder.boardName);
        tap(quiz, "go");
        tap(quiz, "went");
        assertEquals(1, quiz.buttonAdapter.successfulQuestions.size());
    }

    @Test
    public void retestUsesTheQuestionsItIsGivenAndNotTheFile() {
        ArrayList<Question> retest = new ArrayList<Question>(Arrays.asList(new Question("pensive", "deeply thoughtful")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), F3Activity.class)
                .putExtra(QuizView.QUESTIONS_KEY, retest);
        QuizView quiz = Robolectric.buildActivity(F3Activity.class, intent).setup().get();
        // The one retest question fills the grid with two buttons, and answering it ends the
        // session at once.
        assertEquals(2, quiz.buttonAdapter.getCount());
        tap(quiz, "pensive");
        tap(quiz, "deeply thoughtful");
        assertStarted(SessionResultsScreen.class, shadowOf(quiz).getNextStartedActivity());
        assertEquals(1, size(SingletonHolder.QuestionsCorrectFirstTry));
    }

    /** A word file with a blank line and a line without the separator. */
    public static class UntidyFileQuiz extends F3Activity {
        public List<String> getQuestionsFromFile() {
            // Only the first line holds the separator, so the blank line and the space-separated
            // one add no buttons.
            return Arrays.asList("go|went", "", "come came");
        }
    }

    @Test
    public void linesWithoutTheSeparatorAreSkipped() {
        QuizView quiz = Robolectric.buildActivity(UntidyFileQuiz.class).setup().get();
        assertEquals(2, quiz.buttonAdapter.getCount());
        tap(quiz, "go");
        tap(quiz, "went");
        assertStarted(SessionResultsScreen.class, shadowOf(quiz).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShortAnswerGrowsToFitItsButton() {
        // Native graphics mode measures text with real font metrics; in a 150 by 80 button the
        // four-letter answer is drawn larger than the inflated size.
        MyButton button = (MyButton) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.newbuttons, null);
        float before = button.getTextSize();
        button.setTextData("went");
        button.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        assertTrue(button.getTextSize() > before);
    }

    @Test
    public void quizMenuOpensGameConfigAndCloses() {
        QuizView quiz = Robolectric.buildActivity(F3Activity.class).setup().get();
        // The game-config item opens the preferences screen and the close item finishes the quiz.
        shadowOf(quiz).clickMenuItem(quiz.GAME_CONFIG_ID);
        assertStarted(MyPreferencesActivity.class, shadowOf(quiz).getNextStartedActivity());
        shadowOf(quiz).clickMenuItem(quiz.CLOSE_MENU_ID);
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void subDivideChunksInOrderWithTheRemainderLast() {
        List<Question> all = new ArrayList<Question>();
        for (int i = 0; i < 23; i++) {
            all.add(new Question("q" + i, "a" + i));
        }
        List<List<Question>> sets = new ArrayList<List<Question>>();
        // Chunks of 10 from 23 questions: 0–9, 10–19, and the remaining three last.
        ButtonAdapter3.subDivide(all, 10, sets);
        assertEquals(Arrays.asList(all.subList(0, 10), all.subList(10, 20), all.subList(20, 23)), sets);

        sets.clear();
        // Exactly 20 splits into two full chunks with no empty third one.
        ButtonAdapter3.subDivide(all.subList(0, 20), 10, sets);
        assertEquals(2, sets.size());
        assertEquals(all.subList(10, 20), sets.get(1));
    }
}
