/*
 * A screen with the professional flashcards title that hosts ProfessionalCoursesFragment in its
 * container. It also enables the up button whenever a toolbar is installed.
 */
package pl.milerio.view.premium;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.vocapp.fr.R;

import pl.milerio.base.BaseActivity;
import pl.milerio.view.course.professional.ProfessionalCoursesFragment;

public class ProfessionalFlashcardsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_professional_flashcards;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        setTitle(R.string.nav_professional_flashcards);
        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, ProfessionalCoursesFragment.newInstance()).commit();
        }
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        // Up navigation is enabled after each toolbar change, including toolbars set by hosted
        // fragments.
        super.setSupportActionBar(toolbar);
        setHomeUpEnabled(true);
    }
}
