/*
 * Callbacks for selecting an item, dropping it at a new position, and ending a drag.
 */
package pl.milerio.component.list.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemMoveListener<T> {

    void onItemSelected(RecyclerView.ViewHolder viewHolder);

    void onItemDropped(T item, int newPosition);

    void onDragEnd();

}
