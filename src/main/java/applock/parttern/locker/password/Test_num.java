/*
 * Presents a four-digit PIN pad over a fixed background with banner and interstitial ads, and
 * closes itself when the typed digits match an entry in the database. Digit buttons call insert,
 * which appends to str and mirrors it into the text box. Depending on the cb_vibrate and cb_sound
 * preferences, insert also vibrates or plays a click loaded into a SoundPool. The ok button asks
 * DBAdapter for an entry matching the typed text: a match finishes the activity, otherwise the box
 * shakes and is cleared when the shake ends. Back goes to the home screen.
 */
package applock.parttern.locker.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import applock.parttern.locker.password.sql.DBAdapter;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

public class Test_num extends Activity {

	EditText Password;
	String compare;
	/**
	 * Holds the digits typed so far. insert appends to it, while ok and delete read the text box
	 * instead.
	 */
	public String str = "";
	TextView status;
	DBAdapter dbAdapter = new DBAdapter(this);
	Animation animation;
	int num;
	SharedPreferences sharedPrefs;
	float maxVolume;
	float volume;
	float actualVolume;
	ImageView bg;
	private SoundPool soundPool;
	/**
	 * Set by the SoundPool load callback; until then insert stays silent even when sound is
	 * enabled.
	 */
	boolean loaded = false;
	private int soundID;
	int maxLength = 4;
	private Vibrator vibrator;
	/**
	 * Vibrator pattern when click a button. The format is <tt>{ delay, vibrate, sleep, vibrate, sleep, ...}</tt>
	 */
	private static long[] VIBRATOR_PATTERN = { 0, 50 };
	AudioManager mgr;
	/**
	 * Counts failed ok presses, cycling through 1, 2, 3.
	 */
	int wrongAttempts = 0;
	InterstitialAd interstitial;
	int[] img_id = { R.drawable.bg_1 };
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.number);
		bg = (ImageView) findViewById(R.id.rel_img);
		bg.setScaleType(ScaleType.FIT_XY);

		Bitmap image_home = BitmapFactory.decodeResource(getResources(), R.drawable.bg_1);
		bg.setImageBitmap(image_home);

		// Runs after setContentView because it looks up the R.id.adView container in that layout.
		showAd();

		Password = (EditText) findViewById(R.id.editPwd);
		status = (TextView) findViewById(R.id.txtDisplay);

		animation = AnimationUtils.loadAnimation(this, R.anim.shake);
		// Caps the text box at maxLength characters, which is 4.
		Password.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) });

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Allows up to 10 simultaneous streams on the music stream. This matches
		// setVolumeControlStream, so the hardware keys adjust the click volume.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				loaded = true;
			}
		});
		soundID = soundPool.load(this, R.raw.ch, 1);
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		actualVolume = (float) audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = (float) audioManager
				.getStreamMaxVolume((AudioManager.STREAM_MUSIC));
		// Playback volume is the current music level as a fraction of its maximum, e.g. 6 of 15
		// gives 0.4 for both channels. It is read once here, so later volume changes are not
		// picked up.
		volume = actualVolume / maxVolume;
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	// Called when first number button is pressed
	public void btn1Clicked(View v) {
		insert(1);
	}

	// Called when second number button is pressed
	public void btn2Clicked(View v) {
		insert(2);
	}

	// Called when third number button is pressed
	public void btn3Clicked(View v) {
		insert(3);
	}

	// Called when fourth number button is pressed
	public void btn4Clicked(View v) {
		insert(4);
	}

	// Called when fifth number button is pressed
	public void btn5Clicked(View v) {
		insert(5);
	}

	// Called when sixth number button is pressed
	public void btn6Clicked(View v) {
		insert(6);
	}

	// Called when seventh number button is pressed
	public void btn7Clicked(View v) {
		insert(7);
	}

	// Called when eighth number button is pressed
	public void btn8Clicked(View v) {
		insert(8);
	}

	// Called when ninth number button is pressed
	public void btn9Clicked(View v) {
		insert(9);
	}

	// Called when zero number button is pressed
	public void btn0Clicked(View v) {
		insert(0);
	}

	// Called when ok button is pressed
	public void btnokClicked(View v) {

		// Vibrates on every ok press whatever the cb_vibrate preference says, unlike insert.
		vibrate();
		compare = Password.getText().toString();
		dbAdapter.open();
		// Looks up by the typed text and compares the returned value with it. Any result that is
		// not an equal string, including null, counts as wrong, since equals(null) is false.
		String val = dbAdapter.getSinlgeEntry(compare);
		dbAdapter.close();
		if (compare.equals(val)) {
			// On success the lock screen just finishes; nothing else is recorded.
			Test_num.this.finish();

		} else {

			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				// The box and str are cleared only when the shake ends, so digits typed during the
				// shake are discarded too.
				@Override
				public void onAnimationEnd(Animation animation) {
					str = "";
					Password.setText(str);
					status.setText("Enter Password");
				}
			});
			Password.startAnimation(animation);
			status.setText("Wrong Password");
			// Resets before incrementing, so after three failures the next one records 1 again:
			// 0→1→2→3→1.
			if (wrongAttempts > 2) {
				wrongAttempts = 0;
			}
			wrongAttempts++;
			mgr = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			// Unmutes the system stream on each wrong attempt.
			mgr.setStreamMute(AudioManager.STREAM_SYSTEM, false);
		}

	}

	// Called when del button is pressed
	public void btndelClicked(View v) {
		vibrate();
		// Works from the box text and copies the shortened text back into str, keeping the two in
		// step. An empty box is left unchanged.
		String textInBox = Password.getText().toString();
		if (textInBox.length() > 0) {
			String newText = textInBox.substring(0, textInBox.length() - 1);
			Password.setText(newText);
			str = newText;
		}
	}

	// Called when we need to add more Integer to current value of TextBox
	private void insert(int digit) {
		try {
			str = str + Integer.toString(digit);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		// Both flags are read on every tap, so changes made in settings take effect without
		// recreating this screen.
		Boolean enable_vib = sharedPrefs.getBoolean("cb_vibrate", false);
		Boolean enable_sound = sharedPrefs.getBoolean("cb_sound", false);
		Password.setText(str);
		if (enable_vib)
			vibrate();
		if (loaded && enable_sound) {
			soundPool.play(soundID, volume, volume, 1, 0, 1f);
		}
	}

	/**
	 * Goes to the home screen when the back key is pressed.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Starts the home screen in a new task, so leaving returns to the launcher rather than to
		// the activity underneath.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the SoundPool's loaded sample and streams once the activity is destroyed.
		soundPool.release();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	protected void vibrate() {
		// Repeat index -1 plays the { 0, 50 } pattern once: no delay, then 50 ms of vibration.
		vibrator.vibrate(VIBRATOR_PATTERN, -1);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		return super.onKeyDown(keyCode, msg);
	}
	private void showAd() {
		AdView adView = new AdView(this, AdSize.BANNER,
				getResources().getString(R.string.adunit_banner));

		LinearLayout al = (LinearLayout) findViewById(R.id.adView);
		// The banner fills the adView container. The listener below shows that container when an
		// ad arrives and hides it when none does.
		al.addView(adView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		AdRequest adReq = new AdRequest();
		adView.loadAd(adReq);
		adView.setAdListener(new AdListener() {

			@Override
			public void onReceiveAd(Ad arg0) {
				setAdVisible(true);

			}

			@Override
			public void onPresentScreen(Ad arg0) {
			}

			@Override
			public void onLeaveApplication(Ad arg0) {
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
				setAdVisible(false);
			}

			@Override
			public void onDismissScreen(Ad arg0) {
			}
		});

		
		// The interstitial is requested right away and shown as soon as it is received, through
		// displayInterstitial.
		interstitial = new InterstitialAd(this,
				getResources().getString(R.string.adunit_intersitial));

		AdRequest adRequest = new AdRequest();

		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {

				displayInterstitial();
			}

			@Override
			public void onReceiveAd(Ad arg0) {
				displayInterstitial();
			}

			@Override
			public void onPresentScreen(Ad arg0) {
			}

			@Override
			public void onLeaveApplication(Ad arg0) {
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
			}

			@Override
			public void onDismissScreen(Ad arg0) {
			}
		});
		interstitial.loadAd(adRequest);
	}

	public void displayInterstitial() {
		// The isReady check means an interstitial that has not finished loading is never shown.
		if (interstitial.isReady()) {
			interstitial.show();
		}
	}

	private void setAdVisible(boolean show) {
		// Toggles the container rather than the AdView itself, so GONE also frees the container's
		// layout space.
		View v = findViewById(R.id.adView);
		v.setVisibility(show ? View.VISIBLE : View.GONE);
	}

}
