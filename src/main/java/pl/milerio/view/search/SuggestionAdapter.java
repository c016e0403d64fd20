/*
 * Feeds a list of suggestion strings to a dropdown by wrapping them in an in-memory cursor whose
 * name column is shown in tvSuggestion. setQuery stores the typed text, which
 * setSuggestionsWithQuery may put first. Swapping in a new cursor replaces the old rows.
 */
package pl.milerio.view.search;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.vocapp.fr.R;

import java.util.List;

public class SuggestionAdapter extends SimpleCursorAdapter {

    private static final String[] FROM_COLUMNS = {"name"};
    private static final int[] TO_VIEW_IDS = {R.id.tvSuggestion};

    private String query;

    public SuggestionAdapter(Context context) {
        super(context, R.layout.suggestion_item, null, FROM_COLUMNS, TO_VIEW_IDS, -1);
    }

    private MatrixCursor buildSuggestionCursor(List<String> suggestions, boolean addQueryToTop) {
        // Puts the typed query in front of the suggestions unless it is already the first one
        if (addQueryToTop && !TextUtils.isEmpty(query) && suggestions.size() > 0) {
            if (!suggestions.get(0).equals(query)) {
                // This inserts into the caller's own list. Example: query chat with suggestions
                // [chien, chat] gives rows chat, chien, chat, while an empty list stays empty.
                suggestions.add(0, query);
            }
        }

        // CursorAdapter needs an _id column; each row's id is its list index as a string.
        String[] columns = new String[] {
                "_id",
                "name",
        };
        MatrixCursor suggestionCursor = new MatrixCursor(columns);
        for (int i = 0; i < suggestions.size(); i++) {
            suggestionCursor.addRow(new String[] {Integer.toString(i), suggestions.get(i)});
        }

        return suggestionCursor;
    }

    public String getSuggestion(int position) {
        Cursor cursor = (Cursor) getItem(position);
        return cursor.getString(cursor.getColumnIndex("name"));
    }

    public void setSuggestions(List<String> suggestions) {
        swapCursor(buildSuggestionCursor(suggestions, false));
    }

    public void setSuggestionsWithQuery(List<String> suggestions, boolean withQuery) {
        swapCursor(buildSuggestionCursor(suggestions, withQuery));
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        // A picked row's name becomes the text put into the search field, and a null cursor gives
        // an empty string.
        return cursor != null ? cursor.getString(cursor.getColumnIndex("name")) : "";
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
