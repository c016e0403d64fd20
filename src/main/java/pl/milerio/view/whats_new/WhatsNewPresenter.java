/*
 * Loads the change history and hands it to the view, sorted newest version first. onCreate
 * subscribes to the repository's subject before asking it to fetch. Each emitted list is sorted,
 * kept in newsList and passed to showWhatsNew, and onDestroy disposes the subscription. A fetch
 * starts only while newsList is still null.
 */
package pl.milerio.view.whats_new;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;

import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.model.WhatsNewModel;

public class WhatsNewPresenter extends ModelPresenter<WhatsNewView> {

    private WhatsNewRepository repository = new WhatsNewRepository();
    private Disposable subscription;
    private List<WhatsNewModel> newsList;


    public WhatsNewPresenter(WhatsNewView model) {
        super(model);
    }

    private void onNewsLoaded(List<WhatsNewModel> news) {
        // Sorts the list in place by version, descending. Dot-separated parts are compared
        // numerically, so "10.0" is placed above "9.0".
        Collections.sort(news, (left, right) -> compareVersions(right.getVersion(), left.getVersion()));
        this.newsList = news;
        getModel().showWhatsNew(news);
    }

    /**
     * Compares dotted versions part by part, padding the shorter one with "0". For "1.2" against
     * "1.10", 2 is less than 10, so the result is negative; "2" against "2.0" gives 0. A part that
     * isn't a whole number on both sides is compared as text, so "1.b" sorts after "1.a".
     */
    private static int compareVersions(String left, String right) {
        String[] a = left.split("\\.");
        String[] b = right.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int result;
            try {
                result = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                result = x.compareTo(y);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The subscription must come first because a PublishSubject passes on only items emitted
        // after subscription, so fetching earlier could lose the result. Errors are only printed.
        subscription = repository.getNews()
                .subscribe(this::onNewsLoaded,
                Throwable::printStackTrace
        );
        if(newsList == null) {
            repository.fetchNews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subscription != null && !subscription.isDisposed()){
            subscription.dispose();
        }
    }
}
