/*
 * Runs a lock-pattern screen that, depending on the intent action, records a new pattern in two
 * drawings, checks a drawn pattern against a stored one, or has the user redraw a generated
 * captcha pattern. setupLayout builds the views and is re-run on configuration changes, and
 * PatternEventHandler hands each finished drawing to one of three background tasks. Those tasks
 * report on the UI thread and end in finishWithPattern or finishWithResultCode, which deliver the
 * result through setResult, an optional ResultReceiver and an optional PendingIntent. A
 * fingerprint match skips the pattern and hides the screen with a reveal animation. Unlocking
 * removes the target package from a shared locked set (or broadcasts a removal) and, for Wi-Fi or
 * Bluetooth locks, switches the radio back on; wrong attempts count toward a retry limit and may
 * trigger a front-camera photo.
 */
package brivador.applock.lockpattern;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import brivador.clockvault.timervault.R;

import cydebex.applock.TCBackGroundsActivity;
import cydebex.applock.TCMyAppLockService;
import cydebex.applock.WindowChangeDetectingService;

import app.support.AppPrefs;

import haibison.android.lockpattern.utils.AlpSettings;
import haibison.android.lockpattern.utils.IEncrypter;
import haibison.android.lockpattern.utils.InvalidEncrypterException;
import haibison.android.lockpattern.utils.LoadingView;
import haibison.android.lockpattern.utils.ResourceUtils;
import haibison.android.lockpattern.utils.UI;
import haibison.android.lockpattern.widget.LockPatternUtils;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.AuthenticationListener;
import com.github.ajalt.reprint.core.Reprint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shared state between the drawing, the tasks and the finish methods lives partly in fields and
 * partly in the launching intent itself, whose EXTRA_PATTERN extra holds the recorded or captcha
 * pattern between steps.
 */
@SuppressLint("NewApi")
public class TCLockPatternActivity extends Activity {
	
	private TCLockPatternView patternView;
	private View progressBarGroup;
	private Button cancelButton;
	private Button confirmButton;
	private View footerView;
	private TextView infoText;
	/**
	 * The single pattern task currently running; each new drawing replaces it, and onDestroy and
	 * the back key cancel it.
	 */
	private LoadingView<Void, Void, Object> currentTask;
	/**
	 * Created in onCreate and set with RESULT_CANCELED right away, so leaving the screen without
	 * an explicit finish reports a cancel; extras are added to it before each finish.
	 */
	private Intent resultIntent;
	/**
	 * Stays null when no encrypter class is configured or it fails to load; the tasks then store
	 * and compare the plain string from LockPatternUtils.patternToString.
	 */
	private IEncrypter encrypter;
	private int minWiredDots;
	private int maxRetries;
	/**
	 * Wrong drawings so far in this instance; compared with maxRetries and reported under
	 * EXTRA_RETRY_COUNT.
	 */
	private int retryCount = 0;
	private int captchaDots;
	/**
	 * Used only by the create flow: CONTINUE while the first drawing is taken, DONE while the
	 * confirming drawing is taken. setupLayout sets it to CONTINUE when it is still null.
	 */
	private PatternStage stage;
	private boolean autoSavePattern;
	private boolean stealthMode;
	private SharedPreferences prefs;
	private Camera camera;
	private RelativeLayout rootLayout;
	/**
	 * Package name from the "packName" extra; when null the app name and icon row is hidden and no
	 * package is unlocked on success.
	 */
	String targetPackage;
	private boolean isFromLock;
	private boolean fingerprintEnabled = false;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Set from the "wifiLock" and "btLock" extras; they switch the icon, label and success action
	 * from an app to the matching radio.
	 */
	boolean wifiLock;
	boolean btLock;
	/**
	 * From "isFromReset"; in compare mode it swaps the prompt to ask for the old pattern.
	 */
	private boolean fromReset;
	/**
	 * From "fromAccess"; selects WindowChangeDetectingService's locked set instead of the
	 * broadcast or TCMyAppLockService set when unlocking.
	 */
	private boolean fromAccess;
	
	/**
	 * Action and extra keys are prefixed with the full class name, so they cannot clash with other
	 * apps' keys in the same intent.
	 */
	public static final String CLASS_NAME = TCLockPatternActivity.class.getName();
	public static final String ACTION_CREATE_PATTERN = CLASS_NAME + ".CREATE_PATTERN";
	public static final String ACTION_COMPARE_PATTERN = CLASS_NAME + ".COMPARE_PATTERN";
	public static final String ACTION_VERIFY_CAPTCHA = CLASS_NAME + ".VERIFY_CAPTCHA";
	public static final String EXTRA_RETRY_COUNT = CLASS_NAME + ".RETRY_COUNT";
	public static final String EXTRA_THEME = CLASS_NAME + ".THEME";
	public static final String EXTRA_PATTERN = CLASS_NAME + ".PATTERN";
	public static final String EXTRA_RESULT_RECEIVER = CLASS_NAME + ".RESULT_RECEIVER";
	public static final String EXTRA_PENDING_INTENT_OK = CLASS_NAME + ".PENDING_INTENT_OK";
	public static final String EXTRA_PENDING_INTENT_CANCELLED = CLASS_NAME + ".PENDING_INTENT_CANCELLED";
	/**
	 * When present in compare mode, the confirm button becomes a forgot-pattern button that sends
	 * this PendingIntent.
	 */
	public static final String EXTRA_PENDING_INTENT_FORGOT_PATTERN = CLASS_NAME + ".PENDING_INTENT_FORGOT_PATTERN";

	/**
	 * Kept as single final instances so that every setupLayout call attaches the same objects, and
	 * so removeCallbacks can cancel a clearPatternTask posted earlier, since it matches by
	 * identity.
	 */
	private final TCLockPatternView.OnPatternListener patternListener = new PatternEventHandler();
	private final View.OnClickListener cancelListener = new CancelClickListener();
	private final View.OnClickListener confirmListener = new ConfirmClickListener();
	private final Runnable clearPatternTask = new ClearPatternRunnable();
	private final View.OnClickListener noopClickListener = new NoopClickListener();
	
	private enum PatternStage {
		CONTINUE, FORGOT_PATTERN, DONE;
	}
	
	/**
	 * When launched by the lock, the home screen is started first, so pressing back leaves the
	 * user at the launcher rather than in the locked app beneath.
	 */
	@Override
	public void onBackPressed() {
		
		if(isFromLock)
		{
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			TCLockPatternActivity.this.startActivity(home);     
		}
		
		super.onBackPressed();
	}
	
	/**
	 * Sends the given code through all three result paths and finishes. The cancelled
	 * PendingIntent is used for every code passed here, including RESULT_FIRST_USER + 1 after too
	 * many retries and RESULT_FIRST_USER + 2 for forgot pattern.
	 */
	private void finishWithResultCode(int resultCode) {
		
		// Only the compare action reports a retry count; create and captcha results carry no
		// count.
		if (ACTION_COMPARE_PATTERN.equals(this.getIntent().getAction())) {
			this.resultIntent.putExtra(EXTRA_RETRY_COUNT, retryCount);
		}
		this.setResult(resultCode, resultIntent);
		
		final ResultReceiver resultReceiver = this.getIntent().getParcelableExtra(EXTRA_RESULT_RECEIVER);
		if (resultReceiver != null) {
			Bundle resultData = null;
			if (ACTION_COMPARE_PATTERN.equals(this.getIntent().getAction())) {
				resultData = new Bundle();
				resultData.putInt(EXTRA_RETRY_COUNT, retryCount);
			}
			resultReceiver.send(resultCode, resultData);
		}
		
		final PendingIntent pendingIntent = this.getIntent().getParcelableExtra(EXTRA_PENDING_INTENT_CANCELLED);
		if (pendingIntent != null) {
			try {
				// Failures to send are logged and swallowed, so finish() below still runs.
				pendingIntent.send(this, resultCode, resultIntent);
			} catch (Throwable th) {
				Log.e(CLASS_NAME, "Error sending PendingIntent: " + pendingIntent, th);
			}
		}
		
		this.finish();
	}

	/**
	 * Success path. In create mode the pattern is returned; otherwise the count reported is
	 * retryCount + 1, counting the successful attempt, e.g. two wrong drawings then a right one
	 * report 3.
	 */
	private void finishWithPattern(char[] pattern) {
		
		if (ACTION_CREATE_PATTERN.equals(this.getIntent().getAction())) {
			this.resultIntent.putExtra(EXTRA_PATTERN, pattern);
		} else {
			resultIntent.putExtra(EXTRA_RETRY_COUNT, retryCount + 1);

			if (targetPackage != null)
			{
				// Access-service locks are cleared by removing the package from that service's
				// static set; other locks are cleared by a broadcast "<own package>.removeapp"
				// carrying "packName".
				if(fromAccess)
				{
					WindowChangeDetectingService.lockedPackages.remove(targetPackage);
				}
				else
				{

					Intent in = new Intent(this.getPackageName() + ".removeapp");
					in.putExtra("packName", targetPackage);
					this.sendBroadcast(in);
				}
			}
		}
		this.setResult(RESULT_OK, resultIntent);
		
		final ResultReceiver resultReceiver = this.getIntent().getParcelableExtra(EXTRA_RESULT_RECEIVER);
		if (resultReceiver != null) {
			final Bundle resultData = new Bundle();
			if (ACTION_CREATE_PATTERN.equals(this.getIntent().getAction())) {
				resultData.putCharArray(EXTRA_PATTERN, pattern);
			} else {
				resultData.putInt(EXTRA_RETRY_COUNT, retryCount + 1);
			}
			resultReceiver.send(RESULT_OK, resultData);
		}
		
		final PendingIntent pendingIntent = this.getIntent().getParcelableExtra(EXTRA_PENDING_INTENT_OK);
		if (pendingIntent != null) {
			try {
				pendingIntent.send(this, RESULT_OK, resultIntent);
			} catch (Throwable th) {
				Log.e(CLASS_NAME, "Error sending PendingIntent: " + pendingIntent, th);
			}
		}
		
		this.finish();
	}
	
	/**
	 * Called from onCreate and onConfigurationChanged. Before setContentView replaces the views it
	 * captures the prompt text, confirm-button state and the drawn pattern with its display mode,
	 * then reapplies them to the new views.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setupLayout() {

		// On the first call no views exist yet, so all four restore values are null and defaults
		// are used.
		CharSequence restoreInfoText = (this.infoText != null) ? this.infoText.getText() : null;
		Boolean restoreConfirmButtonEnabled = (this.confirmButton != null) ? this.confirmButton.isEnabled() : null;
		TCLockPatternView.DisplayMode restoreFinalPatternDisplayMode = (this.patternView != null) ? this.patternView.getDisplayMode() : null;
		List<TCLockPatternView.PatternCell> restoreFinalPattern = (this.patternView != null) ? this.patternView.getPattern() : null;

		this.setContentView(R.layout.alp_42447968_lock_pattern_activity);

		this.infoText = (TextView) findViewById(R.id.alp_42447968_textview_info);
		this.patternView = (TCLockPatternView) findViewById(R.id.alp_42447968_view_lock_pattern);
		this.footerView = this.findViewById(R.id.alp_42447968_viewgroup_footer);
		this.cancelButton = (Button) findViewById(R.id.alp_42447968_button_cancel);
		this.confirmButton = (Button) findViewById(R.id.alp_42447968_button_confirm);
		
		this.progressBarGroup = findViewById(R.id.alp_42447968_view_group_progress_bar);
		this.progressBarGroup.setOnClickListener(noopClickListener);
		
		rootLayout = (RelativeLayout) findViewById(R.id.rll_main);
		
		// Opens the background picker with request code 999; onActivityResult reloads the
		// background image when it returns RESULT_OK.
		findViewById(R.id.rlThemeIcon).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getApplicationContext(), TCBackGroundsActivity.class);
				intent.putExtra("fromLock", true);
				startActivityForResult(intent, 999);
			}
		});
		
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
	        {
	            // Black status bar
	            Window window = getWindow();
	            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	            window.setStatusBarColor(Color.BLACK);
	        }
	      
		targetPackage = getIntent().getStringExtra("packName");
		
		if(targetPackage!=null)
		{
			
			new LoadAppIconTask(targetPackage).execute();
			
		}
		else
		{
			findViewById(R.id.llAppInfo).setVisibility(View.GONE);
		}
		
		UI.adjustDialogSizeForLargeScreens(getWindow());
		
		// Loads the user background from the app files folder; the signature built from the file's
		// last-modified time makes Glide reload the file after it is replaced, and the bundled
		// lock_bg drawable is shown when the file is missing or cannot be decoded.
		File imgFile = new File(getFilesDir()+"/lock_bg.jpg");
				
		DrawableRequestBuilder<?> builder = Glide.with(getApplicationContext()).load(imgFile);
		builder.centerCrop();
		builder.dontAnimate();
	
		builder.placeholder(new ColorDrawable(Color.DKGRAY));
		builder.signature(new com.bumptech.glide.signature.StringSignature(""+imgFile.lastModified()));
		builder.error(R.drawable.lock_bg);
		builder.into(((ImageView)findViewById(R.id.imageView1)));
		
		// Only large and extra-large screens get a fixed pattern-view size from dimens; smaller
		// screens keep the layout's own size.
		int screenLayoutSize = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (
			(screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE) ||
			(screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)
		) {
			int lockPatternViewSize = this.getResources().getDimensionPixelSize(R.dimen.alp_42447968_lockpatternview_size);
			android.view.ViewGroup.LayoutParams layoutParams = this.patternView.getLayoutParams();
			layoutParams.width = lockPatternViewSize;
			layoutParams.height = lockPatternViewSize;
			this.patternView.setLayoutParams(layoutParams);
		}
		
		boolean hapticFeedbackEnabled = false;
		try {
			// Haptics follow the system setting, defaulting to off when the setting is missing or
			// reading it throws.
			hapticFeedbackEnabled = 0 != Settings.System.getInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		this.patternView.setTactileFeedbackEnabled(hapticFeedbackEnabled);
		
		// In stealth mode the drawn line is hidden, and a restored pattern is put back only for
		// create and compare; in captcha mode stealth is not applied so the demo pattern stays
		// visible.
		if (this.stealthMode) {
			this.patternView.setOnPatternListener(this.patternListener);
			if (!ACTION_VERIFY_CAPTCHA.equals(this.getIntent().getAction())) {
				this.patternView.setInStealthMode(true);
				if ((restoreFinalPattern != null) && (restoreFinalPatternDisplayMode != null) && (!ACTION_VERIFY_CAPTCHA.equals(this.getIntent().getAction()))) {
					this.patternView.setPattern(restoreFinalPatternDisplayMode, restoreFinalPattern);
				}
			}
		} else {
			this.patternView.setInStealthMode(false);
			this.patternView.setOnPatternListener(this.patternListener);
			// Restore values may be null here on the first call; the drawn pattern is then set
			// from those nulls.
			this.patternView.setPattern(restoreFinalPatternDisplayMode, restoreFinalPattern);
		}
		
		if(ACTION_CREATE_PATTERN.equals(this.getIntent().getAction())) {
			
			this.cancelButton.setOnClickListener(this.cancelListener);
			this.confirmButton.setOnClickListener(this.confirmListener);
			
			this.cancelButton.setVisibility(View.VISIBLE);
			this.footerView.setVisibility(View.VISIBLE);
			
			// A prompt carried over from before a rotation wins over the default draw prompt.
			this.infoText.setText(!TextUtils.isEmpty(restoreInfoText) ? restoreInfoText : this.getText(R.string.alp_42447968_msg_draw_an_unlock_pattern));
			
			if (this.stage == null) {
				this.stage = PatternStage.CONTINUE;
			}
			switch (this.stage) {
				case CONTINUE:this.confirmButton.setText(R.string.alp_42447968_cmd_continue);break;
				case DONE:this.confirmButton.setText(R.string.alp_42447968_cmd_confirm);break;
			}
			// Null on the first call, so the button keeps its layout-defined enabled state until a
			// drawing is recorded.
			if (restoreConfirmButtonEnabled != null) {
				this.confirmButton.setEnabled(restoreConfirmButtonEnabled.booleanValue());
			}
			
		} else if (ACTION_COMPARE_PATTERN.equals(this.getIntent().getAction())) {
			
			if (!TextUtils.isEmpty(restoreInfoText)) {
				this.infoText.setText(restoreInfoText);
			} else if (fromReset) {
				this.infoText.setText(R.string.alp_42447968_msg_draw_an_old_pattern);
			} else {
				this.infoText.setText(R.string.alp_42447968_msg_draw_pattern_to_unlock);
			}
			
			// Without the forgot-pattern PendingIntent the footer and confirm button stay as the
			// layout defines them.
			if (this.getIntent().hasExtra(EXTRA_PENDING_INTENT_FORGOT_PATTERN)) {
				this.confirmButton.setOnClickListener(this.confirmListener);
				this.confirmButton.setText(R.string.alp_42447968_cmd_forgot_pattern);
				this.confirmButton.setEnabled(true);
				
				this.footerView.setVisibility(View.VISIBLE);
			}
		} else if (ACTION_VERIFY_CAPTCHA.equals(this.getIntent().getAction())) {
			
			this.infoText.setText(R.string.alp_42447968_msg_redraw_pattern_to_confirm);
			List<TCLockPatternView.PatternCell> thePattern;
			// Generates a captcha pattern when the caller did not supply one
			if (!this.getIntent().hasExtra(EXTRA_PATTERN)) {
				this.getIntent().putParcelableArrayListExtra(EXTRA_PATTERN, LockPatternUtils.genCaptchaPattern(this.captchaDots));
				thePattern = this.getIntent().getParcelableArrayListExtra(EXTRA_PATTERN);
			} else {
				 thePattern = this.getIntent().getParcelableArrayListExtra(EXTRA_PATTERN);
			}
			this.patternView.setPattern(TCLockPatternView.DisplayMode.Animate, thePattern);
			
		}
	}
	
	/**
	 * Resolves the target's icon off the UI thread. Wi-Fi and Bluetooth locks use bundled icons
	 * and fixed labels; apps use the package manager, with the label posted back through
	 * runOnUiThread because views may only be changed on the UI thread.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private class LoadAppIconTask extends AsyncTask<Void, Void, Drawable> {
		
		String packageName;
		
		private class AppLabelRunnable implements Runnable {
			private final ApplicationInfo appInfo;
			public AppLabelRunnable(ApplicationInfo appInfo) {
				this.appInfo = appInfo;
			}
			@Override
			public void run() {
				String label = wifiLock ? "Wifi" : btLock ? "Bluetooth" : (String) appInfo.loadLabel(getPackageManager());
				((TextView) findViewById(R.id.tvAppName)).setText(label);
			}
		}

		public LoadAppIconTask(String packageName) {
			this.packageName = packageName;
		}
		
		@Override
		protected Drawable doInBackground(Void... params) {
			
			Drawable appIcon = null;
			
			if(wifiLock)
			{
				appIcon = getResources().getDrawable(R.drawable.wifi);
			}
			else if(btLock)
			{
				appIcon = getResources().getDrawable(R.drawable.bluetooth);
			}
			else
			{
				try {
					// An unknown package leaves the icon null, so onPostExecute leaves the image
					// view as it is and no label is set.
					ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, 0);
					runOnUiThread(new AppLabelRunnable(appInfo));
					appIcon = appInfo.loadIcon(getPackageManager());
				} catch (PackageManager.NameNotFoundException e) {
					// No icon for a missing package
				}
			}
			
			return appIcon;
		}
		
		@Override
		protected void onPostExecute(Drawable result) {
			
			if (result != null) {
				// setBackground exists only from Jelly Bean on, so older releases use the
				// deprecated setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					((ImageView) findViewById(R.id.ivAppIcon)).setBackgroundDrawable(result);
				} else {
					((ImageView) findViewById(R.id.ivAppIcon)).setBackground(result);
				}
			}
			
			if (wifiLock) {
				((TextView) findViewById(R.id.tvAppName)).setText("Wifi");
			} else if (btLock) {
				((TextView) findViewById(R.id.tvAppName)).setText("Bluetooth");
			}
			
			super.onPostExecute(result);
		}
	}

    /**
     * Each option comes from a key in this activity's manifest meta-data when present (numbers
     * passed through AlpSettings validation), otherwise from the value stored in AlpSettings.
     * onCreate stores the stealth flag and auto-save before calling this, so those stored values
     * are what apply when the meta-data has no key.
     */
    private void readMetaData() {
    	
    	Bundle metaData = null;
		try {
			metaData = this.getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		this.minWiredDots = (
			(metaData != null) && metaData.containsKey("minWiredDots") ?
			AlpSettings.Display.validateMinWiredDots(this, metaData.getInt("minWiredDots")) :
			AlpSettings.Display.getMinWiredDots(this)
		);
		
		this.maxRetries = (
			(metaData != null) && metaData.containsKey("maxRetries") ?
			AlpSettings.Display.validateMaxRetries(this, metaData.getInt("maxRetries")) :
			AlpSettings.Display.getMaxRetries(this)
		);
		
		this.autoSavePattern = (
			(metaData != null) && metaData.containsKey("autoSavePattern") ?
			metaData.getBoolean("autoSavePattern") :
			AlpSettings.Security.isAutoSavePattern(this)
		);
		
		this.captchaDots = (
			(metaData != null) && metaData.containsKey("captchaWiredDots") ?
			AlpSettings.Display.validateCaptchaWiredDots(this, metaData.getInt("captchaWiredDots")) :
			AlpSettings.Display.getCaptchaWiredDots(this)
		);
		
		this.stealthMode = (
			(metaData != null) && metaData.containsKey("stealthMode") ?
			metaData.getBoolean("stealthMode") :
			AlpSettings.Display.isStealthMode(this)
		);
		
		// The encrypter class name is resolved with initialize set to false and instantiated
		// through its no-argument constructor; any error while loading or constructing is caught
		// and encrypter keeps its previous value.
		char[] encrypterClassNameFromMetaData;
		if ((metaData != null) && metaData.containsKey("encrypterClass")) {
			encrypterClassNameFromMetaData = metaData.getString("encrypterClass").toCharArray();
		} else {
			encrypterClassNameFromMetaData = AlpSettings.Security.getEncrypterClass(this);
		}
		if (encrypterClassNameFromMetaData != null) {
			try {
				Class<?> encrypterClass = Class.forName(new String(encrypterClassNameFromMetaData), false, getClassLoader());
				this.encrypter = (IEncrypter) encrypterClass.newInstance();
			} catch (Throwable th) {
				new InvalidEncrypterException();
			}
		}
    }
    
	/**
	 * Order matters: the theme and its required theme-resources style are applied before
	 * super.onCreate and before any layout is inflated, and readMetaData runs before setupLayout
	 * because the layout uses stealthMode and captchaDots.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		        
		if (this.getIntent().hasExtra(EXTRA_THEME)) {
			this.setTheme(getIntent().getIntExtra(EXTRA_THEME, R.style.Alp_42447968_Theme_Dark));
		}
		
		fromAccess = getIntent().getBooleanExtra("fromAccess", false);

		final int themeResources = ResourceUtils.resolveAttribute(this, R.attr.alp_42447968_theme_resources);
		// A theme without the alp_42447968_theme_resources attribute resolves to 0 and stops the
		// activity with a RuntimeException.
		if (themeResources == 0) {
			throw new RuntimeException("Please provide theme resource via attribute `alp_42447968_theme_resources`. For example: <item name=\"alp_42447968_theme_resources\">@style/Alp_42447968.ThemeResources.Light</item>");
		}
		this.getTheme().applyStyle(themeResources, true);
		
		super.onCreate(savedInstanceState);
		
		// Auto-save is stored as true on every launch, so a confirmed new pattern is saved to
		// AlpSettings unless the meta-data key sets it otherwise.
		AlpSettings.Security.setAutoSavePattern(this, true);

		boolean isStealthMode = getIntent().getBooleanExtra("isStealthMode", false);
		isFromLock = getIntent().getBooleanExtra("isFromLock", false);
		
		fromReset = getIntent().getBooleanExtra("isFromReset", false);
		
		// The "isStealthMode" extra, defaulting to false, overwrites the stored stealth setting
		// that readMetaData reads next.
		AlpSettings.Display.setStealthMode(this, isStealthMode);
		
		this.readMetaData();
		
		this.setResult(RESULT_CANCELED, this.resultIntent = new Intent());

		setupLayout();
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		ACTION_COMPARE_PATTERN.equals(this.getIntent().getAction());
		
		prefs.getBoolean("isMute", true);
		
		prefsEditor = prefs.edit();
		
		wifiLock = getIntent().getBooleanExtra("wifiLock", false);
		btLock = getIntent().getBooleanExtra("btLock", false);
		
		final String selfieDIR = this.getFilesDir() + "/selfieVault/";
		
		prefs.getInt("tryCount", 1);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// When fingerprint unlock is enabled, authentication starts alongside the pattern; a
		// success unlocks through unlockAndHide and failures are ignored.
		fingerprintEnabled = AppPrefs.isFingerprintEnabled(this);
		if (fingerprintEnabled) {
			
			Reprint.initialize(this);
			Reprint.authenticate(new FingerprintAuthCallback());
		}
		
		// Fake crash screen shown over the lock, dismissed by swiping its button
		if (prefs.getBoolean("isFakeCover", false) && isFromLock) {
			
			final View fakeCover = ((ViewStub) findViewById(R.id.stub1)).inflate();
			
			String appLabel;
			if (wifiLock) {
				appLabel = "Wifi";
			} else if (btLock) {
				appLabel = "Bluetooth";
			} else {
				appLabel = "App";
				try {
					// The real app label is used when the package resolves; otherwise the text
					// reads "App".
					appLabel = (String) getPackageManager().getApplicationInfo(targetPackage, 0).loadLabel(getPackageManager());
				} catch (PackageManager.NameNotFoundException e) {
					// Keeps the generic label
				}
			}
			
			((TextView) fakeCover.findViewById(R.id.textView1)).setText("Unfortunately, " + appLabel + " has stopped");
			
			Button button = (Button) fakeCover.findViewById(R.id.button1);
			// Posting defers the measurement until after layout, when the button has a real width
			// for ButtonWidthRunnable.
			button.post(new ButtonWidthRunnable(button));
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The first tap ever shows a swipe hint and stores that it was shown; later
					// plain taps act like back, leaving the locked app without revealing the
					// pattern screen.
					if (prefs.getBoolean("isFirstFake", true)) {
						Toast.makeText(getApplicationContext(), "Swipe from left to right on button.", Toast.LENGTH_SHORT).show();
						prefsEditor.putBoolean("isFirstFake", false);
						prefsEditor.commit();
						return;
					}
					onBackPressed();
				}
			});
			button.setOnTouchListener(new SwipeTouchListener(fakeCover));
		}
		
		}

		
	/**
	 * Stops any running pattern task before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		if (this.currentTask != null) {
			this.currentTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * In compare mode the back key is consumed here: the task is cancelled, lock launches go home
	 * through onBackPressed, and the caller receives RESULT_CANCELED. Other actions fall through
	 * to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && ACTION_COMPARE_PATTERN.equals(this.getIntent().getAction())) {
			if (this.currentTask != null) {
				this.currentTask.cancel(true);
			}
			
			if(isFromLock)
			{
				onBackPressed();
			}
			
			finishWithResultCode(RESULT_CANCELED);
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// Cancels when the window is touched outside its bounds on old platforms
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Only before Honeycomb, a press outside the window by more than the touch slop cancels.
		// Example: decor width 480 and slop 16 make x = 500 outside, because 500 > 496.
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
			if (this.getWindow().peekDecorView() != null) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				final int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
				final View decorView = this.getWindow().getDecorView();
				final boolean isOutside = (x<-slop) || (y<-slop) || (x>(decorView.getWidth()+slop)) || (y>(decorView.getHeight()+slop));
				if (isOutside) {
					finishWithResultCode(RESULT_CANCELED);
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Sets the fade-out exit animation for whenever the screen is left.
	 */
	@Override
	public void onPause()
	{
		overridePendingTransition(0, R.anim.lock_fade_out);
super.onPause();
}
	
	/**
	 * Fingerprint authentication is started again on each resume with a fresh listener, and the
	 * enter animation is turned off.
	 */
	@Override
	protected void onResume() {
		
		overridePendingTransition(0,0);
	
		fingerprintEnabled = AppPrefs.isFingerprintEnabled(this);
		if (fingerprintEnabled) {
			
			Reprint.initialize(this);
			Reprint.authenticate(new ResumeFingerprintCallback());
		}
		
		super.onResume();
	}
	
	/**
	 * Listener registered from onCreate; failures are ignored so the pattern stays usable, and a
	 * success unlocks.
	 */
	private class FingerprintAuthCallback implements AuthenticationListener {
		
		@Override
		public void onFailure(AuthenticationFailureReason reason, boolean fatal, CharSequence message, int moduleTag, int errorCode) {
		}
		
		@Override
		public void onSuccess(int moduleTag) {
			unlockAndHide();
		}
	}
	
	/**
	 * Same behaviour as FingerprintAuthCallback, registered from onResume.
	 */
	private class ResumeFingerprintCallback implements AuthenticationListener {
		
		@Override
		public void onFailure(AuthenticationFailureReason reason, boolean fatal, CharSequence message, int moduleTag, int errorCode) {
		}
		
		@Override
		public void onSuccess(int moduleTag) {
			unlockAndHide();
		}
	}
	
	/**
	 * Shared by ButtonWidthRunnable and SwipeTouchListener on the fake cover's button: the swipe
	 * distance needed, and the x positions of the last press and release.
	 */
	private int swipeThreshold;
	private int touchDownX;
	private int touchUpX;
	
	private class ButtonWidthRunnable implements Runnable {
		
		private final Button targetButton;
		
		public ButtonWidthRunnable(Button btn) {
			targetButton = btn;
		}
		
		@Override
		public void run() {
			
			// The swipe must cover 45% of the button width, e.g. a 400 px button needs 180 px.
			swipeThreshold = (targetButton.getWidth() * 45) / 100;
		}
	}
	
	/**
	 * Turns a left-to-right swipe on the fake cover's button into dismissing the cover. Press
	 * events return false so the button still receives them; on release, a long enough swipe hides
	 * the cover, a medium one is consumed so no click fires, and a short one is passed on as a
	 * normal click.
	 */
	private class SwipeTouchListener implements View.OnTouchListener {
		
		private final View hideTarget;
		
		public SwipeTouchListener(View hideTarget) {
			
			this.hideTarget = hideTarget;
		}
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			
			switch (event.getAction()) {
			
				case MotionEvent.ACTION_DOWN:
					
					touchDownX = (int) event.getX();
					
					// A threshold under 50, such as 0 when the width was not measured yet, is
					// replaced by a fixed 200 px.
					if (swipeThreshold < 50) {
						
						swipeThreshold = 200;
					}
					
					return false;
					
				case MotionEvent.ACTION_UP:
					
					touchUpX = (int) event.getX();
					
					// Example with threshold 180: a 200 px swipe hides the cover, a 100 px swipe
					// is swallowed, and a 20 px movement or any leftward one reaches onClick.
					if (touchUpX - touchDownX >= swipeThreshold) {
						
						hideTarget.setVisibility(View.GONE);
						
						return true;
					}
					
					if (touchUpX - touchDownX >= 50) {
						
						return true;
					}
					
					return false;
			}
			return false;
		}
	}
	
	private class PatternEventHandler implements TCLockPatternView.OnPatternListener {
		
		/**
		 * Resets prompts after a pattern is cleared. In create mode during CONTINUE the recorded
		 * first drawing is removed from the intent, so the next drawing starts over; during DONE
		 * it is kept for comparing. In captcha mode the demo pattern is replayed.
		 */
		@Override
		public void onPatternCleared() {
			
			patternView.removeCallbacks(clearPatternTask);
			if (ACTION_CREATE_PATTERN.equals(TCLockPatternActivity.this.getIntent().getAction())) {
				
				patternView.setDisplayMode(TCLockPatternView.DisplayMode.Correct);
				confirmButton.setEnabled(false);
				if (stage == PatternStage.CONTINUE) {
					
					TCLockPatternActivity.this.getIntent().removeExtra(EXTRA_PATTERN);
					infoText.setText(R.string.alp_42447968_msg_draw_an_unlock_pattern);
				} else {
					infoText.setText(R.string.alp_42447968_msg_redraw_pattern_to_confirm);
				}
			} else if (ACTION_COMPARE_PATTERN.equals(TCLockPatternActivity.this.getIntent().getAction())) {				
				patternView.setDisplayMode(TCLockPatternView.DisplayMode.Correct);
				infoText.setText(fromReset? R.string.alp_42447968_msg_draw_an_old_pattern : R.string.alp_42447968_msg_draw_pattern_to_unlock);
			} else if (ACTION_VERIFY_CAPTCHA.equals(TCLockPatternActivity.this.getIntent().getAction())) {
				
				infoText.setText(R.string.alp_42447968_msg_redraw_pattern_to_confirm);
				List<TCLockPatternView.PatternCell> thePattern = TCLockPatternActivity.this.getIntent().getParcelableArrayListExtra(TCLockPatternActivity.EXTRA_PATTERN);
				patternView.setPattern(TCLockPatternView.DisplayMode.Animate, thePattern);
			}
		}
		
		@Override
		public void onPatternCellAdded(List<TCLockPatternView.PatternCell> pattern) {
		}
		
		/**
		 * Cancels any pending delayed clear so it cannot wipe the drawing just begun, and resets
		 * the view from any Wrong state.
		 */
		@Override
		public void onPatternStart() {
			patternView.removeCallbacks(clearPatternTask);
			patternView.setDisplayMode(TCLockPatternView.DisplayMode.Correct);
			if (ACTION_CREATE_PATTERN.equals(TCLockPatternActivity.this.getIntent().getAction())) {

				infoText.setText(R.string.alp_42447968_msg_release_finger_when_done);
				confirmButton.setEnabled(false);
				if (stage == PatternStage.CONTINUE) {

					// Drawing again before pressing continue discards the earlier recording, so
					// processPattern records the new drawing instead of comparing with the old
					// one.
					TCLockPatternActivity.this.getIntent().removeExtra(EXTRA_PATTERN);
				}
			} else if (ACTION_COMPARE_PATTERN.equals(TCLockPatternActivity.this.getIntent().getAction())) {
				
				infoText.setText(fromReset? R.string.alp_42447968_msg_draw_an_old_pattern : R.string.alp_42447968_msg_draw_pattern_to_unlock);
			} else if (ACTION_VERIFY_CAPTCHA.equals(TCLockPatternActivity.this.getIntent().getAction())) {

				infoText.setText(R.string.alp_42447968_msg_redraw_pattern_to_confirm);
			}
		}

		/**
		 * Create drawings go to processPattern. Compare drawings are always verified, and captcha
		 * drawings only when the view is not in Animate mode.
		 */
		@Override
		public void onPatternDetected(List<TCLockPatternView.PatternCell> pattern) {
			if (ACTION_CREATE_PATTERN.equals(TCLockPatternActivity.this.getIntent().getAction())) {
				
				processPattern(pattern);
			} else if (ACTION_COMPARE_PATTERN.equals(TCLockPatternActivity.this.getIntent().getAction()) || (ACTION_VERIFY_CAPTCHA.equals(TCLockPatternActivity.this.getIntent().getAction()) && !TCLockPatternView.DisplayMode.Animate.equals(patternView.getDisplayMode()))) {
				
				verifyPattern(pattern);
			}
		}
	}
	
	/**
	 * Drawings shorter than minWiredDots are rejected: with minWiredDots 4, a 3-dot drawing shows
	 * Wrong and the connect-4-dots message, then clears after one second. Longer drawings are
	 * compared when the intent already holds a recorded pattern and recorded otherwise; that
	 * extra, not stage, decides which.
	 */
	private void processPattern(List<TCLockPatternView.PatternCell> pattern) {
		
		final int patternSize = pattern.size();
		
		if (patternSize < this.minWiredDots) {
			this.patternView.setDisplayMode(TCLockPatternView.DisplayMode.Wrong);
			this.infoText.setText(this.getResources().getQuantityString(R.plurals.alp_42447968_pmsg_connect_x_dots, this.minWiredDots, this.minWiredDots));
			this.patternView.postDelayed(clearPatternTask, 1 * 1000);
		} else {
			if (this.getIntent().hasExtra(TCLockPatternActivity.EXTRA_PATTERN)) {
				this.currentTask = new ComparePatternTask(this, this.progressBarGroup, pattern);
				this.currentTask.execute();
			} else {
				this.currentTask = new CreatePatternTask(this, this.progressBarGroup, pattern);
				this.currentTask.execute();
			}
		}
	}
	
	/**
	 * A null drawing starts no task.
	 */
	private void verifyPattern(List<TCLockPatternView.PatternCell> pattern) {
		if (pattern != null) {
			this.currentTask = new VerifyPatternTask(this, this.progressBarGroup, pattern);
			this.currentTask.execute();
		}
	}
	
	/**
	 * Set on the progress overlay so taps on it are consumed while a task runs instead of reaching
	 * the views underneath.
	 */
	private class NoopClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}

	private class CancelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finishWithResultCode(RESULT_CANCELED);
		}
	}

	/**
	 * In create mode the first press moves CONTINUE to DONE and asks for the confirming drawing;
	 * the second returns the recorded pattern, saving it first when autoSavePattern is set. In
	 * compare mode the button is forgot pattern: it sends the PendingIntent and finishes with
	 * RESULT_FIRST_USER + 2.
	 */
	private class ConfirmClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (ACTION_CREATE_PATTERN.equals(TCLockPatternActivity.this.getIntent().getAction())) {
				if (stage == PatternStage.CONTINUE) {
					stage = PatternStage.DONE;
					patternView.clearPattern();
					infoText.setText(R.string.alp_42447968_msg_redraw_pattern_to_confirm);
					confirmButton.setText(R.string.alp_42447968_cmd_confirm);
					confirmButton.setEnabled(false);
				} else {
					final char[] pattern = TCLockPatternActivity.this.getIntent().getCharArrayExtra(EXTRA_PATTERN);
					if (autoSavePattern) {
						AlpSettings.Security.setPattern(TCLockPatternActivity.this, pattern);
					}
					finishWithPattern(pattern);
				}
			} else if (ACTION_COMPARE_PATTERN.equals(TCLockPatternActivity.this.getIntent().getAction())){
				try {
					final PendingIntent pendingIntent = TCLockPatternActivity.this.getIntent().getParcelableExtra(EXTRA_PENDING_INTENT_FORGOT_PATTERN);
					if (pendingIntent != null) {
						pendingIntent.send();
					}
				} catch (Throwable th) {
					Log.e(CLASS_NAME, "Error sending pending intent: " + null, th);
				}
				finishWithResultCode(RESULT_FIRST_USER + 2);
			}
		}
	}

	/**
	 * Turns the first drawing into its stored form (encrypted when an encrypter is set, plain
	 * string otherwise) and on the UI thread puts it into the intent as a char array, which makes
	 * the next drawing go to ComparePatternTask.
	 */
	private class CreatePatternTask extends LoadingView<Void, Void, Object> {
		
		private final List patternCells;

		public CreatePatternTask(Context context, View progressBarGroup, List pattern) {
			super(context, progressBarGroup);
			this.patternCells = pattern;
		}
		
		@Override
		protected Object doInBackground(Void... params) {
			if (encrypter!= null) {
				return TCLockPatternActivity.this.encrypter.encrypt(TCLockPatternActivity.this, this.patternCells);
			} else {
				return LockPatternUtils.patternToString(this.patternCells).toCharArray();
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			TCLockPatternActivity.this.getIntent().putExtra(EXTRA_PATTERN, (char[])result);
			infoText.setText(R.string.alp_42447968_msg_pattern_recorded);
			confirmButton.setEnabled(true);
		}
	}

	/**
	 * Checks the confirming drawing against the recorded one: with an encrypter the stored chars
	 * are decrypted and compared as cell lists in order, otherwise the two character arrays are
	 * compared.
	 */
	private class ComparePatternTask extends LoadingView<Void, Void, Object> {
		
		private final List patternCells;

		public ComparePatternTask(Context context, View progressBarGroup, List pattern) {
			super(context, progressBarGroup);
			this.patternCells = pattern;
		}
		
		@Override
		protected Object doInBackground(Void... params) {
			boolean isPatternCorrect = false;
			if (encrypter!= null) {
				isPatternCorrect = this.patternCells.equals(TCLockPatternActivity.this.encrypter.decrypt(TCLockPatternActivity.this, TCLockPatternActivity.this.getIntent().getCharArrayExtra(TCLockPatternActivity.EXTRA_PATTERN)));
			} else {
				isPatternCorrect = Arrays.equals(TCLockPatternActivity.this.getIntent().getCharArrayExtra(TCLockPatternActivity.EXTRA_PATTERN), LockPatternUtils.patternToString(this.patternCells).toCharArray());
			}
			return Boolean.valueOf(isPatternCorrect);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			// A match enables confirm; a mismatch shows Wrong and clears after one second, and
			// since stage is DONE by then, the recorded first drawing survives the clear.
			boolean isSamePattern = ((Boolean) result).booleanValue();
			if (isSamePattern) {
				infoText.setText(R.string.alp_42447968_msg_your_new_unlock_pattern);
				confirmButton.setEnabled(true);
			} else {
				infoText.setText(R.string.alp_42447968_msg_redraw_pattern_to_confirm);
				confirmButton.setEnabled(false);
				patternView.setDisplayMode(TCLockPatternView.DisplayMode.Wrong);
				patternView.postDelayed(clearPatternTask, 1 * 1000);
			}
		}
	}

	/**
	 * Checks a drawing for the compare and captcha actions. Compare uses the pattern passed in the
	 * intent, falling back to the one stored in AlpSettings, and counts as wrong when neither
	 * exists; captcha compares the cells with the list in the intent.
	 */
	private class VerifyPatternTask extends LoadingView<Void, Void, Object> {
		
		private final List patternCells;

		public VerifyPatternTask(Context context, View progressBarGroup, List pattern) {
			super(context, progressBarGroup);
			this.patternCells = pattern;
		}
		
		@Override
		protected Object doInBackground(Void... params) {
			boolean isPatternCorrect = false;
			
			if (ACTION_COMPARE_PATTERN.equals(TCLockPatternActivity.this.getIntent().getAction())) {

				char[] pattern = TCLockPatternActivity.this.getIntent().getCharArrayExtra(TCLockPatternActivity.EXTRA_PATTERN);
				if (pattern == null) {
					pattern = AlpSettings.Security.getPattern(TCLockPatternActivity.this);
				}
				if (pattern != null) {
					if (encrypter!= null) {
						isPatternCorrect = this.patternCells.equals(TCLockPatternActivity.this.encrypter.decrypt(TCLockPatternActivity.this, pattern));
					} else {
						isPatternCorrect = Arrays.equals(pattern, LockPatternUtils.patternToString(this.patternCells).toCharArray());
					}
				}
			} else if (ACTION_VERIFY_CAPTCHA.equals(TCLockPatternActivity.this.getIntent().getAction())) {
				isPatternCorrect = this.patternCells.equals(TCLockPatternActivity.this.getIntent().getParcelableArrayListExtra(TCLockPatternActivity.EXTRA_PATTERN));
			}
			return Boolean.valueOf(isPatternCorrect);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			boolean isPatternCorrect = ((Boolean) result).booleanValue();
			if (isPatternCorrect) {
				try {
					
					// Before finishing, a Wi-Fi or Bluetooth lock clears its disabled flag and
					// turns the radio back on; any exception there only shows a toast, and
					// finishing still follows.
					if (wifiLock) {
						prefsEditor.putBoolean("wifiDisabled", false);
						prefsEditor.commit();
						((WifiManager) getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
					} else if (btLock ) {
						prefsEditor.putBoolean("btDisabled", false);
						prefsEditor.commit();
						BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						bluetoothAdapter.enable();
					}
				}
				
				catch (Exception x) {
					Toast.makeText(getApplicationContext(), "not able to start " + (wifiLock ? "WiFi" : "Bluetooth"), Toast.LENGTH_SHORT).show();
				}
				
				// Passing null is harmless here because only the create action puts the pattern
				// into the result.
				finishWithPattern(null);
			} else {
				retryCount++;
				
				resultIntent.putExtra(EXTRA_RETRY_COUNT, retryCount);
				// Example with maxRetries 3: the third wrong drawing makes retryCount 3, which
				// ends the screen with RESULT_FIRST_USER + 1.
				if (retryCount >= maxRetries) {
					
					Toast.makeText(getApplicationContext(), "Maximum Try Over", Toast.LENGTH_LONG).show();
					finishWithResultCode(RESULT_FIRST_USER+1);
					onBackPressed();
					
					return;
				}
				
				if(AppPrefs.isBreakInAlertEnabled(TCLockPatternActivity.this) && isFromLock)
				{
					// With break-in alerts on and a lock launch, a front-camera photo is taken one
					// second after the wrong drawing.
					new Handler().postDelayed(new IntruderPhotoRunnable(), 1000);
				}
				patternView.setDisplayMode(TCLockPatternView.DisplayMode.Wrong);
				
				infoText.setText(R.string.alp_42447968_msg_try_again);
				patternView.postDelayed(clearPatternTask, 1 * 1000);
			}
		}
	}
	
	/**
	 * Clears the view and then calls the listener directly, so the prompts and button state are
	 * reset as if the user had cleared it.
	 */
	private class ClearPatternRunnable implements Runnable {
		@Override
		public void run() {
			patternView.clearPattern();
			patternListener.onPatternCleared();
		}
	}
	
	/**
	 * Returns the index of the first front-facing camera, or -1 when none exists.
	 */
	private int findFrontCameraId() {
		
		int cameraId = -1;
		
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			
			Camera.CameraInfo info = new Camera.CameraInfo();
			
			Camera.getCameraInfo(i, info);
			
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				
				cameraId = i;
				break;
			}
		}
		
		return cameraId;
	}
	
	private class IntruderPhotoRunnable implements Runnable {
		@Override
		public void run() {
			takeIntruderPhoto();
		}
	}
	
	/**
	 * Releases any camera kept from an earlier attempt, opens the front camera with a preview on a
	 * SurfaceView that is not attached to any window, and takes one picture. The callback writes
	 * the JPEG bytes under files/<folder>/breakin/ with a timestamped name and, in every case,
	 * stops the preview, releases the camera and adds one to the break-in count, even when writing
	 * fails.
	 */
	private void takeIntruderPhoto() {
		
		SurfaceView surface = new SurfaceView(this);
		
		if (camera != null) {
			
			camera.release();
			camera = null;
		}
		
		if (findFrontCameraId() >= 0) {
			
			camera = Camera.open(findFrontCameraId());
			
			try {
                          
				camera.setPreviewDisplay(surface.getHolder());
			} catch (IOException e1) {
				
				e1.printStackTrace();
			}
			
			camera.startPreview();
			
			camera.takePicture(null, null, new Camera.PictureCallback() {
				
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					
					try {
						
						String dir = getFilesDir().getAbsolutePath() + File.separator + getResources().getString(R.string.folder) + File.separator + "breakin" + File.separator;
						FileOutputStream fileOutputStream = new FileOutputStream
								(dir +
										new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
										Locale.getDefault()).
										format(Calendar.getInstance().getTime()) + "_breakin.jpg");
					
						try {
							fileOutputStream.write(data);
						} finally {
							fileOutputStream.close();
						}
						
					} catch (IOException e) {
						
						e.printStackTrace();
					} finally {
						
						camera.stopPreview();
						camera.release();
						AppPrefs.setBreakInCount(TCLockPatternActivity.this, AppPrefs.getBreakInCount(TCLockPatternActivity.this)+1);
					}
				}
			});
		}
	}

	/**
	 * Shrinks the view with a circular reveal centred on its bottom edge, from a radius of the
	 * larger side to 0 over 500 ms; a 1080 x 1920 view starts at (540, 1920) with radius 1920.
	 * When the animation ends or is cancelled the root layout is hidden, the target package is
	 * unlocked in the matching service, and the activity finishes without a transition.
	 */
	private void hideWithReveal(View view) {
		
		Animator anim = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getHeight(), Math.max(view.getWidth(), view.getHeight()), 0);
		anim.setInterpolator(new OvershootInterpolator());
		anim.setDuration(500);
		view.setVisibility(View.VISIBLE);
		anim.start();
		
		anim.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				
				rootLayout.setVisibility(View.GONE);
				// Radio locks have no package entry to remove, so only app locks touch the locked
				// sets.
				if (wifiLock || btLock) {
					
				} else {
					if (fromAccess) {
						WindowChangeDetectingService.lockedPackages.remove(targetPackage);
					} else if (TCMyAppLockService.instance != null && TCMyAppLockService.lockedPackages != null) {
						TCMyAppLockService.lockedPackages.remove(targetPackage);
					}
				}
				finish();
				overridePendingTransition(0, 0);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
				rootLayout.setVisibility(View.GONE);
				if (fromAccess) {
					WindowChangeDetectingService.lockedPackages.remove(targetPackage);
				} else {
					if(TCMyAppLockService.instance != null)
					{
						if(TCMyAppLockService.lockedPackages != null && !wifiLock && !btLock)
						{
							TCMyAppLockService.lockedPackages.remove(targetPackage);
						}
					}
				}
				finish();
				overridePendingTransition(0, 0);
			}
		});
	}
	
	/**
	 * Fingerprint unlock path. It does the same radio re-enable as VerifyPatternTask, then posts
	 * the reveal to rootLayout's queue so it runs on the UI thread after pending layout. If
	 * creating or starting the animation throws, the unlock and finish are done directly with a
	 * fade-out instead.
	 */
	private void unlockAndHide() {
		
		try {
			if (wifiLock) {
				prefsEditor.putBoolean("wifiDisabled", false);
				prefsEditor.commit();
				((WifiManager) getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
			} else if (btLock) {
				prefsEditor.putBoolean("btDisabled", false);
				prefsEditor.commit();
				BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				bluetoothAdapter.enable();
			}
		} catch (Exception x) {
			Toast.makeText(getApplicationContext(), "not able to start " + (wifiLock ? "WiFi" : "Bluetooth"), Toast.LENGTH_SHORT).show();
		}
		
		rootLayout.post(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					hideWithReveal(rootLayout);
				} catch (Exception e) {
					if (wifiLock || btLock) {
						
					} else {
						if (fromAccess) {
							WindowChangeDetectingService.lockedPackages.remove(targetPackage);
						} else {
							if(TCMyAppLockService.instance != null)
							{
								if(TCMyAppLockService.lockedPackages != null)
								{
									TCMyAppLockService.lockedPackages.remove(targetPackage);
								}
							}
						}
					}
					finish();
					overridePendingTransition(0, R.anim.lock_fade_out);
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 999 is the background picker; on success the image is reloaded, and the changed
		// modification time in the signature makes Glide show the new file rather than its cached
		// copy.
		if (requestCode == 999 && resultCode == RESULT_OK) {
			File imgFile = new File(getFilesDir() + "/lock_bg.jpg");
			DrawableRequestBuilder<?> builder = Glide.with(getApplicationContext()).load(imgFile);
			builder.centerCrop();
			builder.dontAnimate();
			builder.placeholder(new ColorDrawable(Color.DKGRAY));
			builder.signature(new com.bumptech.glide.signature.StringSignature(""+imgFile.lastModified()));
			builder.error(R.drawable.lock_bg);
			builder.into(((ImageView) findViewById(R.id.imageView1)));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Rebuilds the layout for the new configuration; setupLayout carries over the prompt, button
	 * state and drawn pattern.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setupLayout();
	}
}
