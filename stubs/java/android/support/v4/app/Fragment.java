// Stand-in for the old support library's android.support.v4.app.Fragment, which Glide 3 names in its
// with(Fragment) overload and instanceof checks; the app itself uses androidx fragments only.
package android.support.v4.app;

public class Fragment {
}
