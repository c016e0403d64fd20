/*
 * Translates ItemTouchHelper gestures into ItemTouchActions calls. Only a DraggableViewHolder that
 * says so may be dragged up or down or swiped toward the start, and a row can only move over rows
 * of the same view type. During a drag, onMove records the first source position and the latest
 * target position. clearView reports onDragFinished only if a move was recorded, then resets both.
 * Long-press dragging follows dragEnabled.
 */
package pl.milerio.component.list.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A basic touch callback that notifies the listener when items are moved and
 * dropped.
 */
public class SimpleTouchCallback extends ItemTouchHelper.Callback {

    private final boolean dragEnabled;
    private final ItemTouchActions listener;

    /**
     * Null means no move has happened in the current drag; clearView sets both back to null.
     */
    private Integer fromPosition = null;
    private Integer toPosition = null;

    /**
     * Default touch callback, items can only be moved over items of the same
     * view type. Long-press initiates drag.
     */
    public SimpleTouchCallback(ItemTouchActions listener) {
        this.listener = listener;
        // The one-argument constructor always enables long-press dragging.
        dragEnabled = true;
    }

    public SimpleTouchCallback(ItemTouchActions listener, boolean dragEnabled) {
        this.listener = listener;
        this.dragEnabled = dragEnabled;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A row that is picked up and dropped without moving skips onDragFinished, but onClearView
        // fires in every case.
        if (fromPosition != null && toPosition != null) {
            listener.onDragFinished();
        }
        listener.onClearView(viewHolder);
        toPosition = null;
        fromPosition = null;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Any other holder type gets zero flags, so it can be neither dragged nor swiped.
        int dragFlags = (viewHolder instanceof DraggableViewHolder
                && ((DraggableViewHolder) viewHolder).isDraggable()) ?
                ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        int swipeFlags = (viewHolder instanceof DraggableViewHolder &&
                ((DraggableViewHolder) viewHolder).isSwipeable()) ?
                ItemTouchHelper.START : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Returning false stops ItemTouchHelper from starting swipes from touch gestures, so swipe
        // flags only apply to swipes started with startSwipe.
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                                boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Returning false leaves the dragged row where it is while it hovers over a row of another
        // view type.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Only the first move sets fromPosition. For example, dragging from 2 over 3 and then 4,
        // with the listener applying each move to the adapter, leaves fromPosition 2 and
        // toPosition 4. Meanwhile the listener receives (2,3) and then (3,4).
        if (fromPosition == null) {
            fromPosition = viewHolder.getAdapterPosition();
        }
        toPosition = target.getAdapterPosition();
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The listener hears only about drag starts, and only when long-press drag is enabled.
        if (dragEnabled && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            listener.onSelected(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // Only the adapter position is passed on; the listener must look up and remove the item
        // itself.
        listener.onSwiped(viewHolder.getAdapterPosition());
    }
}
