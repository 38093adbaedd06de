package applock.parttern.locker.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

/*
 * Pattern lock screen: asks for the pattern that the settings stored, and closes once it is drawn
 */
public class TestLock extends Activity {

	public static final int REQ_COMPARE_PATTERN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, this, LockPatternActivity.class);
		String pattern = getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("pattern", null);
		if (pattern != null) {
			intent.putExtra(LockPatternActivity.EXTRA_PATTERN, pattern.toCharArray());
		}
		startActivityForResult(intent, REQ_COMPARE_PATTERN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled: go to the home screen, as Back does on the PIN screen
		if (resultCode != RESULT_OK) {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
		}
		finish();
	}
}
