/*
 * Shows a fullscreen two-level menu of five groups and opens the screen for whichever row is
 * tapped. onCreate builds the group titles and per-group row lists into an ExpandableListAdapter
 * and registers the activity as the child click listener. onChildClick hands the group and child
 * positions to openScreenForRow, which maps each pair to an activity or to the Swarm leaderboards.
 * The rows of group 0 depend on a Configuration loaded by reflection and cached in config, so
 * childArrayList and openScreenForRow must agree on those row indexes.
 */
package com.zallevan.dash1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.telleno.Configuration;
import com.zallevan.R;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.delegates.SwarmLoginListener;

import java.util.ArrayList;

public class ExpandableMenuList extends DashboardActivity implements ExpandableListView.OnChildClickListener {
    ExpandableListView expandableListView;
    /**
     * Set in onCreate before the adapter is built, because childArrayList reads from it.
     */
    SharedPreferences prefs = null;
    /**
     * Cached by getConfiguration; null until the first successful load.
     */
    Configuration config = null;
    /**
     * Built once by initSwarmListener and kept for the life of the activity.
     */
    SwarmLoginListener mySwarmLoginListener = null;

    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed, so the activity stays open with
        // whatever was set up before the failure; for example, a null configuration makes
        // childArrayList throw and no adapter is set.
        try {
            super.onCreate(savedInstanceState);
            if (prefs == null) prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Window features must be requested before setContentView adds content, so this call
            // has to stay ahead of it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.main);
            expandableListView = (ExpandableListView) findViewById(R.id.expandList);
            ExpandableListAdapter expListAdapter =
                    new ExpandableListAdapter(
                            getApplicationContext(),
                            groupArrayList(),                    // Creating group List.
                            childArrayList()             // Creating child List.
                    );

            expandableListView.setAdapter(expListAdapter);
            // Taps on child rows now reach onChildClick; group header taps keep the default expand
            // and collapse behaviour.
            expandableListView.setOnChildClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Errrr +++ " + e.getMessage());
        }
    }

    /**
     * Each check is independent, and a position pair with no match does nothing; for group 2,
     * child 0, Swarm is set up first and then the leaderboards are shown.
     */
    private void openScreenForRow(int groupPosition, int childPosition) {

        if (groupPosition == 0 && childPosition == 0) {
            startActivity(new Intent(this, F3Activity.class));
        }
        if (groupPosition == 0 && childPosition == 1) {
            startActivity(new Intent(this, F4Activity.class));
        }
        // Child 2 of group 0 is the sentence quiz's row when the configuration reports one, else
        // the gap quiz's.
        if (groupPosition == 0 && childPosition == 2) {
            startActivity(new Intent(this,
                    getConfiguration().hasSentanceQuiz() ? SentanceFileChooser.class : GapFileChooser.class));
        }
        // Child 3 exists only when both optional rows are present.
        if (groupPosition == 0 && childPosition == 3) {
            startActivity(new Intent(this, GapFileChooser.class));
        }
        if (groupPosition == 1 && childPosition == 0) {
            startActivity(new Intent(this, F1Activity.class));
        }
        if (groupPosition == 2 && childPosition == 0) {
            initBoardId();
            // Initializes Swarm when needed, which has to happen before showLeaderboards.
            initSwarmListener();
            Swarm.showLeaderboards();
        }
        if (groupPosition == 2 && childPosition == 1) {
            startActivity(new Intent(this, F6Activity.class));
        }
        if (groupPosition == 3 && childPosition == 0) {
            startActivity(new Intent(this, F5Activity.class));
        }
        if (groupPosition == 4 && childPosition == 0) {
            startActivity(new Intent(this, F6Activity.class));
        }
        if (groupPosition == 4 && childPosition == 1) {
            startActivity(new Intent(this, AboutActivity.class));
        }
    }

    /**
     * The order here fixes the group positions 0 to 4 that openScreenForRow tests against.
     */
    private ArrayList<String> groupArrayList() {
        ArrayList<String> groupArray = new ArrayList<String>();

        groupArray.add("Tests");
        groupArray.add("Configuration");
        groupArray.add("Multiplayer");
        groupArray.add("Progress");
        groupArray.add("Information");

        return groupArray;
    }

    /**
     * Loads com.telleno.ConfigurationImpl by name on the first call and caches it; if loading
     * fails, the exception is printed, null is returned, and the next call tries again.
     */
    private Configuration getConfiguration() {
        if (config == null) {
            try {
                Class<?> cl = Class.forName("com.telleno.ConfigurationImpl");
                // newInstance needs a public no-argument constructor on the loaded class,
                // otherwise one of the caught exceptions is thrown.
                config = (Configuration) cl.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    // CREATING-CHILD-ARRAY-LIST....
    private ArrayList<ArrayList<String>> childArrayList() {

        // CREATING ARRAY-LIST.
        ArrayList<ArrayList<String>> childArray = new ArrayList<ArrayList<String>>();

        // CREATING-ARRAY-FOR-EACH-CHILD.
        ArrayList<String> childArrayTests = new ArrayList<String>();
        childArrayTests.add(" Run Last word Test ");
        childArrayTests.add(" Choose word test from List ");

        prefs.getString("gapQuiz", "false");
        prefs.getString("sentanceQuiz", "false");

        // The first optional row added becomes index 2 and the second index 3, which must match
        // openScreenForRow.
        if (getConfiguration().hasSentanceQuiz()) {
            childArrayTests.add(" Create Sentance from List ");
        }
        // With both flags true the tests rows are last word, choose word, sentence and gap at
        // indexes 0 to 3; with only the gap flag true, the gap row sits at index 2, which
        // openScreenForRow routes to GapFileChooser because hasSentanceQuiz is false.
        if (getConfiguration().hasGapQuiz()) {
            childArrayTests.add(" Fill in the gaps from List ");
        }
        // ADDING-CHILDREN-TO-GROUP.
        childArray.add(childArrayTests);


        ArrayList<String> childArrayConfiguration = new ArrayList<String>();
        childArrayConfiguration.add(" Update/Alter test Configuration ");
        // ADDING-CHILDREN-TO-GROUP.
        childArray.add(childArrayConfiguration);


        ArrayList<String> childArrayMultiplay = new ArrayList<String>();
        childArrayMultiplay.add(" Login To View LeaderBoards ");
        // ADDING-CHILDREN-TO-GROUP.
        childArray.add(childArrayMultiplay);

        ArrayList<String> childArrayHistory = new ArrayList<String>();

        childArrayHistory.add(" View My Test Result History ");
        // ADDING-CHILDREN-TO-GROUP.
        childArray.add(childArrayHistory);


        ArrayList<String> childArrayInfo = new ArrayList<String>();
        childArrayInfo.add(" View Frequently Asked Questions ");
        childArrayInfo.add(" Game Play Instructions ");
        // ADDING-CHILDREN-TO-GROUP.
        childArray.add(childArrayInfo);


        return childArray;
    }

    /**
     * The listener callbacks are all empty; Swarm is initialized only when it is not already, with
     * getAppkey running first and then Swarm.init receiving the appId and appKey fields.
     */
    public void initSwarmListener() {
        if (mySwarmLoginListener == null) {
            mySwarmLoginListener = new SwarmLoginListener() {

                @Override
                public void loginStarted() {
                }

                @Override
                public void loginCanceled() {

                }

                @Override
                public void userLoggedOut() {
                }

                @Override
                public void userLoggedIn(SwarmActiveUser user) {
                }

            };
        }
        if (!Swarm.isInitialized()) {
            getAppkey();
            Swarm.init(this, appId, appKey);
        }
    }

    public void goHome(Context context) {

    }

    public void onClickHome(View view) {
        goHome(this);
    }

    public void onClickAbout(View view) {
        startActivity(new Intent(getApplicationContext(), AboutActivity.class));
    }

    /**
     * Returns true to mark the click as handled.
     */
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        openScreenForRow(groupPosition, childPosition);
        return true;
    }
}
