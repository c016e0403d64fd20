package pl.milerio.view.whats_new;

import java.util.List;

import pl.milerio.connection.model.WhatsNewModel;

/**
 * View of WhatsNewPresenter, implemented by WhatsNewFragment.
 */
public interface WhatsNewView {

    void showWhatsNew(List<WhatsNewModel> newsList);
}
