package common.util;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cydebex.applock.WindowChangeDetectingService;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the app lock: call and screen state, the app in front, the accessibility service
 * state, and bitmaps decoded to the screen size.
 */
public class AppLockUtils {

	/** Broadcast that (re)starts the polling lock of TCMyAppLockService. */
	public static final String ACTION_APPLOCK_ENABLED = "brivador.clockvault.timervault.APPLOCK_ENABLED";
	/** Broadcast that stops the polling lock of TCMyAppLockService. */
	public static final String ACTION_APPLOCK_DISABLED = "brivador.clockvault.timervault.APPLOCK_DISABLED";

	/** The screen size, set by TCBackGroundsActivity and read when a background is decoded. */
	public static int screenWidth;
	public static int screenHeight;

	public static boolean isInCall(TelephonyManager telephonyManager) {
		return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
	}

	public static boolean isScreenOn(PowerManager powerManager) {
		return powerManager.isInteractive();
	}

	/**
	 * The package of the activity that came to the front last, from the usage events of the last
	 * minute. With no such event (no usage access, or the user stayed in this app) it is this app's
	 * own package, so that moving between the app's screens never counts as leaving it.
	 */
	public static String getForegroundPackage(Context context) {
		UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		long now = System.currentTimeMillis();
		UsageEvents events = usageStatsManager.queryEvents(now - 60 * 1000, now);
		String foreground = context.getPackageName();
		UsageEvents.Event event = new UsageEvents.Event();
		while (events != null && events.hasNextEvent()) {
			events.getNextEvent(event);
			if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
				foreground = event.getPackageName();
			}
		}
		return foreground;
	}

	/** Whether WindowChangeDetectingService is among the enabled accessibility services. */
	public static boolean isAccessibilityEnabled(Context context) {
		String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		if (TextUtils.isEmpty(enabled)) {
			return false;
		}
		ComponentName service = new ComponentName(context, WindowChangeDetectingService.class);
		for (String name : enabled.split(":")) {
			if (service.equals(ComponentName.unflattenFromString(name))) {
				return true;
			}
		}
		return false;
	}

	public static float dpToPx(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/** Decodes an asset, scaled down by a power of two to about reqWidth x reqHeight. */
	public static Bitmap decodeAssetBitmap(Context context, String assetPath, int reqWidth, int reqHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = context.getAssets().open(assetPath);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			in = context.getAssets().open(assetPath);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Decodes a file, scaled down by a power of two to about reqWidth x reqHeight. */
	public static Bitmap decodeFileBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
				sampleSize *= 2;
			}
		}
		return sampleSize;
	}
}
