/*
 * Adapts an Activity to ContextProvider by forwarding each call to the wrapped activity;
 * getContext returns the activity itself and getDecorView returns its window's root view cast to
 * ViewGroup.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

public class ActivityContext implements ContextProvider {
	
	/**
	 * The constructor stores this as given without a null check, so a null activity fails on the
	 * first forwarded call.
	 */
	public final Activity activity;
	
	public ActivityContext(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View findViewById(int viewId) {
		return activity.findViewById(viewId);
	}


	@Override
	public Resources getResources() {
		return activity.getResources();
	}


	@Override
	public TypedArray obtainStyledAttributes(int resid, int[] attrs) {
		return activity.obtainStyledAttributes(resid, attrs);
	}


	@Override
	public Resources.Theme getTheme() {
		return activity.getTheme();
	}


	@Override
	public ViewGroup getDecorView() {
		return (ViewGroup)activity.getWindow().getDecorView();
	}



	@Override
	public Context getContext() {
		return activity;
	}

}
