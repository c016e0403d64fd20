/*
 * Callbacks a search presenter uses to toggle the tip and no-data views.
 */
package pl.milerio.view.search;

public interface SearchResultsView {
    void setSearchTipVisible(boolean visible);
    void setNoDataVisible(boolean visible);
}
