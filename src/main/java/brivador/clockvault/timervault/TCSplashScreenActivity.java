package brivador.clockvault.timervault;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import brivador.clockvault.timervault.receiver.MyDevicePolicyReceiver;

import cydebex.applock.TCAppReciever;
import cydebex.applock.TCBootReciever;

import app.ads.AdManager;
import app.ads.AppBackgroundFetcher;
import app.ads.util.AdGate;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class TCSplashScreenActivity extends Activity {
	public AdManager adHelper;
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	public String baseUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.mainsplash_screen);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = prefs.edit();
		adHelper = new AdManager(getApplicationContext());

		IntentFilter bootFilter = new IntentFilter ();
		bootFilter.addAction ("appizt.unstoppable.service");
		bootFilter.addAction (Intent.ACTION_BOOT_COMPLETED);
		TCBootReciever bootReceiver = new TCBootReciever();
		try
		{
			unregisterReceiver (bootReceiver);
		}
		catch (Exception e)
		{

		}
		registerReceiver (bootReceiver, bootFilter);

		// The stored base URL carries filler characters that are stripped here
		baseUrl = getString (R.string.base_url).replace ("encode", "").replace ("X", "").replace ("x", "").replace ("Y", "").replace ("y", "").replace ("T", "");

		IntentFilter intentFilter = new IntentFilter ();
		intentFilter.addAction (Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction (Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction (Intent.ACTION_PACKAGE_REPLACED);
		intentFilter.addCategory (Intent.CATEGORY_DEFAULT);
		intentFilter.addDataScheme ("package");

		TCAppReciever packageReceiver = new TCAppReciever();
		try
		{
			unregisterReceiver (packageReceiver);
		}
		catch (Exception e)
		{

		}
		registerReceiver (packageReceiver, intentFilter);

		//Device policy changes
		IntentFilter policyFilter = new IntentFilter ();

		policyFilter.addAction (DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
		policyFilter.addAction (DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED);

		MyDevicePolicyReceiver policyReceiver = new MyDevicePolicyReceiver();
		try
		{
			unregisterReceiver (policyReceiver);
		}
		catch (Exception e)
		{

		}
		registerReceiver (policyReceiver, policyFilter, "android.permission.BIND_DEVICE_ADMIN", null);

		IntentFilter outgoingCallFilter = new IntentFilter ("android.intent.action.NEW_OUTGOING_CALL");
		outgoingCallFilter.setPriority (1000);

		TCMySecretCodeReceiver secretCodeReceiver = new TCMySecretCodeReceiver();
		try
		{
			unregisterReceiver (secretCodeReceiver);
		}
		catch (Exception e)
		{

		}
		registerReceiver (secretCodeReceiver, outgoingCallFilter);

		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				// Navigate to the next activity
				Intent intent = new Intent(TCSplashScreenActivity.this, TCClockActivity6.class);
				startActivity(intent);
				finish();
				if (prefs.getBoolean("isFirstAd", false))
					adHelper.setHandler();
				else {
					prefsEditor.putBoolean("isFirstAd", true);
					prefsEditor.commit();
					prefsEditor.apply();
				}

			}
		};
		loadRemoteConfig();

	}

	@Override
	public void onBackPressed() {
		try {
			handler.removeCallbacks(runnable);
		} catch (Exception e) {
		}
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private final int WAIT_TIME_TO_NEXT_ACTIVITY = 3000;
	public Handler handler;
	public Runnable runnable;

	public final void scheduleNavigation() {
		handler.postDelayed(runnable, WAIT_TIME_TO_NEXT_ACTIVITY);
	}

	public final void loadRemoteConfig() {
		if (AdGate.getInstance(getApplicationContext()).canShowAds(getApplicationContext())) {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			String packageName = getPackageName();
			params.put("PName", "" + packageName);
			client.post("http://" + baseUrl + AppBackgroundFetcher.appKey + ".php", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					try {
						// The response is an '@'-separated list of ad settings
						String s = new String(bytes);
						String[] p = s.split("@");

						if (!p[0].trim().equals("")) {
							prefsEditor.putBoolean("isSplash", Boolean.parseBoolean(p[0].trim()));
						} else {
							prefsEditor.putBoolean("isSplash", false);
						}
						if (!p[1].trim().equals("")) {
							prefsEditor.putString("ABanner", p[1].trim());
						} else {
							prefsEditor.putString("ABanner", getResources().getString(R.string.Abanner));
						}
						if (!p[2].trim().equals("")) {
							prefsEditor.putString("AFull", p[2].trim());
						} else {
							prefsEditor.putString("AFull", getResources().getString(R.string.Afull));
						}
						if (!p[3].trim().equals("")) {
							prefsEditor.putString("ANative", p[3].trim());
						} else {
							prefsEditor.putString("ANative", getResources().getString(R.string.Anative));
						}
						if (!p[4].trim().equals("")) {
							prefsEditor.putString("AReward", p[4].trim());
						} else {
							prefsEditor.putString("AReward", getResources().getString(R.string.AReward));
						}
						if (!p[5].trim().equals("")) {
							prefsEditor.putBoolean("isABannerShow", Boolean.parseBoolean(p[5].trim()));
						} else {
							prefsEditor.putBoolean("isABannerShow", false);
						}
						if (!p[6].trim().equals("")) {
							prefsEditor.putBoolean("isAFullShow", Boolean.parseBoolean(p[6].trim()));
						} else {
							prefsEditor.putBoolean("isAFullShow", false);
						}
						if (!p[7].trim().equals("")) {
							prefsEditor.putBoolean("isANativeShow", Boolean.parseBoolean(p[7].trim()));
						} else {
							prefsEditor.putBoolean("isANativeShow", false);
						}
						if (!p[8].trim().equals("")) {
							prefsEditor.putBoolean("isARewardShow", Boolean.parseBoolean(p[8].trim()));
						} else {
							prefsEditor.putBoolean("isARewardShow", false);
						}

						if (!p[9].trim().equals("")) {
							prefsEditor.putString("FBanner", p[9].trim());
						} else {
							prefsEditor.putString("FBanner", getResources().getString(R.string.Fbanner));
						}
						if (!p[10].trim().equals("")) {
							prefsEditor.putString("FFull", p[10].trim());
						} else {
							prefsEditor.putString("FFull", getResources().getString(R.string.Ffull));
						}
						if (!p[11].trim().equals("")) {
							prefsEditor.putString("FNative", p[11].trim());
						} else {
							prefsEditor.putString("FNative", getResources().getString(R.string.Fnative));
						}
						if (!p[12].trim().equals("")) {
							prefsEditor.putString("FBNativeBanner", p[12].trim());
						} else {
							prefsEditor.putString("FBNativeBanner", getResources().getString(R.string.Fnativebanner));
						}
						if (!p[13].trim().equals("")) {
							prefsEditor.putBoolean("isFBannerShow", Boolean.parseBoolean(p[13].trim()));
						} else {
							prefsEditor.putBoolean("isFBannerShow", false);
						}
						if (!p[14].trim().equals("")) {
							prefsEditor.putBoolean("isFFullShow", Boolean.parseBoolean(p[14].trim()));
						} else {
							prefsEditor.putBoolean("isFFullShow", false);
						}
						if (!p[15].trim().equals("")) {
							prefsEditor.putBoolean("isFNativeShow", Boolean.parseBoolean(p[15].trim()));
						} else {
							prefsEditor.putBoolean("isFNativeShow", false);
						}
						if (!p[16].trim().equals("")) {
							prefsEditor.putBoolean("isFBNativeBannerShow", Boolean.parseBoolean(p[16].trim()));
						} else {
							prefsEditor.putBoolean("isFBNativeBannerShow", false);
						}
						if (!p[17].trim().equals("")) {
							prefsEditor.putString("BackNative", p[17].trim());
						} else {
							prefsEditor.putString("BackNative", "blank");
						}
						if (!p[18].trim().equals("")) {
							prefsEditor.putString("DeleteNatve", p[18].trim());
						} else {
							prefsEditor.putString("DeleteNatve", "blank");
						}
						if (!p[19].trim().equals("")) {
							prefsEditor.putString("ShareNative", p[19].trim());
						} else {
							prefsEditor.putString("ShareNative", "blank");
						}
						if (!p[20].trim().equals("")) {
							prefsEditor.putString("Reward", p[20].trim());
						} else {
							prefsEditor.putString("Reward", "nowatch");
						}
						if (!p[21].trim().equals("")) {
							prefsEditor.putString("EditNative", p[21].trim());
						} else {
							prefsEditor.putString("EditNative", "blank");
						}
						if (!p[22].trim().equals("")) {
							prefsEditor.putString("PreviewAds", p[22].trim());
						} else {
							prefsEditor.putString("PreviewAds", "blank");
						}
						if (!p[23].trim().equals("")) {
							prefsEditor.putBoolean("ExportAds", Boolean.parseBoolean(p[23].trim()));
						} else {
							prefsEditor.putBoolean("ExportAds", false);
						}
						if (!p[24].trim().equals("")) {
							prefsEditor.putString("ExportNative", p[24].trim());
						} else {
							prefsEditor.putString("ExportNative", "blank");
						}
						if (!p[25].trim().equals("")) {
							prefsEditor.putBoolean("isFailLoad", Boolean.parseBoolean(p[25].trim()));
						} else {
							prefsEditor.putBoolean("isFailLoad", false);
						}
						if (!p[26].trim().equals("")) {
							prefsEditor.putBoolean("isGGBanner", Boolean.parseBoolean(p[26].trim()));
						} else {
							prefsEditor.putBoolean("isGGBanner", false);
						}
						if (!p[27].trim().equals("")) {
							prefsEditor.putBoolean("isGGNative", Boolean.parseBoolean(p[27].trim()));
						} else {
							prefsEditor.putBoolean("isGGNative", false);
						}
						if (!p[28].trim().equals("")) {
							prefsEditor.putBoolean("isGGFull", Boolean.parseBoolean(p[28].trim()));
						} else {
							prefsEditor.putBoolean("isGGFull", false);
						}
						if (!p[29].trim().equals("")) {
						    prefsEditor.putBoolean("isPreLoad", Boolean.parseBoolean(p[29].trim()));
					    } else {
						    prefsEditor.putBoolean("isPreLoad", false);
					    }
						if (!p[30].trim().equals("")) {
						    prefsEditor.putBoolean("isPreLoadFull", Boolean.parseBoolean(p[30].trim()));
					    } else {
						    prefsEditor.putBoolean("isPreLoadFull", false);
					    }
						if (!p[31].trim().equals("")) {
						    prefsEditor.putBoolean("isPreLoadBannerGG", Boolean.parseBoolean(p[31].trim()));
					    } else {
						    prefsEditor.putBoolean("isPreLoadBannerGG", false);
					    }
						if (!p[32].trim().equals("")) {
						    prefsEditor.putBoolean("isPreLoadFullGG", Boolean.parseBoolean(p[32].trim()));
					    } else {
						    prefsEditor.putBoolean("isPreLoadFullGG", false);
					    }
						prefsEditor.commit();
						prefsEditor.apply();
						adHelper.loadFullAd(getApplicationContext());
						if (prefs.getBoolean("isSplash", false))
							adHelper.setRunnable(TCSplashScreenActivity.this, getApplicationContext());
						scheduleNavigation();
					} catch (Exception e) {
						scheduleNavigation();
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					scheduleNavigation();
				}
			});

		} else
			scheduleNavigation();
	}
}
