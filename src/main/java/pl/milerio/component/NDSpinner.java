/*
 * Notifies its OnItemSelectedListener even when setSelection picks the position that is already
 * selected. With focusFirstPositionEnabled on, getSelectedItemPosition reports 0 until the first
 * performClick finishes. It also reports 0 while any later performClick runs, and the real
 * position otherwise.
 */
package pl.milerio.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class NDSpinner extends AppCompatSpinner {
    /**
     * Starts false and becomes true after the first performClick with the option on. After that it
     * is false only during a performClick.
     */
    private boolean suppressSelectionCallback = false;
    private boolean focusFirstPositionEnabled = false;

    public NDSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getSelectedItemPosition() {
        return (focusFirstPositionEnabled && !suppressSelectionCallback) ? 0 : super.getSelectedItemPosition();
    }

    @Override
    public boolean performClick() {
        if (focusFirstPositionEnabled) {
            // Cleared during the click so the reported position is 0 while the popup opens, then
            // set so later reads return the real selection.
            suppressSelectionCallback = false;
            boolean isClicked = super.performClick();
            suppressSelectionCallback = true;
            return isClicked;
        }
        return super.performClick();
    }

    public void setFocusOnFirstPositionEnabled(boolean shouldSetOnFirstPosition) {
        this.focusFirstPositionEnabled = shouldSetOnFirstPosition;
    }

    // Notifies the listener even when the already selected position is selected again
    @Override
    public void setSelection(int position, boolean animate) {
        // Compared before the super call, since that call changes the current position. It uses
        // the overridden getter, so with the option on, position 0 can count as the same
        // selection.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected) {
            AdapterView.OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) {
                // Spinner does not notify for an unchanged position, so this dispatch covers that
                // case; for a changed one the superclass notifies.
                listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }
    }

    @Override
    public void setSelection(int position) {
        // Same check and manual dispatch as the two-argument overload.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected) {
            AdapterView.OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) {
                listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }
    }

}
