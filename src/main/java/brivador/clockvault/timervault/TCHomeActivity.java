/*
 * Home screen of a file vault that is opened with a flag saying whether a decoy passcode was used.
 * On create it builds the internal and external folder trees and reads preference strings to pick
 * an ad for the top banner and, later, for the exit dialog. It shows a one-time instruction dialog
 * and wires grid buttons that open vault screens with the item type and the decoy flag. The decoy
 * flag switches the counted folders and contacts to the fake set and hides the break-in card and
 * the settings item. While flip lock is enabled, an accelerometer listener registered in onResume
 * and removed in onStop jumps to a clock screen when the phone is turned face down.
 */
package brivador.clockvault.timervault;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import brivador.clockvault.timervault.settings.TCBreakInAlertActivity;

import cydebex.applock.TCListApplicationActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.ads.StorageUtils;
import app.support.AppPrefs;
import app.support.ContactDao;

import com.facebook.ads.NativeBannerAdView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.util.List;

public class TCHomeActivity extends AppCompatActivity {
    /**
     * Holds the most recently created instance, since each onCreate overwrites it; it is null
     * until onCreate first runs.
     */
    public static TCHomeActivity instance;

    public SensorManager sensorManager;
    public Sensor sensor;
    /**
     * True only when onCreate found an accelerometer; it gates both registering the listener in
     * onResume and removing it in onStop.
     */
    public boolean hasSensor;
    public Toolbar toolbar;
    public SharedPreferences prefs;
    public AdManager adHelper;
    /**
     * Built by buildExitDialog one second after onCreate; until then it is null and the back
     * button shows nothing.
     */
    public Dialog exitDialog;
    /**
     * Read from the FakePasscode intent extra. When true, counts use the fake folders and fake
     * contacts, the break-in card and settings item are hidden, and each vault screen is sent
     * true.
     */
    public boolean fakePasscode = false;

    /**
     * All of these are assigned by createFolders, so they are null until it first runs.
     */
    public File vaultDir, imageDir, videoDir, audioDir, downloadDir, externalDownloadDir, fileDir, fakeAudioDir, fakeVideoDir, fakeImageDir, fakeFileDir, externalRootDir, externalImageDir, externalVideoDir, externalAudioDir, externalFileDir, breakInDir;
    public ContactDao contactDao;

    /**
     * The back button lands here. The null check covers the first second after onCreate, before
     * the dialog exists, and an exception from show() is dropped so a back press cannot crash the
     * screen.
     */
    public final void showExitPrompt() {
        try {
            if (this.exitDialog != null) {
                this.exitDialog.show();
            }
        } catch (Exception unused) {
        }
    }

    public void exitApp() {
        // finishAndRemoveTask exists from API 21 and also removes the task from the recents list;
        // older devices fall back to a plain finish().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * The ad network comes from the BackNative preference, matched in lower or capitalised form.
     * With the default "blank" or any other value, the ad container is hidden. Any exception
     * during setup is swallowed.
     */
    public final void buildExitDialog() {
        try {
            this.exitDialog = new Dialog(this);
            this.exitDialog.setContentView(R.layout.exit_dialog);
            ImageView closeButton = (ImageView) this.exitDialog.findViewById(R.id.n11);
            ImageView confirmButton = (ImageView) this.exitDialog.findViewById(R.id.yess);
            RelativeLayout adContainer = (RelativeLayout) this.exitDialog.findViewById(R.id.native_container);
            if (this.prefs.getString("BackNative", "blank").equals("admob") || this.prefs.getString("BackNative", "blank").equals("Admob")) {
                this.adHelper.loadSmallNativeAd(getApplicationContext(), this, adContainer, false);
            } else if (this.prefs.getString("BackNative", "blank").equals("fb") || this.prefs.getString("BackNative", "blank").equals("Fb")) {
                this.adHelper.loadFBNativeAd(getApplicationContext(), this, adContainer);
            } else {
                adContainer.setVisibility(View.GONE);
            }
            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The cancel button only dismisses the dialog, and the activity keeps running.
                    exitDialog.dismiss();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Dismissed first so the dialog window is no longer showing when exitApp
                    // finishes the activity.
                    exitDialog.dismiss();
                    exitApp();
                }
            });
        } catch (Exception unused) {
        }
    }

    /**
     * mkdir creates one level only, so each parent is made before its children. The internal tree
     * lives under getFilesDir(). The external tree lives under StorageUtils.getRootStoragePath(). Both
     * use the R.string.folder name. This runs again on every resume, so a folder removed meanwhile
     * is recreated.
     */
    public final void createFolders() {
        this.vaultDir = new File(getFilesDir(), getResources().getString(R.string.folder));
        if (!this.vaultDir.exists()) {
            this.vaultDir.mkdir();
        }
        this.imageDir = new File(this.vaultDir, "images");
        if (!this.imageDir.exists()) {
            this.imageDir.mkdir();
        }
        this.videoDir = new File(this.vaultDir, "video");
        if (!this.videoDir.exists()) {
            this.videoDir.mkdir();
        }
        this.audioDir = new File(this.vaultDir, "audio");
        if (!this.audioDir.exists()) {
            this.audioDir.mkdir();
        }
        this.downloadDir = new File(this.vaultDir, "download");
        if (!this.downloadDir.exists()) {
            this.downloadDir.mkdir();
        }
        this.fileDir = new File(this.vaultDir, "file");
        if (!this.fileDir.exists()) {
            this.fileDir.mkdir();
        }
        this.fakeImageDir = new File(this.vaultDir, "fakeimages");
        if (!this.fakeImageDir.exists()) {
            this.fakeImageDir.mkdir();
        }
        this.fakeVideoDir = new File(this.vaultDir, "fakevideo");
        if (!this.fakeVideoDir.exists()) {
            this.fakeVideoDir.mkdir();
        }
        this.fakeAudioDir = new File(this.vaultDir, "fakeaudio");
        if (!this.fakeAudioDir.exists()) {
            this.fakeAudioDir.mkdir();
        }
        this.fakeFileDir = new File(this.vaultDir, "fakefile");
        if (!this.fakeFileDir.exists()) {
            this.fakeFileDir.mkdir();
        }
        this.externalRootDir = new File(StorageUtils.getRootStoragePath(getApplicationContext()), getResources().getString(R.string.folder));
        if (!this.externalRootDir.exists()) {
            this.externalRootDir.mkdir();
        }
        // The external image folder is named "image", while its internal counterpart is "images".
        this.externalImageDir = new File(this.externalRootDir, "image");
        if (!this.externalImageDir.exists()) {
            this.externalImageDir.mkdir();
        }
        this.externalVideoDir = new File(this.externalRootDir, "video");
        if (!this.externalVideoDir.exists()) {
            this.externalVideoDir.mkdir();
        }
        this.externalAudioDir = new File(this.externalRootDir, "audio");
        if (!this.externalAudioDir.exists()) {
            this.externalAudioDir.mkdir();
        }
        this.externalDownloadDir = new File(this.externalRootDir, "download");
        if (!this.externalDownloadDir.exists()) {
            this.externalDownloadDir.mkdir();
        }
        this.externalFileDir = new File(this.externalRootDir, "file");
        if (!this.externalFileDir.exists()) {
            this.externalFileDir.mkdir();
        }
        // breakin belongs to the internal tree under vaultDir, even though it is created after the
        // external folders.
        this.breakInDir = new File(this.vaultDir, "breakin");
        if (!this.breakInDir.exists()) {
            this.breakInDir.mkdir();
        }
    }

    /**
     * Back never finishes the screen directly; it only opens the exit prompt, whose confirm button
     * ends the task.
     */
    public void onBackPressed() {
        showExitPrompt();
    }

    @SuppressLint({"ResourceAsColor"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        instance = this;
        setContentView(R.layout.activity_home);
        // The default shared preferences hold the ad-choice strings read here and in
        // buildExitDialog.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setTitle(R.string.app_name);
        this.adHelper = new AdManager(getApplicationContext());
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adcontent);

        // The DeleteNatve preference picks the banner network. "fb"/"Fb" loads a native banner 100
        // dp tall, and "admob"/"Admob" loads a standard banner. Any other value, including the
        // default "blank", leaves the container untouched.
        if (this.prefs.getString("DeleteNatve", "blank").equals("fb") || this.prefs.getString("DeleteNatve", "blank").equals("Fb")) {
            this.adHelper.loadFBNativeBannerAd(getApplicationContext(), this, adContainer,
                    NativeBannerAdView.Type.HEIGHT_100, false);
        } else if (this.prefs.getString("DeleteNatve", "blank").equals("admob") || this.prefs.getString("DeleteNatve", "blank").equals("Admob")) {
            this.adHelper.loadBannerAd(getApplicationContext(), adContainer, AdSize.BANNER, false);
        }

        this.toolbar.setTitleTextColor(getResources().getColor(R.color.text_clr));
        setSupportActionBar(this.toolbar);
        // Must run before the counts below, which list the folder fields that createFolders
        // assigns.
        createFolders();
        // Without the extra, fakePasscode keeps its false default and the real vault set is used.
        if (getIntent().hasExtra("FakePasscode")) {
            this.fakePasscode = getIntent().getBooleanExtra("FakePasscode", false);
        }
        // The instruction dialog is shown only while AppPrefs says it is still due.
        this.showInstruction = AppPrefs.shouldShowInstruction(this);
        if (this.showInstruction) {
            MaterialStyledDialog.Builder instructionDialog = new MaterialStyledDialog.Builder(this);
            instructionDialog.setTitle("Instruction");
            // The dialog cannot be cancelled, so the only way out is OK, which runs
            // InstructionDialogListener.
            instructionDialog.setCancelable(Boolean.FALSE);
            instructionDialog.setScrollable(Boolean.TRUE, 50);
            instructionDialog.setDescription(getResources().getString(R.string.instruction) + getResources().getString(R.string.device_admin_description));
            instructionDialog.setPositiveText("OK");
            instructionDialog.setStyle(Style.HEADER_WITH_TITLE);
            instructionDialog.withDialogAnimation(Boolean.TRUE);
            instructionDialog.setHeaderColor(R.color.top_color);
            instructionDialog.onPositive(new InstructionDialogListener());
            instructionDialog.show();
        }

        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The first accelerometer listed is used, and hasSensor stays false when the device has
        // none.
        List<Sensor> sensorList = this.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensorList.size() > 0) {
            this.hasSensor = true;
            this.sensor = sensorList.get(0);
        } else {
            this.hasSensor = false;
        }

        this.contactDao = new ContactDao(this);
        String numberOfImages;
        // Each count is the number of entries listed in a folder, or the contact count from
        // ContactDao. The fake folders and fake contact count are used when the decoy passcode
        // opened this screen.
        if (this.fakePasscode) {
            numberOfImages = String.valueOf(this.fakeImageDir.list().length);
            String numberOfVideos = String.valueOf(this.fakeVideoDir.list().length);
            String numberOfAudios = String.valueOf(this.fakeAudioDir.list().length);
            String numberOfFiles = String.valueOf(this.fakeFileDir.list().length);
            String numberOfContacts = String.valueOf(this.contactDao.getFakeContactCount());
        } else {
            numberOfImages = String.valueOf(this.imageDir.list().length);
            String numberOfVideos = String.valueOf(this.videoDir.list().length);
            String numberOfAudios = String.valueOf(this.audioDir.list().length);
            String numberOfFiles = String.valueOf(this.fileDir.list().length);
            String numberOfContacts = String.valueOf(this.contactDao.getContactCount());
        }
        this.txtBreakin = findViewById(R.id.txt_breakin_alert_home);
        this.imageButton = findViewById(R.id.img_maingrid_image);
        this.videoButton = findViewById(R.id.img_maingrid_video);
        this.audioButton = findViewById(R.id.img_maingrid_audio);
        this.fileButton = findViewById(R.id.img_maingrid_file);
        this.contactsButton = findViewById(R.id.img_maingrid_contacts);
        this.applockButton = findViewById(R.id.img_maingrid_applock);
        this.cardBreakin = findViewById(R.id.btn_breakinalert);
        // The card appears only in real mode with a positive stored count. For example, a count of
        // 2 shows "2 new Break-In Alert", while 0 hides the card.
        if (!this.fakePasscode) {
            int unreadBreakInAlerts = AppPrefs.getBreakInCount(getApplicationContext());
            if (unreadBreakInAlerts > 0) {
                this.cardBreakin.setVisibility(View.VISIBLE);
                this.txtBreakin.setText(unreadBreakInAlerts + " new Break-In Alert");
            } else {
                this.cardBreakin.setVisibility(View.GONE);
            }
        } else {
            this.cardBreakin.setVisibility(View.GONE);
        }
        this.cardBreakin.setOnClickListener(new BreakInClickListener());
        this.imageButton.setOnClickListener(new ImageClickListener());
        this.videoButton.setOnClickListener(new VideoClickListener());
        // Each vault button sends the item type and the decoy flag, so the vault screen knows both
        // the type and which set to use.
        this.audioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(TCHomeActivity.this, TCVaultActivity.class);
                intent.putExtra("Type", "Audio");
                intent.putExtra("FakePasscode", fakePasscode);
                startActivity(intent);
            }
        });
        this.fileButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(TCHomeActivity.this, TCVaultActivity.class);
                intent.putExtra("Type", "File");
                intent.putExtra("FakePasscode", fakePasscode);
                startActivity(intent);
            }
        });
        this.contactsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(TCHomeActivity.this, TCContactVaultActivity.class);
                intent.putExtra("FakePasscode", fakePasscode);
                startActivity(intent);
            }
        });

        // The app lock list is started without the FakePasscode extra.
        this.applockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(TCHomeActivity.this, TCListApplicationActivity.class));
            }
        });

        // Prepare the exit dialog (and its ad) shortly after start-up
        new Handler().postDelayed(new Runnable() {
            public void run() {
                buildExitDialog();
            }
        }, 1000);
    }

    /**
     * The browser item is always shown. The settings item is hidden in decoy mode, so settings
     * cannot be reached from a fake session.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu_home, menu);
        MenuItem settingItem = menu.findItem(R.id.menu_setting);
        menu.findItem(R.id.menu_browser).setVisible(true);
        if (this.fakePasscode) {
            settingItem.setVisible(false);
        } else {
            settingItem.setVisible(true);
        }
        return true;
    }

    /**
     * Settings opens TCSettingsActivity and browser opens TCDownloadsActivity, and both return
     * true. Any other item goes to the superclass, whose result is returned.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        Intent intent;
        if (id == R.id.menu_setting) {
            intent = new Intent(getApplicationContext(), TCSettingsActivity.class);
        } else if (id != R.id.menu_browser) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            intent = new Intent(this, TCDownloadsActivity.class);
        }
        startActivity(intent);
        return true;
    }

    /**
     * Opens the vault screen with type "Image" and the current decoy flag.
     */
    public class ImageClickListener implements View.OnClickListener {
        public void onClick(View view) {
            Intent intent = new Intent(TCHomeActivity.this, TCVaultActivity.class);
            intent.putExtra("Type", "Image");
            intent.putExtra("FakePasscode", fakePasscode);
            startActivity(intent);
        }
    }

    /**
     * Opens the vault screen with type "Video" and the current decoy flag.
     */
    public class VideoClickListener implements View.OnClickListener {
        public void onClick(View view) {
            Intent intent = new Intent(TCHomeActivity.this, TCVaultActivity.class);
            intent.putExtra("Type", "Video");
            intent.putExtra("FakePasscode", fakePasscode);
            startActivity(intent);
        }
    }

    /**
     * Opens the alert list and resets the stored unread count to 0, so the card is hidden the next
     * time this screen resumes.
     */
    public class BreakInClickListener implements View.OnClickListener {
        public void onClick(View view) {
            startActivity(new Intent(TCHomeActivity.this, TCBreakInAlertActivity.class));
            AppPrefs.setBreakInCount(getApplicationContext(), 0);
        }
    }

    public void onResume() {
        super.onResume();

        // The folders are refreshed here before the counts below list them.
        createFolders();

        // onCreate normally sets this, so the check only covers a field that is still null.
        if (this.contactDao == null) {
            this.contactDao = new ContactDao(this);
        }
        String numberOfImages;
        if (this.fakePasscode) {
            numberOfImages = String.valueOf(this.fakeImageDir.list().length);
            String numberOfVideos = String.valueOf(this.fakeVideoDir.list().length);
            String numberOfAudios = String.valueOf(this.fakeAudioDir.list().length);
            String numberOfFiles = String.valueOf(this.fakeFileDir.list().length);
            String numberOfContacts = String.valueOf(this.contactDao.getFakeContactCount());
        } else {
            numberOfImages = String.valueOf(this.imageDir.list().length);
            String numberOfVideos = String.valueOf(this.videoDir.list().length);
            String numberOfAudios = String.valueOf(this.audioDir.list().length);
            String numberOfFiles = String.valueOf(this.fileDir.list().length);
            String numberOfContacts = String.valueOf(this.contactDao.getContactCount());
        }
        // Accelerometer updates arrive at SENSOR_DELAY_NORMAL, only when flip lock is enabled and
        // an accelerometer was found in onCreate.
        if (AppPrefs.isFlipLockEnabled(getApplicationContext()) && this.hasSensor) {
            this.sensorManager.registerListener(this.sensorListener, this.sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // In real mode the card is refreshed from the stored count and the method returns early.
        // Decoy mode falls through to hiding the card.
        if (!this.fakePasscode && this.cardBreakin != null && this.txtBreakin != null) {
            int unreadBreakInAlerts = AppPrefs.getBreakInCount(getApplicationContext());
            if (unreadBreakInAlerts > 0) {
                this.cardBreakin.setVisibility(View.VISIBLE);
                this.txtBreakin.setText(unreadBreakInAlerts + " new Break-In Alert");
                return;
            }
            this.cardBreakin.setVisibility(View.GONE);
            return;
        }
        this.cardBreakin.setVisibility(View.GONE);
    }

    /**
     * Removal uses the same condition as registration in onResume, so a listener added there is
     * removed here as long as the preference has not changed in between.
     */
    public void onStop() {
        super.onStop();
        if (AppPrefs.isFlipLockEnabled(getApplicationContext()) && this.hasSensor) {
            this.sensorManager.unregisterListener(this.sensorListener);
        }
    }

    // Turning the phone face down (after it was face up) switches to the clock screen
    public SensorEventListener sensorListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        // Fires only on a flip from face up to face down. Any reading of z at or above 0 arms
        // faceUp. A reading at or below -8 fires only while armed, and firing disarms it, so one
        // flip opens the clock screen once. For example, z = 9.7 arms, z = -9.5 fires, and z = -5
        // (tilted, not flat) does nothing.
        public void onSensorChanged(SensorEvent sensorEvent) {
            // values[2] is acceleration along the screen's z axis in m/s², about +9.8 when lying
            // face up and about -9.8 when face down.
            float z = sensorEvent.values[2];
            // Every reading is logged under the tag z_value.
            Log.i("z_value", z + "");
            if (z >= 0.0f) {
                faceUp = true;
            } else if (z <= -8.0f && AppPrefs.isFlipLockEnabled(getApplicationContext()) && faceUp) {
                faceUp = false;
                Intent intent = new Intent(getApplicationContext(), TCClockActivity6.class);
                // The clock screen starts a new task and the vault screens are dropped from the
                // back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // This activity is also finished explicitly after the task-clearing start.
                finish();
            }
        }
    };

    /**
     * Handles the OK button of the instruction dialog. It stores false through
     * AppPrefs.setShowInstruction and then dismisses the dialog.
     */
    public class InstructionDialogListener implements MaterialDialog.SingleButtonCallback {

        @Override
        public void onClick(MaterialDialog dialog, DialogAction action) {
            AppPrefs.setShowInstruction(getApplicationContext(), false);
            dialog.dismiss();
        }
    }

    public CardView cardBreakin;
    /**
     * onCreate replaces this with the AppPrefs value before anything reads it.
     */
    public boolean showInstruction = true;
    public ImageButton imageButton;
    /**
     * Starts false, so a device already lying face down when the listener is registered does not
     * trigger until a face-up reading has been seen.
     */
    public boolean faceUp = false;
    public ImageButton videoButton;
    public ImageButton audioButton;
    public ImageButton fileButton;
    public ImageButton contactsButton;
    public ImageButton applockButton;
    /**
     * Shows the unread break-in count on the card in real mode.
     */
    public TextView txtBreakin;
}
