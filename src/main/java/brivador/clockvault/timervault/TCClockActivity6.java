package brivador.clockvault.timervault;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.support.AppPrefs;

/**
 * The lock screen: a running clock. Tapping the centre lets the user turn the hands to the
 * passcode time; tapping it again checks the time against the stored passcode and opens the
 * vault. With no passcode stored yet, the first time set and repeated becomes the passcode.
 */
public class TCClockActivity6 extends TCChangeClockActivity {

    public static TCClockActivity6 instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        findViewById(R.id.btn_setfrgt).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_setfrgt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TCClockActivity6.this, TCForgetPasscodeActivity.class));
            }
        });
        findViewById(R.id.btn_privacy).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TCClockActivity6.this, TCPrivacyPolicyActivity.class));
            }
        });
    }

    /**
     * The stored passcode is the one to match: the clock runs until the centre is tapped.
     */
    @Override
    public void onStoredPasscode() {
        lastPassword = storedPassword;
        pendingPassword = null;
        setSeparatorBlinking(true);
        if (System.currentTimeMillis() < lockoutUntil) {
            setHackerBlock(true);
        }
    }

    @Override
    public void checkPasscode() {
        if (isEmptyString(storedPassword)) {
            // First run: no old passcode to verify, the time is set and then repeated.
            oldTimeVerified = true;
            super.checkPasscode();
            return;
        }
        if (System.currentTimeMillis() < lockoutUntil) {
            passwordResult = -1;
            return;
        }
        enteredHour = (int) getTargetTime().hour;
        enteredMinute = (int) getTargetTime().minute;
        if (makeKey(enteredHour, enteredMinute).equals(storedPassword)) {
            passwordResult = 1;
            ((TimeLockApplication) getApplication()).storePasscode(enteredHour, enteredMinute, storedPassword);
        } else {
            passwordResult = -1;
        }
    }

    /**
     * The right time opens the vault; the first time ever, the intro comes first.
     */
    @Override
    public void exitFlow() {
        Intent intent = new Intent(this, AppPrefs.isAppIntroShown(this) ? TCHomeActivity.class : TCAppIntroActivity.class);
        intent.putExtra("FakePasscode", false);
        startActivity(intent);
        exitApp();
    }
}
