/*
 * Keeps the most recent search strings in memory for the life of the process, up to 15, in one
 * shared instance.
 */
package app.helpers;

import java.util.ArrayList;

public class RecentSearches {
    private ArrayList<String> searches;
    private static RecentSearches instance;

    private RecentSearches() {
        searches = new ArrayList<String>();
    }

    public static RecentSearches getInstance() {
        if (instance == null) {
            instance = new RecentSearches();
        }
        return instance;
    }

    /**
     * Once 15 entries are held, the oldest (index 0) is dropped before the new one is added.
     * Duplicates are kept.
     */
    public void addSearch(String newSearch) {
        if (searches.size() >= 15) {
            searches.remove(0);
        }

        searches.add(newSearch);
    }

    /**
     * Returns the live list, oldest first, so changes made by the caller affect the stored
     * history.
     */
    public ArrayList<String> getSearches() {
        return searches;
    }

}
