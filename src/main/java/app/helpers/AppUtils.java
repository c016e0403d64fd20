package app.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.vocapp.fr.R;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;

import pl.milerio.base.MilerioApplication;

/**
 * Static UI and system helpers shared by the screens.
 */
public class AppUtils {

    /**
     * Lays the window out behind a transparent status bar. The screens then give their toolbar the
     * status bar height through attachInsetsListener. The two flags pick dark system bar icons,
     * for light backgrounds.
     */
    public static void setImmersiveWindow(Activity activity, boolean lightStatusBar, boolean lightNavigationBar) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (lightNavigationBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * The insets root receives are applied to target, the view that has to clear the status bar.
     */
    public static void attachInsetsListener(View root, View target) {
        root.setOnApplyWindowInsetsListener(new WindowInsetsApplier(target));
        root.requestApplyInsets();
    }

    /**
     * Sets the top margin of target to the status bar height, so repeated calls do not add up.
     */
    static void applyTopInset(View target, View root, WindowInsets insets) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = insets.getSystemWindowInsetTop();
            target.setLayoutParams(params);
        }
    }

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getSplashTitleRes() {
        return R.string.app_name;
    }

    /**
     * Text sent with error reports: the screen it came from, the app version and the device.
     */
    public static String buildDebugInfo(String source) {
        return "source: " + source
                + ", app: 5.0.23 (50000023)"
                + ", device: " + Build.MANUFACTURER + " " + Build.MODEL
                + ", android: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
                + ", memory: " + getTotalMemoryMb(MilerioApplication.getInstance()) + " MB";
    }

    /**
     * A null date is never today.
     */
    public static boolean isToday(Date date) {
        return date != null && DateUtils.isToday(date.getTime());
    }

    public static boolean isYesterday(Date date) {
        return date != null && DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Whole calendar days between the two dates in the default time zone, never negative.
     */
    public static int absDaysBetween(Date first, Date second) {
        return Math.abs(Days.daysBetween(LocalDate.fromDateFields(first), LocalDate.fromDateFields(second)).getDays());
    }

    /**
     * Null, empty and whitespace-only texts are blank.
     */
    public static boolean isBlank(String text) {
        return TextUtils.isEmpty(text) || text.trim().isEmpty();
    }

    public static long getTotalMemoryMb(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem / (1024 * 1024);
    }

    /**
     * Lowercase hex of the SHA-256 digest of the UTF-8 text, 64 characters.
     */
    public static String sha256Hex(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(text.getBytes("UTF-8"));
        StringBuilder builder = new StringBuilder();
        for (byte b : hash) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The widget draws over other apps, which needs the overlay permission from API 23. When it is
     * missing, onMissing runs (it explains and opens the settings) and false is returned.
     */
    public static boolean checkOverlayPermission(Context context, Runnable onMissing) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            onMissing.run();
            return false;
        }
        return true;
    }

    /**
     * MIUI's pop-up permission can't be read, so it counts as granted once the user confirmed it.
     */
    public static boolean checkMiuiSecondPermission(Runnable onMissing) {
        if (isMiui() && !MilerioApplication.getInstance().getUserPreferences().isMiuiPermissionsChecked()) {
            onMissing.run();
            return false;
        }
        return true;
    }

    /**
     * MIUI's autostart permission, confirmed by the user like the pop-up permission.
     */
    public static boolean checkMiuiFirstPermission(Runnable onMissing) {
        if (isMiui() && !MilerioApplication.getInstance().getUserPreferences().isMiuiAutostartChecked()) {
            onMissing.run();
            return false;
        }
        return true;
    }

    /**
     * Huawei's battery saver stops the widget unless the app is allowed to start on its own,
     * confirmed by the user.
     */
    public static boolean checkHuaweiAutoStart(Context context, Runnable onMissing) {
        if (isHuawei() && !MilerioApplication.getInstance().getUserPreferences().isHuaweiBatterySaverChecked()) {
            onMissing.run();
            return false;
        }
        return true;
    }

    /**
     * How many of the four checks above would still stop the widget.
     */
    public static int countMissingPermissions(Context context) {
        Runnable none = () -> {
        };
        int count = 0;
        if (!checkOverlayPermission(context, none)) count++;
        if (!checkMiuiSecondPermission(none)) count++;
        if (!checkMiuiFirstPermission(none)) count++;
        if (!checkHuaweiAutoStart(context, none)) count++;
        return count;
    }

    /**
     * Example: 950 gives "950", 1250 gives "1.3k".
     */
    public static String formatShortCount(Context context, int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        return String.format(Locale.getDefault(), "%.1fk", count / 1000f);
    }

    /**
     * Time of day in the device's 12 or 24 hour format.
     */
    public static String formatTime(Date date, Context context) {
        return DateFormat.getTimeFormat(context).format(date);
    }

    public static String formatDate(Date date, Context context) {
        return DateFormat.getDateFormat(context).format(date);
    }

    /**
     * Bolds the text before the first " - ", e.g. "50 flashcards - get more" bolds
     * "50 flashcards". Without a dash the text is set plain.
     */
    public static void boldTextBeforeDash(Context context, TextView textView, String text) {
        int end = text.indexOf(" - ");
        setBold(textView, text, 0, end);
    }

    /**
     * Bolds the last word, e.g. "Special offer -50%" bolds "-50%".
     */
    public static void boldTextAfterLastSpace(Context context, TextView textView, String text) {
        int start = text.lastIndexOf(' ') + 1;
        setBold(textView, text, start, text.length());
    }

    private static void setBold(TextView textView, String text, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        if (end > start) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /**
     * Text colour for a language-coloured header: the languages with dark header colours get
     * white text, the others black, the same split as the divider colours of the course page.
     */
    public static int getLanguageTextColor(Context context, String lang) {
        switch (lang) {
            case "zh":
            case "de":
            case "it":
            case "ru":
            case "es":
            case "pt":
                return ContextCompat.getColor(context, android.R.color.white);
            default:
                return ContextCompat.getColor(context, android.R.color.black);
        }
    }

    /**
     * Gives the navigation icon, overflow icon, title and menu icons of the toolbar the colour of
     * colorRes. The menu may not be created yet, then only the toolbar is tinted.
     */
    public static void applyToolbarTheme(int colorRes, Toolbar toolbar, Context context, ActionBar actionBar, Menu menu) {
        int color = ContextCompat.getColor(context, colorRes);
        tintNavigationIcon(toolbar, color);
        tint(toolbar.getOverflowIcon(), color);
        toolbar.setTitleTextColor(color);
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(toolbar.getNavigationIcon());
        }
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                tint(menu.getItem(i).getIcon(), color);
            }
        }
    }

    public static void tintNavigationIcon(Toolbar toolbar, int color) {
        tint(toolbar.getNavigationIcon(), color);
    }

    private static void tint(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
