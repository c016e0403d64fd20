/*
 * Lists folders as radio buttons and tracks one selected row by its adapter position. A click
 * records the new position and asks for the previously selected row to be rebound; bindItem checks
 * only the row whose position matches. getSelectedItem turns the stored position back into a
 * folder for the dialog's OK button.
 */
package pl.milerio.view.lesson.folders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vocapp.fr.R;

import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.FolderModel;

class FoldersAdapter extends BaseListAdapter<FolderModel, FoldersAdapter.FolderVH> {

    /**
     * NO_POSITION means nothing has been chosen yet.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    FoldersAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick(View view, FolderModel item, int position) {
        super.onItemClick(view, item, position);
        // notifyItemChanged only schedules a rebind, so by the time the old row rebinds,
        // selectedPosition already holds the new value and the old row unchecks. Example: with 2
        // selected, a click on 5 rebinds row 2 with 2 != 5.
        if (selectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
    }

    @Override
    protected void bindItem(FolderVH holder, int position) {
        // Only the row whose position equals selectedPosition is checked, so at most one radio
        // button shows as selected.
        holder.bind(getItem(position), position == selectedPosition);
    }

    public FolderModel getSelectedItem() {
        // Returns null while nothing is selected, which onFolderChosen treats as a plain close.
        return selectedPosition != RecyclerView.NO_POSITION ? getItem(selectedPosition) : null;
    }

    @Override
    public FolderVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderVH(inflate(R.layout.folder_item, parent));
    }

    static class FolderVH extends BaseViewHolder {

        @BindView(R.id.rbFolder)
        RadioButton rbFolder;

        FolderVH(View itemView) {
            super(itemView);
        }

        void bind(FolderModel folder, boolean isSelected) {
            rbFolder.setText(folder.getName());
            rbFolder.setChecked(isSelected);
        }
    }
}
