/*
 * Fills the settings fragment's two preference-key fields from string resources; the View-taking
 * constructor just passes along that view's context. unbind does nothing because only strings are
 * bound and there are no listeners to clear.
 */
package pl.milerio.view.course.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vocapp.fr.R;

public class CourseSettingsFragment_ViewBinding implements Unbinder {

    @Deprecated
    @UiThread
    public CourseSettingsFragment_ViewBinding(CourseSettingsFragment target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public CourseSettingsFragment_ViewBinding(CourseSettingsFragment target, Context context) {
        Resources res = context.getResources();

        target.prefCountNewFlashcards = res.getString(R.string.pref_course_count_new_flashcards);
        target.prefChooseFlashcardsRandomly = res.getString(R.string.pref_course_choose_new_flashcards_randomly);
    }

    @CallSuper
    @Override
    public void unbind() {
    }
}
