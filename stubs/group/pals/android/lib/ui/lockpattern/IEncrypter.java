/*
 * Stand-in for the lock-pattern library (group.pals.android.lib.ui.lockpattern), which no registry
 * serves: what an encrypter class handed to SecurityPrefs.setEncrypterClass must do.
 */
package group.pals.android.lib.ui.lockpattern;

import android.content.Context;

public interface IEncrypter {
    /** The pattern is the cells drawn, in order, as the digits 1 to 9. */
    char[] encrypt(Context context, String pattern);
}
