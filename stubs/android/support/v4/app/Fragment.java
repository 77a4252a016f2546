// Stand-in for the old support library's Fragment (not served; androidx replaces it): Glide 3.7.0
// names it in Glide.with(...) overloads and instanceof checks. The app never uses it.
package android.support.v4.app;

public class Fragment {
}
