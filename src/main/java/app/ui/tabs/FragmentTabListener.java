package app.ui.tabs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

/** {@link ActionBar.TabListener} that handles {@link Fragment}.*/
public class FragmentTabListener<T extends Fragment> implements ActionBar.TabListener {

	public Activity activity;
	// Fragment to interract
	public Fragment fragment = null;
	// Tab identifier
	public String tag = null;
	// Class of the fragment to interract
	public Class<T> fragmentClass;

	/** Constructor used each time a new tab is created.
	 * @param activity  The host Activity, used to instantiate the fragment
	 * @param tag  The identifier tag for the fragment
	 * @param fragmentClass  The fragment's Class, used to instantiate the fragment
	 */
	public FragmentTabListener(Activity activity, String tag, Class<T> fragmentClass) {
		this(activity, tag, fragmentClass, null);
	}

	public FragmentTabListener(Activity activity, String tag, Class<T> fragmentClass, Bundle extra) {
		this.activity = activity;
		this.tag = tag;
		this.fragmentClass = fragmentClass;

		// A fragment may already exist under this tag, for example after the activity is
		// recreated. It is detached here so that only the selected tab's fragment shows.
		// onTabSelected then reattaches it rather than adding a second copy.
		fragment = activity.getFragmentManager().findFragmentByTag(this.tag);
		if (fragment != null && !fragment.isDetached()) {
			FragmentTransaction ft = this.activity.getFragmentManager().beginTransaction();
			ft.detach(fragment);
			ft.commit();
		}
	}

	/* {@inheritDoc} */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
		// A null fragment means none was found under the tag and this tab was never selected. It
		// is added with the tag so later lookups by tag find it.
		if (fragment == null) {
			// If not, instantiate and add it to the activity
			fragment = Fragment.instantiate(activity, fragmentClass.getName());
			transaction.add(android.R.id.content, fragment, tag);
		} else {
			// If it exists, simply attach it in order to show it
			transaction.attach(fragment);
		}
	}

	/* {@inheritDoc} */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
		// Guards against unselect arriving before this tab ever created its fragment.
		if (fragment != null) {
			// Detach the fragment, because another one is being attached
			transaction.detach(fragment);
		}
	}

	/* {@inheritDoc} */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
		// User selected the already selected tab. Usually do nothing.
	}

}
