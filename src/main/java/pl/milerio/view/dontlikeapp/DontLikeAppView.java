/*
 * Callbacks the feedback presenter uses to drive the form's progress, success and failure states.
 */
package pl.milerio.view.dontlikeapp;

public interface DontLikeAppView {

	void showProgress();

	void onReportSent();

	void onReportFailed();
}
