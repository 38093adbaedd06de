/*
 * Runs as a foreground service that checks the foreground app once a second and shows a lock
 * screen for apps listed in the database. onStartCommand posts the notification, reads the default
 * preferences and submits one LockerThread task to a single-thread executor. The task reads
 * activityManager, sharedPrefs, dbAdapter and the destroy flag, all set up on the service.
 * onDestroy sets destroy, which ends the polling loop, then shuts down the executors and destroys
 * any logcat processes.
 */
package applock.parttern.locker.password;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import applock.parttern.locker.password.sql.DBAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppLockerService extends Service {

    private  int mStartId;
    private ActivityManager activityManager = null;
    private ExecutorService executorService1,executorService;
    private Process monitorProcess,cleanProcess;
    boolean destroy=false;
    SharedPreferences sharedPrefs;
    /**
     * Built with the service as context; each polling round opens it, queries it and closes it
     * again.
     */
    DBAdapter dbAdapter=new DBAdapter(this);

    /**
     * Arguments for logcat that clear the log buffer.
     */
    private List<String> getCleanCMD() {
        ArrayList<String> list = new ArrayList<>();
        list.add("logcat");
        list.add("-c");

        return list;
    }

    /**
     * Arguments for logcat that keep ActivityManager messages at Info level and above and silence
     * every other tag.
     */
    private List<String> getMonitorCMD() {
        ArrayList<String> list = new ArrayList<>();
        list.add("logcat");
        list.add("ActivityManager:I");
        list.add("*:S");

        return list;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Set before anything else so the polling loop stops after its current one-second sleep.
        destroy=true;
        super.onDestroy();
        // shutdown does not interrupt the running task; the task ends through the destroy flag
        // instead.
        if (executorService1 != null) {
            executorService1.shutdown();
        }
        if (executorService != null) {
            executorService.shutdown();
        }

        if (monitorProcess != null) {
            monitorProcess.destroy();
        }

        if (cleanProcess != null) {
            cleanProcess.destroy();
        }
        stopSelf(mStartId);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Tapping the notification opens MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setTicker("App Lock started").setContentTitle("App Lock")
                .setContentText("Locked").setContentIntent(contentIntent).build();
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Set before the polling task starts, as it reads the lock settings from its first round
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Only the first start command creates the executors and submits the polling task, so one
        // task runs per service.
        if (executorService == null) {
            executorService1 = Executors.newSingleThreadExecutor();
            executorService = Executors.newSingleThreadExecutor();
            LockerThread thread = new LockerThread();
            executorService.submit(thread);
        }
        // The latest startId is kept for the stopSelf calls in onDestroy and stopService.
        mStartId = startId;
        // Notification id 1 keeps the service in the foreground while the polling task runs.
        startForeground(1, notification);

        // START_STICKY lets the system recreate the service after it is killed; the new instance
        // has no executor yet, so it submits a fresh task.
        return START_STICKY;
    }

    @Override
    public boolean stopService(Intent name) {
        stopSelf(mStartId);
        return super.stopService(name);
    }

    class LockerThread implements Runnable {

        Intent patternIntent=null,pinIntent=null,recoverIntent=null;

        boolean started = false;

        /**
         * FLAG_ACTIVITY_NEW_TASK is needed because these activities are started from a Service
         * rather than an Activity.
         */
        public LockerThread() {
            patternIntent = new Intent(AppLockerService.this,TestLock.class);
            patternIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pinIntent = null;
            started = false;
            pinIntent = new Intent(AppLockerService.this,Test_num.class);
            pinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            recoverIntent = null;
            started = false;
            recoverIntent = new Intent(AppLockerService.this,Test_recover.class);
            recoverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        @Override
        public void run() {
            // 1 while the lock screen may be shown, 2 once it was shown for the current foreground app
            int lockState=1;

            while(!destroy){
                // Own package and the package of the app currently in the foreground
                String packageName=getPackageName();
                // The package of the top activity in the first running task, which is taken to be
                // the foreground app.
                final String activePackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
                dbAdapter.open();
                String apkName=dbAdapter.get_apps(activePackage);

                dbAdapter.close();

                // The lockState==1 gate shows the lock once per visit. lockState returns to 1 only
                // when the foreground is neither a listed app nor this app, so the lock screen itself
                // never triggers another lock.
                if ((apkName.equals(activePackage) && lockState==1) ||
                        (packageName.equals(activePackage) && lockState == 1)){
                    // With the default of false, no lock screen is shown until the user turns the
                    // setting on.
                    Boolean lock = sharedPrefs.getBoolean("cb_enable", false);
                    sharedPrefs.getString("prefPasswordType", "None Selected");
                    // The type is stored as a string; the default "2" matches no case below, so
                    // nothing is launched.
                    int passwordType = Integer.parseInt(sharedPrefs.getString("prefPasswordType", "2"));

                    Log.v("Choice",""+lock);

                    if(lock==true){
                        // 0 shows the PIN screen and 1 shows the pattern screen; when the
                        // foreground app is this app, the recover screen is shown instead.
                        switch(passwordType){
                            case 0:
                                if(packageName.equals(activePackage)  && lockState==1)
                                    startActivity(recoverIntent);
                                else
                                    startActivity(pinIntent);
                                break;
                            case 1:
                                if(packageName.equals(activePackage) && lockState==1 )
                                    startActivity(recoverIntent);
                                else
                                    startActivity(patternIntent);
                                break;
                        }
                    }

                    // Set even when locking is off. Example: opening a listed app shows the PIN
                    // screen and sets 2; the PIN screen belongs to this app, so 2 stays; going
                    // back to the listed app stays at 2; going to the launcher resets it to 1.
                    lockState=2;
                }
                if (!activePackage.equals(apkName) &&
                        !activePackage.equals(packageName)){
                    lockState=1;
                }
                started = true;

                try {
                    // Sets the one-second polling interval; an interrupt is logged and the loop
                    // carries on.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
