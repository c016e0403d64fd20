/*
 * Supplies autocomplete entries for a dropdown from FlashcardService. Android runs
 * performFiltering off the main thread, and there the filter makes a blocking request. With no
 * searchText it completes the typed text in the answer language. Otherwise it translates
 * searchText between the two languages. The typed text is put first unless the server already
 * returned it, and publishResults refills the adapter on the UI thread. Languages and searchText
 * are read again on every filter run, so setter changes apply to the next keystroke.
 */
package pl.milerio.view.flashcards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.api.FlashcardService;
import pl.milerio.connection.model.FlashcardQASuggestionModel;

public class FlashcardSuggestionAdapter extends ArrayAdapter<FlashcardQASuggestionModel> implements Filterable {
    private String questionLang;
    private String answerLang;
    private String searchText = "";

    public FlashcardSuggestionAdapter(@NonNull Context context, String questionLang, String answerLang) {
        // The layout resource passed here is never used, because getView inflates its own row
        // layout.
        super(context, -1);
        this.questionLang = questionLang;
        this.answerLang = answerLang;
    }

    /**
     * Synchronous execute() is only valid off the main thread, which the filter provides; an
     * IOException or a null body both give an empty list, so the caller never receives null.
     */
    private List<FlashcardQASuggestionModel> fetchSuggestions(String query) {
        List<FlashcardQASuggestionModel> flashcardSuggestions = new ArrayList<>();
        try {
            flashcardSuggestions = MilerioApplication.getInstance().getConnectionManager().createService(FlashcardService.class).completeSuggestions(query, answerLang, 2).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (flashcardSuggestions == null)
            flashcardSuggestions = new ArrayList<>();
        return flashcardSuggestions;
    }

    /**
     * Unlike fetchSuggestions this sends the stored search text rather than the typed text, and it
     * sends both languages.
     */
    private List<FlashcardQASuggestionModel> fetchSuggestionsForSearch(String query) {
        List<FlashcardQASuggestionModel> flashcardSuggestions = new ArrayList<>();
        try {
            flashcardSuggestions = MilerioApplication.getInstance().getConnectionManager().createService(FlashcardService.class).translateSuggestions(query, questionLang, answerLang, 2).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (flashcardSuggestions == null)
            flashcardSuggestions = new ArrayList<>();
        return flashcardSuggestions;
    }

    public void setQuestionLang(String questionLang) {
        this.questionLang = questionLang;
    }

    public void setSearchText(String text) {
        this.searchText = text;
    }

    public void setAnswerLang(String answerLang) {
        this.answerLang = answerLang;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((FlashcardQASuggestionModel) resultValue).getText();
            }

            @Override
            protected FilterResults performFiltering(CharSequence txt) {
                // An empty constraint yields results with null values and a count of 0, so
                // publishResults clears the list and invalidates it.
                if (TextUtils.isEmpty(txt))
                    return new FilterResults();

                // Stays true while the typed text is absent from the server suggestions; only then
                // is the synthetic entry inserted.
                boolean suggestedIsInList = true;
                FlashcardQASuggestionModel questionSuggestion = new FlashcardQASuggestionModel();
                questionSuggestion.setCounter(1);
                questionSuggestion.setText(txt.toString());

                // With searchText "" and typed "cat", this completes "cat"; with searchText
                // "chien", it translates "chien" whatever was typed.
                List<FlashcardQASuggestionModel> suggestions = TextUtils.isEmpty(FlashcardSuggestionAdapter.this.searchText) ? fetchSuggestions(txt.toString()) :fetchSuggestionsForSearch(FlashcardSuggestionAdapter.this.searchText);
                for (FlashcardQASuggestionModel suggestion : suggestions) {
                    // The match is exact and case-sensitive, so "Cat" typed against a returned
                    // "cat" still adds the typed entry.
                    if (suggestion.getText().equals(txt.toString())) {
                        suggestedIsInList = false;
                        break;
                    }
                }
                if(suggestedIsInList) {
                    // Typed "cat" with returned ["cats", "category"] gives ["cat", "cats",
                    // "category"] and a count of 3.
                    suggestions.add(0, questionSuggestion);
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The whole list is replaced on each publish, so results from an earlier keystroke
                // do not pile up.
                FlashcardSuggestionAdapter.this.clear();
                if (results.values != null) {
                    List<FlashcardQASuggestionModel> list = (List<FlashcardQASuggestionModel>) results.values;
                    for (FlashcardQASuggestionModel suggestion : list)
                        FlashcardSuggestionAdapter.this.add(suggestion);
                }
                // Zero results invalidate the dataset, which lets the dropdown close instead of
                // showing an empty list.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView flashcardSuggestionItemTv;
        // A recycled row is reused directly; the inflated
        // android.R.layout.simple_dropdown_item_1line root is a TextView, which makes the cast
        // hold.
        if (convertView != null) {
            flashcardSuggestionItemTv = (TextView) convertView;
        } else {
            LayoutInflater inf = LayoutInflater.from(getContext());
            flashcardSuggestionItemTv = (TextView) inf.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        final FlashcardQASuggestionModel flashcardSuggestionItem = getItem(position);

        ((TextView) flashcardSuggestionItemTv).setText(flashcardSuggestionItem.getText());

        return flashcardSuggestionItemTv;
    }
}
