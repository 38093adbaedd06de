/*
 * Checks the screen that sets a new PIN: keys are tapped by their text, the saved entry is read
 * back from the database, and Back saves a fallback PIN when nothing valid was entered.
 */
package applock.parttern.locker.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.TextView;

import applock.parttern.locker.password.sql.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewPasswordTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DBAdapter db = new DBAdapter(context);

    @Test
    public void fourDigitsAreSavedAndFewerAreRefused() {
        New_Password screen = Robolectric.setupActivity(New_Password.class);

        // Three digits and OK are refused: the message asks for four, the entry is cleared and the
        // screen stays open.
        Host.tap(screen, "1", "2", "3", "OK");
        assertEquals("Please Specify 4 digit", ((TextView) screen.findViewById(R.id.txtDisplay)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.editPwd)).getText().toString());
        assertFalse(screen.isFinishing());

        // Del drops the last digit, so 4, 3, 2, 9, Del, 1 enters 4321.
        Host.tap(screen, "4", "3", "2", "9", "Del", "1", "OK");
        assertTrue(screen.isFinishing());
        assertEquals("4321", db.open().getSinlgeEntry("4321"));
        // The refused 123 was never saved.
        assertEquals("NOT EXIST", db.open().getSinlgeEntry("123"));
    }

    @Test
    public void backSavesTheDefaultPinOrElseTheOldOne() {
        New_Password first = Robolectric.setupActivity(New_Password.class);
        first.onBackPressed();
        assertTrue(first.isFinishing());
        // Back with nothing entered saves 1234.
        assertEquals("1234", db.open().getSinlgeEntry("1234"));

        // An old_pass value, as left by the change-PIN screen, is saved on Back instead of 1234.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("old_pass", "5678").commit();
        Robolectric.setupActivity(New_Password.class).onBackPressed();
        assertEquals("5678", db.open().getSinlgeEntry("5678"));
    }
}
