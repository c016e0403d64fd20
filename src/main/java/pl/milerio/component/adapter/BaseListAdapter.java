/*
 * Backs a RecyclerView with a list of items, leaving row binding to subclasses through bindItem.
 * onBindViewHolder tags each row view with its position and attaches one shared click listener.
 * That listener reads the tag back, resolves the item through getItem, and passes it through
 * onItemClick to the optional OnItemClickListener. replaceItems swaps the whole list and can
 * notify the adapter, while insertItem and removeItem edit the list in place without notifying.
 */
package pl.milerio.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that provides simple click dispatch to the default click listener.
 *
 * @param <T>  A type of item contained in the list
 * @param <VH> A view holder type
 */
public abstract class BaseListAdapter<T, VH extends BaseViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * One instance serves every row, so it learns which row was tapped only from the Integer tag
     * that onBindViewHolder stored on the view.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (Integer) v.getTag();
            // getItem is overridable, so a subclass that shows a subset of items resolves the
            // position against its own list.
            final T item = getItem(position);
            onItemClick(v, item, position);
        }
    };
    private final Context context;
    private LayoutInflater inflater;
    private OnItemClickListener<T> itemClickListener;
    /**
     * Starts empty, so getItemCount is 0 until items are set; after replaceItems this field holds
     * the caller's own list object, not a copy.
     */
    private List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    protected abstract void bindItem(VH viewHolder, int position);

    /**
     * No notify call is made here, so callers must report the insertion to the adapter themselves.
     */
    protected void insertItem(int index, T item) {
        items.add(index, item);
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    protected View inflate(int layout, ViewGroup parent) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself, while the
        // parent still supplies the layout params.
        return inflater.inflate(layout, parent, false);
    }

    protected void dispatchItemClick(T item, View view, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item, view, position);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        // The tag holds the position at bind time and is what clickListener reads back.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(clickListener);

        bindItem(viewHolder, position);
    }

    protected T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Subclasses can override this hook to act on a click before or instead of dispatching it.
     */
    protected void onItemClick(View v, T item, int position) {
        dispatchItemClick(item, v, position);
    }

    protected T removeItem(int position) {
        // Out-of-range positions return null instead of throwing; for example, position 3 on a
        // three-item list gives null.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.remove(position);
    }

    public void setItems(List<T> items) {
        replaceItems(items, true);
    }

    /**
     * With notify false the caller can swap the list and send a more specific change notification
     * itself.
     */
    public void replaceItems(List<T> items, boolean notify) {
        this.items = items;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, View view, int position);
    }

}
