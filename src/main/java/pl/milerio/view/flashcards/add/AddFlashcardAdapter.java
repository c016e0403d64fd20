/*
 * Spinner adapter for picking the lesson a new flashcard goes into. Position 0 is reserved for an
 * "add lesson" row, which the adapter creates by inserting null at the front of the caller's list.
 * getView draws the compact selected form, while getDropDownView draws full rows showing the name,
 * flashcard count, lesson image and both language images through Picasso. Every row is inflated
 * fresh and never recycled.
 */
package pl.milerio.view.flashcards.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.vocapp.fr.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;

public class AddFlashcardAdapter extends ArrayAdapter<LessonModel> {
    LayoutInflater inflater;
    private ArrayList<LessonModel> lessons;
    private LessonModel selectedLesson;

    public AddFlashcardAdapter(@NonNull Context context, int res, @NonNull ArrayList<LessonModel> lessons) {
        super(context, res, lessons);
        this.lessons = lessons;
        // This changes the caller's list, which the superclass also holds, so the count includes
        // the null slot and getLessons returns it at index 0.
        this.lessons.add(0, null);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return getSelectedItemView(position, view, parent);
    }

    public View getSelectedItemView(int position, View view, ViewGroup parent) {
        // Position 0 holds null, so it gets the fixed add-lesson layout and no lesson data is
        // read.
        if (position == 0) {
            return inflater.inflate(R.layout.lesson_spinner_add_lesson_custom, parent, false);
        }
        // convertView is ignored, so a new view is inflated for every call.
        View convertView = inflater.inflate(R.layout.lesson_spinner_selected_item, parent, false);
        selectedLesson = lessons.get(position);
        TextView lessonName = convertView.findViewById(R.id.tvName);
        lessonName.setText(selectedLesson.getShortName());

        RequestCreator creator = Picasso.get()
                .load(selectedLesson.getImage());
        creator.placeholder(R.drawable.flashcard_placeholder_small);
        creator.into((ImageView) convertView.findViewById(R.id.ivLessonImage));

        return convertView;
    }

    public View getDropDownItemView(int position, View view, ViewGroup parent) {
        if (position == 0) {
            return inflater.inflate(R.layout.lesson_spinner_add_lesson, parent, false);
        }
        View convertView = inflater.inflate(R.layout.lesson_spinner_item, parent, false);
        DropDownHolder holder = new DropDownHolder();
        // Uses the generated binding for the holder; the returned unbinder is not kept.
        ButterKnife.bind(holder, convertView);
        selectedLesson = lessons.get(position);
        holder.tvName.setText(selectedLesson.getShortName());

        holder.tvName.setText(selectedLesson.getShortName());

        // Looks up each lesson language by code to get its 32-pixel circle image for the two flag
        // views.
        ImageSizesModel sizesModel = MilerioApplication.getInstance().getLanguagePrefs().findLanguageByCode(selectedLesson.getqLang());
        ImageSizesModel a2Sizes = MilerioApplication.getInstance().getLanguagePrefs().findLanguageByCode(selectedLesson.getaLang());

        // The count is passed both as the quantity and as the format argument, so 1 picks the
        // singular form and 5 picks the plural form, each showing the number.
        holder.tvFlashcardsCount.setText(MilerioApplication.getInstance().getResources().getQuantityString(R.plurals.flashcards_count,
                selectedLesson.getFlashcardsCount(), selectedLesson.getFlashcardsCount()));

        RequestCreator creator = Picasso.get().load(selectedLesson.getImage());
        creator.placeholder(R.drawable.flashcard_placeholder_small);
        creator.into(holder.ivLessonImage);

        RequestCreator creator2 = Picasso.get().load(sizesModel.getCircleImage32());
        creator2.placeholder(R.drawable.flashcard_placeholder_small);
        creator2.into(holder.civLang1);

        RequestCreator creator3 = Picasso.get().load(a2Sizes.getCircleImage32());
        creator3.placeholder(R.drawable.flashcard_placeholder_small);
        creator3.into(holder.civLang2);

        return convertView;
    }

    public List<LessonModel> getLessons() {
        return lessons;
    }

    /**
     * The fields are package-private so that the generated binding class in this package can
     * assign them.
     */
    class DropDownHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvFlashcardsCount)
        TextView tvFlashcardsCount;
        @BindView(R.id.ivLessonImage)
        ImageView ivLessonImage;
        @BindView(R.id.civLang1)
        CircleImageView civLang1;
        @BindView(R.id.civLang2)
        CircleImageView civLang2;
    }
}
