/*
 * Shows a list of folders in a spinner, with an extra "add folder" row at the top. The constructor
 * puts a null entry at index 0 of the list it is given. getView and getDropDownView both go
 * through getRowView. That method sends position 0 to the add-folder layouts and every other
 * position to a folder row. getItemId gives the folder's id, or the adapter's default id for the
 * null entry.
 */
package pl.milerio.view.lesson.create.newl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.model.FolderModel;

public class AddLessonCoursesAdapter extends ArrayAdapter<FolderModel> {
    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.ivCourseImage)
    ImageView ivCourseImage;

    /**
     * Points to the same list passed to the constructor, so it holds the null head entry as well.
     * That null sits at index 0, and real folders start at index 1.
     */
    private ArrayList<FolderModel> folders;
    private FolderModel currentFolder;
    private LayoutInflater inflater;

    public AddLessonCoursesAdapter(@NonNull Context context, int resource, @NonNull ArrayList folders) {
        super(context, resource, folders);
        this.folders = folders;
        // Inserts the null into the caller's list, so the caller sees it too. ArrayAdapter keeps
        // the same list, so getItem(0) and getCount() include it as well. For example, 3 folders
        // become 4 rows.
        this.folders.add(0, null);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The dropdown version shows the add icon and a blue label. The collapsed spinner uses a
     * separate custom layout instead. convertView is not reused on either path.
     */
    private View getAddFolderView(int position, View convertView, ViewGroup parent, boolean isDropdownView) {
        if (isDropdownView) {
            View addFolderLayout = inflater.inflate(R.layout.course_spinner_add_folder, parent, false);
            addFolderLayout.findViewById(R.id.ivAddCourse).setVisibility(View.VISIBLE);
            TextView addFolderText = addFolderLayout.findViewById(R.id.tvName);
            addFolderText.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.blue)
            );
            return addFolderLayout;
        } else {
            return inflater.inflate(R.layout.course_spinner_add_course_custom, parent, false);
        }
    }

    private View getFolderView(int position, View convertView, ViewGroup parent, boolean isDropDownView) {
        View courseLayout = inflater.inflate(R.layout.course_spinner_item, parent, false);
        // Rebinds the shared tvName and ivCourseImage fields to this new layout. They must be set
        // here, right before they are used on the next lines.
        ButterKnife.bind(this, courseLayout);
        currentFolder = folders.get(position);

        tvName.setText(currentFolder.getName());

        // Picasso fills the image later, on its own. Until then the small flashcard placeholder is
        // shown.
        RequestCreator requestCreator = Picasso.get().load(currentFolder.getImage());
        requestCreator.placeholder(R.drawable.flashcard_placeholder_small);
        requestCreator.into(ivCourseImage);

        return courseLayout;
    }

    public View getRowView(int position, View convertView, ViewGroup parent, boolean isDropdownView) {
        if (position == 0) {
            return getAddFolderView(position, convertView, parent, isDropdownView);
        } else {
            return getFolderView(position, convertView, parent, isDropdownView);
        }
    }

    /**
     * Returns the live list with its null at index 0. Callers must skip that entry.
     */
    public List<FolderModel> getFolders() {
        return folders;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent, true);
    }

    @Override
    public long getItemId(int position) {
        // Position 0 holds null, so it falls back to ArrayAdapter's default id instead of calling
        // getId().
        if(getItem(position) != null){
            return getItem(position).getId();
        }

        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent, false);
    }
}
