package pl.milerio.component.adapter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @param <T>  A type of item contained in the list
 * @param <VH> A view holder type
 */
public abstract class FilterableAdapter<T, VH extends BaseViewHolder> extends BaseListAdapter<T, VH> {

    /**
     * Holds the visible, filtered view of the full list. When the filter is empty it is the same
     * list instance as the base adapter's items, not a copy.
     */
    private List<T> visibleItems = Collections.emptyList();
    private String filterText;

    public FilterableAdapter(Context context) {
        super(context);
    }

    @Override
    protected T getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    /**
     * An empty or null filter shows every item. Otherwise a new list keeps only the items accepted
     * by matches(), in their original order.
     */
    private void applyFilter(List<T> items) {
        if (TextUtils.isEmpty(filterText)) {
            visibleItems = items;
        } else {
            visibleItems = new ArrayList<>();
            for (T item : items) {
                if (matches(item, filterText)) {
                    visibleItems.add(item);
                }
            }
        }
    }

    @Override
    public void setItems(List<T> items) {
        // The filter must run before super.setItems, because super notifies immediately and the
        // rebind reads visibleItems.
        applyFilter(items);
        super.setItems(items);
    }

    public void setFilter(String filter) {
        filterText = filter;
        // Re-filters from the full list, so narrowing and then widening the filter restores the
        // items dropped earlier.
        applyFilter(super.getItems());
        notifyDataSetChanged();
    }

    protected abstract boolean matches(T item, String filter);
}
