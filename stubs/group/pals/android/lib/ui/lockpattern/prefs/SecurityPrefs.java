/*
 * Stand-in for the lock-pattern library (group.pals.android.lib.ui.lockpattern), which no registry
 * serves: its security settings, kept in preferences of its own.
 */
package group.pals.android.lib.ui.lockpattern.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurityPrefs {
    private static final String AUTO_SAVE_PATTERN = "auto_save_pattern";
    private static final String ENCRYPTER_CLASS = "encrypter_class";
    private static final String PATTERN = "pattern";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lockpattern_security", Context.MODE_PRIVATE);
    }

    public static void setAutoSavePattern(Context context, boolean autoSave) {
        prefs(context).edit().putBoolean(AUTO_SAVE_PATTERN, autoSave).commit();
    }

    public static boolean isAutoSavePattern(Context context) {
        return prefs(context).getBoolean(AUTO_SAVE_PATTERN, false);
    }

    public static void setEncrypterClass(Context context, Class<?> encrypterClass) {
        prefs(context).edit().putString(ENCRYPTER_CLASS, encrypterClass.getName()).commit();
    }

    /** The name of the encrypter class, or null where none is set. */
    public static String getEncrypterClass(Context context) {
        return prefs(context).getString(ENCRYPTER_CLASS, null);
    }

    public static void setPattern(Context context, char[] pattern) {
        prefs(context).edit().putString(PATTERN, new String(pattern)).commit();
    }

    /** The kept pattern, or null where none is kept. */
    public static char[] getPattern(Context context) {
        String pattern = prefs(context).getString(PATTERN, null);
        return pattern == null ? null : pattern.toCharArray();
    }
}
