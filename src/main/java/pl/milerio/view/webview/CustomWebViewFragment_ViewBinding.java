/*
 * Fills and clears the WebView field of CustomWebViewFragment. The constructor looks up
 * R.id.webView in the given layout and throws if it is missing or not a WebView. unbind sets the
 * field to null and rejects a second call.
 */
package pl.milerio.view.webview;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class CustomWebViewFragment_ViewBinding implements Unbinder {
  private CustomWebViewFragment target;

  @UiThread
  public CustomWebViewFragment_ViewBinding(CustomWebViewFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomWebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
