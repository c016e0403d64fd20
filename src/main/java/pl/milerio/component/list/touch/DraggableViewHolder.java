/*
 * Lets each row holder decide whether SimpleTouchCallback allows it to be dragged or swiped.
 */
package pl.milerio.component.list.touch;

import android.view.View;

import pl.milerio.component.adapter.BaseViewHolder;

public abstract class DraggableViewHolder extends BaseViewHolder {

    public DraggableViewHolder(View itemView) {
        super(itemView);
    }

    public abstract boolean isDraggable();

    public abstract boolean isSwipeable();
}
