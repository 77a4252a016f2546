// Stand-in for the old support library's FragmentActivity (not served; androidx replaces it):
// Glide 3.7.0 names it in Glide.with(...) overloads and instanceof checks. No app activity is one.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
