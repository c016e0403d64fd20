/*
 * Hosts a web page in CustomWebViewFragment and, when closed, posts a purchase event for either a
 * course or premium. Callers build CustomWebViewIntent with a URL and, optionally, a title, a
 * course id and form fields. The form fields are URL-encoded into one string, which setupViews
 * passes to the fragment together with the URL. In onDestroy, the course id extra, or its absence,
 * decides which event goes onto the default EventBus.
 */
package pl.milerio.view.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vocapp.fr.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import app.helpers.events.BuyCourseEvent;
import app.helpers.events.BuyPremiumEvent;

import pl.milerio.base.BaseActivity;

public class CustomWebViewActivity extends BaseActivity {

    public static class CustomWebViewIntent extends Intent {

        /**
         * These extra keys are read back by setupViews and onDestroy, so renaming a key on one
         * side breaks the other.
         */
        public CustomWebViewIntent(Context context, String url, String title, Integer courseId, HashMap<String, String> postData) {
            super(context, CustomWebViewActivity.class);
            putExtra("EXTRA_URL", url);
            putExtra("EXTRA_NAME", title);
            if (postData != null) {
                putExtra("EXTRA_POST_DATA", encodeParams(postData));
            }
            if (courseId!= null) {
                putExtra("EXTRA_COURSE_ID", (int) courseId);
            }
        }

        /**
         * Turns a map such as {"q": "a b", "n": "1"} into "q=a+b&n=1" or "n=1&q=a+b". Values are
         * URL-encoded as UTF-8, keys are appended as given, and entries follow HashMap iteration
         * order. An empty map yields "".
         */
        private String encodeParams(HashMap<String, String> params) {
            StringBuilder sb = new StringBuilder();
            Set set = params.entrySet();
            Iterator iter = set.iterator();
            while (iter.hasNext()) {
                Map.Entry me = (Map.Entry) iter.next();
                try {
                    sb.append(me.getKey());
                    sb.append("=");
                    sb.append(URLEncoder.encode((String) me.getValue(), "UTF-8"));
                    sb.append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // drop the trailing separator, if any was written
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();

        }

        /**
         * With this constructor there is no course id, so onDestroy posts the premium event, and
         * setupViews sets the title from a missing extra.
         */
        public CustomWebViewIntent(Context context, String url) {
            super(context, CustomWebViewActivity.class);
            putExtra("EXTRA_URL", url);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_webview;
    }

    @Override
    protected void onDestroy() {
        // -1 is the default when no course id was put, which is why the extra is added only for a
        // non-null courseId.
        int courseId = getIntent().getIntExtra("EXTRA_COURSE_ID", -1);
        if(courseId != -1) {
            EventBus.getDefault().post(new BuyCourseEvent(courseId));
        } else {
            EventBus.getDefault().post(new BuyPremiumEvent());
        }
        super.onDestroy();
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra("EXTRA_NAME"));
        setHomeUpEnabled(true);
        // On recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state avoids a second copy.
        if(savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CustomWebViewFragment.newInstance(
                                getIntent().getStringExtra("EXTRA_URL"),
                                getIntent().getStringExtra("EXTRA_POST_DATA")))
                    .commit();
        }
    }
}
