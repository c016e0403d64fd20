package pl.milerio.base.mvp;

import app.helpers.Analytics;

/**
 * Presenter holding a model of type {@code V}
 */
public class ModelPresenter<V> extends BasePresenter {

    private V model;

    public ModelPresenter(V model) {
        this.model = model;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model reference is dropped on destroy, and getModel returns null after that.
        model = null;
    }

    public V getModel() {
        return model;
    }

    /**
     * Drops the model ahead of onDestroy, for a view that goes away before its presenter; getModel
     * returns null after that.
     */
    public void detachView() {
        model = null;
    }

    /**
     * The message goes to Analytics.trackScreenView.
     */
    protected void logError(String message) {
        Analytics.trackScreenView(message);
    }

}
