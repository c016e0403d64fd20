// Stand-in for the old support library's android.support.v4.app.FragmentActivity, which Glide 3 names
// in its with(FragmentActivity) overload and instanceof checks; the app's activities are androidx ones.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
