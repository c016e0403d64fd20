/*
 * Shows folders in a spinner for removing a lesson from a folder. Each position is a real folder,
 * and no placeholder entry is added. getView and getDropDownView both build their row through
 * createItemView. The only differences are whether the header text is shown and which text colour
 * is used. getItemId returns the folder's own id.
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

import pl.milerio.connection.model.FolderModel;

public class DeleteLessonCoursesAdapter extends ArrayAdapter<FolderModel> {
    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.ivCourseImage)
    ImageView ivCourseImage;

    @BindView(R.id.tvCourseSpinnerHeader)
    TextView tvCourseSpinnerHeader;

    /**
     * The same list given to the constructor. Every entry must be a non-null folder, since
     * getItemId and createItemView call its methods directly.
     */
    private ArrayList<FolderModel> folders;
    private FolderModel currentFolder;
    private LayoutInflater inflater;

    public DeleteLessonCoursesAdapter(@NonNull Context context, int resource, @NonNull ArrayList folders) {
        super(context, resource, folders);
        this.folders = folders;
        this.inflater = LayoutInflater.from(context);
    }

    private View createItemView(int position, View convertView, ViewGroup parent, boolean isDropdownView) {
        // A fresh layout is inflated on every call. The ButterKnife bind below then points the
        // shared fields at this row.
        View courseLayout = inflater.inflate(R.layout.course_delete_from_folder_spinner_item, parent, false);
        ButterKnife.bind(this, courseLayout);

        // The header only shows on the closed spinner. Dropdown rows hide it, so the list shows
        // just folder names and images.
        tvCourseSpinnerHeader.setVisibility(isDropdownView ? View.GONE : View.VISIBLE);

        currentFolder = folders.get(position);

        tvName.setText(currentFolder.getName());

        // Dropdown rows use dark gray text. The closed spinner uses the button gray colour.
        tvName.setTextColor(
                isDropdownView ?
                        ContextCompat.getColor(getContext(), R.color.text_dark_gray) :
                        ContextCompat.getColor(getContext(), R.color.button_gray)
        );

        RequestCreator requestCreator = Picasso.get().load(currentFolder.getImage());
        requestCreator.placeholder(R.drawable.flashcard_placeholder_small);
        requestCreator.into(ivCourseImage);

        return courseLayout;
    }

    public View getItemView(int position, View convertView, ViewGroup parent, boolean isDropdownView) {
        return createItemView(position, convertView, parent, isDropdownView);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, true);
    }

    @Override
    public long getItemId(int position) {
        // There is no null check here, unlike the add adapter. A null entry in the list would fail
        // at this point.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, false);
    }
}
