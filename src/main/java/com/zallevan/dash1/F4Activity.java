/*
 * Lists the test files of an asset directory, filters them as the user types, and starts a quiz on
 * the chosen file. A tap selects a name and labels the button with it, a long press selects and
 * starts at once, and the button starts the current selection. startTest passes the asset path in
 * a "fileName" extra, saves the name in preferences and sets the shared board name. GapFileChooser
 * and SentanceFileChooser override the quiz class, directory and preference key.
 */
package com.zallevan.dash1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zallevan.GenericQuiz;
import com.zallevan.R;
import com.zallevan.SimpleArrayAdapter;

import java.io.IOException;
import java.util.Arrays;

public class F4Activity extends DashboardActivity {
    private EditText filterText = null;
    SimpleArrayAdapter adapter = null;
    ListView myList = null;
    Vibrator vibrator = null;
    /**
     * Selected name without extension; while it is null the button does nothing.
     */
    String fileName = null;
    private TextWatcher filterTextWatcher = null;
    SharedPreferences prefs = null;
    Typeface type = null;
    Button button = null;
    /**
     * Cached after the first load, so the assets are listed and trimmed once.
     */
    String[] vocabFileList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f4);
        setTitleFromActivityLabel(R.id.title_text);
        button = (Button) findViewById(R.id.buttonTest);
        initFilterTextWatcher();
        filterText = (EditText) findViewById(R.building_list.search_box);
        filterText.addTextChangedListener(filterTextWatcher);
        // Loaded before the adapter is built because the adapter takes the typeface.
        type = Typeface.createFromAsset(getAssets(), getFontFileRef());
        adapter = new SimpleArrayAdapter(this, getStringArrayList(), type);
        myList = (ListView) findViewById(android.R.id.list);
        myList.setAdapter(adapter);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTest(v);
            }
        });

        myList.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View v, int position, long id) {
                        fileName = (String) adapterView.getItemAtPosition(position);
                        startTest(v);
                        return false;
                    }

                }
        );

        myList.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        fileName = (String) adapterView.getItemAtPosition(position);
                        button.setText("start: " + fileName);
                    }
                }
        );

    }

    private void initFilterTextWatcher() {
        filterTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change reruns the adapter filter with the full current text of the box.
                adapter.getFilter().filter(s);
            }
        };
    }

    private String[] getStringArrayList() {
        // The trim runs only on the first load, so names are never cut twice.
        if (vocabFileList == null) {
            vocabFileList = readFileListFromAsset();
            chopOffFileExtension(vocabFileList);
        }
        return vocabFileList;
    }

    private void chopOffFileExtension(String[] vfl) {
        for (int i = 0; i < vfl.length; i++) {
            // Drops the last four characters, the length of ".txt", so "verbs.txt" becomes
            // "verbs"; a name shorter than four characters would throw.
            vfl[i] = vfl[i].substring(0, vfl[i].length() - 4);
        }
    }

    private String[] readFileListFromAsset() {
        AssetManager assetManager = getAssets();
        try {
            // Assigns the field as well as returning it; on IOException the field keeps its
            // previous value.
            vocabFileList = assetManager.list(getAssetDirectory());
        } catch (IOException e) {
            Log.i(F4Activity.class.getSimpleName(), e.getStackTrace().toString());
        }
        // Sorts by String natural order, so uppercase names come before lowercase ones.
        Arrays.sort(vocabFileList);
        return vocabFileList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher so it no longer holds a reference to this activity's adapter.
        filterText.removeTextChangedListener(filterTextWatcher);
    }

    private void startTest(View v) {
        // A name must have at least two characters; with "verbs" the extra becomes
        // "vocabFiles/verbs.txt".
        if (fileName != null && fileName.length() > 1) {
            Bundle bundle = new Bundle();
            bundle.putString("fileName", getAssetDirectory() + "/" + fileName + ".txt");
            // The name is saved and the board name set before the quiz starts, so the launched
            // quiz and a later F3Activity see this choice.
            setLastTestNameInPrefs(v.getContext(), fileName);
            SingletonHolder.boardName = fileName;
            Intent newIntent = new Intent(F4Activity.this, getQuizClass());
            newIntent.putExtras(bundle);
            startActivityForResult(newIntent, 0);
        }
    }

    /**
     * Overridden by subclasses, together with getAssetDirectory and getLastTestName, to reuse this
     * screen for another quiz type.
     */
    protected Class getQuizClass() {
        return GenericQuiz.class;
    }

    protected String getAssetDirectory() {
        return "vocabFiles";
    }

    protected String getFontFileRef() {
        return "fonts/Mayberry.ttf";
    }

    /**
     * Returns the preference key, not a name; "lastTest" is the key F3Activity reads back.
     */
    protected String getLastTestName() {
        return "lastTest";
    }

    private void setLastTestNameInPrefs(Context context, String fileName) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(getLastTestName(), fileName);
        // commit writes synchronously, so the value is stored before the next activity starts.
        editor.commit();
    }
}
