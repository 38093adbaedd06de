/*
 * Lists the launchable installed apps so the user can mark which ones are locked, with a search
 * box, a first-letter side index, a lock counter and ads. onCreate starts the loadingApps task.
 * That task reads the saved lock status from DBAdapter on the main thread, builds the sorted
 * Listadapter from getPackages in the background, then attaches it and builds the side index. If
 * the database is empty the New_Password screen opens first, and the security question appears
 * until an answer is saved. The locked-app count is reread from the database by load_TextView and
 * adjusted in memory by row clicks.
 */
package applock.parttern.locker.password;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import applock.parttern.locker.password.sql.DBAdapter;
import applock.parttern.locker.password.utility.UtilityMethods;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Main Activity for Displaying the List of all the installed app in this device
 */
@SuppressLint("NewApi")
public class MainActivity extends SherlockActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    // contian the value of those app which are selected
    ArrayList<String> checkedValue;
    public ArrayList<String> messageAppList;
    private SQLiteDatabase statusDb;
    ArrayList<String> stringArrayList = new ArrayList<String>();
    /*Button*/
    Button lock;
    Button bt1;
    /* Listview */
    ListView appsList;
    /* TextViews */
    TextView txt_count;

    /* Preference Property */
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor editorPref;
    /*
    * Package Manager
    * 
    */
    PackageManager packageManager;

    /*
    * Add the loading Progess Dialog
    * 
    */
    private ProgressDialog progress = null;


    /*
    * DB Adapter Class
    * 
    */
    DBAdapter mHelper = new DBAdapter(this);
    /*
    * Package Information
    * 
    */
    PackageInfo pakageInfo = new PackageInfo();
    Boolean test = false;
    // Ads Implementation
    InterstitialAd interstitial;
    // Counters for the no of Apps selected by the User
    int countLokedApp = 0;
    /**
     * Built on the background thread by loadingApps and attached to the list only in
     * onPostExecute; the search box passes its query to this adapter's filter method.
     */
    Listadapter adapter;
    EditText ed;
    int resumeStatus = 0;
    /*Implement SideBar Index*/
    Map<String, Integer> mapIndex;
    Map<String, String> networkDetails;
    private ShareActionProvider mShareAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.main);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // actionbar
        show_action();
        messageAppList = new ArrayList<String>();
        lock = (Button) findViewById(R.id.lock);

        txt_count = (TextView) findViewById(R.id.app_count);
        Typeface tf = Typeface.createFromAsset(getAssets(), "b.ttf");
        txt_count.setTypeface(tf);


        appsList = (ListView) findViewById(R.id.listView1);

        appsList.setTextFilterEnabled(true);
        appsList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        packageManager = getPackageManager();
        checkedValue = new ArrayList<String>();
        // The search box narrows the list as its text changes
        ed = (EditText) findViewById(R.id.inputSearch);
        ed.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current query is passed on every change, not just the typed character.
                adapter.filter(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });


        // execute() runs onPreExecute synchronously on this thread, so progress is assigned and
        // showing before the lines below run; the isShowing checks later in onCreate and in
        // onResume rely on that.
        new loadingApps().execute();
        try {
            mHelper.open();
            // An empty password table means no password has been set yet, so the password-entry
            // screen is started on top of this one.
            if (mHelper.isEmpty() == true) {
                //Open password Activity  
                startActivity(new Intent(MainActivity.this, New_Password.class));
            }
            mHelper.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The flag becomes true only through the dialog's Save button, so cancelling brings the
        // question back on the next onCreate.
        if (!UtilityMethods.GetBooleanPref("sequrity", this)) {
            Sequrity();
        }
        showAd();
        // Finding App Count
        mHelper.open();
        // Each entry returned by retrive counts as one locked app; a null result leaves the count
        // unchanged, and load_TextView below reads it again anyway.
        int[] savedStatus = mHelper.retrive();
        if (savedStatus != null) {
            countLokedApp = savedStatus.length;
        }
        mHelper.close();

        appsList.setOnItemClickListener(this);
        load_TextView();

        // resume hander
        if (progress.isShowing() == false && appsList.getChildCount() == 0) {
            new loadingApps().execute();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /* On item from List Click Event Handler */
    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
        // performClick toggles the row's checkbox first, so the state read below is the new one.
        // Checking adds the row label to checkedValue and raises the count. Unchecking removes the
        // label and lowers the count, but never below zero.
        CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox1);
        TextView tv = (TextView) v.findViewById(R.id.textView1);
        pakageInfo = (PackageInfo) arg0.getItemAtPosition(position);
        // Condition for Toggle of CheckBox
        cb.performClick();
        if (cb.isChecked() == true) {
            // For txt_Entry
            checkedValue.add(tv.getText().toString());
            //New Condition for apps
            countLokedApp++;
        } else if (cb.isChecked() == false) {
            checkedValue.remove(tv.getText().toString());
            // Example: with the count at 0 after load_TextView reset it, unchecking a row keeps it
            // at 0 rather than -1.
            if (countLokedApp <= 0) {
                countLokedApp = 0;
            } else {
                countLokedApp--;
            }


        }

        txt_count.setText("Total Lock - " + countLokedApp + " Apps");

    }

    /* Method to access Installed app from Packagemanager */
    private List<PackageInfo> getPackages() {
        @SuppressWarnings("unused")
        List<PackageInfo> installedPackages = new ArrayList<PackageInfo>();
        List<PackageInfo> finalList = new ArrayList<PackageInfo>();
        // Flag 0 asks for basic package info only. The list is sorted by display label before
        // filtering, so the result keeps that sorted order, which the side index relies on.
        List<PackageInfo> list = packageManager.getInstalledPackages(0);
        // Sort by display name before filtering the launchable apps
        final ApplicationInfo.DisplayNameComparator comparator = new ApplicationInfo.DisplayNameComparator(packageManager);
        Collections.sort(list, new Comparator<PackageInfo>() {
            public int compare(PackageInfo lhs, PackageInfo rhs) {
                return comparator.compare(lhs.applicationInfo, rhs.applicationInfo);
            }
        });
        for (int i = 0, count = list.size(); i < count; i++) {
            PackageInfo currentPackageInfo = list.get(i);
            String currentPackageName = currentPackageInfo.packageName;
            // A null launch intent means the package has no launchable activity, so it is left
            // out.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(currentPackageName);
            if (launchIntent != null) {
                finalList.add(currentPackageInfo);
            }

        }
        return finalList;
    }


    /* Opens the settings screen */
    private void onSearchOptions() {

        startActivity(new Intent(MainActivity.this, SettingAcitivity.class));

    }

    /*
     * Action bar
     */

    public void show_action() {
        // Replaces the default title and home icon with the inflated custom view, whose options
        // button opens SettingAcitivity.
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayUseLogoEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        mActionBar.setIcon(R.drawable.ic_launcher);


        View mCustomView = mInflater.inflate(R.layout.action_bar, null);
        Typeface tf = Typeface.createFromAsset(getAssets(), "b.ttf");
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.search);
        mTitleTextView.setTypeface(tf);
        Animation Options_start = AnimationUtils.loadAnimation(this, R.anim.options_start);
        Animation Options_end = AnimationUtils.loadAnimation(this, R.anim.options_end);
        ImageButton imageButton = (ImageButton) mCustomView.findViewById(R.id.options);
        // Rotates the options button from 90 to 0 degrees around its centre over 200 ms;
        // setFillAfter keeps it at 0 once the animation ends.
        RotateAnimation ra = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setFillAfter(true);
        ra.setDuration(200);
        imageButton.startAnimation(ra);
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onSearchOptions();
            }
        });
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    /*
     * Security Question
     */

    public void Sequrity() {
        // Builds a dialog with a single text field. Save stores the typed answer through DBAdapter
        // and marks the question answered; Cancel only records false.
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle("Security Question");
        d.setMessage("Whats your First Teacher Name?");
        final EditText ans = new EditText(this.getApplicationContext());
        ans.setTextColor(Color.BLACK);
        ans.setBackgroundColor(Color.WHITE);
        d.setView(ans);
        d.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                String value = ans.getText().toString();
                mHelper.open();
                mHelper.insertAnswer(value);
                mHelper.close();
                UtilityMethods.SaveBooleanPref("sequrity", true, MainActivity.this);

            }
        });

        d.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                // cancel the dialog box
                UtilityMethods.SaveBooleanPref("sequrity", false, MainActivity.this);
            }
        });
        d.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A load still running when the activity pauses loses its dialog here, so its
        // onPostExecute skips attaching the adapter; onResume then finds an empty list and starts
        // a new load.
        if (progress != null) {
            progress.dismiss();
        }

        // Refreshes the count and message from the database and preferences each time the activity
        // leaves the foreground, and may finish it according to the aattempt preference.
        load_TextView();
    }


    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // in order to restore the state please do your logic here
        if (progress.isShowing() == false) {
            Log.e("comes", "here");
            if (appsList.getChildCount() == 0) {
                new loadingApps().execute();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets countLokedApp to the number of saved entries, or 0 when retrive returns null, so the
     * stored count replaces any in-memory changes made by row clicks.
     */
    public void load_TextView() {
        // Find the count from the database
        mHelper.open();
        int[] count = mHelper.retrive();
        countLokedApp = count != null ? count.length : 0;
        mHelper.close();
        lock.setVisibility(View.GONE);
        // When cb_enable is false or absent, the screen asks the user to activate locking instead
        // of showing the count.
        Boolean enable_lock = sharedPrefs.getBoolean("cb_enable", false);

        if (enable_lock == false) {
            txt_count.setText("Go To Setting To Activate Lock");
            txt_count.setVisibility(View.VISIBLE);
        } else {
            txt_count.setGravity(Gravity.CENTER_HORIZONTAL);
            txt_count.setText("Total Lock - " + countLokedApp + " Apps");
            txt_count.setVisibility(View.VISIBLE);
        }

        // Only an aattempt value of exactly 1 closes this screen; any other value, including the
        // default 0, leaves it open.
        int i = sharedPrefs.getInt("aattempt", 0);
        Log.d("value of Attemp", "" + i);
        if (i == 1) {
            finish();
        }

    }
    // Ads code Implementation

    private void showAd() {
        // The banner fills the adView layout, and setAdVisible shows or hides that layout
        // depending on whether an ad arrives.
        AdView adView = new AdView(this, AdSize.BANNER, getResources().getString(R.string.adunit_banner));
        LinearLayout al = (LinearLayout) findViewById(R.id.adView);
        al.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        AdRequest adReq = new AdRequest();
        adView.loadAd(adReq);
        adView.setAdListener(new AdListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // Receive Ads
                setAdVisible(true);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
                // Ads Fail to show
                setAdVisible(false);

            }

            @Override
            public void onPresentScreen(Ad ad) {

            }

            @Override
            public void onDismissScreen(Ad ad) {

            }

            @Override
            public void onLeaveApplication(Ad ad) {

            }
        });
        //  Create the interstitial

        interstitial = new InterstitialAd(this, getResources().getString(R.string.adunit_intersitial));


        // Create ad request
        AdRequest adRequest = new AdRequest();
        // Begin loading your interstitial
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Call displayInterstitial() function
                displayInterstitial();
            }

            @Override
            public void onDismissScreen(Ad arg0) {

            }

            @Override
            public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

            }

            @Override
            public void onLeaveApplication(Ad arg0) {

            }

            @Override
            public void onPresentScreen(Ad arg0) {

            }

            // The interstitial is shown as soon as an ad is received; displayInterstitial checks
            // isReady first, so a call before the ad is ready does nothing.
            @Override
            public void onReceiveAd(Ad arg0) {
                displayInterstitial();
            }

        });

        interstitial.loadAd(adRequest);
    }

    public void displayInterstitial() {
        if (interstitial.isReady()) {

            interstitial.show();


        }

    }

    private void setAdVisible(boolean show) {
        View v = findViewById(R.id.adView);
        v.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public class loadingApps extends AsyncTask<Void, Void, Void> {
        // The saved lock status, read on the main thread, which alone uses mHelper
        int[] savedStatus;

        @Override
        protected void onPreExecute() { //displays the progress baR
            // A new non-cancelable dialog is created on each run, and the progress field always
            // points to the latest one, which the lifecycle checks read.
            progress = new ProgressDialog(MainActivity.this);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
            mHelper.open();
            savedStatus = mHelper.retrive();
            if (savedStatus != null) {

                Log.v("checkboxList", "" + savedStatus.length);
            }
            mHelper.close();
            super.onPreExecute();
        }

        /**
         * Keeps the package query and sort off the main thread; only the finished adapter is
         * handed over through the field.
         */
        @Override
        protected Void doInBackground(Void... params) {
            /*
             * Runs the Code in Background
             */

            resumeStatus = 1;
            /*
             * Build the adapter from the installed apps and the saved lock status
             */
            adapter = new Listadapter(MainActivity.this, getPackages(), packageManager, savedStatus);


            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // Sets the progress
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Void result) {
            // when finished loading it dismisses the progress dialog
            if (progress.isShowing()) {
                // The adapter is attached only while this run's dialog is still showing; if
                // onPause has dismissed it, the run discards its result.
                appsList.setAdapter(adapter);
                // Side index of the labels' first letters
                String[] labels = new String[adapter.getCount()];
                // Labels are taken in adapter order, which is the sorted order from getPackages,
                // so each index position matches a list row.
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = ((PackageInfo) adapter.getItem(i)).applicationInfo.loadLabel(packageManager).toString();
                }
                getIndexList(labels);
                displayIndex();

                progress.dismiss();

            }
            super.onPostExecute(result);
        }

    }

    /**
     * Maps each first character to the position of the first label that starts with it;
     * LinkedHashMap keeps the keys in order of first appearance. Example: labels Calendar, Camera,
     * Drive give C→0 and D→2, and Camera adds nothing because C is already present. Keys are
     * case-sensitive, so a and A would be separate entries.
     */
    private void getIndexList(String[] lstApp) {
        mapIndex = new LinkedHashMap<String, Integer>();

        for (int i = 0; i < lstApp.length; i++) {
            String app = lstApp[i];

            String index = app.substring(0, 1);

            if (mapIndex.get(index) == null)
                mapIndex.put(index, i);
        }
    }

    /**
     * Adds one clickable letter view per map key to the side_index layout, in map order, each
     * handled by this activity's onClick.
     */
    private void displayIndex() {
        LinearLayout indexLayout = (LinearLayout) findViewById(R.id.side_index);

        List<String> indexList = new ArrayList<String>(mapIndex.keySet());
        for (String index : indexList) {
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.side_index_item_layout, null);
            textView.setText(index);
            textView.setOnClickListener(this);
            indexLayout.addView(textView);
        }
    }

    @Override
    public void onClick(View view) {
        TextView selectedIndex = (TextView) view;
        // Looks up the tapped letter in mapIndex and jumps the list to that first row, e.g.
        // tapping D in the example above selects row 2.
        appsList.setSelection(mapIndex.get(selectedIndex.getText()));
    }
}
