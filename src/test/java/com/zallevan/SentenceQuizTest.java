/*
 * Robolectric tests of the sentence quizzes, whose words sit in a FlowLayout and are tapped in
 * order: wrong taps cost tries, finished sentences are sorted into first-try, later-try and
 * failed, and the results screen follows after the countdown. Other tests cover FlowLayout's
 * measuring and wrapping, the gap quiz, rows missing parts and starting a quiz from the file
 * chooser.
 */
package com.zallevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.dash1.SentanceFileChooser;
import com.zallevan.dash1.SingletonHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SentenceQuizTest {

    /** Taps the enabled word with this text among the quiz's words. */
    private static void tap(Activity quiz, String word) {
        FlowLayout words = (FlowLayout) quiz.findViewById(R.id.flow_layout);
        // Only enabled word views match, so a word that can no longer be tapped is passed over;
        // the test fails if no match is left.
        for (int i = 0; i < words.getChildCount(); i++) {
            TextView view = (TextView) words.getChildAt(i);
            if (view.isEnabled() && view.getText().toString().equals(word)) {
                view.performClick();
                return;
            }
        }
        fail("no word " + word);
    }

    private static void tapAll(Activity quiz, String sentence) {
        // Words are split on single spaces, so the sentence must hold exactly one space between
        // words.
        for (String word : sentence.split(" ")) {
            tap(quiz, word);
        }
    }

    private static String text(Activity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private static int size(String key) {
        return ((List<?>) SingletonHolder.getInstance().get(key)).size();
    }

    @Test
    public void sentencesAreBuiltInOrderThenTheResultsFollow() {
        // The setting is stored as a string; commit writes it synchronously, before the quiz reads
        // it on creation.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("maxtriesPerSentance", "2").commit();
        SentanceQuiz quiz = Robolectric.buildActivity(SentanceQuiz.class).setup().get();
        assertEquals("Text To Translate: \nWho wrote Dracula?", text(quiz, R.id.textToTranslate));
        FlowLayout ticks = (FlowLayout) quiz.findViewById(R.id.tickBar);

        tap(quiz, "Bram");
        // Bram starts the answer and Shelley does not, so this first attempt ends with one tick
        // and one cross.
        tap(quiz, "Shelley");
        assertEquals("an invisible tick, the attempts label, a tick and a cross", 4, ticks.getChildCount());
        tap(quiz, "Stoker");
        assertEquals("Bram Stoker", text(quiz, R.id.translatedText).trim());
        tapAll(quiz, "wrote Dracula");
        // The first sentence was finished only after a wrong tap, so it counts as a later try.
        assertEquals(1, quiz.questionsFinishedSubsequentTry.size());

        tapAll(quiz, "The castle is in");
        assertEquals("The castle is in", text(quiz, R.id.translatedText).trim());
        tap(quiz, "Transylvania");
        // No wrong tap on the second sentence, so it counts as a first try.
        assertEquals(1, quiz.questionsFinishedFirstTry.size());

        // Two wrong taps with at most two tries fail the third sentence.
        tap(quiz, "letter");
        tap(quiz, "diary");
        assertEquals(1, quiz.questionsFinishedFailed.size());
        // The results screen waits for the three-second countdown on the main looper.
        assertNull(shadowOf(quiz).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(SessionResultsScreen.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quiz.isFinishing());
        assertEquals(3, size(SingletonHolder.Questions));
        assertEquals(2, size(SingletonHolder.QuestionsCorrect));
        assertEquals(1, size(SingletonHolder.QuestionsIncorrect));
    }

    @Test
    public void wordsShowAtTheirNaturalSizeAndWrapAtTheEdge() {
        FlowLayout words = new FlowLayout(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < 12; i++) {
            TextView word = new TextView(RuntimeEnvironment.getApplication());
            word.setText("Transylvania");
            // The requested 10 by 1 size is ignored, since FlowLayout measures each child to its
            // text; margins are 20 at the sides and 10 above and below.
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(10, 1);
            params.setMargins(20, 10, 20, 10);
            words.addView(word, params);
        }
        // Width is exactly 400 and height unspecified, so children get an AT_MOST 400 width spec
        // and wrap when the next one would pass the right edge.
        words.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        words.layout(0, 0, 400, words.getMeasuredHeight());
        View first = words.getChildAt(0);
        View last = words.getChildAt(11);
        assertTrue(first.getWidth() > 10 && first.getHeight() > 1);
        assertEquals(20, first.getLeft());
        assertTrue(last.getTop() > first.getBottom());
        assertTrue(last.getRight() <= 400);
        // All words share one height h, so the last row's line height is 10 + h + 10 and the
        // measured height is the last word's bottom plus its 10 bottom margin.
        assertEquals(last.getBottom() + 10, words.getMeasuredHeight());
    }

    @Test
    public void gapQuizFillsEachGapInOrder() {
        SentanceGapQuiz quiz = Robolectric.buildActivity(SentanceGapQuiz.class).setup().get();
        assertEquals("Dracula was written by ____ ____.", text(quiz, R.id.textToTranslate));
        // Stoker is not the first gap's word, so this tap is wrong; Bram then fills the first gap.
        tap(quiz, "Stoker");
        tap(quiz, "Bram");
        assertEquals("Dracula was written by Bram ____.", text(quiz, R.id.translatedText));
        tap(quiz, "Stoker");
        assertEquals("The count sleeps in a ____ by ____.", text(quiz, R.id.textToTranslate));
        // The earlier wrong tap makes the finished sentence a later try.
        assertEquals(1, quiz.questionsFinishedSubsequentTry.size());
    }

    public static class UntidySentenceQuiz extends SentanceQuiz {
        /**
         * A blank row and a row with only two parts come before the one full row.
         */
        public List<String> getQuestionsFromFile() {
            return Arrays.asList("", "Who wrote Dracula?|Bram Stoker", "Who wrote Emma?|Jane Austen|Mary Shelley");
        }
    }

    public static class UntidyGapQuiz extends SentanceGapQuiz {
        public List<String> getQuestionsFromFile() {
            return Arrays.asList("", "Emma was written by ____.|Austen|Shelley");
        }
    }

    @Test
    public void rowsWithoutTheirThreePartsAreSkipped() {
        SentanceQuiz quiz = Robolectric.buildActivity(UntidySentenceQuiz.class).setup().get();
        assertEquals("Text To Translate: \nWho wrote Emma?", text(quiz, R.id.textToTranslate));

        SentanceGapQuiz gaps = Robolectric.buildActivity(UntidyGapQuiz.class).setup().get();
        assertEquals("Emma was written by ____.", text(gaps, R.id.textToTranslate));
    }

    @Test
    public void chooserStartsTheSentenceQuizOnTheChosenFile() {
        SentanceFileChooser chooser = Robolectric.buildActivity(SentanceFileChooser.class).setup().get();
        ListView list = (ListView) chooser.findViewById(android.R.id.list);
        // The chooser lists two files; a long press on the second starts the sentence quiz.
        assertEquals(2, list.getAdapter().getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertEquals(SentanceQuiz.class.getName(), started.getComponent().getClassName());

        // Built from the chooser's intent, the quiz takes its board name and its questions from
        // the chosen file.
        SentanceQuiz quiz = Robolectric.buildActivity(SentanceQuiz.class, started).setup().get();
        assertEquals("literary_terms", SingletonHolder.boardName);
        assertEquals("Text To Translate: \nWhat is a simile?", text(quiz, R.id.textToTranslate));
    }
}
