/*
 * Binds the ButterKnife-annotated fields of each subclass to the row view when the holder is
 * constructed.
 */
package pl.milerio.component.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public View getItemView() {
        return itemView;
    }
}
