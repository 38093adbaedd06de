/*
 * Reads and writes boolean flags in the app's default shared preferences, so every screen given a
 * Context sees the same values.
 */
package applock.parttern.locker.password.utility;

import android.content.Context;
import android.preference.PreferenceManager;

/*
 * Flags kept in the default shared preferences
 */
public class UtilityMethods {

	public static boolean GetBooleanPref(String key, Context context) {
		// A key that was never saved reads as false.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	public static void SaveBooleanPref(String key, boolean value, Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
