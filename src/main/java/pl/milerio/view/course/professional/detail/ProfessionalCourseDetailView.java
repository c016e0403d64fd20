/*
 * Callbacks the presenter drives: each load is bracketed by showProgress and dismissProgress,
 * failures go to showError, and the finished course, folder, premiums and prices arrive together
 * in showCourse.
 */
package pl.milerio.view.course.professional.detail;

import java.util.List;

import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;

interface ProfessionalCourseDetailView {

    void showProgress(int message);

    void dismissProgress();

    void showError(Exception error);

    void showTrialStarted();

    void onCourseJoined();

    void refreshFolders();

    void showCourse(CourseModel course, FolderModel folder, PremiumsModel premiums, List<PriceModel> prices);
}
