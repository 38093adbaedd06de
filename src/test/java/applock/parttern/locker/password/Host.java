/*
 * Test helpers shared by the screen tests: they fake installed apps in the shadow PackageManager
 * and drive preference lists and buttons the way a tap would. Buttons are found by their text
 * through a depth-first walk of the window's views, so tests name keys as they appear on screen.
 */
package applock.parttern.locker.password;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

/** What the tests do as Android or as the user would: install apps, tap preferences and buttons. */
final class Host {

    static void install(String pkg, String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Besides the installed package, a main activity named pkg + ".Main" is added with a MAIN
        // and LAUNCHER filter, as launchable apps have.
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    static void clickPreference(PreferenceActivity settings, String key) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // Clicks by adapter position with the position as id; no row view is passed, so
                // only the list's item click handling runs.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A key not found in the adapter fails the test instead of passing without a click.
        throw new AssertionError("no preference " + key);
    }

    /** Taps, in order, the buttons that show these texts. */
    static void tap(Activity activity, String... texts) {
        for (String text : texts) {
            Button button = find(activity.getWindow().getDecorView(), text);
            if (button == null) {
                throw new AssertionError("no button " + text);
            }
            button.performClick();
        }
    }

    /**
     * Depth-first over the view tree, returning the first button in child order whose text
     * matches; null when none does.
     */
    private static Button find(View view, String text) {
        // contentEquals compares the whole text, so "1" does not match a button showing "10".
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean isHome(Intent intent) {
        // A null intent, meaning nothing was started, counts as not home.
        return intent != null && intent.hasCategory(Intent.CATEGORY_HOME);
    }
}
