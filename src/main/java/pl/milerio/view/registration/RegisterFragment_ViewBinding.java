/*
 * Connects RegisterFragment's annotated fields and handlers to the inflated layout. The
 * constructor finds each required view, assigns it to the fragment's field and attaches listeners
 * that call the fragment's handler methods. It keeps the views that have listeners so that unbind
 * can detach them. Unbind also clears the fragment's fields, and it may be called only once.
 */
package pl.milerio.view.registration;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class RegisterFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between the constructor and unbind; unbind uses null as the sign that the
     * bindings are already cleared.
     */
    private RegisterFragment target;

    /**
     * These views hold listeners that reference the fragment, and they are kept so unbind can
     * remove those listeners.
     */
    private View usernameView;
    private View showPasswordView;
    private View signInView;
    private View createView;

    @UiThread
    public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, so layout mismatches fail at bind time.
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        // The username view is looked up once and then used both for the field and for the
        // editor-action listener.
        View view = Utils.findRequiredView(source, R.id.etUsername, "field 'etUsername' and method 'onUsernameEditorAction'");
        target.etUsername = Utils.castView(view, R.id.etUsername, "field 'etUsername'", EditText.class);
        usernameView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return target.onUsernameEditorAction(event);
            }
        });
        target.tvTos = Utils.findRequiredViewAsType(source, R.id.tvTos, "field 'tvTos'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ibShowPassword, "field 'ibShowPassword' and method 'onShowPasswordClick'");
        target.ibShowPassword = Utils.castView(view, R.id.ibShowPassword, "field 'ibShowPassword'", ImageButton.class);
        showPasswordView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a double tap does not toggle twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onShowPasswordClick();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.btnSignIn, "field 'btnSignIn' and method 'onLoginClick'");
        target.btnSignIn = Utils.castView(view, R.id.btnSignIn, "field 'btnSignIn'", AppCompatButton.class);
        signInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onLoginClick();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // The create button has a click handler but no field, so it is kept here only for
        // detaching the listener later.
        view = Utils.findRequiredView(source, R.id.btnCreate, "method 'onCreateClick'");
        createView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onCreateClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterFragment target = this.target;
        // A second unbind fails loudly instead of dereferencing views that were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etEmail = null;
        target.etPassword = null;
        target.etUsername = null;
        target.tvTos = null;
        target.ibShowPassword = null;
        target.toolbar = null;
        target.btnSignIn = null;
        target.scrollView = null;

        ((TextView) usernameView).setOnEditorActionListener(null);
        usernameView = null;
        showPasswordView.setOnClickListener(null);
        showPasswordView = null;
        signInView.setOnClickListener(null);
        signInView = null;
        createView.setOnClickListener(null);
        createView = null;
    }
}
