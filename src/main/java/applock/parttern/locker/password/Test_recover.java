/*
 * Implements a four-digit numeric unlock screen. Keypad handlers append digits to str and mirror
 * them into the password field, with an optional click sound and vibration. OK checks the text
 * against the LOGIN table through DBAdapter and closes the screen on a match; otherwise it shakes
 * the field and clears it. The forget link asks a security question and opens New_Password when
 * the answer is stored. Pausing ends the activity, and Back goes to the home screen.
 */
package applock.parttern.locker.password;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import applock.parttern.locker.password.sql.DBAdapter;

public class Test_recover extends Activity {
    ImageView bg;
    EditText Password;
    /**
     * Digits typed so far; insert appends to it, while btndelClicked and the shake listener reset
     * it so it stays in step with the field.
     */
    public String str = "";
    int maxLength = 4;

    DBAdapter dbAdapter = new DBAdapter(this);
    /**
     * Set by the SoundPool load listener; until then insert skips the click sound, because the
     * sample cannot play before loading completes.
     */
    boolean loaded = false;
    int attemptCount = 0;

    TextView status,forget;
    Animation animation;
    SharedPreferences sharedPrefs;
    float actualVolume, maxVolume, volume;
    AudioManager mgr;
    private SoundPool soundPool;
    private int soundID;
    private Vibrator vibrator;
    /**
     * No initial delay, then one 50 ms buzz; vibrate passes -1 so the pattern does not repeat.
     */
    private static long[] VIBRATOR_PATTERN = {0, 50};

    String compare;
    int num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Window features must be requested before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.number_recovery);



        Password= (EditText)findViewById(R.id.editPwd);
        status=(TextView)findViewById(R.id.txtDisplay);
        forget=(TextView)findViewById(R.id.txtforget);


        animation = AnimationUtils.loadAnimation(this, R.anim.shake);

        //Defining max character that can be Entered

        Password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                maxLength)});

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);


        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sequrity();
            }
        });

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        //load sounds
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Allows up to 10 simultaneous streams; load returns the sample ID at once, but the sample
        // is playable only after the callback sets loaded.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });
        soundID = soundPool.load(this, R.raw.ch, 1);

        AudioManager audioManager = (AudioManager)
                getSystemService(AUDIO_SERVICE);
        actualVolume = (float) audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = (float) audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Used as both channel volumes in play, e.g. a volume of 7 out of 15 gives about 0.47; it
        // is read once here, so later volume changes have no effect.
        volume = actualVolume / maxVolume;


    }


    public void btn1Clicked(View button) {
        insert(1);
    }

    public void btn2Clicked(View button) {

        insert(2);

    }

    public void btn3Clicked(View button) {
        insert(3);
    }

    public void btn4Clicked(View button) {
        insert(4);
    }

    public void btn5Clicked(View button) {
        insert(5);
    }

    public void btn6Clicked(View button) {
        insert(6);
    }

    public void btn7Clicked(View button) {
        insert(7);
    }

    public void btn8Clicked(View button) {
        insert(8);
    }

    public void btn9Clicked(View button) {
        insert(9);
    }

    public void btn0Clicked(View button) {
        insert(0);
    }

    public void btnokClicked(View button) {

        compare =Password.getText().toString();
        dbAdapter.open();
        // getSinlgeEntry searches for a row whose PASSWORD equals the typed text and returns that
        // same text, or NOT EXIST, so equals passes exactly when such a row exists.
        String val = dbAdapter.getSinlgeEntry(compare);
        dbAdapter.close();

        if (compare.equals(val)) {
            finish();
        } else {
            // Clears str and the field only when the shake ends, so the wrong digits stay visible
            // during the animation.
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    str = "";
                    Password.setText(str);
                    status.setText("Enter Password");
                }
            });
            Password.startAnimation(animation);
            status.setText("Wrong Password");
            // attemptCount cycles through 1, 2 and 3: after a third failure it is 3, so a fourth
            // failure resets it to 0 and then raises it to 1.
            if (attemptCount > 2) {
                attemptCount = 0;
            }
            attemptCount++;

            //Make sure the system stream is not muted
            mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
            mgr.setStreamMute(AudioManager.STREAM_SYSTEM, false);
        }
    }

    /**
     * Drops the last character and copies the result into str, so the next insert appends to the
     * shortened text; an empty field is left as it is.
     */
    public void btndelClicked(View button) {
        String textInBox = Password.getText().toString();
        if (textInBox.length() > 0) {

            String newText = textInBox.substring(0, textInBox.length()
                    - 1);

            Password.setText(newText);
            str = newText;
        }
    }

    /**
     * Appends the digit and refreshes the field, then reads cb_vibrate and cb_sound on every key
     * so preference changes apply at once; both default to off.
     */
    private void insert(int i) {
        try {
            str=str + (Integer.toString(i));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Boolean enable_vib = sharedPrefs.getBoolean("cb_vibrate", false);
        Boolean enable_sound = sharedPrefs.getBoolean("cb_sound", false);

        Password.setText(str);


        if (enable_vib) {
            this.vibrate();
        }
        if (loaded && enable_sound) {
            soundPool.play(soundID, volume, volume, 1, 0, 1f);
        }


    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // commit writes synchronously, so attempt is stored as 1 before the home screen is
        // launched.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Obtain a SharedPreferences editor to modify the preference
        SharedPreferences.Editor ed = sharedPrefs.edit();
        // Store new primitive types in the shared preferences object
        ed.putInt("attempt", 1);
        Log.d("Valu saved attemp" , "" +1);

        // Commit to storage
        ed.commit();
        // ACTION_MAIN with CATEGORY_HOME opens the launcher rather than whatever lay under this
        // screen.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();



    }

    /**
     * Shows a dialog with a free-text field; OK looks the text up in the Security table and starts
     * New_Password only when an equal answer is stored, otherwise the dialog just closes. Cancel
     * adds no action of its own.
     */
    public void Sequrity() {

        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle("Security Question");
        d.setMessage("Whats your First Teacher Name?");


        Intent newPasswordIntent = new Intent(this, New_Password.class);
        final EditText ans = new EditText(this);
        d.setView(ans);

        d.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                String value = ans.getText().toString();
                dbAdapter.open();
                String answer = dbAdapter.getAnswer(value);
                dbAdapter.close();

                if (value.equals(answer))
                {
                    startActivity(newPasswordIntent);
                }
            }

        });
        d.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


            }

        });
        d.show();

    }



    protected void vibrate() {
        vibrator.vibrate(VIBRATOR_PATTERN, -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the click sample loaded in onCreate.
        soundPool.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as switching apps or turning the screen off, ends this screen, so typed
        // digits are lost and the screen starts fresh next time.
        finish();
    }
}
