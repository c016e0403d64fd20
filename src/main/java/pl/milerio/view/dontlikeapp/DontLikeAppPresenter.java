/*
 * Sends the feedback report for DontLikeAppView through the application's connection manager,
 * using an EnrichmentService call. sendReport first switches the view to its progress state. It
 * then builds an authenticated or unauthenticated request, depending on whether a user token is
 * stored, and reports success or failure back to the view.
 */
package pl.milerio.view.dontlikeapp;

import android.text.TextUtils;

import app.helpers.AppUtils;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.EnrichmentService;
import pl.milerio.connection.model.IdModel;

import retrofit2.Call;

public class DontLikeAppPresenter extends ModelPresenter<DontLikeAppView> {

    public DontLikeAppPresenter(DontLikeAppView model) {
        super(model);
    }

    public void sendReport(final String description, final String email) {
        getModel().showProgress();
        MilerioApplication.getInstance().getConnectionManager().enqueueCall(new SimpleCallback<IdModel, EnrichmentService>() {
            @Override
            public Call<IdModel> createCall(EnrichmentService enrichmentService) {

                // Without a token the e-mail is placed in front of the text: e-mail 'me' and
                // description 'Slow' give 'me - Slow#DontLikeApp', and an empty e-mail gives
                // 'Slow#DontLikeApp'.
                final String subject = (TextUtils.isEmpty(email) ? "" : email + " - ") + description + "#DontLikeApp";
                if (TextUtils.isEmpty(MilerioApplication.getInstance().getUserPreferences().getUserToken())) {
                    return enrichmentService.reportErrorNoAuth(subject, "user", AppUtils.buildDebugInfo(DontLikeAppFragment.class.getSimpleName()));
                } else {
                    // With a token the e-mail is left out and only the tagged description is sent.
                    return enrichmentService.reportError(description + "#DontLikeApp", "user", AppUtils.buildDebugInfo(DontLikeAppFragment.class.getSimpleName()));
                }
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception ex) {
                getModel().onReportFailed();
            }

            @Override
            public void onSuccess(IdModel model) {
                getModel().onReportSent();
            }

        }, EnrichmentService.class);
    }

}
