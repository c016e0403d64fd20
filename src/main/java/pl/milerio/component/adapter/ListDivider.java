/*
 * Draws a divider line under list rows, using the theme's listDivider drawable recoloured with the
 * divider colour. Each line spans the list's width inside its left and right padding and sits just
 * below the row's bottom margin.
 */
package pl.milerio.component.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vocapp.fr.R;

public class ListDivider extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    public ListDivider(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // SRC mode paints the colour over the drawable's whole bounds in place of its own colours.
        divider.setColorFilter(ContextCompat.getColor(context, R.color.divider), PorterDuff.Mode.SRC);
        a.recycle();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        RecyclerView.Adapter adapter = parent.getAdapter();

        // Subtracting one means the last attached child never gets a divider below it.
        int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            int pos = parent.getChildAdapterPosition(child);
            // Rows without an adapter position, and rows whose view type is 1, are skipped.
            if (pos != RecyclerView.NO_POSITION && adapter.getItemViewType(pos) != 1) {
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The line starts below the row's bottom margin and is as tall as the drawable's
                // intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
