/*
 * Drives the app-locking service under Robolectric. Each test marks one package as locked in the
 * database, sets the lock switch and lock type in the default preferences, fakes the task at the
 * front, starts the service and collects the screens it opens. The service polls on its own
 * executor, so opened() waits in real time instead of idling a looper. Teardown destroys the
 * service and waits for that executor, so no poll carries over into the next test.
 */
package applock.parttern.locker.password;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import applock.parttern.locker.password.sql.DBAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppLockerServiceTest {
    private static final String LOCKED = "org.zeta.notes";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<AppLockerService> service;

    @Before
    public void lockAnApp() {
        DBAdapter db = new DBAdapter(app);
        db.open();
        // Writes both records that mark a package as locked; MainActivityTest checks this same
        // pair after a tap locks an app.
        db.insert_status(0, "Zeta Notes", LOCKED);
        db.insert_update_apps(LOCKED, "Zeta Notes");
    }

    @After
    public void stopTheService() throws InterruptedException {
        if (service != null) {
            service.destroy();
            // The polling executor is read from the service's field named executorService, and the
            // wait of up to five seconds keeps a poll still running from starting screens during
            // the next test.
            ExecutorService polling = ReflectionHelpers.getField(service.get(), "executorService");
            polling.awaitTermination(5, TimeUnit.SECONDS);
        }
    }

    private void settings(boolean lockOn, String type) {
        // prefPasswordType is stored as a string: "0" leads to the PIN screen and "1" to the
        // pattern screen, as the tests below expect.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("cb_enable", lockOn).putString("prefPasswordType", type).commit();
    }

    private void atTheFront(String pkg) {
        // The shadow ActivityManager reports only this task, whose top activity stands for the app
        // in front; its name matches what Host.install registers.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The screens opened until a while after the first one, or for five seconds where none opens. */
    private List<String> opened() throws InterruptedException {
        List<String> names = new ArrayList<String>();
        // Polls every 50 ms; the first screen seen cuts the deadline to 1.5 s after it, so a late
        // second screen is still counted. Example: a screen seen at 0.3 s ends the wait at about
        // 1.8 s instead of 5 s.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            // Drains every start queued since the last poll, in order.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (names.isEmpty()) {
                    end = System.currentTimeMillis() + 1500;
                }
                // Short class names are relative to the app package, giving entries such as
                // .Test_num.
                names.add(started.getComponent().getShortClassName());
            }
        }
        return names;
    }

    private void start() {
        // startCommand(0, 1) passes no flags and start id 1; one test later sends start id 2 to
        // the same instance.
        service = Robolectric.buildService(AppLockerService.class).create().startCommand(0, 1);
    }

    @Test
    public void aLockedAppAtTheFrontOpensThePinScreenForTypeZero() throws InterruptedException {
        settings(true, "0");
        atTheFront(LOCKED);
        start();
        assertEquals(Arrays.asList(".Test_num"), opened());
    }

    @Test
    public void aLockedAppAtTheFrontOpensThePatternScreenForTypeOne() throws InterruptedException {
        settings(true, "1");
        atTheFront(LOCKED);
        start();
        assertEquals(Arrays.asList(".TestLock"), opened());
    }

    @Test
    public void thisAppAtTheFrontOpensTheRecoveryScreen() throws InterruptedException {
        settings(true, "1");
        atTheFront(app.getPackageName());
        start();
        // The app's own package at the front opens the recovery screen even though setup never
        // marked it locked.
        assertEquals(Arrays.asList(".Test_recover"), opened());
    }

    @Test
    public void withTheLockOffNothingOpens() throws InterruptedException {
        settings(false, "0");
        atTheFront(LOCKED);
        start();
        assertEquals(Collections.emptyList(), opened());
    }

    @Test
    public void twoStartCommandsOpenOneLockScreen() throws InterruptedException {
        settings(true, "0");
        atTheFront(LOCKED);
        start();
        // A second start command reaches the running service; the single expected entry shows it
        // does not open a second lock screen.
        service.startCommand(0, 2);
        assertEquals(Arrays.asList(".Test_num"), opened());
    }

    @Test
    public void bootCompletedStartsTheService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, so it must be idled before a started
        // service can be read.
        ShadowLooper.idleMainLooper();
        assertEquals(AppLockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
