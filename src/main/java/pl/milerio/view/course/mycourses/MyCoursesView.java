/*
 * Screen contract that MyCoursesPresenter calls: course lists split into visible, suggested and
 * hidden, progress and errors, premium drops and points, feedback results, pin and delete results,
 * and a billing flow launched with the given client.
 */
package pl.milerio.view.course.mycourses;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import pl.milerio.connection.model.FolderModel;

interface MyCoursesView {
    void showCourses(List<FolderModel> list, List<FolderModel>  suggestedCoursesList, List<FolderModel>  hiddenCoursesList);

    void showError(Exception pException );

    void dismissProgress();

    void showProgress(int stringResourceId);

    void onCourseDeleted(int pId );

    void showDeleteError( Exception pException );

    void showCoursesToSelect( int pCoursesToSelect );

    void showDrops(int drops, boolean canSolve);

    void showAku(int aku, int availableAku);

    void showFeedbackSent();

    void showFeedbackError();

    void refreshPromo();

    void onPinToggled(FolderModel pFolder);

    void launchBillingFlow( final SkuDetails pSkuDetails, final BillingClient pBillingClient );
}
