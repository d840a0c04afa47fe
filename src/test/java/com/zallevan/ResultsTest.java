/*
 * Robolectric tests of the results screen: each builds it after filling the shared SingletonHolder
 * with question lists as a finished quiz would, then checks the figures table, the advice line,
 * the list of wrong answers, the retest buttons and score submission to a leaderboard.
 */
package com.zallevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.swarmconnect.SwarmLeaderboard;
import com.zallevan.dash1.F3Activity;
import com.zallevan.dash1.SingletonHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    /**
     * Question equality is by question text, so these compare equal to the deserialized copies
     * that come back out of an intent extra.
     */
    private static final Question A = new Question("alliteration", "repeating the first sound");
    private static final Question B = new Question("simile", "a comparison using like or as");
    private static final Question C = new Question("irony", "the opposite of what is expected");
    private static final Question D = new Question("metaphor", "describing a thing as another");

    /** Fills the holder as a finished quiz does. */
    private static SessionResultsScreen results(List<Question> all, List<Question> first, List<Question> second,
            List<Question> incorrect, List<Question> unanswered) {
        // Each key is overwritten on every call, so values put by an earlier call never reach the
        // screen built here.
        SingletonHolder holder = SingletonHolder.getInstance();
        // Correct answers are the first-try ones followed by the second-try ones: first [A] and
        // second [B] give [A, B], shown as Tot:2.
        List<Question> correct = new ArrayList<Question>(first);
        correct.addAll(second);
        // Only Questions and QuestionsIncorrect go in as ArrayList copies; the others stay the
        // fixed-size lists that list() returns.
        holder.put(SingletonHolder.Questions, new ArrayList<Question>(all));
        holder.put(SingletonHolder.QuestionsCorrect, correct);
        holder.put(SingletonHolder.QuestionsCorrectFirstTry, first);
        holder.put(SingletonHolder.QuestionsCorrectSecondTry, second);
        holder.put(SingletonHolder.QuestionsIncorrect, new ArrayList<Question>(incorrect));
        holder.put(SingletonHolder.QuestionsUnanswered, unanswered);
        holder.put(SingletonHolder.timeElapsedOnProgressBar, 42);
        // setup drives the activity through create, start and resume, so its views are filled
        // before the lookups below.
        return Robolectric.buildActivity(SessionResultsScreen.class).setup().get();
    }

    private static List<Question> list(Question... questions) {
        return Arrays.asList(questions);
    }

    private static String value(SessionResultsScreen screen, int row) {
        // Row indexes count from the table's first row, and child 1 of each row is the value
        // beside its label.
        TableRow tableRow = (TableRow) ((TableLayout) screen.findViewById(R.id.tableLayout1)).getChildAt(row);
        return ((TextView) tableRow.getChildAt(1)).getText().toString();
    }

    private static String advice(SessionResultsScreen screen) {
        return ((TextView) screen.findViewById(R.id.id_improvement_text)).getText().toString();
    }

    @Test
    public void tableShowsTheFiguresAndTheScore() {
        SessionResultsScreen screen = results(list(A, B, C, D), list(A), list(B), list(C), list(D));
        assertEquals("42 secs ", value(screen, 2));
        assertEquals("Tot:2 1stTry:1 2ndTry:1", value(screen, 3));
        assertEquals("1", value(screen, 4));
        assertEquals("1", value(screen, 5));
        assertEquals("4", value(screen, 6));
        // Two correct and one incorrect: 2 × 2 − 1 = 3.
        assertEquals("twice the correct less the incorrect", "3", value(screen, 7));
        assertEquals("", advice(screen));
    }

    @Test
    public void allCorrectScoresTwiceTheQuestionsWithItsAdvice() {
        // Three correct and none incorrect score 3 × 2 = 6.
        SessionResultsScreen perfect = results(list(A, B, C), list(A, B), list(C), list(), list());
        assertEquals("6", value(perfect, 7));
        assertEquals("Well Done and Improve Your Speed!", advice(perfect));

        // Every listed question answered right but C left unanswered draws the other advice.
        SessionResultsScreen unanswered = results(list(A, B), list(A, B), list(), list(), list(C));
        assertEquals("Well Done, Answer ALL the questions", advice(unanswered));

        SessionResultsScreen nothing = results(list(A, B), list(), list(), list(), list(A, B));
        assertEquals("0", value(nothing, 7));
        assertEquals("", advice(nothing));
    }

    @Test
    public void wrongQuestionsAreListedWithTheirAnswers() {
        SessionResultsScreen screen = results(list(A, B, C), list(A), list(), list(B, C), list());
        ListView wrong = (ListView) screen.findViewById(R.id.id_list_view);
        assertEquals(2, wrong.getAdapter().getCount());
        // Position 1 is C, the second entry of the incorrect list.
        android.view.View row = wrong.getAdapter().getView(1, null, wrong);
        assertEquals("Q: irony", ((TextView) row.findViewById(R.id.resultlabelQ)).getText().toString());
        assertEquals("A: the opposite of what is expected", ((TextView) row.findViewById(R.id.resultlabelA)).getText().toString());
    }

    @Test
    public void retestWrongAndRetestAllSendTheirQuestionsBack() {
        SessionResultsScreen screen = results(list(A, B, C), list(A), list(), list(B, C), list());
        // Retesting the wrong answers sends only the incorrect list, [B, C], to F3Activity and
        // finishes this screen.
        screen.findViewById(R.id.newGame).performClick();
        Intent retest = shadowOf(screen).getNextStartedActivity();
        assertEquals(F3Activity.class.getName(), retest.getComponent().getClassName());
        assertEquals(list(B, C), retest.getSerializableExtra(QuizView.QUESTIONS_KEY));
        assertTrue(screen.isFinishing());

        screen = results(list(A, B, C), list(A), list(), list(B, C), list());
        // The back-to-home button carries the full question list instead.
        screen.findViewById(R.id.backToHome).performClick();
        assertEquals(list(A, B, C), shadowOf(screen).getNextStartedActivity().getSerializableExtra(QuizView.QUESTIONS_KEY));

        screen = results(list(A, B), list(A, B), list(), list(), list());
        // With nothing incorrect, no activity is started and a toast explains why.
        screen.findViewById(R.id.newGame).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("There are no questions to retest", ShadowToast.getTextOfLatestToast());

        Question sentence = new QuestionSentance("Who wrote Dracula?", "Bram Stoker wrote Dracula", "Mary");
        // When the wrong question is a QuestionSentance, the retest opens the sentence quiz
        // instead.
        screen = results(list(sentence), list(), list(), list(sentence), list());
        screen.findViewById(R.id.newGame).performClick();
        assertEquals(SentanceQuiz.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static List<Float> scoresOnBoard(int id) {
        // The board arrives through a callback; idling the main looper delivers it, and got.get(0)
        // throws if it never came.
        final List<List<Float>> got = new ArrayList<List<Float>>();
        SwarmLeaderboard.getLeaderboardById(id, new SwarmLeaderboard.GotLeaderboardCB() {
            public void gotLeaderboard(SwarmLeaderboard leaderboard) {
                got.add(new ArrayList<Float>(leaderboard.scores));
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return got.get(0);
    }

    @Test
    public void hiScoreGoesToTheBoardOfTheTestOnly() {
        // The default_test board's scores are expected on board 2379, counted before and after the
        // submission.
        SingletonHolder.boardName = "default_test";
        int before = scoresOnBoard(2379).size();
        SessionResultsScreen screen = results(list(A, B, C), list(A, B, C), list(), list(), list());
        screen.findViewById(R.id.submitScore).performClick();
        List<Float> after = scoresOnBoard(2379);
        assertEquals(before + 1, after.size());
        // Three first-try answers give 3 × 2 = 6, the value that must now be on the board.
        assertTrue(after.contains(6f));

        SingletonHolder.boardName = "no_such_board";
        // A board name with no leaderboard leads to a toast, and board 2379 keeps the size it had
        // after the first submission.
        screen = results(list(A), list(A), list(), list(), list());
        screen.findViewById(R.id.submitScore).performClick();
        assertEquals("This LeaderBoard no_such_board is unavailable at present ", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, scoresOnBoard(2379).size());
    }
}
