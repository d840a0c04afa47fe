/*
 * Robolectric tests for the expandable launcher menu, ExpandableMenuList, and the screens its rows
 * open. The open helper expands a group, turns a group and child into a flat list position and
 * clicks it. It returns the class name of the activity the menu started, or null if none started.
 * Other tests check the menu's labels and the gap-quiz row that a replaced Configuration adds.
 * They also check that the leaderboard row sets up Swarm, that preferences written on F1Activity
 * change what F3Activity shows, and how F5Activity reacts to what SingletonHolder holds.
 */
package com.zallevan.dash1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.EditTextPreference;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.swarmconnect.Swarm;
import com.telleno.Configuration;
import com.zallevan.MenuTextView;
import com.zallevan.Question;
import com.zallevan.R;
import com.zallevan.SessionResultsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Runs ExpandableMenuList through setup, which covers create, start and resume, and returns
     * the instance; each call gives a fresh activity.
     */
    private static ExpandableMenuList menu() {
        return Robolectric.buildActivity(ExpandableMenuList.class).setup().get();
    }

    /** Taps a row of the menu's list as a finger does, and gives the screen it started. */
    private static String open(ExpandableMenuList menu, int group, int child) {
        ExpandableListView list = (ExpandableListView) menu.findViewById(R.id.expandList);
        // The group is expanded first because children of a collapsed group have no flat position;
        // expansion stays in place across later calls on the same menu.
        list.expandGroup(group);
        // Flat positions count group headers as well as children. With group 0 expanded, group 0
        // child 1 is flat position 2: header at 0, child 0 at 1, child 1 at 2.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // ExpandableListView maps the flat position back to its group and child and calls the
        // child-click handling, so a null view and an id of 0 are enough.
        list.performItemClick(null, position, 0);
        android.content.Intent started = shadowOf(menu).getNextStartedActivity();
        // A null result means the row started no activity, which the leaderboard test relies on.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void menuShowsItsGroupsAndRows() {
        ExpandableListView list = (ExpandableListView) menu().findViewById(R.id.expandList);
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Row labels keep their leading and trailing spaces, and the comparison below uses them
        // untrimmed.
        String[][] rows = {{" Run Last word Test ", " Choose word test from List "},
                {" Update/Alter test Configuration "}, {" Login To View LeaderBoards "},
                {" View My Test Result History "}, {" View Frequently Asked Questions ", " Game Play Instructions "}};
        assertEquals(Arrays.asList("Tests", "Configuration", "Multiplayer", "Progress", "Information"),
                Arrays.asList(adapter.getGroup(0), adapter.getGroup(1), adapter.getGroup(2), adapter.getGroup(3), adapter.getGroup(4)));
        for (int group = 0; group < rows.length; group++) {
            assertEquals(rows[group].length, adapter.getChildrenCount(group));
            for (int child = 0; child < rows[group].length; child++) {
                // Passing null as convertView makes the adapter build a fresh row each time, so
                // the MenuTextView type is checked on a new view.
                TextView row = (TextView) adapter.getChildView(group, child, false, null, list);
                assertTrue(row instanceof MenuTextView);
                assertEquals(rows[group][child], row.getText().toString());
            }
        }
        assertEquals("Progress", ((TextView) adapter.getGroupView(3, false, null, list)).getText().toString());
    }

    @Test
    public void eachRowOpensItsScreen() {
        ExpandableMenuList menu = menu();
        assertEquals(F3Activity.class.getName(), open(menu, 0, 0));
        assertEquals(F4Activity.class.getName(), open(menu, 0, 1));
        assertEquals(F1Activity.class.getName(), open(menu, 1, 0));
        assertEquals(F5Activity.class.getName(), open(menu, 3, 0));
        assertEquals(F6Activity.class.getName(), open(menu, 4, 0));
        assertEquals(AboutActivity.class.getName(), open(menu, 4, 1));
        // The small left button opens the same AboutActivity as the last Information row.
        menu.findViewById(R.id.button_small_left).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGapQuizRowOpensTheGapChooserWhenItIsTheOnlyOptionalRow() {
        ActivityController<ExpandableMenuList> controller = Robolectric.buildActivity(ExpandableMenuList.class);
        // The configuration is replaced on the unstarted activity, before setup, so the menu
        // builds its rows from it. With the gap quiz on and the sentence quiz off, the gap row is
        // child 2 of group 0.
        controller.get().config = new Configuration() {
            public boolean hasGapQuiz() {
                return true;
            }

            public boolean hasSentanceQuiz() {
                return false;
            }
        };
        assertEquals(GapFileChooser.class.getName(), open(controller.setup().get(), 0, 2));
    }

    @Test
    public void leaderboardRowStartsSwarmOnTheStandIn() {
        ExpandableMenuList menu = menu();
        // The leaderboard row starts no activity. Instead it initialises Swarm and sets the menu's
        // leaderboards field to a com.telleno.LeaderBoards.
        assertNull(open(menu, 2, 0));
        assertTrue(Swarm.isInitialized());
        assertTrue(menu.leaderboards instanceof com.telleno.LeaderBoards);
    }

    @Test
    public void configurationRowEditsWhatTheQuizReads() {
        // The preferences are written before F3Activity is built, so the quiz reads
        // questionsPerPage 3 and questionsPerTest 4 when it sets up its grid.
        F1Activity config = Robolectric.buildActivity(F1Activity.class).setup().get();
        ((EditTextPreference) config.findPreference("questionsPerPage")).setText("3");
        ((EditTextPreference) config.findPreference("questionsPerTest")).setText("4");
        Activity quiz = Robolectric.buildActivity(F3Activity.class).setup().get();
        assertEquals(6, ((GridView) quiz.findViewById(R.id.myId)).getAdapter().getCount());
    }

    @Test
    public void historyOpensTheLastResultsOrSaysThereAreNone() {
        // SingletonHolder is static and outlives a single test, so it is cleared first. With
        // nothing stored, the history screen shows a toast and finishes without starting anything.
        SingletonHolder.getInstance().clear();
        F5Activity history = Robolectric.buildActivity(F5Activity.class).setup().get();
        assertNull(shadowOf(history).getNextStartedActivity());
        assertEquals("No test has been finished yet", ShadowToast.getTextOfLatestToast());
        assertTrue(history.isFinishing());

        // Any list stored under Questions, even an empty one, is enough for F5Activity to open
        // SessionResultsScreen and finish.
        SingletonHolder.getInstance().put(SingletonHolder.Questions, new ArrayList<Question>());
        history = Robolectric.buildActivity(F5Activity.class).setup().get();
        assertEquals(SessionResultsScreen.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        assertTrue(history.isFinishing());
    }

    @Test
    public void informationScreensShowTheirTitleAndText() {
        Activity faq = Robolectric.buildActivity(F6Activity.class).setup().get();
        assertEquals("Frequently Asked Questions", ((TextView) faq.findViewById(R.id.title_text)).getText().toString());
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView title = (TextView) about.findViewById(R.id.title_text);
        assertEquals("Game Play Instructions", title.getText().toString());
        // The body text is read as the second child of the title's parent view.
        TextView text = (TextView) ((android.view.ViewGroup) title.getParent()).getChildAt(1);
        assertTrue(text.getText().toString().startsWith("Each page of a word test"));
    }
}
