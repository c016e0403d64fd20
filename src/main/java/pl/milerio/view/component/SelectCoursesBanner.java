package pl.milerio.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vocapp.fr.R;

import pl.milerio.view.course.professional.selectcourses.SelectCoursesActivity;

/**
 * Banner telling a premium user how many courses are still to be chosen. A tap opens the course
 * selection.
 */
public class SelectCoursesBanner extends FrameLayout {

    private final TextView tvSelectCourses;

    public SelectCoursesBanner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_select_courses_banner, this);
        tvSelectCourses = findViewById(R.id.tvSelectCourses);
        setOnClickListener(v -> getContext().startActivity(new SelectCoursesActivity.SelectCoursesIntent(getContext())));
        // Hidden until a count arrives.
        setVisibility(GONE);
    }

    /**
     * Shows the banner with the count, or hides it when no course is left to choose.
     */
    public void setCountOrHide(int count) {
        if (count > 0) {
            tvSelectCourses.setText(getResources().getQuantityString(R.plurals.select_courses_banner, count, count));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
