package com.zallevan.dash1;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.zallevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher screen in Robolectric and prints the menu it shows. Not part of the
 * default test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ExpandableMenuList menu = Robolectric.buildActivity(ExpandableMenuList.class).setup().get();
        ExpandableListAdapter adapter = ((ExpandableListView) menu.findViewById(R.id.expandList)).getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            // Prints group names unindented and their rows indented beneath.
            System.out.println(adapter.getGroup(group));
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                // trim drops the padding spaces every row label carries.
                System.out.println("    " + ((String) adapter.getChild(group, child)).trim());
            }
        }
    }
}
