/*
 * Renders lesson search results as rows and reports taps to a LessonActionListener, which the
 * fragment implements. BaseListAdapter holds the items, and bindItem hands each one to
 * LessonViewHolder.bind. bind fills text, images and visibility and reattaches click listeners,
 * because a recycled holder still carries the previous lesson's state. The authorClickable flag,
 * fixed at construction, changes both how the author line looks and whether its tap is forwarded.
 */
package pl.milerio.view.search.lessonsearch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.vocapp.fr.R;

import app.helpers.LanguagePrefs;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;

public class LessonsSearchAdapter extends BaseListAdapter<LessonModel, LessonsSearchAdapter.LessonViewHolder> {

    private LessonActionListener listener;
    private boolean authorClickable = true;

    public LessonsSearchAdapter(Context context, LessonActionListener listener, boolean authorClickable) {
        super(context);
        this.listener = listener;
        this.authorClickable = authorClickable;
    }

    @Override
    protected void bindItem(LessonViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LessonViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.lesson_item, parent, false));
    }

    public class LessonViewHolder extends BaseViewHolder {

        @BindView(R.id.ivSwitchSides)
        ImageView ivImage;

        @BindView(R.id.tvLessonName)
        TextView tvName;

        @BindView(R.id.tvLessonFlashcardsCount)
        TextView tvFlashcardsCount;

        @BindView(R.id.tvLessonAverageRate)
        TextView tvAverageRate;

        @BindView(R.id.tvLessonAuthor)
        TextView tvLessonAuthor;

        @BindView(R.id.ivQuestionLang)
        ImageView ivQuestionLang;

        @BindView(R.id.ivAnswerLang)
        ImageView ivAnswerLang;

        @BindView(R.id.btnAddToFolder)
        public AppCompatButton btnAddToFolder;

        LessonViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.btnAddToFolder)
        public void btnAddToFolder() {
            // The position is read at tap time, so the lesson passed is the one the row shows now,
            // not the one it showed when bound.
            listener.onAddToFolderClicked(getItem(getAdapterPosition()));
        }

        private void onItemClicked(View itemView) {
            listener.onLessonClicked(getItem(getAdapterPosition()));
        }

        private void onAuthorClicked(LessonModel lesson, View view) {
            // With author clicks disabled, the listener stays attached but the tap is dropped
            // here.
            if(authorClickable) {
                listener.onAuthorClicked(lesson.getAuthor().getId());
            }
        }

        void bind(LessonModel lesson) {
            LanguagePrefs languagePrefs = MilerioApplication.getInstance().getLanguagePrefs();

            Picasso.get().load(lesson.getImage()).into(ivImage);
            // The overlay color is applied as a color filter on top of the lesson image Picasso
            // loads.
            ivImage.setColorFilter(ContextCompat.getColor(getItemView().getContext(), R.color.image_overlay));
            tvName.setText(lesson.getShortName());
            tvFlashcardsCount.setText(String.valueOf(lesson.getFlashcardsCount()));

            if (lesson.getAverageRate() != null) {
                tvAverageRate.setVisibility(View.VISIBLE);
                // Rating to one decimal over a fixed 5; for example 4.26 becomes "4.3/5".
                tvAverageRate.setText(String.format("%1$.1f/%2$d", lesson.getAverageRate(), 5));
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same whether or not a rating
                // exists; the author line below does the same.
                tvAverageRate.setVisibility(View.INVISIBLE);
            }

            if (lesson.getAuthor() != null) {
                tvLessonAuthor.setVisibility(View.VISIBLE);
                tvLessonAuthor.setText(lesson.getAuthor().getName());
            } else {
                tvLessonAuthor.setVisibility(View.INVISIBLE);
            }

            // Text and icon share one color: accent when author taps are enabled, gray otherwise.
            int authorColor = getContext().getResources().getColor(authorClickable ? R.color.accent : R.color.gray);
            tvLessonAuthor.setTextColor(authorColor);

            Drawable authorIcon = getContext().getDrawable(R.drawable.ic_author);
            // The tint and icon are applied only if the drawable loads; otherwise the row keeps
            // whatever compound drawable it had.
            if(authorIcon != null) {
                authorIcon.setTintList(ColorStateList.valueOf(authorColor));
                tvLessonAuthor.setCompoundDrawablesWithIntrinsicBounds(authorIcon, null, null, null);
            }

            // The add-to-folder button appears only for lessons whose access flag is set.
            btnAddToFolder.setVisibility(lesson.isAccess() ? View.VISIBLE : View.GONE);

            // Flags are looked up by language code; a code with no match yields null and takes the
            // clearing branch.
            ImageSizesModel qLang = languagePrefs.findLanguageByCode(lesson.getqLang());
            ImageSizesModel aLang = languagePrefs.findLanguageByCode(lesson.getaLang());
            if (qLang != null) {
                DrawableRequestBuilder<String> questionRequest = Glide.with(MilerioApplication.getInstance()).load(qLang.getCircleImage64());
                questionRequest.dontAnimate();
                questionRequest.into(ivQuestionLang);
            } else {
                // Clearing the Glide target and the drawable stops a recycled row from keeping the
                // previous lesson's flag, or from receiving a late load meant for it.
                Glide.clear(ivQuestionLang);
                ivQuestionLang.setImageDrawable(null);
            }

            if (aLang != null) {
                DrawableRequestBuilder<String> answerRequest = Glide.with(MilerioApplication.getInstance()).load(aLang.getCircleImage64());
                answerRequest.dontAnimate();
                answerRequest.into(ivAnswerLang);
            } else {
                Glide.clear(ivAnswerLang);
                ivAnswerLang.setImageDrawable(null);
            }

            // Listeners are replaced on every bind: the author listener captures this lesson,
            // while the row listener reads the position when tapped.
            itemView.setOnClickListener(view -> onItemClicked(view));
            tvLessonAuthor.setOnClickListener(view -> onAuthorClicked(lesson, view));
        }
    }

    /**
     * Row tap callbacks; onAuthorClicked receives the author's id rather than the lesson.
     */
    public interface LessonActionListener {
        void onLessonClicked(LessonModel lesson);
        void onAddToFolderClicked(LessonModel lesson);
        void onAuthorClicked(int authorId);
    }

}
