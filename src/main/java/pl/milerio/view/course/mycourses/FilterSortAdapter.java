/*
 * Adapter that shows each sort option string as a localized "sort by" prefix followed by the
 * option in bold. ArrayAdapter builds and recycles the row view from the given resource, and
 * getView then replaces that row's text with HTML-styled text.
 */
package pl.milerio.view.course.mycourses;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.vocapp.fr.R;

import java.util.List;

public class FilterSortAdapter extends ArrayAdapter<String> {

    public FilterSortAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The cast two lines below needs the resource's root view to be an
        // AppCompatCheckedTextView; any other root type throws ClassCastException.
        View v = super.getView(position, convertView, parent);


        // For the item "Name" the markup is the prefix, then " <b>Name</b>". The item is inserted
        // as it is, so any HTML characters in it are read by Html.fromHtml.
        String text = getContext().getString(R.string.filter_sort_by) + " <b>" + getItem(position) + "</b>";

        ((AppCompatCheckedTextView) v).setText(Html.fromHtml(text));

        return v;
    }
}
