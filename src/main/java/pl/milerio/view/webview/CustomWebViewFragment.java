/*
 * Loads a URL in a WebView, as a POST when form data is given, and reports payment success to the
 * hosting activity. newInstance stores the URL and the optional body as arguments. initViews
 * configures the WebView, installs a client that inspects each page start, and then starts the
 * load. When a started URL matches one of two domain-and-path pairs, the host activity's result is
 * set to RESULT_OK; for the first pair, the last path segment is attached as a session id.
 * Downloads are handed to another app through an ACTION_VIEW intent.
 */
package pl.milerio.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import butterknife.BindView;

import com.vocapp.fr.R;

import app.helpers.Analytics;

import pl.milerio.base.BaseFragment;

public class CustomWebViewFragment extends BaseFragment implements DownloadListener {

    private static final String TAG = CustomWebViewFragment.class.getSimpleName();
    /**
     * Extra key under which the session id is put into the result intent, for the caller to read.
     */
    public static String KEY_PAYU_SESSION_ID = "KEY_EXTRA_PAYU_SESSION_ID";

    @BindView(R.id.webView)
    WebView webView;

    /**
     * postData may be null; initViews then falls back to a plain GET load.
     */
    public static Fragment newInstance(String url, String postData) {

        Bundle args = new Bundle();

        Fragment fragment = new CustomWebViewFragment();
        args.putString("EXTRA_URL", url);
        args.putString("EXTRA_POST_DATA", postData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_custom_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page can finish after the activity is gone, so the progress indicator is
                // dismissed only while the activity is still alive.
                if(getActivity() != null && !getActivity().isDestroyed()) {
                    dismissProgress();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.v(TAG, "onPageStarted:" + url);

                // The result is set as soon as the matching page starts loading, before it
                // finishes.
                if (isPageOf(url, "flashcards.example", "/payment/payUTransaction/success")) {
                    // For the path /payment/payUTransaction/success/abc123 the session id is
                    // "abc123"; if nothing follows the prefix, it is "success".
                    String sessionId = Uri.parse(url).getLastPathSegment();
                    Intent intent = new Intent();
                    intent.putExtra(KEY_PAYU_SESSION_ID, sessionId);
                    // getActivity() returns null once the fragment is detached, and the resulting
                    // NullPointerException is recorded instead of crashing the app.
                    try {
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    } catch (NullPointerException e) {
                        Analytics.recordException(e);
                    }
                } else if (isPageOf(url, "learning.example", "/payment/payPal/success")) {
                    try {
                        getActivity().setResult(Activity.RESULT_OK);
                    } catch (NullPointerException e) {
                        Analytics.recordException(e);
                    }
                }
            }
        };

        webView.setWebViewClient(webViewClient);

        String postData = getArguments().getString("EXTRA_POST_DATA");
        String url = getArguments().getString("EXTRA_URL");
        // With a body, the page is requested by POST with the encoded fields as bytes; without
        // one, it is loaded by GET.
        if (postData != null) {
            webView.postUrl(url, postData.getBytes());
        } else {
            webView.loadUrl(getArguments().getString("EXTRA_URL"));
        }
        webView.setDownloadListener(this);
    }

    /**
     * The host must equal domain or end with "." plus domain after lowercasing, and the path must
     * start with pathPrefix. For domain "a.b", the hosts "a.b" and "pay.A.b" pass, but "xa.b"
     * fails. A null url, host or path gives false. Only the host is lowercased, so domain must be
     * passed in lowercase.
     */
    private static boolean isPageOf(String url, String domain, String pathPrefix) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || path == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return (host.equals(domain) || host.endsWith("." + domain)) && path.startsWith(pathPrefix);
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return false;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download goes to whichever app handles the URL; if none exists, the exception is
        // recorded and nothing else happens.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Analytics.recordException(e);
        }
    }
}
