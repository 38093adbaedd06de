/*
 * Numeric keypad screen that records a new four-digit password in the DBAdapter table. Each digit
 * button calls insert, which appends to str, mirrors it into the EditText and gives optional
 * vibration and a click sound according to preferences; delete trims both. OK saves the entry and
 * finishes only when four digits are present, while Back saves the old_pass preference or a
 * default instead.
 */
package applock.parttern.locker.password;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import applock.parttern.locker.password.sql.DBAdapter;

public class New_Password extends Activity {
	 
	
	/**
	 * Digits typed so far, kept equal to the field text by insert, btndelClicked and the
	 * short-input reset.
	 */
	public  String str="";
	EditText Password;
	DBAdapter dbAdapter = new DBAdapter(this);
	  String compare;
	  /**
	   * Length that OK requires, and the cap the LengthFilter puts on the field.
	   */
	  int maxLength = 4;
	//sound effect click
	  private SoundPool soundPool;
	  private int soundID;
	  boolean loaded = false;
	  //sound effect volume
	  float volume;
	  float actualVolume;
	  float maxVolume;
	  /**
	   * No initial delay, then a 50 ms pulse; it plays once because vibrate is called with repeat
	   * index -1.
	   */
	  private static long[] VIBRATOR_PATTERN = {0, 50};
	  private Vibrator vibrator;
	  Animation animation;

	SharedPreferences sharedPrefs;
	int num;
	TextView status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 setContentView(R.layout.number);
		 Password = (EditText) findViewById(R.id.editPwd);
		 status = (TextView) findViewById(R.id.txtDisplay);
		 status.setText("Enter New Password");
		 animation = AnimationUtils.loadAnimation(this, R.anim.shake);
		 Password.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
		 sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		/* get the vibrate service */
		 
		    vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		 
		    /* volume control */
		    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		 //new Sounds
		 	        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		 	         soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
		 	 			@Override
		 	 			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		 	 				// Set once the click sample finishes loading; insert plays nothing
		 	 				// before that.
		 	 				loaded = true;
		 	 				
		 	 			}
		 	 		});
		 	 		//sound key click
		 	 		soundID = soundPool.load(this, R.raw.ch, 1);
		 	 	//for sound key click
		 	 		AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		 	 		actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		 	 		maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 	 		// Scales playback to the current music volume, e.g. level 7 of 15 gives about
		 	 		// 0.47 on each channel.
		 	 		volume = actualVolume / maxVolume;
	}
	//Get the Click Values from the New Password Activity
	public void btn1Clicked(View v) {
		insert(1);
	}
	public void btn2Clicked(View v) {
		insert(2);
	}
	public void btn3Clicked(View v)
	{
		insert(3);
	}
	public void btn4Clicked(View v)
	{
		insert(4);
	}
	public void btn5Clicked(View v)
	{
		insert(5);
	}
	public void btn6Clicked(View v)
	{
		insert(6);
    }
	public void btn7Clicked(View v)
	{
		insert(7);
	}
	public void btn8Clicked(View v)
	{
		insert(8);
	}
	public void btn9Clicked(View v)
	{
		insert(9);
	}
	public void btn0Clicked(View v)
	{
		insert(0);
	}
	public void btnokClicked(View v) {
		
		
		// With fewer than four characters the entry is rejected, the status text shakes, and both
		// str and the field are cleared.
		compare=Password.getText().toString();
		if(Password.length()<maxLength)
		{
			
				
					status.setText("Please Specify 4 digit");
					status.startAnimation(animation);
					str = "";
					Password.setText(str);
				
			
		}
		
		else
		{
			// Stores the typed value as a new entry and closes the screen, returning to the
			// activity that started it.
			dbAdapter.open();
			dbAdapter.insertEntry(compare);
			Toast.makeText(this, "Your new Password is Created!!", Toast.LENGTH_SHORT).show();
			dbAdapter.close();
		
			finish();
		}
	
	
	}
	public void btndelClicked(View v) {
		String textInBox = Password.getText().toString();
			if (textInBox.length() > 0) {
				 // Drops the last character; an empty field is left unchanged.
				 String newText = textInBox.substring(0,textInBox.length() - 1);
				 Password.setText(newText);
				 str=newText;
			}
	}
	 //what happens when a user presses a key on the keypad
	 private void insert(int j) {
			 try {
				str += Integer.toString(j);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// Preferences are read on each key press, so changes to the vibrate and sound settings
			// apply at once.
			Boolean enable_vib = sharedPrefs.getBoolean("cb_vibrate", false) ;
			Boolean enable_sound =sharedPrefs.getBoolean("cb_sound", false) ;
			Password.setText(str);
			if (enable_vib) {
				vibrate();
			}
	        if(loaded) {
	        	if(enable_sound){
	        	 soundPool.play(soundID, volume, volume, 1, 0, 1f);
	        }
	        }
		 }
	public void remove_old_Password() {
		// Deletes the stored entry that equals the current field text.
		compare=Password.getText().toString();
		dbAdapter.open();
		dbAdapter.delete_profileName(compare);
		dbAdapter.close();
	}
	 @Override
	 public void onBackPressed() {
		 SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		    // Leaving with Back still stores a password: the old_pass preference when present,
		    // otherwise 1234, which the toast reports.
		    String restoredPassword = sharedPreferences.getString("old_pass", null);
		    if (restoredPassword == null) {
		    	dbAdapter.open();
				dbAdapter.insertEntry("1234");
				dbAdapter.close();
				Toast.makeText(this, "Your Default Passwrod is (1234).", Toast.LENGTH_SHORT).show();
		    }
		    else {
		    	dbAdapter.open();
				dbAdapter.insertEntry(restoredPassword);
				dbAdapter.close();
			}
		    finish();
	    
	    } 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the loaded sample and its streams once the screen is destroyed.
		soundPool.release();
	}
	  protected void vibrate() {
		   vibrator.vibrate(VIBRATOR_PATTERN, -1);
		}}
