package vault.apps;

import android.graphics.drawable.Drawable;

/**
 * One row of the app lock list: an app (or the Wi-Fi or Bluetooth switch) with its lock state,
 * or a section header, which cannot be locked.
 */
public class AppItem {

	public String packageName;
	public String label;
	public Drawable icon;
	public boolean locked;
	public boolean header;

	public AppItem(String packageName, String label, Drawable icon, boolean locked, boolean header) {
		this.packageName = packageName;
		this.label = label;
		this.icon = icon;
		this.locked = locked;
		this.header = header;
	}

	public boolean isLockable() {
		return !header;
	}
}
