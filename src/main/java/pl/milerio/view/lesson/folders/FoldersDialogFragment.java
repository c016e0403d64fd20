/*
 * Shows the user's folders as a modal picker and reports the confirmed choice. onCreateDialog
 * inflates and binds the layout, then installs the adapter. The presenter loads folders, pushes
 * them in through onLoaded and toggles the progress bar through onLoadingChanged. OK hands the
 * adapter's selection to the presenter, which notifies the target fragment and closes the dialog.
 */
package pl.milerio.view.lesson.folders;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vocapp.fr.R;

import java.util.List;

import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.base.mvp.PresenterDialogFragment;
import pl.milerio.component.adapter.ListDivider;
import pl.milerio.connection.model.FolderModel;

public class FoldersDialogFragment extends PresenterDialogFragment<FoldersPresenter> implements FoldersView {

    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.rvFolders)
    RecyclerView rvFolders;

    /**
     * Created in initRecyclerView; the OK handler and onLoaded both rely on it existing.
     */
    private FoldersAdapter adapter;

    private void initRecyclerView() {
        rvFolders.addItemDecoration(new ListDivider(getContext()));
        rvFolders.setLayoutManager(new LinearLayoutManager(getContext()));
        FoldersAdapter adapter = new FoldersAdapter(getContext());
        this.adapter = adapter;
        rvFolders.setAdapter(adapter);
    }

    @Override
    protected FoldersPresenter createPresenter() {
        return new FoldersPresenter(this);
    }

    @Override
    public void onError(Exception e) {
        // Shows a short toast; on a load failure the presenter closes the dialog right after this.
        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        pbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The parent is null because AlertDialog places the view in its own container through
        // setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_folders, null);
        // Binding must come before initRecyclerView below, which dereferences rvFolders.
        ButterKnife.bind(this, view);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.add_lesson_choose_folder);
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This is null if OK is pressed before any row is picked; the presenter then only
                // closes the dialog.
                FolderModel selectedFolder = adapter.getSelectedItem();
                getPresenter().onFolderChosen(selectedFolder);
            }
        });
        // AlertDialog dismisses itself on any button press, so the listener only has to exist for
        // the Cancel button to appear.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // NOOP
            }
        });
        initRecyclerView();
        return builder.create();
    }

    @Override
    public void onLoaded(List<FolderModel> data) {
        // The list arrives with the create-new entry already first, inserted by the presenter.
        adapter.setItems(data);
    }
}
