/*
 * Receives SimpleTouchCallback's events: each move step, drag selection, view clearing, a finished
 * drag, and a swipe by position.
 */
package pl.milerio.component.list.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchActions {

    void onItemMove(int fromPosition, int toPosition);

    void onSelected(RecyclerView.ViewHolder viewHolder);

    void onClearView(RecyclerView.ViewHolder viewHolder);

    void onDragFinished();

    void onSwiped(int position);
}
