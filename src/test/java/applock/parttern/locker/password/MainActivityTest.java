/*
 * Exercises the app list screen with two fake apps installed next to the app itself, so the list
 * holds three rows sorted by label. Tests set preferences and database rows first, open the
 * screen, then check rows, checkboxes, the count line and the dialogs and screens it starts. Taps
 * go through the list and its checkboxes and are checked against the status and apps records in
 * the database. View state is read back from the live views, so reads idle the main looper first.
 */
package applock.parttern.locker.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import applock.parttern.locker.password.sql.DBAdapter;
import applock.parttern.locker.password.utility.UtilityMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DBAdapter db = new DBAdapter(context);
    private ActivityController<MainActivity> controller;

    /**
     * With the app itself these make three rows in label order: Alpha Mail, App Lock, Zeta Notes.
     */
    @Before
    public void installTwoApps() {
        Host.install("org.zeta.notes", "Zeta Notes");
        Host.install("org.alpha.mail", "Alpha Mail");
    }

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The list loads on the host's background thread: idle the main looper until it has its adapter
        for (long end = System.currentTimeMillis() + 10000; list(activity).getAdapter() == null
                && System.currentTimeMillis() < end; LockSupport.parkNanos(1000000)) {
            ShadowLooper.idleMainLooper();
        }
        // A final idle runs whatever is still queued on the main looper before the tests read any
        // view.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.listView1);
    }

    private static List<String> rows(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        List<String> labels = new ArrayList<String>();
        // Only laid-out children are read, which covers every row as long as the list is short
        // enough to show all of them, as three apps are.
        for (int i = 0; i < list(activity).getChildCount(); i++) {
            labels.add(((TextView) list(activity).getChildAt(i).findViewById(R.id.textView1)).getText().toString());
        }
        return labels;
    }

    private static CheckBox checkbox(MainActivity activity, int position) {
        return (CheckBox) list(activity).getChildAt(position).findViewById(R.id.checkBox1);
    }

    private static String countLine(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.app_count)).getText().toString();
    }

    @Test
    public void firstRunListsTheAppsByLabelAndAsksForAPinAndTheSecurityAnswer() {
        MainActivity activity = open();

        // The title lives in the action bar's custom view, in the view with id search.
        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.search);
        assertEquals("App Lock", title.getText().toString());
        assertEquals(Arrays.asList("Alpha Mail", "App Lock", "Zeta Notes"), rows(activity));
        assertFalse(checkbox(activity, 0).isChecked());
        // With cb_enable unset, the count line asks the user to turn the lock on instead of
        // counting.
        assertEquals("Go To Setting To Activate Lock", countLine(activity));
        // On a first run, with no PIN and no security flag saved, the screen starts New_Password
        // and shows the Security Question dialog.
        assertEquals(New_Password.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Security Question", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void withTheLockOnTheCountLineAndCheckboxesComeFromTheDatabase() {
        // Turns the lock on, sets the sequrity flag, saves a PIN and one status row for Zeta
        // Notes, so the screen skips its first-run prompts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("cb_enable", true).commit();
        UtilityMethods.SaveBooleanPref("sequrity", true, context);
        db.open();
        db.insertEntry("1234");
        db.insert_status(2, "Zeta Notes", "org.zeta.notes");
        db.close();

        MainActivity activity = open();

        // The single status row for Zeta Notes gives a count of 1.
        assertEquals("Total Lock - 1 Apps", countLine(activity));
        assertFalse(checkbox(activity, 0).isChecked());
        // Row 2 is Zeta Notes in label order, so its checkbox is ticked from the status row.
        assertTrue(checkbox(activity, 2).isChecked());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With PIN and flag already saved, the latest dialog is the progress dialog, not the
        // question.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

        // The last locked app unlocked by its checkbox: once the screen is back, no app is counted
        checkbox(activity, 2).performClick();
        // The count is checked only after pause and resume, so this relies on the screen
        // recounting when it comes back.
        controller.pause().resume();
        assertEquals("Total Lock - 0 Apps", countLine(activity));
    }

    @Test
    public void tappingARowOrItsCheckboxLocksAndUnlocksTheApp() {
        MainActivity activity = open();
        ListView list = list(activity);

        // Row view, position 2 and id 0 tap Zeta Notes as the list itself would.
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertTrue(checkbox(activity, 2).isChecked());
        assertEquals("Total Lock - 1 Apps", countLine(activity));
        // Locking writes both records: one status row for label and package, and the package in
        // the apps table read back by get_apps.
        assertEquals(1, db.retriveStatusWithpkgName("Zeta Notes", "org.zeta.notes").length);
        assertEquals("org.zeta.notes", db.open().get_apps("org.zeta.notes"));

        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals("Total Lock - 0 Apps", countLine(activity));
        // Unlocking removes both: the status lookup gives null and get_apps gives NOT EXIST.
        assertNull(db.retriveStatusWithpkgName("Zeta Notes", "org.zeta.notes"));
        assertEquals("NOT EXIST", db.open().get_apps("org.zeta.notes"));

        // The checkbox locks an app just as the row tap does.
        checkbox(activity, 0).performClick();
        assertEquals(1, db.retriveStatusWithpkgName("Alpha Mail", "org.alpha.mail").length);
        assertEquals("org.alpha.mail", db.open().get_apps("org.alpha.mail"));

        // Unlocking by the checkbox logs the apps still locked, by package name
        checkbox(activity, 2).performClick();
        checkbox(activity, 0).performClick();
        // The log tag is the package just unlocked, Alpha Mail; its last message ends with the one
        // app still locked, Zeta Notes, which the click above locked again.
        List<ShadowLog.LogItem> unlocked = ShadowLog.getLogsForTag("org.alpha.mail");
        assertTrue(unlocked.get(unlocked.size() - 1).msg.endsWith("Zeta Notes - org.zeta.notes latitude \n"));
    }

    @Test
    public void theSideIndexSelectsTheFirstAppUnderTheLetterTapped() {
        MainActivity activity = open();
        LinearLayout index = (LinearLayout) activity.findViewById(R.id.side_index);

        // One index entry per first letter: A for Alpha Mail and App Lock, then Z.
        assertEquals(2, index.getChildCount());
        assertEquals("A", ((TextView) index.getChildAt(0)).getText().toString());
        index.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the second entry selects position 2, the first row under that letter.
        assertEquals(2, list(activity).getSelectedItemPosition());
    }

    @Test
    public void theSearchBoxNarrowsTheListAndClearingItBringsAllBack() {
        MainActivity activity = open();
        EditText search = (EditText) activity.findViewById(R.id.inputSearch);

        // Lowercase zet matches Zeta Notes, so the filter ignores case.
        search.setText("zet");
        assertEquals(Arrays.asList("Zeta Notes"), rows(activity));
        // While narrowed, position 0 is Zeta Notes, so this tap locks it.
        list(activity).performItemClick(list(activity).getChildAt(0), 0, 0);
        // Clearing the box brings back all three rows in label order.
        search.setText("");
        assertEquals(Arrays.asList("Alpha Mail", "App Lock", "Zeta Notes"), rows(activity));

        // Unlocked from the whole list, the app locked while the list was narrowed loses its status row
        list(activity).performItemClick(list(activity).getChildAt(2), 2, 0);
        // Position 2 of the full list is the same app, so this second tap unlocks it.
        assertNull(db.retriveStatusWithpkgName("Zeta Notes", "org.zeta.notes"));
    }

    @Test
    public void cancelLeavesTheSecurityAnswerUnsavedAndSaveStoresIt() {
        open();
        // Cancel closes the first-run question without saving, so the next open asks again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // A second open shows the same question, since no answer was stored.
        open();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Security Question", shadowOf(question).getTitle());
        ((EditText) shadowOf(question).getView()).setText("Smith");
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // getAnswer("Smith") returning Smith shows the typed answer was stored on Save.
        assertEquals("Smith", db.open().getAnswer("Smith"));

        open();
        // Once the answer is saved, the next open shows the progress dialog instead of the
        // question.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }
}
