/*
 * Covers the pattern lock end to end with the library's LockPatternActivity. Choosing the pattern
 * type in the settings starts pattern creation, and the result is stored encrypted in the prefs
 * file; TestLock then asks the library to compare a drawn pattern with that stored value. The
 * library screens are built from the request intents the app started, and their results are handed
 * back with receiveResult, so both sides run without a real activity stack.
 */
package applock.parttern.locker.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;
import group.pals.android.lib.ui.lockpattern.prefs.SecurityPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static LockPatternActivity patternScreen(Intent request) {
        // Builds the library screen from the app's own request, so the action and extras it
        // carries are what the screen acts on.
        return Robolectric.buildActivity(LockPatternActivity.class, request).setup().get();
    }

    private String stored() {
        // Reads the pattern from the private prefs file, the same place TestLock reads it from.
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("pattern", null);
    }

    @Test
    public void choosingPatternInTheSettingsCreatesOneAndStoresItEncrypted() {
        SettingAcitivity settings = Robolectric.setupActivity(SettingAcitivity.class);
        Host.clickPreference(settings, "prefPasswordType");
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Pending UI tasks run before and after the item click, so the dialog is shown and its
        // listener has saved the choice.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        // Item 1 is the pattern type, stored as the string "1".
        shadowOf(choice).clickOnItem(1);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(context).getString("prefPasswordType", null));

        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, request.intent.getAction());
        LockPatternActivity creation = patternScreen(request.intent);
        // Dots are tapped by their button text; 1-2-3-6 is drawn twice, each time followed by
        // Continue, to confirm it.
        Host.tap(creation, "1", "2", "3", "6", "Continue", "1", "2", "3", "6", "Continue");
        assertEquals(Activity.RESULT_OK, shadowOf(creation).getResultCode());
        // The creation result goes back to the settings screen, which stores the pattern.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(creation).getResultIntent());

        // LPEncrypter gives the same output each time for one package, so the expected stored
        // value can be recomputed here.
        assertEquals(new String(new LPEncrypter().encrypt(context, "1236")), stored());
        assertNotEquals("1236", stored());
    }

    @Test
    public void thePatternScreenClosesOnTheStoredPatternOnlyAndCancelGoesHome() {
        // The library is told to use LPEncrypter, so it encrypts the drawn pattern the same way
        // the stored one was.
        SecurityPrefs.setEncrypterClass(context, LPEncrypter.class);
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("pattern", new String(new LPEncrypter().encrypt(context, "159"))).commit();

        TestLock lock = Robolectric.setupActivity(TestLock.class);
        Intent request = shadowOf(lock).getNextStartedActivity();
        LockPatternActivity compare = patternScreen(request);
        // A wrong pattern leaves the screen open for another try.
        Host.tap(compare, "1", "2", "3", "Continue");
        assertFalse(compare.isFinishing());
        Host.tap(compare, "1", "5", "9", "Continue");
        assertTrue(compare.isFinishing());
        // The compare screen's own result code is passed back; a success closes TestLock without
        // starting anything.
        shadowOf(lock).receiveResult(request, shadowOf(compare).getResultCode(), null);
        assertTrue(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());

        TestLock cancelled = Robolectric.setupActivity(TestLock.class);
        request = shadowOf(cancelled).getNextStartedActivity();
        // A cancelled compare sends TestLock to the home screen and closes it.
        shadowOf(cancelled).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(Host.isHome(shadowOf(cancelled).getNextStartedActivity()));
        assertTrue(cancelled.isFinishing());
    }
}
