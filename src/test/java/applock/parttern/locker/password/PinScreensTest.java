/*
 * Tests the PIN screens, with PIN 1234 and security answer Smith saved before each test: the lock
 * screen, the change-PIN screen and the recovery screen. Keys are tapped by their text through
 * Host. A wrong PIN is cleared only after a delay on the main looper, so tests advance the looper
 * clock before typing again. Keypad feedback is checked through the shadows of the sound pool and
 * vibrator, and the recovery dialog through the latest alert dialog.
 */
package applock.parttern.locker.password;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import applock.parttern.locker.password.sql.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PinScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DBAdapter db = new DBAdapter(context);

    @Before
    public void savePinAndAnswer() {
        db.open();
        db.insertEntry("1234");
        db.insertAnswer("Smith");
        db.close();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theLockScreenClosesOnThePinAndClearsAWrongOne() {
        Test_num screen = Robolectric.setupActivity(Test_num.class);
        ShadowLooper.idleMainLooper();
        // The ad view stays hidden on this screen.
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());

        Host.tap(screen, "9", "9", "9", "9", "OK");
        assertEquals("Wrong Password", text(screen, R.id.txtDisplay));
        // The wrong entry is cleared by a delayed task; moving the looper clock on one second runs
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", text(screen, R.id.editPwd));
        assertFalse(screen.isFinishing());

        Host.tap(screen, "1", "2", "3", "4", "OK");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnTheLockScreensGoesHome() {
        Test_num pin = Robolectric.setupActivity(Test_num.class);
        pin.onBackPressed();
        assertTrue(Host.isHome(shadowOf(pin).getNextStartedActivity()));
        assertTrue(pin.isFinishing());

        Test_recover recover = Robolectric.setupActivity(Test_recover.class);
        recover.onBackPressed();
        assertTrue(Host.isHome(shadowOf(recover).getNextStartedActivity()));
        assertTrue(recover.isFinishing());
    }

    @Test
    public void theKeypadVibratesAndClicksOnlyWhenTheSettingsSaySo() {
        Test_num screen = Robolectric.setupActivity(Test_num.class);
        // The screen's SoundPool is read from its field named soundPool, and the click sound is
        // marked loaded so play calls are recorded.
        SoundPool sounds = ReflectionHelpers.getField(screen, "soundPool");
        shadowOf(sounds).notifyResourceLoaded(R.raw.ch, true);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        Host.tap(screen, "5");
        // With cb_vibrate and cb_sound unset, a key press neither vibrates nor plays the sound.
        assertNull(shadowOf(vibrator).getPattern());
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.ch));

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("cb_vibrate", true).putBoolean("cb_sound", true).commit();
        Host.tap(screen, "5");
        // With both on, a press vibrates with pattern {0, 50}: no delay, then 50 ms on.
        assertArrayEquals(new long[] {0, 50}, shadowOf(vibrator).getPattern());
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.ch));
    }

    @Test
    public void changingThePinAsksForTheOldOneFirst() {
        PasswordStore screen = Robolectric.setupActivity(PasswordStore.class);

        // A wrong old PIN shows the error and starts nothing.
        Host.tap(screen, "1", "1", "1", "1", "OK");
        assertEquals("Wrong Password", text(screen, R.id.txtDisplay));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Waits out the delayed clearing of the wrong entry before typing the right one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.tap(screen, "1", "2", "3", "4", "OK");
        assertEquals(New_Password.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The right old PIN opens New_Password, keeps it under old_pass and removes it from the
        // database, so Back on the next screen can restore it.
        assertEquals("1234", PreferenceManager.getDefaultSharedPreferences(context).getString("old_pass", null));
        assertEquals("NOT EXIST", db.open().getSinlgeEntry("1234"));
    }

    private static void answer(Test_recover screen, String answer) {
        // The txtforget view opens the security question dialog.
        screen.findViewById(R.id.txtforget).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Security Question", shadowOf(question).getTitle());
        ((EditText) shadowOf(question).getView()).setText(answer);
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theRecoveryScreenOpensOnThePinOrTheSecurityAnswer() {
        Test_recover screen = Robolectric.setupActivity(Test_recover.class);

        answer(screen, "Jones");
        // A wrong answer opens nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        answer(screen, "Smith");
        // The right answer leads on to setting a new PIN.
        assertEquals(New_Password.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Test_recover again = Robolectric.setupActivity(Test_recover.class);
        // A fresh recovery screen also accepts the PIN itself and closes.
        Host.tap(again, "1", "2", "3", "4", "OK");
        assertTrue(again.isFinishing());
    }
}
