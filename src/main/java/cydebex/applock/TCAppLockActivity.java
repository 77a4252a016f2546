/*
 * Shows a four-digit PIN lock screen over a locked app, or over Wi-Fi or Bluetooth when the
 * launching intent sets wifiLock or btLock, and closes it after a matching PIN or a fingerprint.
 * Keypad clicks add to passcode, updateDots mirrors its length, and checkPasscode compares it with
 * the "password" preference once it reaches four characters. A match turns the radio back on if
 * needed, removes the foreground package from the lockedPackages set of the service chosen by
 * fromAccess, and finishes. A mismatch clears the input, shakes the dots, blocks keys until the
 * shake ends, and may schedule a front-camera photo. Fingerprint success runs the same unlock
 * steps through unlockAndHide and a shrinking circular animation.
 */
package cydebex.applock;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.support.AppPrefs;

import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCForgetPasscodeActivity;

import common.util.TouchFeedbackListener;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.AuthenticationListener;
import com.github.ajalt.reprint.core.Reprint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The inner listener and runnable classes read and write this activity's public fields directly,
 * so those fields are the shared state between the keypad, sound, fingerprint and fake-cover code.
 */
@TargetApi(Build.VERSION_CODES.M)
public class TCAppLockActivity extends Activity {
    public View.OnClickListener keypadListener = new KeypadClickListener();
    public View.OnClickListener forgetListener = new ForgetClickListener();
    public RelativeLayout mainLayout;
    public LinearLayout dotsLayout;
    public SoundPool soundPool;
    public ToggleButton firstDot;
    public ToggleButton secondDot;
    public ToggleButton thirdDot;
    public ToggleButton fourthDot;
    public Vibrator vibrator;
    /**
     * Set true when a wrong passcode starts the shake animation and set false in
     * ShakeAnimationListener.onAnimationEnd; while true, KeypadClickListener ignores every key,
     * including delete.
     */
    public boolean inputBlocked;
    public boolean vibrateEnabled;
    /**
     * wifiLock and btLock come from intent extras in onCreate; when either is true, unlocking
     * turns the radio back on and skips the locked-package removal.
     */
    public boolean wifiLock;
    public boolean btLock;
    public float volume;
    public int touchDownX;
    public int touchUpX;
    /**
     * Sample id returned by soundPool.load; it is only meaningful once soundLoaded and soundReady
     * are both true.
     */
    public int keySoundId;
    /**
     * Holds the stream of the most recent keypad click so onDestroy can stop it; the forget
     * button's click sound is not stored here.
     */
    public int streamId;
    /**
     * soundLoaded is set right after the load request is issued, while soundReady is set later by
     * SoundLoadListener; playback waits for both plus soundFlag.
     */
    public boolean soundLoaded;
    public boolean soundReady;
    public boolean soundFlag;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefEditor;

    /**
     * Stays 0 until ButtonWidthRunnable measures the fake-cover button; SwipeDismissListener
     * raises any value below 50 to 200 on touch-down.
     */
    public int swipeThreshold;
    public Camera camera;
    /**
     * Chooses which service's static foregroundPackage and lockedPackages this screen reads and
     * edits: WindowChangeDetectingService when true, TCMyAppLockService otherwise.
     */
    public boolean fromAccess;

    public Animation shakeAnim;
    /**
     * Typed digits as one string; checkPasscode compares it only when its length is exactly four,
     * and a mismatch resets it to empty.
     */
    public String passcode = "";
    /**
     * Holds the same digits as passcode, one per element, so delete pops the last entry and a
     * mismatch clears it.
     */
    public ArrayList<String> enteredDigits = new ArrayList<>();

    public boolean fingerprintEnabled = false;

    /**
     * Checks as many dots as passcode has characters, from 0 to 4; a longer passcode falls to the
     * default branch and leaves the dots as they were.
     */
    public void updateDots() {
        switch (passcode.length()) {
            case 0:
                firstDot.setChecked(false);
                secondDot.setChecked(false);
                thirdDot.setChecked(false);
                fourthDot.setChecked(false);
                break;
            case 1:
                firstDot.setChecked(true);
                secondDot.setChecked(false);
                thirdDot.setChecked(false);
                fourthDot.setChecked(false);
                break;
            case 2:
                firstDot.setChecked(true);
                secondDot.setChecked(true);
                thirdDot.setChecked(false);
                fourthDot.setChecked(false);
                break;
            case 3:
                firstDot.setChecked(true);
                secondDot.setChecked(true);
                thirdDot.setChecked(true);
                fourthDot.setChecked(false);
                break;
            case 4:
                firstDot.setChecked(true);
                secondDot.setChecked(true);
                thirdDot.setChecked(true);
                fourthDot.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the screen with a circle centred at the bottom middle of the view, shrinking from
     * max(width, height) to zero; for a 1080 by 1920 view the centre is (540, 1920) and the start
     * radius is 1920.
     */
    public final void hideWithReveal(View rlMain) {
        // get the center for the clipping circle
        int cx = rlMain.getWidth() / 2;
        // cy is the full height, so the circle is anchored at the bottom edge rather than the
        // centre of the view.
        int cy = rlMain.getHeight();

        // get the final radius for the clipping circle
        int finalRadius = Math.max(rlMain.getWidth(), rlMain.getHeight());

        // create the animator for this view (the end radius is zero)
        Animator animator = ViewAnimationUtils.createCircularReveal(rlMain, cx, cy, finalRadius, 0);
        // The overshoot interpolator carries the radius briefly past zero before settling, over
        // the 500 ms duration.
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(500);

        rlMain.setVisibility(View.VISIBLE);
        animator.start();
        // The listener is added after start(), still before the first frame runs, so
        // onAnimationEnd or onAnimationCancel will fire and do the unlock cleanup.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only after the animation finishes is the locked package released and the
                // activity finished with no exit animation.
                mainLayout.setVisibility(View.GONE);
                if (!wifiLock && !btLock) {
                    if (fromAccess) {
                        // fromAccess selects WindowChangeDetectingService; that path removes its
                        // foregroundPackage without null checks, unlike the TCMyAppLockService
                        // path.
                        WindowChangeDetectingService.lockedPackages.remove(WindowChangeDetectingService.foregroundPackage);
                    } else if (TCMyAppLockService.foregroundPackage != null && TCMyAppLockService.lockedPackages != null) {
                        TCMyAppLockService.lockedPackages.remove(TCMyAppLockService.foregroundPackage);
                    }
                }
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel, only the TCMyAppLockService set is edited, whatever fromAccess is;
                // the activity still finishes.
                mainLayout.setVisibility(View.GONE);
                if (!wifiLock && !btLock) {
                    if (TCMyAppLockService.foregroundPackage != null && TCMyAppLockService.lockedPackages != null) {
                        TCMyAppLockService.lockedPackages.remove(TCMyAppLockService.foregroundPackage);
                    }
                }
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Builds the pool with AudioAttributes on API 21 and later, allowing up to 6 simultaneous
     * streams for the key click.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initSoundPoolLollipop() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(6)
                .build();
    }

    /**
     * Pre-Lollipop pool on the music stream with 10 streams; the last argument is the sample-rate
     * quality, 0 being the default.
     */
    public void initSoundPoolLegacy() {
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }

    // checks the entered passcode once four digits are in
    public final void checkPasscode() {
        if (vibrateEnabled) {
            vibrator.vibrate(40);
        }
        // Only a complete four-character entry is judged; shorter or longer input returns with no
        // effect beyond the vibration.
        if (passcode.length() != 4) {
            return;
        }
        // The stored PIN is compared as a plain string, so "0123" matches only the exact same four
        // characters.
        String storedPasscode = prefs.getString("password", "176");
        if (passcode.equals(storedPasscode)) {
            try {
                // Radio mode: the pref flag is cleared and the radio turned on before finishing;
                // an exception from the system call only shows a toast and unlocking continues.
                if (wifiLock) {
                    prefEditor.putBoolean("wifiDisabled", false);
                    prefEditor.commit();
                    WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
                    wifiManager.setWifiEnabled(true);
                } else if (btLock) {
                    prefEditor.putBoolean("btDisabled", false);
                    prefEditor.commit();
                    BluetoothAdapter.getDefaultAdapter().enable();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "not able to start " + (wifiLock ? "WiFi" : "Bluetooth"), Toast.LENGTH_SHORT).show();
            }

            // App mode: on the TCMyAppLockService path, if its foregroundPackage or lockedPackages
            // is null the method returns and the lock screen stays open with the four digits kept.
            if (!wifiLock && !btLock) {
                if (!fromAccess) {
                    if (TCMyAppLockService.foregroundPackage != null && TCMyAppLockService.lockedPackages != null) {
                        TCMyAppLockService.lockedPackages.remove(TCMyAppLockService.foregroundPackage);
                    } else {
                        return;
                    }
                } else {
                    WindowChangeDetectingService.lockedPackages.remove(WindowChangeDetectingService.foregroundPackage);
                }
            }
            // Finishing with R.anim.lock_fade_out fades the lock screen out rather than using the
            // reveal animation.
            finish();
            overridePendingTransition(0, R.anim.lock_fade_out);
        } else {
            // Wrong PIN: input is cleared and blocked; the dots still show four until the shake
            // ends and ShakeAnimationListener calls updateDots.
            passcode = "";
            inputBlocked = true;
            enteredDigits.clear();
            dotsLayout.startAnimation(shakeAnim);
            // This 300 ms vibration runs whether or not vibrateEnabled is set.
            vibrator.vibrate(300);
            if (AppPrefs.isBreakInAlertEnabled(this)) {
                // The photo is delayed by one second on the main thread via a Handler created
                // here; it only runs when the break-in alert preference is on.
                new Handler().postDelayed(new TakePhotoRunnable(), 1000);
            }
        }
    }

    /**
     * Unlock path for fingerprint success: re-enables the radio like checkPasscode, then hides via
     * hideWithReveal instead of a fade.
     */
    public final void unlockAndHide() {
        try {
            if (wifiLock) {
                prefEditor.putBoolean("wifiDisabled", false);
                prefEditor.commit();
                WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(true);
            } else if (btLock) {
                prefEditor.putBoolean("btDisabled", false);
                prefEditor.commit();
                BluetoothAdapter.getDefaultAdapter().enable();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "not able to start " + (wifiLock ? "WiFi" : "Bluetooth"), Toast.LENGTH_SHORT).show();
        }
        // Posting to mainLayout runs the reveal on the UI thread from the view's message queue,
        // where the view has been measured, so the circle centre and radius use real sizes.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    hideWithReveal(mainLayout);
                } catch (Exception e) {
                    if (!wifiLock && !btLock) {
                        if (fromAccess) {
                            WindowChangeDetectingService.lockedPackages.remove(WindowChangeDetectingService.foregroundPackage);
                        } else if (TCMyAppLockService.foregroundPackage != null && TCMyAppLockService.lockedPackages != null) {
                            TCMyAppLockService.lockedPackages.remove(TCMyAppLockService.foregroundPackage);
                        }
                    }
                    finish();
                    overridePendingTransition(0, R.anim.lock_fade_out);
                }
            }
        });
    }

    /**
     * Returns the index of the first front-facing camera, or -1 when there is none; takePhoto
     * calls it twice, once to test and once to open.
     */
    public final int findFrontCameraId() {
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 999 is the background picker started from the theme icon; on OK the background
        // is reloaded from files/lock_bg.jpg.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            File lockBgFile = new File(getFilesDir() + "/lock_bg.jpg");
            DrawableRequestBuilder<?> builder = Glide.with(getApplicationContext()).load(lockBgFile);
            builder.centerCrop();
            builder.dontAnimate();
            builder.placeholder(new ColorDrawable(Color.DKGRAY));
            // Keying the Glide cache on the file's lastModified time makes a replaced image load
            // fresh instead of the cached copy.
            builder.signature(new com.bumptech.glide.signature.StringSignature("" + lockBgFile.lastModified()));
            builder.into((ImageView) findViewById(R.id.imageView5));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen in a new task instead of returning into the
        // locked app, then super.onBackPressed finishes this activity.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.getBoolean("isMute", true);

        // These three extras decide the mode for the whole activity; all default to false, which
        // means an app locked through TCMyAppLockService.
        wifiLock = getIntent().getBooleanExtra("wifiLock", false);
        btLock = getIntent().getBooleanExtra("btLock", false);
        fromAccess = getIntent().getBooleanExtra("fromAccess", false);

        String extStorageDirectory = getFilesDir() + "/selfieVault/";
        int tryCount = prefs.getInt("tryCount", 1);

        mainLayout = (RelativeLayout) findViewById(R.id.rll_main);
        // Loads the app icon and label off the main thread; it relies on the foregroundPackage
        // statics already being set when this activity starts.
        new LoadIconTask().execute();

        dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);

        String imagePath = getFilesDir() + "/lock_bg.jpg";
        DrawableRequestBuilder<?> builder = Glide.with(getApplicationContext()).load(imagePath);
        builder.dontAnimate();
        builder.placeholder(new ColorDrawable(Color.DKGRAY));
        // Same cache-keying on lastModified as in onActivityResult; here no centerCrop is applied.
        builder.signature(new com.bumptech.glide.signature.StringSignature("" + new File(imagePath).lastModified()));
        builder.into((ImageView) findViewById(R.id.imageView5));

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initSoundPoolLollipop();
        } else {
            initSoundPoolLegacy();
        }

        // The listener must be set before load() so the completion that sets soundReady is not
        // missed.
        soundPool.setOnLoadCompleteListener(new SoundLoadListener());

        // The keypad_sound pref holds a raw resource id with R.raw.click as default; storing 0
        // disables the key sound and leaves soundLoaded false.
        if (prefs.getInt("keypad_sound", R.raw.click) != 0) {
            keySoundId = soundPool.load(this, prefs.getInt("keypad_sound", R.raw.click), 1);
            soundLoaded = true;
        }

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Key clicks play at the music stream's current level as a fraction, e.g. 6 of 15 gives
        // 0.4 for both channels.
        volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        soundFlag = prefs.getBoolean("sound_flag_app", true);
        vibrateEnabled = prefs.getBoolean("vib_flag_app", false);

        prefEditor = prefs.edit();

        findViewById(R.id.lock_editText1);
        // The forget button and every keypad key share single listener instances; the digit comes
        // from the view id in KeypadClickListener.
        findViewById(R.id.rForget).setOnClickListener(forgetListener);
        findViewById(R.id.rDelete).setOnClickListener(keypadListener);
        findViewById(R.id.r0).setOnClickListener(keypadListener);
        findViewById(R.id.r1).setOnClickListener(keypadListener);
        findViewById(R.id.r2).setOnClickListener(keypadListener);
        findViewById(R.id.r3).setOnClickListener(keypadListener);
        findViewById(R.id.r4).setOnClickListener(keypadListener);
        findViewById(R.id.r5).setOnClickListener(keypadListener);
        findViewById(R.id.r6).setOnClickListener(keypadListener);
        findViewById(R.id.r7).setOnClickListener(keypadListener);
        findViewById(R.id.r8).setOnClickListener(keypadListener);
        findViewById(R.id.r9).setOnClickListener(keypadListener);

        findViewById(R.id.r0).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
        findViewById(R.id.r1).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
        findViewById(R.id.r2).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
        findViewById(R.id.r3).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
        findViewById(R.id.r4).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
        findViewById(R.id.r5).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
        findViewById(R.id.r6).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
        findViewById(R.id.r7).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
        findViewById(R.id.r8).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
        findViewById(R.id.r9).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
        findViewById(R.id.rForget).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));
        findViewById(R.id.rDelete).setOnTouchListener(new TouchFeedbackListener(getApplicationContext()));

        // The four ToggleButtons act only as indicators; updateDots sets their checked state from
        // passcode length.
        firstDot = (ToggleButton) findViewById(R.id.imageView1);
        secondDot = (ToggleButton) findViewById(R.id.imageView2);
        thirdDot = (ToggleButton) findViewById(R.id.imageView3);
        fourthDot = (ToggleButton) findViewById(R.id.imageView4);

        shakeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        // ShakeAnimationListener re-enables input when the wrong-PIN shake ends, so the two must
        // stay paired.
        shakeAnim.setAnimationListener(new ShakeAnimationListener());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        fingerprintEnabled = AppPrefs.isFingerprintEnabled(this);
        // Fingerprint listening starts here and again in onResume, so on first launch two
        // authenticate calls are made in a row.
        if (fingerprintEnabled) {
            Reprint.initialize(this);
            Reprint.authenticate(new FingerprintListener());
        }

        // fake "app has stopped" cover, dismissed by swiping across its button
        if (prefs.getBoolean("isFakeCover", false)) {
            // The fake crash dialog is inflated from a ViewStub only when isFakeCover is set; it
            // overlays the lock screen until swiped away.
            final View fakeDialog = ((ViewStub) findViewById(R.id.stub1)).inflate();
            String appNameFake = "App";
            if (wifiLock) {
                appNameFake = "Wifi";
            } else if (btLock) {
                appNameFake = "Bluetooth";
            } else {
                try {
                    // The shown app name uses the same service choice as fromAccess; if the
                    // package is not found the text keeps the word "App".
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(fromAccess ? WindowChangeDetectingService.foregroundPackage : TCMyAppLockService.foregroundPackage, 0);
                    appNameFake = applicationInfo.loadLabel(getPackageManager()) + "";
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            ((TextView) fakeDialog.findViewById(R.id.textView1)).setText("Unfortunately, " + appNameFake + " has stopped");
            Button btn = (Button) fakeDialog.findViewById(R.id.button1);
            // Width is read in a posted runnable because the button has no measured width until
            // after layout.
            btn.post(new ButtonWidthRunnable(btn));

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap only shows the swipe hint and stores isFirstFake as false;
                    // later taps go home through onBackPressed, leaving the lock in place.
                    if (prefs.getBoolean("isFirstFake", true)) {
                        Toast.makeText(getApplicationContext(), "Swipe from left to right on button.", Toast.LENGTH_SHORT).show();
                        prefEditor.putBoolean("isFirstFake", false);
                        prefEditor.commit();
                    } else {
                        onBackPressed();
                    }
                }
            });
            // The touch listener consumes rightward swipes of 50 px or more, so only short or
            // leftward gestures reach the click handler above.
            btn.setOnTouchListener(new SwipeDismissListener(fakeDialog));
        }
        findViewById(R.id.rlThemeIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fromLock extra and request code 999 tie this launch to the reload in
                // onActivityResult.
                Intent intent = new Intent(getApplicationContext(), TCBackGroundsActivity.class);
                intent.putExtra("fromLock", true);
                startActivityForResult(intent, 999);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the last key-click stream and releases the pool so its native resources are freed
        // when the screen closes.
        if (soundPool != null) {
            soundPool.autoPause();
            soundPool.stop(streamId);
            soundPool.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Suppresses any transition animation when the lock screen comes back to the front.
        overridePendingTransition(0, 0);
        fingerprintEnabled = AppPrefs.isFingerprintEnabled(this);
        if (fingerprintEnabled) {
            Reprint.initialize(this);
            // A new listener is registered on every resume; success unlocks through unlockAndHide
            // and failure vibrates for 200 ms.
            Reprint.authenticate(new ResumeFingerprintListener());
        }
        super.onResume();
    }

    /**
     * Takes a silent photo with the front camera; any camera still held from an earlier attempt is
     * released first so open() can succeed.
     */
    public final void takePhoto() {
        final SurfaceView preview = new SurfaceView(this);
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // take breakin photo
        if (findFrontCameraId() >= 0) {
            // The preview goes to a SurfaceView that is never added to a layout; startPreview must
            // precede takePicture.
            camera = Camera.open(findFrontCameraId());
            try {
                camera.setPreviewDisplay(preview.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    FileOutputStream outStream;
                    try {
                        // Photos go to files/<R.string.folder>/breakin/ named with a yyyy-MM-dd
                        // HH:mm:ss timestamp plus _breakin.jpg; the folder is not created here.
                        String path = getFilesDir().getAbsolutePath() + File.separator + getResources().getString(R.string.folder) + File.separator + "breakin" + File.separator;
                        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
                        outStream = new FileOutputStream(path + timeStamp + "_breakin.jpg");
                        try {
                            outStream.write(data);
                        } finally {
                            outStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block frees the camera and increments the break-in count
                        // even when the write fails.
                        camera.stopPreview();
                        camera.release();
                        AppPrefs.setBreakInCount(TCAppLockActivity.this, AppPrefs.getBreakInCount(TCAppLockActivity.this) + 1);
                    }
                }
            });
        }
    }

    /**
     * Plays the key sound if ready, then opens TCForgetPasscodeActivity with isFromReset set; this
     * screen stays open underneath.
     */
    public class ForgetClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (soundReady && soundFlag && soundLoaded) {
                try {
                    soundPool.play(keySoundId, volume, volume, 1, 0, 1f);
                } catch (Exception ignored) {
                }
            }
            Intent in = new Intent(getApplicationContext(), TCForgetPasscodeActivity.class);
            in.putExtra("isFromReset", true);
            startActivity(in);
        }
    }

    public class KeypadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Every key is ignored while the shake animation runs after a wrong PIN.
            if (!inputBlocked) {
                String btnText = "";
                switch (v.getId()) {
                    case R.id.r1:
                        btnText = "1";
                        enteredDigits.add(btnText);
                        passcode += btnText;
                        break;
                    case R.id.r2:
                        btnText = "2";
                        enteredDigits.add(btnText);
                        passcode += btnText;
                        break;
                    case R.id.r3:
                        btnText = "3";
                        enteredDigits.add(btnText);
                        passcode += btnText;
                        break;
                    case R.id.r4:
                        btnText = "4";
                        enteredDigits.add(btnText);
                        passcode += btnText;
                        break;
                    case R.id.r5:
                        btnText = "5";
                        enteredDigits.add(btnText);
                        passcode += btnText;
                        break;
                    case R.id.r6:
                        btnText = "6";
                        enteredDigits.add(btnText);
                        passcode += btnText;
                        break;
                    case R.id.r7:
                        btnText = "7";
                        enteredDigits.add(btnText);
                        passcode += btnText;
                        break;
                    case R.id.r8:
                        btnText = "8";
                        enteredDigits.add(btnText);
                        passcode += btnText;
                        break;
                    case R.id.r9:
                        btnText = "9";
                        enteredDigits.add(btnText);
                        passcode += btnText;
                        break;
                    case R.id.r0:
                        btnText = "0";
                        passcode = passcode + btnText;
                        enteredDigits.add(btnText);
                        break;
                    case R.id.rDelete:
                        // The regex removes the last character; on an empty passcode nothing
                        // matches and it stays empty, and the list is guarded the same way.
                        passcode = passcode.replaceFirst(".$", "");
                        if (!enteredDigits.isEmpty()) {
                            enteredDigits.remove(enteredDigits.size() - 1);
                        }
                        break;
                    default:
                        break;
                }
                // Plays the click for any key, delete included, only when the sample finished
                // loading, sound is enabled and a sample was requested.
                if (soundReady && soundFlag && soundLoaded) {
                    try {
                        streamId = soundPool.play(keySoundId, volume, volume, 1, 0, 1f);
                    } catch (Exception ignored) {
                    }
                }
                // Dots are refreshed before the check so the fourth dot lights before a correct
                // PIN closes the screen or a wrong one shakes.
                updateDots();
                checkPasscode();
            }
        }
    }

    public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
        @Override
        public void onLoadComplete(SoundPool pool, int sampleId, int status) {
            // Marks the pool ready on any completion, whatever the sampleId or status; only one
            // sample is loaded here.
            soundReady = true;
        }
    }

    /**
     * Defers takePhoto so it runs one second after a wrong PIN via the Handler in checkPasscode.
     */
    public class TakePhotoRunnable implements Runnable {

        @Override
        public void run() {
            takePhoto();
        }
    }

    public class ShakeAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation anim) {

        }

        @Override
        public void onAnimationEnd(Animation anim) {
            // By now passcode is empty, so updateDots clears all four dots before keys are
            // accepted again.
            updateDots();
            inputBlocked = false;
        }

        @Override
        public void onAnimationRepeat(Animation anim) {

        }
    }

    public class FingerprintListener implements AuthenticationListener {
        @Override
        public void onFailure(AuthenticationFailureReason reason, boolean fatal, CharSequence message, int moduleTag, int errorCode) {
            // A failed fingerprint read only vibrates for 200 ms; the keypad stays usable.
            vibrator.vibrate(200);
        }

        @Override
        public void onSuccess(int moduleTag) {
            // A matching fingerprint unlocks without a PIN through unlockAndHide.
            unlockAndHide();
        }
    }

    /**
     * Resolves the icon and title for the locked target in the background, then applies them on
     * the UI thread in onPostExecute.
     */
    public class LoadIconTask extends AsyncTask<Void, Void, Drawable> {

        @Override
        public Drawable doInBackground(Void... params) {
            Drawable icon = null;

            if (wifiLock) {
                icon = getResources().getDrawable(R.drawable.wifi);
            } else if (btLock) {
                icon = getResources().getDrawable(R.drawable.bluetooth);
            } else {
                try {
                    // For an app, the label is posted to the UI thread right away while the slower
                    // icon load continues here.
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(fromAccess ? WindowChangeDetectingService.foregroundPackage : TCMyAppLockService.foregroundPackage, 0);
                    runOnUiThread(new AppLabelRunnable(applicationInfo));
                    icon = applicationInfo.loadIcon(getPackageManager());
                } catch (PackageManager.NameNotFoundException ignored) {

                }
            }
            // Null when the package lookup fails; onPostExecute then keeps the layout's default
            // icon.
            return icon;
        }

        @Override
        public void onPostExecute(Drawable icon) {
            if (icon != null) {
                ((ImageView) findViewById(R.id.iv_appicon)).setBackgroundDrawable(icon);
            }
            // Radio modes get their title here, since AppLabelRunnable is only posted in the app
            // branch.
            if (wifiLock) {
                ((TextView) findViewById(R.id.lock_textView1)).setText("Wifi");
            } else if (btLock) {
                ((TextView) findViewById(R.id.lock_textView1)).setText("Bluetooth");
            }
            super.onPostExecute(icon);
        }

        /**
         * Carries the ApplicationInfo from the background thread so the label can be set on the UI
         * thread.
         */
        public class AppLabelRunnable implements Runnable {
            public final ApplicationInfo appInfo;

            public AppLabelRunnable(ApplicationInfo appInfo) {
                this.appInfo = appInfo;
            }

            @Override
            public void run() {
                // In the app branch this is the installed app's label loaded through the package
                // manager.
                String appName = wifiLock ? "Wifi" : btLock ? "Bluetooth" : (String) appInfo.loadLabel(getPackageManager());
                ((TextView) findViewById(R.id.lock_textView1)).setText(appName);
            }

        }
    }

    /**
     * Same behaviour as FingerprintListener, registered from onResume instead of onCreate.
     */
    public class ResumeFingerprintListener implements AuthenticationListener {
        @Override
        public void onFailure(AuthenticationFailureReason reason, boolean fatal, CharSequence message, int moduleTag, int errorCode) {
            vibrator.vibrate(200);
        }

        @Override
        public void onSuccess(int moduleTag) {
            unlockAndHide();
        }
    }

    // hides the fake cover when the button is swiped far enough to the right
    public class SwipeDismissListener implements View.OnTouchListener {
        public final View dismissView;

        public SwipeDismissListener(View dismissView) {
            this.dismissView = dismissView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Measures horizontal travel between finger down and up inside the button; rightward
            // drag is positive.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = (int) event.getX();
                    // Covers the case where the width runnable has not run yet (threshold 0) or
                    // gave a tiny value: then a 200 px swipe is required.
                    if (swipeThreshold < 50) {
                        swipeThreshold = 200;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchUpX = (int) event.getX();
                    // With a 400 px button the threshold is 180: a drag from 20 to 220 (200 px)
                    // hides the cover, 20 to 100 (80 px) is consumed with no effect, 20 to 50 (30
                    // px) falls through as a click.
                    if ((touchUpX - touchDownX) >= swipeThreshold) {
                        dismissView.setVisibility(View.GONE);
                        // Returning true on ACTION_UP keeps the button's own touch handling from
                        // running, so a swipe is not also treated as a click.
                        return true;
                    } else if ((touchUpX - touchDownX) >= 50) {
                        return true;
                    }
                    break;
            }
            // Returning false for down and short moves lets the button show its pressed state and
            // fire clicks normally.
            return false;
        }
    }

    public class ButtonWidthRunnable implements Runnable {
        public final Button button;

        public ButtonWidthRunnable(Button button) {
            this.button = button;
        }

        @Override
        public void run() {
            // Sets the dismiss distance to 45% of the button width, e.g. 400 px gives 180 px,
            // using integer division.
            swipeThreshold = button.getWidth() * 45 / 100;
        }
    }
}
