/*
 * Declares the view, resource, styled-attribute, theme, decor-view and Context lookups that
 * callers need, so they can use an implementation such as ActivityContext instead of an Activity.
 */
package app.activity;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

public interface ContextProvider {
	public View findViewById(int viewId);
	public Resources getResources();
	public TypedArray obtainStyledAttributes(int resid, int[] attrs);
	public Resources.Theme getTheme();
	public ViewGroup getDecorView();
	public Context getContext();
}
