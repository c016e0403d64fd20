/*
 * Turns a list of LessonModel into rows of the choose-lesson list and remembers which lesson was
 * clicked last. bindItem reads the item at a position and hands it to LessonViewHolder.bind, with
 * a flag that is true when its id matches the stored selection. A click updates that id and
 * rebinds every row. bind fills in the name, the flashcard count, the lesson image and two
 * language icons, and it looks up each language by code in the application's language preferences.
 */
package pl.milerio.view.lesson.choose;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.vocapp.fr.R;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;

public class ChooseLessonAdapter extends BaseListAdapter<LessonModel, ChooseLessonAdapter.LessonViewHolder> {
    /**
     * Id of the last clicked lesson, which stays -1 until the first click.
     */
    private int selectedLessonId = -1;

    ChooseLessonAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(LessonViewHolder holder, int position) {
        final LessonModel lesson = getItem(position);
        // Selection is matched by lesson id rather than by position, so the mark stays with the
        // lesson if setItems brings the lessons in a different order.
        holder.bind(lesson, lesson.getId() == selectedLessonId);
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LessonViewHolder(inflate(R.layout.cell_item_existing_lesson, parent));
    }

    @Override
    protected void onItemClick(View view, LessonModel item, int position) {
        super.onItemClick(view, item, position);
        // Rebinding every row is what clears the mark from the previously selected row, since only
        // the row whose id matches gets true.
        selectedLessonId = item.getId();
        notifyDataSetChanged();
    }

    static class LessonViewHolder extends BaseViewHolder {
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
        @BindView(R.id.ibMore)
        ImageButton ibMore;

        LessonViewHolder(View view) {
            super(view);
        }

        void bind(LessonModel lesson, boolean isSelected) {
            tvName.setText(lesson.getShortName());

            ImageSizesModel imageQLang = MilerioApplication.getInstance()
                    .getLanguagePrefs()
                    .findLanguageByCode(lesson.getqLang());

            ImageSizesModel imageALang = MilerioApplication.getInstance()
                    .getLanguagePrefs()
                    .findLanguageByCode(lesson.getaLang());

            // The plural form is chosen from the count, and the same count fills the placeholder.
            // A lesson with 1 flashcard and one with 5 therefore get different forms of the
            // flashcards_count string.
            tvFlashcardsCount.setText(MilerioApplication.getInstance().getResources().getQuantityString(
                    R.plurals.flashcards_count, lesson.getFlashcardsCount(), lesson.getFlashcardsCount()));

            // Each image shows the small placeholder until Picasso delivers it. The creator
            // variable is reused for three separate requests.
            RequestCreator creator = Picasso.get().load(lesson.getImage());
            creator.placeholder(R.drawable.flashcard_placeholder_small);
            creator.into(ivLessonImage);

            // civLang1 shows the getCircleImage32 image of the language found from getqLang, and
            // civLang2 below shows that of getaLang.
            creator = Picasso.get().load(imageQLang.getCircleImage32());
            creator.placeholder(R.drawable.flashcard_placeholder_small);
            creator.into(civLang1);

            creator = Picasso.get().load(imageALang.getCircleImage32());
            creator.placeholder(R.drawable.flashcard_placeholder_small);
            creator.into(civLang2);

            // ibMore stays hidden, so a row offers only the whole-row click.
            ibMore.setVisibility(View.GONE);
        }
    }
}
