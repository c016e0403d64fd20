/*
 * Binds LoginFragment's fields to views in the inflated layout and routes four clicks (show
 * password, register, reset password, login) to the fragment's handlers through debouncing
 * listeners. unbind reverses this: it nulls the fragment's fields and detaches the listeners, and
 * it may run only once.
 */
package pl.milerio.view.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

public class LoginFragment_ViewBinding implements Unbinder {
	private LoginFragment target;

	/**
	 * Views that get listeners are kept so unbind can detach them; reset and login have no
	 * fragment field of their own.
	 */
	private View ibShowPasswordView;
	private View btnRegisterView;
	private View tvResetPasswordView;
	private View btnLoginView;

	@UiThread
	public LoginFragment_ViewBinding(final LoginFragment target, View source) {
		this.target = target;

		// Each required lookup throws if the id is missing or the view has the wrong type, naming
		// the field in the message.
		target.etEmailUsername = Utils.findRequiredViewAsType(source, R.id.etEmailUsername, "field 'etEmailUsername'", EditText.class);
		target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
		View view;
		view = Utils.findRequiredView(source, R.id.ibShowPassword, "field 'ibShowPassword' and method 'onShowPasswordClick'");
		target.ibShowPassword = Utils.castView(view, R.id.ibShowPassword, "field 'ibShowPassword'", ImageButton.class);
		ibShowPasswordView = view;
		// ButterKnife's debouncing listener ignores a click that arrives right after another one.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onShowPasswordClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onRegisterClick'");
		target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", AppCompatButton.class);
		btnRegisterView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onRegisterClick();
			}
		});
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		view = Utils.findRequiredView(source, R.id.tvResetPassword, "method 'onResetPasswordClick'");
		tvResetPasswordView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onResetPasswordClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onLoginClick'");
		btnLoginView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onLoginClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LoginFragment target = this.target;
		// target is cleared just below, so a second unbind call hits this check.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.etEmailUsername = null;
		target.etPassword = null;
		target.ibShowPassword = null;
		target.btnRegister = null;
		target.toolbar = null;

		// Removing the listeners drops the views' references to the fragment held by the anonymous
		// classes.
		ibShowPasswordView.setOnClickListener(null);
		ibShowPasswordView = null;
		btnRegisterView.setOnClickListener(null);
		btnRegisterView = null;
		tvResetPasswordView.setOnClickListener(null);
		tvResetPasswordView = null;
		btnLoginView.setOnClickListener(null);
		btnLoginView = null;
	}
}
