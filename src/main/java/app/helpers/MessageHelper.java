/*
 * Shows user messages: long snackbars and custom toasts styled like a snackbar. Each snackbar's
 * buy action opens either the premium screen or a course's detail screen. Both toast methods run
 * their work through AppExecutors, inflate the same layout and try to set window flags on the
 * toast. In both, the cross icon cancels the toast, and after layout the text height is set to
 * 48dp for one line or 80dp for more. They differ only in the inflation parent and in which
 * context converts dp.
 */
package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;
import com.vocapp.fr.R;

import java.lang.reflect.Method;

import async.core.ui.executors.AppExecutors;

import pl.milerio.base.MilerioApplication;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.premium.PremiumActivity;

public class MessageHelper {

    public static void showSnackbarWithBuy(View view, @StringRes int stringResId) {
        Snackbar snackbar = Snackbar.make(view, stringResId, Snackbar.LENGTH_LONG);
        // The intent is built from the view's context when the action is tapped.
        snackbar.setAction(R.string.buy,
                v -> view.getContext().startActivity(new PremiumActivity.PremiumIntent(view.getContext())));
        snackbar.show();
    }

    public static void showCourseSnackbarWithBuy(View view, @StringRes int stringResId, int courseId) {
        Snackbar snackbar = Snackbar.make(view, stringResId, Snackbar.LENGTH_LONG);
        // The course id is passed on to the detail screen's intent builder.
        snackbar.setAction(R.string.buy,
                v -> view.getContext().startActivity(new ProfessionalCourseDetailActivity.IntentBuilder(view.getContext(), courseId)));
        snackbar.show();
    }

    /**
     * The given context inflates the layout and converts dp, while the toast is created from the
     * application instance. length goes to setDuration unchanged.
     */
    public static void showToast(@NonNull Context context, String text, int length) {
        AppExecutors.getInstance().execute(() -> {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, so the root's layout attributes from the XML are not
            // applied.
            View layout = inflater.inflate(R.layout.toast_like_snackbar, null, false);

            TextView tv = layout.findViewById(R.id.tvToastText);

            Toast toast = new Toast(MilerioApplication.getInstance());

            try {
                // getWindowParams is looked up by reflection. If it is absent or the call fails,
                // the exception is printed and the toast shows without these flags. The assignment
                // replaces all existing flags.
                Method method = Class.forName("android.widget.Toast").getDeclaredMethod("getWindowParams");
                WindowManager.LayoutParams params =
                        (WindowManager.LayoutParams) method.invoke(toast);
                params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            } catch (Exception e) {
                e.printStackTrace();
            }
            toast.setView(layout);
            tv.setText(text);
            toast.setDuration(length);
            // Stretches across the screen width at the bottom with no offset.
            toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            layout.findViewById(R.id.ivCross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toast.cancel();
                }
            });
            toast.show();

            // Posted so it runs after layout, when getLineCount reflects the wrapped text rather
            // than 0.
            tv.post(() -> {
                if (tv.getLineCount() == 1) {
                    tv.getLayoutParams().height = (int) AppUtils.dpToPx(48.0F, context);
                } else {
                    tv.getLayoutParams().height = (int) AppUtils.dpToPx(80.0F, context);
                }
            });
        });
    }

    /**
     * A null activity shows nothing; otherwise the string resource is resolved through it.
     */
    public static void showActivityToastById(Activity activity, @StringRes int stringId, int length) {
        if (activity != null) {
            showActivityToast(activity, activity.getString(stringId), length);
        }
    }

    public static void showActivityToast(@NonNull Activity activity, String text, int length) {
        AppExecutors.getInstance().execute(() -> {
            // The content view serves as parent only to build layout params; attachToRoot is
            // false, so the view is not added to it.
            View layout = LayoutInflater.from(activity).inflate(R.layout.toast_like_snackbar, activity.findViewById(android.R.id.content), false);
            TextView tv = layout.findViewById(R.id.tvToastText);

            Toast toast = new Toast(MilerioApplication.getInstance());

            try {
                Method method = Class.forName("android.widget.Toast").getDeclaredMethod("getWindowParams");
                WindowManager.LayoutParams params =
                        (WindowManager.LayoutParams) method.invoke(toast);
                params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            } catch (Exception e) {
                e.printStackTrace();
            }
            toast.setView(layout);
            tv.setText(text);
            toast.setDuration(length);
            toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            layout.findViewById(R.id.ivCross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toast.cancel();
                }
            });
            toast.show();

            tv.post(() -> {
                if (tv.getLineCount() == 1) {
                    tv.getLayoutParams().height = (int) AppUtils.dpToPx(48.0F, activity);
                } else {
                    tv.getLayoutParams().height = (int) AppUtils.dpToPx(80.0F, activity);
                }
            });
        });
    }
}
