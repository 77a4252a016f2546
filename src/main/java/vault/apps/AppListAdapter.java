package vault.apps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import brivador.clockvault.timervault.R;

import common.util.LockedPackageStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * The list of the app lock: a header, the Wi-Fi row (position 1), the Bluetooth row (position 2),
 * a header, then the launchable apps by name. Each row shows whether LockedPackageStore has it locked.
 */
public class AppListAdapter extends BaseAdapter {

	/** Package-like names that the Wi-Fi and Bluetooth rows are stored under. */
	public static final String WIFI_PACKAGE = "com.wifi";
	public static final String BLUETOOTH_PACKAGE = "com.bt";

	public interface Listener {
		void onAppsLoaded();

		void onLoading(boolean loading);
	}

	public Activity activity;
	public Listener listener;
	public ArrayList<AppItem> items = new ArrayList<AppItem>();

	public AppListAdapter(Activity activity) {
		this.activity = activity;
		new LoadAppsTask().execute();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.applist_item, parent, false);
		}
		AppItem item = items.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.applist_item_icon);
		TextView name = (TextView) convertView.findViewById(R.id.applist_item_name);
		ImageView lock = (ImageView) convertView.findViewById(R.id.applist_item_image);
		name.setText(item.label);
		if (item.isLockable()) {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.applist_row_bg));
			name.setTextColor(activity.getResources().getColor(R.color.body_text));
			icon.setVisibility(View.VISIBLE);
			icon.setImageDrawable(item.icon);
			lock.setVisibility(View.VISIBLE);
			lock.setImageResource(item.locked ? R.drawable.app_lock : R.drawable.app_unlock);
		} else {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.top_color));
			name.setTextColor(activity.getResources().getColor(R.color.text_clr));
			icon.setVisibility(View.GONE);
			lock.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class LoadAppsTask extends AsyncTask<Void, Void, ArrayList<AppItem>> {

		@Override
		public ArrayList<AppItem> doInBackground(Void... params) {
			PackageManager pm = activity.getPackageManager();
			List<String> locked = new LockedPackageStore(activity).loadLockedPackages();
			ArrayList<AppItem> loaded = new ArrayList<AppItem>();
			loaded.add(new AppItem(null, activity.getString(R.string.applist_header_connections), null, false, true));
			loaded.add(new AppItem(WIFI_PACKAGE, activity.getString(R.string.applist_wifi), activity.getResources().getDrawable(R.drawable.wifi), locked.contains(WIFI_PACKAGE), false));
			loaded.add(new AppItem(BLUETOOTH_PACKAGE, activity.getString(R.string.applist_bluetooth), activity.getResources().getDrawable(R.drawable.bluetooth), locked.contains(BLUETOOTH_PACKAGE), false));
			loaded.add(new AppItem(null, activity.getString(R.string.applist_header_apps), null, false, true));

			Intent launcher = new Intent(Intent.ACTION_MAIN);
			launcher.addCategory(Intent.CATEGORY_LAUNCHER);
			ArrayList<AppItem> apps = new ArrayList<AppItem>();
			HashSet<String> seen = new HashSet<String>();
			seen.add(activity.getPackageName());
			for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
				String packageName = info.activityInfo.packageName;
				if (seen.add(packageName)) {
					apps.add(new AppItem(packageName, String.valueOf(info.loadLabel(pm)), info.loadIcon(pm), locked.contains(packageName), false));
				}
			}
			Collections.sort(apps, new Comparator<AppItem>() {
				@Override
				public int compare(AppItem a, AppItem b) {
					return a.label.compareToIgnoreCase(b.label);
				}
			});
			loaded.addAll(apps);
			return loaded;
		}

		@Override
		public void onPostExecute(ArrayList<AppItem> loaded) {
			items = loaded;
			notifyDataSetChanged();
			if (listener != null) {
				listener.onLoading(false);
				listener.onAppsLoaded();
			}
		}
	}
}
