/*
 * Display callbacks for the drops screen: stored values first, then the full fetched model.
 */
package pl.milerio.view.drops;

import pl.milerio.connection.model.DropsModel;

interface LearningDropsView {
    void showDrops(int drops, boolean isDropsOk);

    void showDropsModel(DropsModel dropsModel);
}
