/*
 * Starts AppLockerService when the boot-completed broadcast arrives, so locking resumes after a
 * restart without opening the app.
 */
package applock.parttern.locker.password;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootService extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null && intent.getAction() == null)
			;
			if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){
			Intent serviceIntent=new Intent();
			serviceIntent.setClass(context, AppLockerService.class);
			context.startService(serviceIntent);
		}
	}

}
