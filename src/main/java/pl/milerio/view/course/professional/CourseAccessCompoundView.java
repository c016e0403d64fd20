/*
 * Compound view that inflates its own layout and decides the label and visibility of a single
 * access button for a course. The constructor runs init, which inflates the layout into this view
 * and binds the fields, so bindCourse only works on an instance built through that constructor.
 * bindCourse picks a branch from the course's restriction, the user's subscription and the
 * course's folder state. For a restricted course without a subscription it defers to
 * updateAccessButton, which also reads the logged-in user's premium from the application
 * preferences.
 */
package pl.milerio.view.course.professional;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vocapp.fr.R;

import java.text.SimpleDateFormat;

import app.helpers.AppPreferences2;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.PremiumsModel;

public class CourseAccessCompoundView extends RelativeLayout {

    @BindView(R.id.btGetAccess)
    Button btGetAccess;
    @BindView(R.id.llButtons)
    LinearLayout llButtons;

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");

    public CourseAccessCompoundView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    /**
     * With access and a validTo date, a time-limited course gets the "extend" label and a forever
     * course hides the button. Without access, the label changes to "add course" only when a
     * logged-in user's premium still has courses to select. For example, when getCoursesToSelect()
     * is 0, the label is left as the layout or an earlier bind set it.
     */
    private void updateAccessButton(final CourseModel course) {
        if (course.isAccess() && course.getValidTo() != null) {
            if (!course.isForever()) {
                btGetAccess.setText(R.string.professional_course_detail_extend);
            } else {
                btGetAccess.setVisibility(GONE);
            }
        } else {
            AppPreferences2 pref = MilerioApplication.getInstance().getUserPreferences();
            if (pref.isLoggedIn() && pref.getUserPremium() != null
                    && pref.getUserPremium().getCoursesToSelect() > 0) {
                btGetAccess.setText(getContext().getString(R.string.professional_course_detail_add_course_btn));
            }
        }
    }

    private void hideAccessButton() {
        btGetAccess.setVisibility(GONE);
    }

    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.compound_view_course_access, this, true);
        // Binding must follow the inflate on the line above, because the bound views are looked up
        // inside the layout that was just added to this view.
        ButterKnife.bind(this);
    }

    public void bindCourse(CourseModel course, FolderModel courseFolder, PremiumsModel premiumsModel) {


        // Both course and premiumsModel must be non-null here. This branch covers restricted,
        // not-forever courses when the user has no subscription; every other course falls through
        // to the folder checks below.
        if (course.isRestricted() && !premiumsModel.hasSubscription() && !course.isForever()) {

            // restricted course without subscription: button only when the course can be bought
            if(course.hasPrices()){
                updateAccessButton(course);
            }else{
                hideAccessButton();
            }

        } else {
            // An in-folder course with a null folder only calls onNoFolder and leaves the label
            // untouched. A hidden folder gets the "restore" label and a visible folder gets "open
            // course". A course in no folder is offered sign-up.
            if (course.isInFolder()) {
                if (courseFolder == null) {
                    onNoFolder();
                } else {
                    if (courseFolder.isHidden()) {
                        btGetAccess.setText(R.string.course_details_restore);

                    } else {
                        btGetAccess.setText(R.string.professional_course_list_open_course);
                        onFolderOpened();
                    }
                }
            } else {
                btGetAccess.setText(R.string.professional_course_details_sign_up);
            }
        }
        // The button row is made visible at the end of every bindCourse call, whichever branch set
        // the button state.
        llButtons.setVisibility(VISIBLE);
    }

    private void onNoFolder() {

    }

    private void onFolderOpened() {

    }


    public void clearState() {
    }

}
