/*
 * Hosts the lesson picker. It sets the screen title and places a ChooseLessonFragment in the
 * container view, and that fragment loads the lessons, shows them and returns the chosen one.
 */
package pl.milerio.view.lesson.choose;

import android.os.Bundle;

import com.vocapp.fr.R;

import pl.milerio.base.BaseActivity;

public class ChooseLessonActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_lesson;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        setTitle(R.string.choose_lesson_title);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the tagged fragment itself and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, ChooseLessonFragment.newInstance(), "CHOOSE_LESSON_FRAGMENT")
                    .commit();
        }
    }
}
