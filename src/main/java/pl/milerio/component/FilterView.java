/*
 * Hosts a collapsible filter panel with a search box, two chips and a sort spinner, and passes
 * each change the user makes to a FilterCallback. initViews inflates and binds the panel and gives
 * it a starting bottom margin of minus the filter_view_height dimension. toggleFilter animates
 * that margin between zero and that negative value. Chip toggles add or remove a FolderFilter with
 * a fixed code, and spinner positions become sort codes; both also resend the current search text.
 * Every listener calls callback without a null check, so setCallback has to run before the user
 * touches the panel.
 */
package pl.milerio.component;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.chip.Chip;
import com.vocapp.fr.R;

import java.util.Arrays;
import java.util.List;

import pl.milerio.view.course.mycourses.FilterSortAdapter;
import pl.milerio.view.course.mycourses.FolderFilter;

public class FilterView extends LinearLayout {
    @BindView(R.id.rlFilter) RelativeLayout rlFilter;
    @BindView(R.id.etSearch) SearchView etSearch;
    @BindView(R.id.chipOwnCourses) Chip chipOwnCourses;
    @BindView(R.id.chipPurchased) Chip chipPurchased;
    @BindView(R.id.spinnerSort) Spinner spinnerSort;
    /**
     * Assigned only by setCallback; the chip, search and spinner listeners all dereference it
     * directly.
     */
    FilterCallback callback;

    /**
     * Runs initViews, so the bound views and their listeners exist as soon as construction
     * returns.
     */
    public FilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public interface FilterCallback{
        void addFilter(FolderFilter filter);
        void removeFilter(FolderFilter filter);
        void setSearchQuery(String query);
        void setSortType(int sortType);
    }

    /**
     * Called on each animation frame: the animated int becomes rlFilter's bottom margin.
     * requestLayout is needed because the params object is edited in place.
     */
    private void updateBottomMargin(ValueAnimator valueAnimator) {
        Integer value = (Integer) valueAnimator.getAnimatedValue();
        LinearLayout.LayoutParams lp = (LayoutParams) rlFilter.getLayoutParams();
        lp.bottomMargin = value;
        rlFilter.requestLayout();
    }

    /**
     * The own-courses chip maps to filter code 2. Unchecking passes a new FolderFilter with the
     * same values, not the instance added earlier.
     */
    private void onOwnCoursesToggled(CompoundButton compoundButton, boolean checked){
        if(checked){
            callback.addFilter(new FolderFilter(2, null));
        } else{
            callback.removeFilter(new FolderFilter(2, null));
        }
        // Resends the text currently in etSearch after the filter set changes.
        callback.setSearchQuery(etSearch.getQuery().toString());
        chipOwnCourses.requestLayout();
    }

    /**
     * Same flow as onOwnCoursesToggled, but the purchased chip uses filter code 3.
     */
    private void onPurchasedToggled(CompoundButton compoundButton, boolean checked){
        if(checked){
            callback.addFilter(new FolderFilter(3, null));
        } else{
            callback.removeFilter(new FolderFilter(3, null));
        }
        callback.setSearchQuery(etSearch.getQuery().toString());
        chipPurchased.requestLayout();
    }

    // Slides the filter panel in or out by animating its bottom margin
    public boolean toggleFilter() {
        ValueAnimator animator;
        boolean visibile;

        Resources res = getResources();
        int filterViewHeight = res.getDimensionPixelSize(R.dimen.filter_view_height);
        LinearLayout.LayoutParams lp = (LayoutParams) rlFilter.getLayoutParams();
        // The direction comes from the margin at call time. Only exactly 0 animates 0 → -height
        // and returns true. Any other value, including one reached mid-animation, animates -height
        // → 0 and returns false. With a height of 120 px, a margin of 0 moves to -120 over 300 ms.
        if(lp.bottomMargin == 0) {
            animator = ValueAnimator.ofInt(0, filterViewHeight * -1).setDuration(300);
            visibile = true;
        } else {
            animator = ValueAnimator.ofInt(-1 * filterViewHeight, 0).setDuration(300);
            visibile = false;
        }

        animator.addUpdateListener(valueAnimator -> {
            updateBottomMargin(valueAnimator);
        });

        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        // The interpolator set on the AnimatorSet is applied to the animator it plays.
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();

        // Returned as soon as the animation starts, so it reports the target state, not the
        // current one.
        return visibile;
    }

    public void initViews() {
        // Inflation must come before ButterKnife.bind, which looks up the inflated children by id.
        inflate(getContext(), R.layout.filter_view, this);
        ButterKnife.bind(this);
        Resources resources = getResources();
        int filterViewHeight = resources.getDimensionPixelSize(R.dimen.filter_view_height);
        LinearLayout.LayoutParams lp = (LayoutParams) rlFilter.getLayoutParams();
        // Because the panel starts at minus the height, the first toggleFilter call takes the else
        // branch and returns false.
        lp.bottomMargin = filterViewHeight * -1 ;
        rlFilter.setLayoutParams(lp);

        etSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView. Only text changes
                // reach the callback, once per edit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                callback.setSearchQuery(s);
                return true;
            }
        });

        chipOwnCourses.setOnCheckedChangeListener((compoundButton, b) -> onOwnCoursesToggled(compoundButton, b));
        chipPurchased.setOnCheckedChangeListener((compoundButton, b) -> onPurchasedToggled(compoundButton, b));

        // The order of this list fixes the spinner positions that onItemSelected maps below.
        List<String> sortTypeList = Arrays.asList(
                getResources().getString(R.string.filter_sort_type_learned_flashcards),
                getResources().getString(R.string.filter_sort_type_name),
                getResources().getString(R.string.filter_sort_type_last_modified),
                getResources().getString(R.string.filter_sort_type_for_today)
        );
        ArrayAdapter<String> sortTypeAdapter = new FilterSortAdapter(getContext(), R.layout.sort_spinner_my_courses, sortTypeList);
        sortTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSort.setAdapter(sortTypeAdapter);
        // Position 0 is selected before the listener is attached, and false skips the animation.
        spinnerSort.setSelection(0, false);
        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions map to sort codes as follows: 0 → 4, 1 → 1, 2 → 2, and 3 or any higher
                // position → 3.
                if(position == 0) callback.setSortType(4);
                else if(position == 1) callback.setSortType(1);
                else if(position == 2) callback.setSortType(2);
                else callback.setSortType(3);

                // Sends the current search text again after the sort change, so the callback keeps
                // the query shown in etSearch.
                callback.setSearchQuery(etSearch.getQuery().toString());
                spinnerSort.requestLayout();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void setCallback(FilterCallback filterCallback) {
        this.callback = filterCallback;
    }
}
