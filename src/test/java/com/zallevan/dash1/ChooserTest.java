/*
 * Robolectric tests that drive the word-test chooser, F4Activity, through its list, search box and
 * start button, then check the Intent it fires and the preference it writes. Two helpers read the
 * list's adapter and click rows as the list would. Each test then reads the next started activity
 * from the activity's shadow.
 */
package com.zallevan.dash1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zallevan.GenericQuiz;
import com.zallevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooserTest {

    /**
     * Copies every adapter item, cast to String and in adapter order, so a test can compare the
     * whole visible list with one assertEquals; an empty adapter gives an empty list.
     */
    static List<String> shown(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    /**
     * Builds the row view through the adapter and passes the position as both position and id, so
     * the list's item-click listener fires as it would for a real tap.
     */
    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void chosenTestStartsAndBecomesTheLastTest() {
        F4Activity chooser = Robolectric.buildActivity(F4Activity.class).setup().get();
        ListView list = (ListView) chooser.findViewById(android.R.id.list);
        assertEquals(Arrays.asList("default_test", "literary_terms", "mock_vocab"), shown(list));

        ((EditText) chooser.findViewById(R.building_list.search_box)).setText("lit");
        // Idles the main looper so work queued by the text change runs before the list is read;
        // the next assertion expects only the one name that contains "lit".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("literary_terms"), shown(list));

        // Row 0 of the filtered list is literary_terms, and the button label then reads "start: "
        // followed by the chosen name.
        tapRow(list, 0);
        Button start = (Button) chooser.findViewById(R.id.buttonTest);
        assertEquals("start: literary_terms", start.getText().toString());
        start.performClick();
        Intent quiz = shadowOf(chooser).getNextStartedActivity();
        assertEquals(GenericQuiz.class.getName(), quiz.getComponent().getClassName());
        // The extra is built as "vocabFiles/" + name + ".txt", and the same name is saved under
        // lastTest.
        assertEquals("vocabFiles/literary_terms.txt", quiz.getStringExtra("fileName"));
        assertEquals("literary_terms", PreferenceManager.getDefaultSharedPreferences(chooser).getString("lastTest", null));

        // After setup, F3Activity is expected to hold the saved lastTest name in
        // SingletonHolder.boardName.
        Robolectric.buildActivity(F3Activity.class).setup();
        assertEquals("literary_terms", SingletonHolder.boardName);
    }

    @Test
    public void longPressStartsAtOnceAndNothingChosenStartsNothing() {
        F4Activity chooser = Robolectric.buildActivity(F4Activity.class).setup().get();
        // Pressing start before any row has been chosen must start no activity.
        chooser.findViewById(R.id.buttonTest).performClick();
        assertNull(shadowOf(chooser).getNextStartedActivity());

        ListView list = (ListView) chooser.findViewById(android.R.id.list);
        // Calls the long-click listener directly with position 2, which is mock_vocab in the
        // unfiltered list; the quiz starts without a press of the start button.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("vocabFiles/mock_vocab.txt", shadowOf(chooser).getNextStartedActivity().getStringExtra("fileName"));
    }
}
