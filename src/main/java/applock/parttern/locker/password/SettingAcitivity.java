/*
 * Shows the settings screen from R.xml.setting under a custom action bar and reacts to three
 * preferences. Toggling cb_enable starts or stops AppLockerService and writes Appear as 1.
 * Choosing the pattern type launches LockPatternActivity to create a pattern. Tapping the password
 * entry does the same when the stored type is "1", and opens PasswordStore when it is "0". The
 * pattern that comes back to onActivityResult is joined into a string and saved under pattern in
 * the private prefs file. onCreate builds the action bar first, then loads the preferences.
 */
package applock.parttern.locker.password;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;
import group.pals.android.lib.ui.lockpattern.prefs.SecurityPrefs;

public class SettingAcitivity extends SherlockPreferenceActivity implements Preference.OnPreferenceChangeListener,Preference.OnPreferenceClickListener {

	public static final int REQ_CREATE_PATTERN = 0;
	/** The request code used to start {@link LockPatternActivity} for result */
	public static final int REQ_ENTER_PATTERN = 1;
	public static final int REQ_VERIFY_CAPTCHA = 2;
	static String TAG;
	String val;
	Preference pasPref, TypePref;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		show_action();
		addPreferencesFromResource(R.xml.setting);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// This one editor is created here and captured by the cb_enable listener below, so every
		// toggle writes through it.
		final SharedPreferences.Editor ed = sharedPrefs.edit();
		pasPref = findPreference("password");
		pasPref.setOnPreferenceClickListener(this);
		final Preference lock = findPreference("cb_enable");
		// The same intent is used to start and to stop AppLockerService, so stopService targets
		// the component that startService launched.
		final Intent serviceIntent = new Intent(this, AppLockerService.class);
		lock.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if ((Boolean) newValue) {
					startService(serviceIntent);
				} else {
					stopService(serviceIntent);
				}
				// Appear is written as 1 whether the lock is being switched on or off.
				int appear = 1;
				ed.putInt("Appear", appear);
				Log.d("TextVeiw Disable", "" + appear);
				ed.commit();
				// Returning true lets the checkbox store its new value.
				return true;
			}
		});

		// Sets up the lock-pattern library before any pattern activity is launched: patterns it
		// creates are auto-saved, and LPEncrypter is set as its encrypter class.
		SecurityPrefs.setAutoSavePattern(this, true);
		SecurityPrefs.setEncrypterClass(this, LPEncrypter.class);
		TypePref = findPreference("prefPasswordType");
		final ListPreference prefPasswordType = (ListPreference) findPreference("prefPasswordType");
		prefPasswordType.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String typeSelected = (String) newValue;
				// Only the list value "1" leads to pattern creation; any other value is stored
				// with no further action here.
				if (typeSelected.equals("1")) {
					createNewPattern();
				}
				return true;
			}
		});
	}

	private void createNewPattern() {
		final Intent intent = new Intent(
				LockPatternActivity.ACTION_CREATE_PATTERN, null, this,
				LockPatternActivity.class);
		// Uses REQ_ENTER_PATTERN even though this creates a pattern; onActivityResult only handles
		// that code, so the two must be changed together.
		startActivityForResult(intent, REQ_ENTER_PATTERN);
	}

	public boolean onPreferenceClick(Preference preference) {
		ListPreference prefPasswordType = (ListPreference) findPreference("prefPasswordType");
		String typeSelected = prefPasswordType.getValue();
		// Reads the value already stored in the list. "1" creates a pattern, "0" opens the digit
		// password screen, and any other value does nothing.
		if (typeSelected.equals("1")) {
			createNewPattern();
		} else if (typeSelected.equals("0")) {
			Intent i = new Intent(this, PasswordStore.class);
			startActivity(i);
		}
		return true;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning false rejects the change for any preference this listener is attached to.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_ENTER_PATTERN: {
			// Cancelled or failed results leave the stored pattern unchanged.
			if (resultCode == RESULT_OK) {
				final char[] pattern = data
						.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);
				String string = "";
				// Appends each char of the pattern in order, so {'a','b','c'} becomes "abc"; the
				// %c format writes the char itself.
				for (char s : pattern) {
					string += (String.format("%c", s));
				}
				// This is a separate file named prefs, not the default preferences used elsewhere
				// in this class.
				SharedPreferences prefs = getSharedPreferences("prefs",
						Context.MODE_PRIVATE);
				prefs.edit().putString("pattern", string).commit();
				Log.d("@@@", "new pattern saved");
			}
			break;
		}

		} // switch(requestCode)

	}
	
	public void show_action(){
		ActionBar mActionBar = getSupportActionBar();
		// The font from the asset b.ttf is applied only to the custom title text.
		Typeface tf = Typeface.createFromAsset(getAssets(), "b.ttf");
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayUseLogoEnabled(true);
		LayoutInflater mInflater = LayoutInflater.from(this);
		mActionBar.setIcon(R.drawable.ic_launcher);
		View mCustomView = mInflater.inflate(R.layout.action_bar, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.search);
		mTitleTextView.setTypeface(tf);
		mTitleTextView.setText("Setting");

		Animation Options_start = AnimationUtils.loadAnimation(this,R.anim.options_start);
		Animation Options_end = AnimationUtils.loadAnimation(this,R.anim.options_end);
		final ImageButton imageButton = (ImageButton) mCustomView.findViewById(R.id.options);
		// Rotates the options button 90 degrees about its centre over 200 ms. setFillAfter keeps
		// it at the rotated angle after the animation ends.
		RotateAnimation ra = new RotateAnimation(0, 90,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		ra.setFillAfter(true);
		ra.setDuration(200);
		imageButton.startAnimation(ra);
		imageButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		onSearchOptions();
		}

		});

		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

	}
	
	/**
	 * Pressing the options button simply closes this screen.
	 */
	public void onSearchOptions(){
		finish();
	}
}
