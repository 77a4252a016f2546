/*
 * Runs a clock-face screen where a passcode is a time set by dragging the hour and minute hands.
 * Here it first checks the old time and then takes a new time, entered twice. A single Runnable,
 * ClockUpdater, is re-posted on the clock view and acts on the int field request, an ordinal of
 * ClockRequest; the touch handlers, the centre button and the passcode checks steer the loop by
 * changing that field. Each run either reposts itself when nothing changed or starts a hand
 * rotation whose end listener reposts it. Wrong entries lead to timed lockouts, break-in photos
 * and, when enabled, a vault wipe. The counters, alarm state and passcode key are kept in
 * SharedPreferences across onPause and onResume.
 */
package brivador.clockvault.timervault;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import brivador.projectstar.timelock.android.alarm.AlarmService;

import app.storage.ClockAngles;
import app.storage.ContentsStore;
import core.data.local.vault.store.FeatureKeys;
import app.storage.FoldersStore;
import app.storage.NotesStore;
import app.storage.VoiceMemoStore;
import core.security.intruder.callback.CaptureCallback;
import core.security.intruder.capture.HiddenCameraCapture;
import app.support.AppPrefs;
import core.ui.base.BaseActivity;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.AuthenticationListener;
import com.github.ajalt.reprint.core.Reprint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TreeMap;

@SuppressLint("NewApi")
public class TCChangeClockActivity extends BaseActivity implements CaptureCallback {
    /**
     * Digit drawables indexed by the digit they show, so digitIds[7] is the image for 7;
     * getDigitDrawables loads them in this order.
     */
    public static final int[] digitIds = new int[]{R.drawable.num_0, R.drawable.num_1, R.drawable.num_2,
            R.drawable.num_3, R.drawable.num_4, R.drawable.num_5, R.drawable.num_6,
            R.drawable.num_7, R.drawable.num_8, R.drawable.num_9};

    public boolean fingerprintEnabled = false;
    public boolean oldTimeVerified = false;
    public int lockHour = 10;
    public int lockMinute = 10;
    /**
     * Wrong entries since the last success; at 5 it can trigger the vault wipe in
     * handleWrongPasscode. A correct entry or the wipe resets it, and it is saved under
     * passwordFailCount.
     */
    public int failCount;
    /**
     * Wrong entries that pick the lockout length: below 3 there is no lockout, then 60, 120, 240
     * and 600 seconds. Only a correct entry resets it; it is saved under
     * passwordAttemptCount4Delay.
     */
    public int attemptCount;
    /**
     * Wall-clock millis until which entries are refused; 0 or any past value means no lockout.
     */
    public long lockoutUntil;
    /**
     * Cleared by stopUpdates; postUpdateTask posts nothing while it is false.
     */
    public boolean running;
    /**
     * Ordinal of a ClockRequest; postUpdateTask copies it into the updater, so a change takes
     * effect on the next posted run.
     */
    public int request;
    /**
     * True while the hands are being set as a passcode; the centre button then submits the time
     * instead of starting entry.
     */
    public boolean interactive = false;
    /**
     * Dial centre in view pixels, -1 until getCenterX and getCenterY measure the views.
     */
    public float centerX = -1;
    public float centerY = -1;
    // 1 accepted, 0 waiting for the next entry, -1 wrong, -2 reset requested
    public int passwordResult;
    public boolean blockShown = false;
    /**
     * Key from the first entry of a new passcode, waiting for the repeat entry to match it.
     */
    public String pendingPassword;
    public int enteredHour;
    public int enteredMinute;

    /**
     * Key of the newly confirmed passcode; null while a new one is being entered, because onResume
     * and onStoredPasscode clear it.
     */
    public String storedPassword;
    public SharedPreferences.Editor prefEditor;
    public SharedPreferences prefs;
    /**
     * Time the hands now show; applyTimeChange copies each shown time into it, and checkPasscode
     * reads the entry from it.
     */
    public ClockTime targetTime;
    /**
     * Working time while a hand is dragged; MOVE events write the dragged hand into it, and
     * RequestCurrentTimeTouchUp rounds it.
     */
    public ClockTime currentTime;
    /**
     * Which hand the current drag holds, chosen on ACTION_DOWN.
     */
    public boolean hourSelected;
    /**
     * Touch angle at ACTION_DOWN; together with grabbedHandAngle it keeps the hand's offset from
     * the finger during the drag.
     */
    public float touchStartAngle;
    public final View.OnTouchListener touchListener = new ClockTouchListener();
    /**
     * Alarm position in dial steps, 0 to 59 after rounding; applyDialAngle and getNextAlarmMillis
     * turn it into a time of day at 12 minutes per step.
     */
    public float alarmValue;
    public float grabbedHandAngle;
    public boolean alarmOn;
    /**
     * Key that was stored when the screen resumed; it is written back on back press or pause when
     * no new passcode was confirmed.
     */
    public String lastPassword;
    public final ClockUpdater updater = new ClockUpdater();
    public ClockTime initialTime;
    /**
     * Digit last drawn in each slot; -1 forces the first showDigits call to draw all four.
     */
    public int hour0Digit = -1;
    public int hour1Digit = -1;
    public int minute0Digit = -1;
    public int minute1Digit = -1;
    /**
     * Scratch time filled from the system clock on each RequestUpdateTime run.
     */
    public ClockTime alarmTime;
    public Drawable[] digitDrawables;
    public boolean soundIndicatorActive = false;
    public Camera camera;
    /**
     * Alarm position that follows the finger during a drag; it is committed to alarmValue on
     * release.
     */
    public float draggedAlarmValue;


    /**
     * Set from the isForgot extra. The old-time check is then skipped, and exitApp also closes the
     * forgot-passcode screens.
     */
    public boolean fromForgot;
    public final Animation.AnimationListener animationListener = new AnimationEndListener();


    /**
     * Sizes the clock views to the screen. Padding is ten pixels per inch of the shorter side:
     * 1080 px at 420 dpi gives floor(1080 / 420 * 10) = 25. The content width is the shorter side
     * minus both paddings, and in landscape also minus the status bar. scale maps the 640-unit
     * design onto that width, so 1030 px gives about 1.61 and the 90-unit centre becomes 144 px.
     */
    public static void applyClockLayout(Activity activity) {
        int statusBarHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float minScreenSize = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels
                : metrics.heightPixels;
        float padding = (float) Math.floor(minScreenSize / metrics.densityDpi * 10.0F);
        TCChangeClockActivity.setPaddings(activity.findViewById(R.id.clockPage), padding, padding, padding, padding);
        float baseIndent = 20.0F;
        float baseDigitWidth = 47.0F;
        float baseDigitHeight = 63.0F;
        float baseSeparatorWidth = 24.0F;
        float baseSeparatorHeight = 70.0F;
        float contentWidth;
        float scale;
        contentWidth = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels - padding * 2 : metrics.heightPixels - padding * 2 - statusBarHeight;
        scale = contentWidth / 640.F;
        TCChangeClockActivity.setSize(activity.findViewById(R.id.clockCenter), 90 * scale, 90 * scale);
        TCChangeClockActivity.setSize(activity.findViewById(R.id.clockCenterButton), 90 * scale, 90 * scale);
        // setMargins takes the top margin first, so the numbers get a top margin of 20 scaled
        // units.
        TCChangeClockActivity.setMargins(activity.findViewById(R.id.clockNumbers), baseIndent * scale, 0, 0, 0);
        TCChangeClockActivity.setSize(activity.findViewById(R.id.clockSeparator), baseSeparatorWidth * scale, baseSeparatorHeight * scale);
        TCChangeClockActivity.setSize(activity.findViewById(R.id.clockHour0), baseDigitWidth * scale, baseDigitHeight * scale);
        TCChangeClockActivity.setSize(activity.findViewById(R.id.clockHour1), baseDigitWidth * scale, baseDigitHeight * scale);
        TCChangeClockActivity.setSize(activity.findViewById(R.id.clockMinute0), baseDigitWidth * scale, baseDigitHeight * scale);
        TCChangeClockActivity.setSize(activity.findViewById(R.id.clockMinute1), baseDigitWidth * scale, baseDigitHeight * scale);
    }


    // Passcode key: MD5 of the values drawn from randoms seeded with hour and minute
    public static String makeKey(int hour, int minute) {
        // java.util.Random with a fixed seed gives the same first value on every run, so equal
        // times give equal keys, which is what checkPasscode compares.
        return md5Hex((Integer.toString(new Random(hour).nextInt())) + (Integer.toString(new Random(minute).nextInt())));
    }


    // Angle of the point (dx, dy) around the dial centre, clockwise from 12 o'clock
    public static float computeAngle(float dx, float dy) {
        // Screen y grows downward, so dy < 0 is above the centre. Upper right gives atan(dx /
        // -dy), 0 to 90; lower right adds 90, lower left 180 and upper left 270. For example dx =
        // 10, dy = -10 gives 45, and dx = -10, dy = -10 gives 315.
        if (dx != 0.0F && dy != 0.0F) {
            if (dx > 0.0F && dy > 0.0F) {
                return 90.0F + (float) Math.toDegrees(Math.atan(dy / dx));
            } else if (dx > 0.0F && dy < 0.0F) {
                return (float) Math.toDegrees(Math.atan(dx / -dy));
            } else {
                return !(dx >= 0.0F) && !(dy <= 0.0F) ? 180.0F + (float) Math.toDegrees(Math.atan(-dx / dy)) : 270.0F + (float) Math.toDegrees(Math.atan(-dy / -dx));
            }
        } else {
            // On an axis, straight down is 180, straight up and the centre itself are 0, left is
            // 270 and right is 90.
            return dx == 0.0F ? (dy > 0.0F ? 180.0F : 0.0F) : (dx < 0.0F ? 270.0F : 90.0F);
        }
    }


    /**
     * True for null or an empty string.
     */
    public static boolean isEmptyString(String text) {
        return text == null || text.isEmpty() || text.length() <= 0;
    }

    /**
     * Returns the MD5 digest of the string's default-charset bytes as 32 lowercase hex digits, or
     * an empty string if hashing throws.
     */
    public static final String md5Hex(String string) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(string.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuffer hexBuffer = new StringBuffer();

            for (int i = 0; i < digest.length; ++i) {
                // Masking with 255 turns the signed byte into 0 to 255, and the loop pads single
                // digits, so 0x0a becomes 0a rather than a.
                String hex = Integer.toHexString(digest[i] & 255);

                while (hex.length() < 2) {
                    hex = "0" + hex;
                }

                hexBuffer.append(hex);
            }

            return hexBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void savePassword(TimeLockApplication application, String password) {
        // Written synchronously with commit into the passcode file, the same entry onResume reads
        // back.
        application.getSharedPreferences("passcode", Context.MODE_PRIVATE).edit().putString("storedPassword", password).commit();
    }


    /**
     * Argument order is top, left, bottom, right, unlike setPaddings; values are truncated to
     * whole pixels.
     */
    public static void setMargins(View view, float top, float left, float bottom, float right) {
        ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) view.getLayoutParams());
        params.topMargin = (int) top;
        params.leftMargin = (int) left;
        params.bottomMargin = (int) bottom;
        params.rightMargin = (int) right;
        view.setLayoutParams(params);
    }


    /**
     * Argument order is left, top, right, bottom, the same as View.setPadding.
     */
    public static void setPaddings(View view, float left, float top, float right, float bottom) {
        view.setPadding((int) left, (int) top, (int) right, (int) bottom);
    }


    /**
     * Overwrites the view's layout width and height in pixels, truncated; the view must already
     * have layout params.
     */
    public static void setSize(View view, float width, float height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) width;
        params.height = (int) height;
        view.setLayoutParams(params);
    }


    public final void setHandsHidden(boolean hidden) {
    }

    /**
     * Every branch ends in applyVisibility.
     */
    public final void setVisibilityByApi(boolean visible, View container) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            applyVisibility(visible, container);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            setVisibilityLegacy(visible, container);
        } else{
            setVisibilityModern(visible, container);
        }
    }

    public final void setVisibilityModern(boolean visible, View container) {
        applyVisibility(visible, container);
    }
    public final void setVisibilityLegacy(boolean visible, View container) {
        applyVisibility(visible, container);
    }

    public final void setRequest(int requestCode) {
        request = requestCode;
    }
    /**
     * Hiding also clears the view's animation, so a rotation that holds the hand with fillAfter
     * stops before the view is gone.
     */
    public final void applyVisibility(boolean visible, View container) {
        if (visible) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.clearAnimation();
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Break-in photo for devices before Lollipop, run one second after a wrong entry. It releases
     * any camera still held, opens the first front camera and takes one picture, with the preview
     * bound to a SurfaceView that is never added to a layout. With no front camera, nothing is
     * taken.
     */
    public final void captureIntruderPhoto() {
        SurfaceView surfaceView = new SurfaceView(this);
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (findFrontCameraId() >= 0) {
            camera = Camera.open(findFrontCameraId());
            try {
                camera.setPreviewDisplay(surfaceView.getHolder());
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The file goes into files/<folder string>/breakin, named by the local date
                    // and time with _breakin.jpg appended.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(getFilesDir().getAbsolutePath()
                                + File.separator + getResources().getString(R.string.folder) + File.separator + "breakin" + File.separator + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime()) + "_breakin.jpg")) {
                        fileOutputStream.write(data);
                    } catch (IOException ignored) {
                        ignored.printStackTrace();
                    } finally {
                        // The finally block runs even when the write fails, so the camera is
                        // released and the break-in count still rises by one.
                        camera.stopPreview();
                        camera.release();
                        AppPrefs.setBreakInCount(TCChangeClockActivity.this,
                                AppPrefs.getBreakInCount(TCChangeClockActivity.this) + 1);
                    }

                }
            });
        }
    }

    /**
     * Returns the index of the first front-facing camera, or -1 when there is none.
     */
    public final int findFrontCameraId() {
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every branch ends in applySeparatorBlink.
     */
    public void setSeparatorBlinking(boolean enable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            applySeparatorBlink(enable);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            setSeparatorBlinkLegacy(enable);
        } else{
            setSeparatorBlinkModern(enable);
        }
    }
    /**
     * Shortens the turn only when the start exceeds the end by more than 180 degrees: 350 to 10
     * becomes -10 to 10, a 20-degree turn. A start below the end is left as given, so 10 to 350
     * still turns 340 degrees.
     */
    public final Animation createShortestRotation(float fromDegrees, float toDegrees, float pivotX, float pivotY, int duration) {
        if (fromDegrees - toDegrees > toDegrees + 360 - fromDegrees) {
            fromDegrees = fromDegrees - 360;
        }
        return createRotateAnimation(fromDegrees, toDegrees, pivotX, pivotY, duration);
    }

    public final Animation createRotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, int duration) {
        // setFillAfter keeps the view at the end angle once the animation ends, which holds each
        // hand in place between updates; a duration of 0 jumps straight there.
        Animation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(duration);
        return rotateAnimation;
    }

    /**
     * Shows or hides the lockout countdown over the clock and disables the centre button while it
     * shows; blockShown records the state for setBlockVisible.
     */
    public final void setHackerBlock(boolean show) {
        blockShown = show;
        ImageView centerButton = findViewById(R.id.clockCenterButton);
        if (show) {
            TextView hackerBlock = findViewById(R.id.hackerBlock);
            // The text starts empty; updateLockoutCountdown fills in the seconds on the next run.
            hackerBlock.setText("");
            hackerBlock.setVisibility(View.VISIBLE);
            centerButton.setEnabled(false);
        } else {
            findViewById(R.id.hackerBlock).setVisibility(View.GONE);
            centerButton.setEnabled(true);
        }
    }

    public void applySeparatorBlink(boolean enable) {
        View separatorView = findViewById(R.id.clockSeparator);
        if (enable) {
            // Alpha runs from 1 to 0 in 400 ms and reverses forever, so the separator fades out
            // and back every 800 ms.
            Animation blinkAnimation = new AlphaAnimation(1.0F, 0.0F);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setDuration(400L);
            separatorView.startAnimation(blinkAnimation);
        } else {
            separatorView.clearAnimation();
        }
    }

    public final void setSecondHandVisible(boolean visible) {
        setVisibilityByApi(visible, findViewById(R.id.clockSecondView));
    }

    public void animateHands(float targetMinute, float currentMinute) {
        // Every branch ends in animateHandsBase.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            animateHandsBase(targetMinute, currentMinute);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1){
            animateHandsApi11(targetMinute, currentMinute);
        } else{
            animateHandsModern(targetMinute, currentMinute);
        }
    }

    public final void animateHandsModern(float targetMinute, float currentMinute) {
        animateHandsBase(targetMinute, currentMinute);
    }

    public final void animateHandsApi11(float targetMinute, float currentMinute) {
        animateHandsBase(targetMinute, currentMinute);
    }

    /**
     * Rotates only the hour-hand view to the dial position of targetMinute, with 90 added like
     * every hand angle in this class. A negative currentMinute means there is no previous
     * position, so the hand jumps there in 0 ms; otherwise it turns from the old position in 300
     * ms. The end listener reposts the update loop.
     */
    public final void animateHandsBase(float targetMinute, float currentMinute) {
        float targetAngle = ClockAngles.minutesToDegrees(targetMinute) + 90;
        float startAngle = targetAngle;
        int duration = 0;
        if (currentMinute >= 0.0F) {
            startAngle = ClockAngles.minutesToDegrees(currentMinute) + 90;
            duration = 300;
        }
        Animation rotation = createShortestRotation(startAngle, targetAngle, getCenterX(), getCenterY(), duration);
        rotation.setAnimationListener(animationListener);
        findViewById(R.id.clockHourView).startAnimation(rotation);
    }


    public final void scheduleAlarm(long alarmTimeMillis) {
        Intent alarmIntent = new Intent(this, AlarmService.class);
        // A time of 0 or less sends CANCEL and any later time sends CREATE, both with the time as
        // notificationDate.
        alarmIntent.setAction(alarmTimeMillis <= 0 ? "CANCEL" : "CREATE");
        alarmIntent.putExtra("notificationDate", alarmTimeMillis);
        startService(alarmIntent);
    }

    public final void updateAlarmSchedule() {
        // Schedules the next occurrence of the stored alarm when it is on, and cancels it
        // otherwise.
        scheduleAlarm(alarmOn ? getNextAlarmMillis((int) alarmValue) : 0L);
    }

    /**
     * Moves the alarm hand to dialAngle and shows its time in the digits. A non-negative prevAngle
     * animates from there, stores the value and reschedules the alarm. A negative one jumps
     * without rescheduling; if the value is unchanged it only reposts the loop, because no
     * animation would end to repost it.
     */
    public void applyDialAngle(float dialAngle, float prevAngle) {
        if (prevAngle >= 0.0F) {
            animateHands(dialAngle, prevAngle);
            alarmValue = dialAngle;
            updateAlarmSchedule();
        } else if (alarmValue == dialAngle) {
            requestUpdate();
        } else {
            animateHands(dialAngle, -1.0F);
            alarmValue = dialAngle;
        }
        // Each of the 60 dial steps is 12 minutes of a 12-hour day: 37 gives hour floor(37 / 5) =
        // 7 and minute (37 % 5) * 12 = 24, shown as 07:24.
        float angleValue = Math.round(dialAngle);
        getCurrentTime().isAm = true;
        getCurrentTime().hour = (float) Math.floor(angleValue / 5.0F);
        getCurrentTime().minute = (angleValue % 5.0F) * 12.0F;
        showTime(getCurrentTime());
    }

    /**
     * Builds today's date at the time alarmValue stands for, with seconds zeroed. If that time has
     * passed, it tries the same time plus 12 hours, and if that has passed too, the morning time a
     * day later. For 07:24: at 10:00 the result is 19:24 today, and at 20:00 it is 07:24 tomorrow.
     */
    public final long getNextAlarmMillis(int alarmMinuteIndex) {
        int alarmHour = (int) Math.floor(alarmValue / 5.0F);
        int alarmMinute = ((int) (alarmValue % 5.0F)) * 12;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, alarmMinute);
        calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.set(Calendar.HOUR_OF_DAY, alarmHour + 12);
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
                calendar.setTimeInMillis(calendar.getTimeInMillis() + 1000L * 60 * 60 * 24);
            }
        }
        return calendar.getTimeInMillis();
    }

    public final void postUpdateTask() {
        if (running) {
            // The updater keeps its own copy of request, taken here, so a setRequest made during a
            // run is picked up by the next post.
            updater.setRequest(request);
            // One frame apart: posted with no delay, an update that finds nothing changed would
            // re-post itself at once and never let the main thread go idle.
            findViewById(R.id.clockBaseView).postDelayed(updater, 16);
        }
    }

    /**
     * Sets touch handling and the next request from alarmOn. With the alarm on, the clock view
     * takes drags of the alarm hand, and RequestCurrentAlarmTouchUp redraws the hand from
     * alarmValue. With it off, touches are not handled and the hands follow the system clock.
     */
    public final void updateTouchMode() {
        int nextRequest;
        if (alarmOn) {
            findViewById(R.id.clockBaseView).setOnTouchListener(touchListener);
            setSecondHandVisible(false);
            setHandsHidden(true);
            draggedAlarmValue = alarmValue;
            nextRequest = ClockRequest.RequestCurrentAlarmTouchUp.ordinal();
        } else {
            findViewById(R.id.clockBaseView).setOnTouchListener(null);
            setHandsHidden(false);
            setSecondHandVisible(true);
            nextRequest = ClockRequest.RequestUpdateTime.ordinal();
        }
        setRequest(nextRequest);
    }

    public void exitFlow() {
        exitApp();
    }

    /**
     * Starts passcode entry: touches move the hands, the second hand is hidden, and
     * RequestZeroTimeAnimation sweeps the hands to 00:00 as the starting position.
     */
    public final void enterPasscodeMode() {
        interactive = true;
        findViewById(R.id.clockBaseView).setOnTouchListener(touchListener);
        setSeparatorBlinking(false);
        setHandsHidden(false);
        setSecondHandVisible(false);
        setRequest(ClockRequest.RequestZeroTimeAnimation.ordinal());
    }

    public final void setupViews() {
    }

    /**
     * Judges the time on the hands and sets passwordResult for finishPasscodeEntry. The steps run
     * in order across presses. First the old time must match the hour and minute in the default
     * preferences, unless fromForgot already set oldTimeVerified. Then the first new entry is kept
     * as pendingPassword, and a matching repeat becomes the stored key. The old-time step and a
     * refused 10:10 leave passwordResult as it was.
     */
    public void checkPasscode() {
        // During a lockout every entry is refused before any key is computed.
        if (System.currentTimeMillis() < lockoutUntil) {
            passwordResult = -1;
            return;
        }
        enteredHour = (int) getTargetTime().hour;
        enteredMinute = (int) getTargetTime().minute;
        String key = makeKey((int) getTargetTime().hour, (int) getTargetTime().minute);
        makeKey(lockHour, lockMinute);
        boolean verified = oldTimeVerified;
        if (!verified) {
            // prefs falls back to 0 for both values, so with none saved the old time to enter is
            // 00:00.
            if ((int) getTargetTime().hour == prefs.getInt("hour", 0) && (int) getTargetTime().minute == prefs.getInt("minute", 0)) {
                oldTimeVerified = true;
            } else {
                Toast.makeText(this, "Enter correct old time", Toast.LENGTH_LONG).show();
                oldTimeVerified = false;
            }
        } else {
            if (verified && isEmptyString(pendingPassword)) {
                // 10:10 is refused as a new passcode, because it is the time that requests a reset
                // when a key is stored.
                if (enteredHour == 10 && enteredMinute == 10) {
                    Toast.makeText(getApplicationContext(), "Do not set 10:10", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(this, R.string.clock_password_repeat, Toast.LENGTH_SHORT).show();
                pendingPassword = key;
            } else {
                // A confirmed key is present: a match succeeds and is handed to the application,
                // 10:10 asks for a reset with -2, and anything else is wrong.
                if (!isEmptyString(storedPassword)) {
                    if (key.equals(storedPassword)) {
                        passwordResult = 1;
                        ((TimeLockApplication) getApplication()).storePasscode(enteredHour, enteredMinute, storedPassword);
                        return;
                    }
                    if (enteredHour == 10 && enteredMinute == 10) {
                        passwordResult = -2;
                        return;
                    }
                    passwordResult = -1;
                    return;
                }
                // Second entry of a new passcode. A match stores the key here and in the
                // application, and saves the plain hour and minute in the default preferences for
                // the next old-time check.
                if (key.equals(pendingPassword)) {
                    Toast.makeText(this, "Time has been reset", Toast.LENGTH_SHORT).show();
                    storedPassword = key;
                    passwordResult = 1;
                    ((TimeLockApplication) getApplication()).storePasscode(enteredHour, enteredMinute, storedPassword);
                    prefEditor.putInt("hour", enteredHour);
                    prefEditor.putInt("minute", enteredMinute);
                    prefEditor.commit();
                    return;
                }
                // A mismatch drops the first entry, so the user starts the new passcode again.
                pendingPassword = null;
                Toast.makeText(this, R.string.clock_password_retry, Toast.LENGTH_SHORT).show();
            }
            // 0 means the entry was taken and the next one is awaited.
            passwordResult = 0;
        }
    }

    /**
     * Counts a wrong entry and picks a penalty. After 5 failures, with the feature key and
     * self-destruction on, it clears the passcode and wipes the vault in the background. Otherwise
     * the first two attempts only warn and may take a break-in photo, and from the third attempt
     * on, entries are locked out for a time set by attemptCount.
     */
    public final void handleWrongPasscode() {
        int delaySeconds;
        // An entry during a lockout adds to no counter; it shows the countdown and leaves passcode
        // mode.
        if (System.currentTimeMillis() < lockoutUntil) {
            Log.d("meobudebug", "shouldn't here!!!");
            setBlockVisible(true);
            resetTouchState();
            return;
        }
        playSound(2);
        failCount = failCount + 1;
        attemptCount = attemptCount + 1;
        if (failCount >= 5 && ((TimeLockApplication) getApplication()).hasFeature(FeatureKeys.KEYS[0]) && ((TimeLockApplication) getApplication()).isSelfDestructionActive()) {
            setRequest(ClockRequest.RequestZeroTimeAnimation.ordinal());
            new AlertDialog.Builder(this)
                    .setTitle(R.string.clock_password_destruction_title)
                    .setMessage(R.string.clock_password_destruction)
                    .setNeutralButton(R.string.btn_ok1, new NoOpDialogListener())
                    .create()
                    .show();
            // Both keys are cleared and an empty one is saved, so onResume next asks for a new
            // passcode.
            failCount = 0;
            storedPassword = "";
            pendingPassword = "";
            savePassword((TimeLockApplication) getApplication(), storedPassword);
            BaseActivity.executeTask(new WipeVaultTask());
            return;
        } else {
            // attemptCount has already been incremented, so this covers the first and second wrong
            // entries; passcode mode stays on and the hands sweep back to 00:00.
            if (attemptCount < 3) {
                Toast.makeText(this, R.string.clock_password_fail, Toast.LENGTH_SHORT).show();
                if (AppPrefs.isBreakInAlertEnabled(this)) {
                    // From Lollipop the photo goes through HiddenCameraCapture, which reports to
                    // onPictureCaptured; older devices use the Camera path after a one-second
                    // delay.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        new HiddenCameraCapture().takePicture(this, this);
                    } else {
                        new Handler().postDelayed(new CaptureIntruderTask(), 1000);
                    }
                }
                setRequest(ClockRequest.RequestZeroTimeAnimation.ordinal());
            } else {
                // After the increment, the third wrong entry locks for 60 seconds, the fourth for
                // 120, the fifth for 240 and every later one for 600. The fourth, for example,
                // sets lockoutUntil to now plus 120000 ms.
                switch (attemptCount) {
                    case 3:
                        delaySeconds = 60;
                        break;
                    case 4:
                        delaySeconds = 120;
                        break;
                    case 5:
                        delaySeconds = 240;
                        break;
                    default:
                        delaySeconds = 600;
                        break;
                }
                lockoutUntil = System.currentTimeMillis() + delaySeconds * 1000L;
                new AlertDialog.Builder(this)
                        .setTitle(R.string.clock_password_hacker_protection_title)
                        .setMessage(String.format(getString(R.string.clock_password_hacker_protection), delaySeconds))
                        .setNeutralButton(R.string.btn_ok1, null)
                        .create()
                        .show();
                setBlockVisible(true);
                resetTouchState();
            }
        }
        onPasscodeCycleEnd();
    }

    /**
     * Leaves passcode mode: the separator blinks again, and the clock either keeps taking alarm
     * drags or goes back to showing the system time.
     */
    public final void resetTouchState() {
        setSeparatorBlinking(true);
        int nextRequest;
        if (alarmOn) {
            setHandsHidden(true);
            draggedAlarmValue = alarmValue;
            nextRequest = ClockRequest.RequestCurrentAlarmTouchUp.ordinal();
        } else {
            findViewById(R.id.clockBaseView).setOnTouchListener(null);
            setSecondHandVisible(true);
            nextRequest = ClockRequest.RequestUpdateTime.ordinal();
        }
        setRequest(nextRequest);
        interactive = false;
    }

    /**
     * Closes this screen. When opened from the forgot flow it also closes the forgot-passcode
     * screen and TCClockActivity6 if one exists. It then plays sound 4 when the sound-safe option
     * is on.
     */
    public final void exitApp() {
        finish();

        if (fromForgot) {
            TCForgetPasscodeActivity.instance.finish();
            if (TCClockActivity6.instance != null) {
                TCClockActivity6.instance.finish();
            }
        }
        if (((TimeLockApplication) getApplication()).isSoundSafeActive()) {
            playSound(4);
        }
    }

    /**
     * Runs when the centre is pressed during entry. A positive result resets all counters, stops
     * touches and sweeps the hands to 00:00; the updater then sees passwordResult > 0 and requests
     * Finish. -2 requests RESET, and a negative result goes to handleWrongPasscode. 0 keeps entry
     * open for the next step, or leaves passcode mode when a key is stored.
     */
    public final void finishPasscodeEntry() {
        if (interactive) {
            checkPasscode();
            int result = passwordResult;
            int nextRequest;
            if (result > 0) {
                failCount = 0;
                attemptCount = 0;
                lockoutUntil = 0L;
                findViewById(R.id.clockBaseView).setOnTouchListener(null);
                nextRequest = ClockRequest.RequestZeroTimeAnimation.ordinal();
            } else if (result == -2) {
                nextRequest = ClockRequest.RESET.ordinal();
                setRequest(nextRequest);
                return;
            } else if (result != 0) {
                handleWrongPasscode();
                return;
            } else {
                if (isEmptyString(storedPassword)) {
                    nextRequest = ClockRequest.RequestZeroTimeAnimation.ordinal();
                    setRequest(nextRequest);
                    return;
                }
                setSeparatorBlinking(true);
                if (alarmOn) {
                    setHandsHidden(true);
                    draggedAlarmValue = alarmValue;
                    nextRequest = ClockRequest.RequestCurrentAlarmTouchUp.ordinal();
                } else {
                    findViewById(R.id.clockBaseView).setOnTouchListener(null);
                    setSecondHandVisible(true);
                    nextRequest = ClockRequest.RequestUpdateTime.ordinal();
                }
            }
            setRequest(nextRequest);
            interactive = false;
        }
    }

    /**
     * The first press starts entry; the next press submits the time on the hands.
     */
    public final void onCenterClick() {
        if (interactive) {
            finishPasscodeEntry();
        } else {
            enterPasscodeMode();
        }
    }

    /**
     * Called on every update run. Seconds are rounded up: 59500 ms left gives 59 + 1 = 60, so the
     * count shows at least 1 while locked. The text is set only when the number changes. Once the
     * lockout ends, the text is cleared and the block hidden.
     */
    public final void updateLockoutCountdown() {
        if (System.currentTimeMillis() < lockoutUntil) {
            int secondsRemaining = (int) ((lockoutUntil - System.currentTimeMillis()) / 1000L + 1L);
            TextView blockView = findViewById(R.id.hackerBlock);
            if (!blockView.getText().toString().equals(Integer.toString(secondsRemaining))) {
                blockView.setText(Integer.toString(secondsRemaining));
            }
        } else {
            ((TextView) findViewById(R.id.hackerBlock)).setText("");
            setBlockVisible(false);
        }
    }

    public final void stopUpdates() {
        // A run that is already posted still executes once, but its repost is dropped.
        running = false;
    }

    public void requestUpdate() {
        postUpdateTask();
    }

    public final void setBlockVisible(boolean visible) {
        // Acts only on a change of state, so calling it on every update run does nothing while the
        // state holds.
        if (visible != blockShown) {
            setHackerBlock(visible);
        }
    }

    /**
     * Called by handleWrongPasscode after a warning or a new lockout, not after a wipe; it does
     * nothing here.
     */
    public void onPasscodeCycleEnd() {
    }

    @Override
    public void onBackPressed() {
        // onResume cleared storedPassword, so the key present on entry is written back before
        // leaving.
        savePassword((TimeLockApplication) getApplication(), lastPassword);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
        // Restarts the loop, reloads the alarm state, counters and lockout from the alarm file and
        // the key from the passcode file, then enters passcode mode: for a first passcode when no
        // key is stored, or through onStoredPasscode when one is.
        super.onResume();
        ((TimeLockApplication) getApplication()).clear();
        ((TimeLockApplication) getApplication()).resetTime();
        startUpdates();
        alarmOn = getSharedPreferences("alarm", Context.MODE_PRIVATE).getBoolean("alarmState", false);
        alarmValue = getSharedPreferences("alarm", Context.MODE_PRIVATE).getFloat("alarmCurrentValue", 0.0F);
        // This runs before the passcode branch below, whose enterPasscodeMode then replaces the
        // touch listener and request set here.
        updateTouchMode();
        updateAlarmSchedule();
        storedPassword = getSharedPreferences("passcode", Context.MODE_PRIVATE).getString("storedPassword", "");
        failCount = getSharedPreferences("alarm", Context.MODE_PRIVATE).getInt("passwordFailCount", 0);
        attemptCount = getSharedPreferences("alarm", Context.MODE_PRIVATE).getInt("passwordAttemptCount4Delay", 0);
        lockoutUntil = getSharedPreferences("alarm", Context.MODE_PRIVATE).getLong("passwordAttemptDate4Delay", 0L);
        TimeLockApplication application = (TimeLockApplication) getApplication();
        if (isEmptyString(storedPassword)) {
            Toast.makeText(this, R.string.clock_password_require, Toast.LENGTH_SHORT).show();
            pendingPassword = null;
            storedPassword = null;
            enterPasscodeMode();
        } else if (isEmptyString(storedPassword)) {
            pendingPassword = storedPassword;
            setSeparatorBlinking(true);
            if (System.currentTimeMillis() < lockoutUntil) {
                setHackerBlock(true);
            }
        } else {
            onStoredPasscode();
        }
        soundIndicatorActive = application.isSoundIndicatorActive();
        fingerprintEnabled = AppPrefs.isFingerprintEnabled(this);
        // Fingerprint success opens the home screen directly; failures are ignored, which leaves
        // time entry in place.
        if (fingerprintEnabled) {
            Reprint.initialize(this);
            Reprint.authenticate(new RedirectToHomeListener());
        }
    }

    /**
     * A passcode is stored: this screen asks for it as the old one before the new one.
     */
    public void onStoredPasscode() {
        // The old key is kept in lastPassword so onPause and onBackPressed can restore it if no
        // new one is confirmed.
        lastPassword = storedPassword;
        pendingPassword = null;
        storedPassword = null;
        // From the forgot flow the old time counts as already verified, so the first entry starts
        // the new passcode.
        oldTimeVerified = fromForgot;
        Toast.makeText(this, fromForgot ? "Enter New password" : "Enter old password", Toast.LENGTH_SHORT).show();
        enterPasscodeMode();
    }

    @Override
    public void onPause() {
        // Stops the loop and saves the alarm state and counters, so a lockout survives leaving the
        // screen. The passcode file gets the new key if one was confirmed, and otherwise the key
        // held on resume.
        super.onPause();
        stopUpdates();
        if (isEmptyString(storedPassword)) {
            storedPassword = "";
        }
        getSharedPreferences("alarm", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("alarmState", alarmOn)
                .putFloat("alarmCurrentValue", alarmValue)
                .putInt("passwordFailCount", failCount)
                .putInt("passwordAttemptCount4Delay", attemptCount)
                .putLong("passwordAttemptDate4Delay", lockoutUntil)
                .commit();
        if (isEmptyString(storedPassword)) {
            savePassword((TimeLockApplication) getApplication(), lastPassword);
        } else {
            savePassword((TimeLockApplication) getApplication(), storedPassword);
        }
        // Entry is abandoned here; onResume starts it over.
        interactive = false;
        setSeparatorBlinking(false);
    }

    /**
     * Starts the loop on the system-clock display; onResume then changes request as needed.
     */
    public final void startUpdates() {
        running = true;
        request = ClockRequest.RequestUpdateTime.ordinal();
        postUpdateTask();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default preferences hold the plain hour and minute used by the old-time check.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefEditor = prefs.edit();
        Intent intent = getIntent();
        fromForgot = intent.getBooleanExtra("isForgot", false);
        fingerprintEnabled = AppPrefs.isFingerprintEnabled(this);
        if (fingerprintEnabled) {
            Reprint.initialize(this);
            Reprint.authenticate(new HomeRedirectListener());
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Portrait uses activity_clock and landscape uses activity_clockh; applyClockLayout then
        // scales whichever is set.
        int layoutId = metrics.widthPixels < metrics.heightPixels ? R.layout.activity_clock : R.layout.activity_clockh;
        setContentView(layoutId);
        TCChangeClockActivity.applyClockLayout(this);
        setupViews();
        findViewById(R.id.clockCenterButton).setOnClickListener(new ClockCenterClickListener());
        findViewById(R.id.btn_setfrgt).setVisibility(View.GONE);
        findViewById(R.id.btn_privacy).setVisibility(View.GONE);
    }

    public void setSeparatorBlinkModern(boolean enable) {
        applySeparatorBlink(enable);
    }

    public void setSeparatorBlinkLegacy(boolean enable) {
        applySeparatorBlink(enable);
    }

    /**
     * Wipes vault contents off the main thread. Each store is created and opened in its own try,
     * so one failing store does not stop the others. A store whose constructor throws reaches
     * cleanAll as null, and every close is guarded, including for null stores.
     */
    public class WipeVaultTask extends AsyncTask<Void, Void, Integer> {

        @Override
        public Integer doInBackground(Void... params) {
            ContentsStore contentsStore;
            FoldersStore foldersStore;
            NotesStore notesStore;
            VoiceMemoStore voiceMemoStore;
            try {
                contentsStore = new ContentsStore(getApplicationContext());
                try {
                    contentsStore.open();
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
                contentsStore = null;
            }
            try {
                foldersStore = new FoldersStore(getApplicationContext());
                try {
                    foldersStore.open();
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
                foldersStore = null;
            }
            try {
                notesStore = new NotesStore(getApplicationContext());
                try {
                    notesStore.open();
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
                notesStore = null;
            }
            try {
                voiceMemoStore = new VoiceMemoStore(getApplicationContext());
                try {
                    voiceMemoStore.open();
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
                voiceMemoStore = null;
            }
            try {
                ((TimeLockApplication) getApplication()).cleanAll(contentsStore, foldersStore, notesStore, voiceMemoStore);
            } catch (Exception e) {
            }
            try {
                contentsStore.close();
            } catch (Exception e) {
            }
            try {
                foldersStore.close();
            } catch (Exception e) {
            }
            try {
                notesStore.close();
            } catch (Exception e) {
            }
            try {
                voiceMemoStore.close();
            } catch (Exception e) {
            }
            // The result is not read; onPostExecute does nothing.
            return 0;
        }

        @Override
        public void onPostExecute(Integer num) {
        }
    }


    /**
     * digit must be 0 to 9, the index into digitIds.
     */
    public void setDigitImage(ImageView digitView, int digit) {
        digitView.setImageDrawable(getDigitDrawables()[digit]);
    }

    /**
     * Loads the ten drawables on first use and reuses them after that.
     */
    public Drawable[] getDigitDrawables() {
        if (digitDrawables == null) {
            digitDrawables = new Drawable[digitIds.length];
            for (int i = 0; i < digitIds.length; ++i) {
                digitDrawables[i] = getResources().getDrawable(digitIds[i]);
            }
        }
        return digitDrawables;

    }

    public final ClockTime getCurrentTime() {
        if (currentTime == null) {
            currentTime = new ClockTime();
        }
        return currentTime;
    }

    /**
     * 00:00:00, AM and active: the position RequestZeroTimeAnimation sweeps the hands to.
     */
    public ClockTime getInitialTime() {
        if (initialTime == null) {
            initialTime = new ClockTime();
            initialTime.hour = 0.0F;
            initialTime.minute = 0.0F;
            initialTime.second = 0.0F;
            initialTime.isAm = true;
            initialTime.active = true;
        }
        return initialTime;
    }

    /**
     * Sets only the digit images that differ from the cache, so redrawing on every frame is cheap.
     * When any digit changed while a hand is dragged in passcode mode with the sound indicator on,
     * sound 1 plays, one tick per change of the shown time.
     */
    public void showDigits(int hourTens, int hourUnits, int minuteTens, int minuteUnits) {
        boolean changed = false;
        if (hourTens != hour0Digit) {
            setDigitImage(findViewById(R.id.clockHour0), hourTens);
            hour0Digit = hourTens;
            changed = true;
        }
        if (hourUnits != hour1Digit) {
            setDigitImage(findViewById(R.id.clockHour1), hourUnits);
            hour1Digit = hourUnits;
            changed = true;
        }
        if (minuteTens != minute0Digit) {
            setDigitImage(findViewById(R.id.clockMinute0), minuteTens);
            minute0Digit = minuteTens;
            changed = true;
        }
        if (minuteUnits != minute1Digit) {
            setDigitImage(findViewById(R.id.clockMinute1), minuteUnits);
            minute1Digit = minuteUnits;
            changed = true;
        }
        if (changed && soundIndicatorActive && interactive && request == ClockRequest.RequestCurrentTimeMoving.ordinal()) {
            playSound(1);
        }
    }

    public final ClockTime getAlarmTime() {
        if (alarmTime == null) {
            alarmTime = new ClockTime();
        }
        return alarmTime;
    }


    @Override
    public void onPictureCaptured(String imagePath, byte[] imageData) {
        try (FileOutputStream fos = new FileOutputStream(getFilesDir().getAbsolutePath() + File.separator
                    + getResources().getString(R.string.folder) + File.separator + "breakin" + File.separator
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime()) + "_breakin.jpg")) {
            fos.write(imageData);
            new File(imagePath).delete();


            AppPrefs.setBreakInCount(this, AppPrefs.getBreakInCount(this) + 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPicturesCaptured(TreeMap<String, byte[]> treeMap) {

    }


    /**
     * Runs captureIntruderPhoto after the Handler delay set in handleWrongPasscode.
     */
    public class CaptureIntruderTask implements Runnable {
        @Override
        public void run() {
            captureIntruderPhoto();
        }
    }


    /**
     * Attached only to hour-hand animations, so each set of hand rotations reposts the update loop
     * once, when it ends.
     */
    public class AnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            requestUpdate();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }


    /**
     * Clock time held as floats, so dragged hands can sit between marks. hour runs 0 to 11, with
     * isAm for the half of the day; active means the minute and hour hands also move by the
     * smaller units.
     */
    public static class ClockTime {
        public boolean isAm;
        public float hour;
        public float minute;
        public boolean active;
        public float second;

        /**
         * Compares all five fields exactly, so a fraction of a minute counts as a change.
         */
        public boolean sameAs(ClockTime other) {
            return hour == other.hour && minute == other.minute
                    && second == other.second && isAm == other.isAm
                    && active == other.active;
        }

        public void copyFrom(ClockTime other) {
            hour = other.hour;
            minute = other.minute;
            second = other.second;
            isAm = other.isAm;
            active = other.active;
        }

        public void setFrom(Calendar calendar, boolean active) {
            // Calendar.HOUR runs 0 to 11, so 3 PM stores hour 3 with isAm false.
            hour = calendar.get(Calendar.HOUR);
            minute = calendar.get(Calendar.MINUTE);
            second = calendar.get(Calendar.SECOND);
            isAm = calendar.get(Calendar.AM_PM) == Calendar.AM;
            this.active = active;
        }
    }


    /**
     * Registered in onCreate; on fingerprint success it opens TCHomeActivity with FakePasscode
     * false and closes this screen.
     */
    public class HomeRedirectListener implements AuthenticationListener {
        @Override
        public void onFailure(AuthenticationFailureReason reason, boolean fatal, CharSequence message, int moduleTag, int errorCode) {
        }

        @Override
        public void onSuccess(int moduleTag) {
            Intent intent = new Intent(TCChangeClockActivity.this, TCHomeActivity.class);
            intent.putExtra("FakePasscode", false);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Registered again on each onResume; it does the same as HomeRedirectListener.
     */
    public class RedirectToHomeListener implements AuthenticationListener {
        @Override
        public void onFailure(AuthenticationFailureReason reason, boolean fatal, CharSequence message, int moduleTag, int errorCode) {
        }

        @Override
        public void onSuccess(int moduleTag) {
            Intent intent = new Intent(TCChangeClockActivity.this, TCHomeActivity.class);
            intent.putExtra("FakePasscode", false);
            startActivity(intent);
            finish();
        }
    }


    public class ClockCenterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onCenterClick();
        }
    }


    /**
     * Closes the self-destruction dialog with no other action.
     */
    public class NoOpDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }


    /**
     * Drives dragging. ACTION_DOWN grabs the hand nearest the finger, ACTION_MOVE moves it live,
     * and ACTION_UP commits the drop and hands over to the updater through a request.
     */
    public class ClockTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    float angle = computeAngle(event.getX() - getCenterX(), event.getY() - getCenterY());
                    float rotatedAngle;
                    // rotatedAngle keeps the offset between finger and hand, wrapped into 0 to
                    // 360: hand at 90, touch begun at 100 and finger now at 130 gives 120.
                    for (rotatedAngle = angle - touchStartAngle + grabbedHandAngle; rotatedAngle < 0.0F; rotatedAngle += 360.0F) {
                    }
                    for (; rotatedAngle >= 360.0F; rotatedAngle -= 360.0F) {
                    }
                    // Live moves go only to currentTime; targetTime, the shown time, changes on
                    // release.
                    if (interactive) {
                        if (hourSelected) {
                            getCurrentTime().hour = ClockAngles.degreesToHours(rotatedAngle);
                        } else {
                            getCurrentTime().minute = ClockAngles.degreesToMinutes(rotatedAngle);
                        }
                    } else if (alarmOn) {
                        draggedAlarmValue = ClockAngles.degreesToMinutes(rotatedAngle);
                    }
                    return true;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    float angle = computeAngle(event.getX() - getCenterX(), event.getY() - getCenterY());
                    float rotatedAngle;
                    for (rotatedAngle = angle - touchStartAngle + grabbedHandAngle; rotatedAngle < 0.0F; rotatedAngle += 360.0F) {
                    }
                    for (; rotatedAngle >= 360.0F; rotatedAngle -= 360.0F) {
                    }
                    // The drop goes into targetTime; RequestCurrentTimeTouchUp then snaps the hand
                    // to a whole mark.
                    if (interactive) {
                        if (hourSelected) {
                            getTargetTime().hour = ClockAngles.degreesToHours(rotatedAngle);
                        } else {
                            getTargetTime().minute = ClockAngles.degreesToMinutes(rotatedAngle);
                        }
                        setRequest(ClockRequest.RequestCurrentTimeTouchUp.ordinal());
                    } else if (alarmOn) {
                        // The alarm is committed on release; RequestCurrentAlarmTouchUp rounds it,
                        // animates the hand and reschedules.
                        alarmValue = ClockAngles.degreesToMinutes(rotatedAngle);
                        setRequest(ClockRequest.RequestCurrentAlarmTouchUp.ordinal());
                        setSeparatorBlinking(true);
                    }
                    return true;
                }
                return false;
            }
            // A DOWN event: remember where the finger started.
            float angle = computeAngle(event.getX() - getCenterX(), event.getY() - getCenterY());
            touchStartAngle = angle;
            if (interactive) {
                float hourAngle = ClockAngles.hoursToDegrees(getTargetTime().hour);
                float minuteAngle = ClockAngles.minutesToDegrees(getTargetTime().minute);
                float hourDelta = hourAngle - angle;
                // The distance allows for one wrap: a hand at 5 and a touch at 350 give min(345,
                // 15) = 15.
                float hourDistance = Math.min(Math.abs(hourDelta), Math.abs(hourDelta + 360.0F));
                float minuteDelta = minuteAngle - angle;
                float minuteDistance = Math.min(Math.abs(minuteDelta), Math.abs(minuteDelta + 360.0F));
                // Grab whichever hand is nearer to the touch, within 15 degrees
                if (hourDistance < minuteDistance) {
                    if (hourDistance > 15.0F) {
                        return false;
                    }
                    hourSelected = true;
                    grabbedHandAngle = hourAngle;
                } else {
                    if (minuteDistance > 15.0F) {
                        return false;
                    }
                    hourSelected = false;
                    grabbedHandAngle = minuteAngle;
                    // A cancel only while no alarm is set: grabbing the hand keeps the user's alarm
                    if (!alarmOn) {
                        scheduleAlarm(0L);
                    }
                }
                // Marking the time inactive drops the second-based fraction from the hand angles
                // while dragging, and currentTime starts from the shown time.
                getTargetTime().active = false;
                getCurrentTime().copyFrom(getTargetTime());
                setRequest(ClockRequest.RequestCurrentTimeMoving.ordinal());
                return true;
            }
            // Outside passcode mode only the alarm hand can be grabbed, within the same 15 degrees
            // of the position of alarmValue.
            if (alarmOn) {
                float minuteAngle = ClockAngles.minutesToDegrees(alarmValue);
                float delta = minuteAngle - angle;
                if (Math.min(Math.abs(delta), Math.abs(delta + 360.0F)) > 15.0F) {
                    return false;
                }
                setSeparatorBlinking(false);
                grabbedHandAngle = minuteAngle;
                draggedAlarmValue = alarmValue;
                setRequest(ClockRequest.RequestCurrentAlarmMoving.ordinal());
                return true;
            }
            return false;
        }
    }


    /**
     * The int request fields hold these ordinals, and ClockUpdater maps them back with values(),
     * so the order of constants defines the codes. Nothing and RESET fall to the default case,
     * which posts nothing and so ends the loop.
     */
    public enum ClockRequest {
        Nothing,
        RequestUpdateTime,
        RequestZeroTimeAnimation,
        RequestCurrentTimeMoving,
        RequestCurrentTimeTouchUp,
        RequestCurrentAlarmMoving,
        RequestCurrentAlarmTouchUp,
        Finish,
        RESET
    }


    /**
     * One step of the loop per run. Most cases end by posting the next run or by starting an
     * animation whose end does; Finish and the default case post nothing.
     */
    public class ClockUpdater implements Runnable {
        public int request;

        @Override
        public void run() {
            // Runs on every step, so the lockout countdown ticks whatever the request.
            updateLockoutCountdown();
            ClockRequest nextRequest = ClockRequest.values()[request];
            switch (nextRequest) {
                case RequestUpdateTime:
                    // Copies the system time each run. applyTimeChange reposts at once until the
                    // second changes, then jumps the hands with a 0 ms animation.
                    getAlarmTime().setFrom(Calendar.getInstance(), true);
                    applyTimeChange(getAlarmTime(), null);
                    return;
                case RequestZeroTimeAnimation:
                    // A success is seen only after finishPasscodeEntry has left passcode mode. The
                    // result becomes -1, so this fires once, and Finish runs after the sweep to
                    // 00:00 ends. A -2 result leads to RESET the same way.
                    if (!interactive && passwordResult > 0) {
                        passwordResult = -1;
                        TCChangeClockActivity.this.setRequest(ClockRequest.Finish.ordinal());
                    }
                    if (!interactive && passwordResult == -2) {
                        passwordResult = -1;
                        TCChangeClockActivity.this.setRequest(ClockRequest.RESET.ordinal());
                    }
                    // Sweeps from the shown time to 00:00 in 300 ms; once there, all three times
                    // match and the loop just polls.
                    applyTimeChange(getInitialTime(), getTargetTime());
                    return;
                case RequestCurrentTimeMoving:
                    applyTimeChange(getCurrentTime(), null);
                    return;
                // Snaps the dropped hand to a whole mark: hour 11.6 rounds to 12 and wraps to 0,
                // and minute 59.7 rounds to 60 and wraps to 0. The hands animate from the drop to
                // that mark, then currentTime restarts from the new shown time.
                case RequestCurrentTimeTouchUp: {
                    ClockTime currentTime = getCurrentTime();
                    float hour = Math.round(currentTime.hour);
                    currentTime.hour = hour;
                    if (hour > 11.0F) {
                        currentTime.hour = hour - 12.0F;
                    }
                    float minute = Math.round(currentTime.minute);
                    currentTime.minute = minute;
                    if (minute > 59.0F) {
                        currentTime.minute = minute - 60.0F;
                    }
                    applyTimeChange(currentTime, getTargetTime());
                    TCChangeClockActivity.this.setRequest(ClockRequest.RequestCurrentTimeMoving.ordinal());
                    getCurrentTime().copyFrom(getTargetTime());
                    return;
                }
                case RequestCurrentAlarmMoving:
                    applyDialAngle(draggedAlarmValue, -1.0F);
                    return;
                case RequestCurrentAlarmTouchUp: {
                    // Rounds the dragged position the same way, so 59.6 becomes 0, then animates
                    // from alarmValue and goes back to the system-clock display.
                    int minute = Math.round(draggedAlarmValue);
                    if (minute > 59) {
                        minute -= 60;
                    }
                    applyDialAngle(minute, alarmValue);
                    TCChangeClockActivity.this.setRequest(ClockRequest.RequestUpdateTime.ordinal());
                    return;
                }
                case Finish:
                    exitFlow();
                    return;
                default:
                    return;
            }
        }

        public void setRequest(int request) {
            this.request = request;
        }
    }


    /**
     * Shows initialTime as the new hand position. With no targetTime it is skipped only when it
     * equals the shown time; with one, only when the shown time, initialTime and targetTime all
     * match. A skip reposts the loop directly; otherwise the animation's end reposts it, and
     * initialTime becomes the shown time.
     */
    public void applyTimeChange(ClockTime initialTime, ClockTime targetTime) {
        if (initialTime != null) {
            if (targetTime == null) {
                if (getTargetTime().sameAs(initialTime)) {
                    requestUpdate();
                    return;
                }
            } else if (getTargetTime().sameAs(initialTime) && initialTime.sameAs(targetTime)) {
                requestUpdate();
                return;
            }
            animateTimeChange(initialTime, targetTime);
            getTargetTime().copyFrom(initialTime);
        }
    }

    public final ClockTime getTargetTime() {
        if (targetTime == null) {
            targetTime = new ClockTime();
        }
        return targetTime;
    }

    public void animateTimeChange(ClockTime from, ClockTime to) {
        // Every branch ends in animateTimeBase; the digits change to from at once, before the
        // hands arrive.
        if (from != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                animateTimeBase(from, to);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
                animateTimeLegacy(from, to);
            } else {
                animateTimeModern(from, to);
            }
            showTime(from);
        }
    }

    public void animateTimeModern(ClockTime from, ClockTime to) {
        animateTimeBase(from, to);
    }

    public void animateTimeLegacy(ClockTime from, ClockTime to) {
        animateTimeBase(from, to);
    }

    /**
     * The hands end at from: each rotation starts at the to angle and finishes at the from angle.
     * With to missing or equal, start and end match, and the 0 ms rotation just places the hands.
     * Angles are 6 degrees per second or minute and 30 per hour, plus 90. An active to time of
     * 3:30 starts the hour hand at 3 * 30 + 30 / 60 * 30 + 90 = 195.
     */
    public void animateTimeBase(ClockTime from, ClockTime to) {
        if (from != null) {
            float secondAngleFrom = ClockAngles.secondsToDegrees(from.second) + 90;
            float minuteAngleFrom = ClockAngles.minutesToDegrees(from.minute) + 90;
            float hourAngleFrom = ClockAngles.hoursToDegrees(from.hour) + 90;
            if (from.active) {
                minuteAngleFrom = ClockAngles.minutesAndSecondsToDegrees(from.minute, from.second) + 90;
                hourAngleFrom = ClockAngles.hoursAndMinutesToDegrees(from.hour, from.minute) + 90;
            }
            float secondAngleTo = secondAngleFrom;
            float minuteAngleTo = minuteAngleFrom;
            float hourAngleTo = hourAngleFrom;
            int duration = 0;
            if (to != null && !to.sameAs(from)) {
                secondAngleTo = (to.second * 6) + 90;
                minuteAngleTo = (to.minute * 6) + 90;
                hourAngleTo = (to.hour * 5 * 6) + 90;
                duration = 300;
                if (to.active) {
                    minuteAngleTo += to.second / 60 * 6;
                    hourAngleTo += to.minute / 60 * 5 * 6;
                }
            }
            Animation secondAnimation = createShortestRotation(secondAngleTo, secondAngleFrom, getCenterX(), getCenterY(), duration);
            Animation minuteAnimation = createShortestRotation(minuteAngleTo, minuteAngleFrom, getCenterX(), getCenterY(), duration);
            Animation hourAnimation = createShortestRotation(hourAngleTo, hourAngleFrom, getCenterX(), getCenterY(), duration);
            // Only the hour animation reports its end, so the loop is reposted once per set; the
            // second hand is skipped while it is gone.
            hourAnimation.setAnimationListener(animationListener);
            View secondHand = findViewById(R.id.clockSecondView);
            if (secondHand.getVisibility() != View.GONE) {
                secondHand.startAnimation(secondAnimation);
            }
            findViewById(R.id.clockMinuteView).startAnimation(minuteAnimation);
            findViewById(R.id.clockHourView).startAnimation(hourAnimation);
        }
    }

    /**
     * Converts to a 24-hour display: PM adds 12, so 3 PM shows 15. An AM hour that rounds up to 12
     * shows 0, and 60 minutes shows 0.
     */
    public void showTime(ClockTime time) {
        int hour = Math.round(time.hour);
        if (!time.isAm) {
            hour += 12;
        }
        if (time.isAm && hour > 11) {
            hour -= 12;
        }
        int minute = Math.round(time.minute);
        if (minute > 59) {
            minute -= 60;
        }
        showDigits(hour / 10, hour % 10, minute / 10, minute % 10);
    }

    /**
     * Half the clock view's width, measured on first use after layout; a 0 taken before layout is
     * measured again on the next call.
     */
    public final float getCenterX() {
        if (centerX <= 0.0F) {
            centerX = (findViewById(R.id.clockBaseView).getWidth()) / 2.0F;
        }
        return centerX;
    }

    /**
     * Half the hour-hand view's height, cached the same way as getCenterX.
     */
    public final float getCenterY() {
        if (centerY <= 0.0F) {
            centerY = (findViewById(R.id.clockHourView).getHeight()) / 2.0F;
        }
        return centerY;
    }

}
