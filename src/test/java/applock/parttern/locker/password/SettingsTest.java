/*
 * Checks the settings screen through its preference list: the lock switch starts and stops the
 * locking service, and other entries open the PIN change or close the screen.
 */
package applock.parttern.locker.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLockSwitchStartsAndStopsTheService() {
        SettingAcitivity settings = Robolectric.setupActivity(SettingAcitivity.class);

        // The first click turns cb_enable on from its unset false state and starts the service.
        Host.clickPreference(settings, "cb_enable");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("cb_enable", false));
        assertEquals(AppLockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A second click turns it off again, and the service is stopped.
        Host.clickPreference(settings, "cb_enable");
        assertEquals(AppLockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void passwordOpensThePinChangeAndTheOptionsButtonGoesBack() {
        SettingAcitivity settings = Robolectric.setupActivity(SettingAcitivity.class);

        // The password entry opens the change-PIN screen, which asks for the old PIN first.
        Host.clickPreference(settings, "password");
        assertEquals(PasswordStore.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The options view in the action bar's custom view closes the settings screen.
        settings.getSupportActionBar().getCustomView().findViewById(R.id.options).performClick();
        assertTrue(settings.isFinishing());
    }
}
