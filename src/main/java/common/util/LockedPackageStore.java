package common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

/**
 * The store of the packages the app lock knows, each with its state: 1 locked, 0 not.
 */
public class LockedPackageStore {

    public SharedPreferences store;

    public LockedPackageStore(Context context) {
        store = context.getSharedPreferences("locked_packages", Context.MODE_PRIVATE);
    }

    /**
     * Records the package with the state unless it is already known.
     */
    public void addPackage(String packageName, int state) {
        if (!store.contains(packageName)) {
            updatePackage(packageName, state);
        }
    }

    public void updatePackage(String packageName, int state) {
        store.edit().putInt(packageName, state).commit();
    }

    public ArrayList<String> loadLockedPackages() {
        ArrayList<String> locked = new ArrayList<String>();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            if (Integer.valueOf(1).equals(entry.getValue())) {
                locked.add(entry.getKey());
            }
        }
        return locked;
    }
}
