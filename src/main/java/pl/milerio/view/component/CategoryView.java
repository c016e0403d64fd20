/*
 * Custom card for one category row that inflates category_item into itself, binds its child views
 * and fills title, count and thumbnail from XML attributes. setState switches between a standard
 * look and a done look with confetti, a white done title and a different card margin. setCount
 * stores the count both as text and as the tag that getCount reads back. Audio is enabled only for
 * a non-zero count, and an attached PlayerManager is played on taps of the audio area and released
 * when replaced or when the view leaves the window.
 */
package pl.milerio.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.card.MaterialCardView;
import com.vocapp.fr.R;

import java.util.Locale;

import pl.milerio.base.ThemeAttrs;

public class CategoryView extends RelativeLayout {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvAudio)
    TextView tvAudio;
    @BindView(R.id.ibPlay)
    ImageButton ibPlay;
    @BindView(R.id.tvFlashcardsRemaining)
    TextView tvFlashcardsRemaining;
    @BindView(R.id.ivFlashcardsRectangle)
    ImageView ivFlashcardsRectangle;
    @BindView(R.id.ivThumb)
    ImageView ivThumb;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;
    @BindView(R.id.clAudio)
    ConstraintLayout clAudio;
    @BindView(R.id.tvStudy)
    TextView tvStudy;
    @BindView(R.id.cardStudy)
    MaterialCardView cardStudy;
    @BindView(R.id.ivConfetti)
    ImageView ivConfetti;
    @BindView(R.id.groupStandard)
    Group groupStandard;
    @BindView(R.id.groupDone)
    Group groupDone;

    private int thumbResId;
    private String title;
    private PlayerManager playerManager;

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true makes this view the parent, so ButterKnife.bind can
        // find the children on it; binding must happen before any bound field is used.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.category_item, this, true);
        ButterKnife.bind(this, this);
        if (attrs != null) {
            // Values are read by index into ThemeAttrs.iconAttrs: 3 is the title, 2 the text for
            // tvFlashcardsRemaining, 0 the thumbnail resource and 1 the integer tag; recycle must
            // follow the reads.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ThemeAttrs.iconAttrs, 0, 0);
            title = typedArray.getString(3);
            if (title != null) {
                tvTitle.setText(title);
            }
            String flashcardsRemaining = typedArray.getString(2);
            if (flashcardsRemaining != null) {
                tvFlashcardsRemaining.setText(flashcardsRemaining);
                tvFlashcardsRemaining.setVisibility(VISIBLE);
            }
            thumbResId = typedArray.getResourceId(0, 0);
            if (thumbResId != 0) {
                ivThumb.setImageResource(thumbResId);
            }
            // The tag is set even when no count text was given, defaulting to 0; getCount only
            // reads it when the text is non-empty.
            tvFlashcardsRemaining.setTag(typedArray.getInt(1, 0));
            typedArray.recycle();
        }
    }

    public boolean isAudioEnabled() {
        return clAudio.isEnabled();
    }

    public void playAudio() {
        if (playerManager != null) {
            playerManager.play();
        }
    }

    public void disableStudy() {
        tvFlashcardsRemaining.setVisibility(GONE);
        ivFlashcardsRectangle.setVisibility(GONE);
        tvStudy.setVisibility(GONE);
        cardStudy.setClickable(false);
    }

    /**
     * Count 0 disables audio; done=true shows the check, confetti and done group, hides the
     * standard group, replaces the title with the done string in white and uses the
     * my_courses_done top margin, while done=false restores the saved XML title, thumbnail, text
     * colour and list margin.
     */
    public void setState(int count, boolean done) {
        setCount(count);
        ivCheck.setVisibility(done ? VISIBLE : GONE);
        setPlayEnabled(count != 0);
        ivConfetti.setVisibility(done ? VISIBLE : GONE);
        groupDone.setVisibility(done ? VISIBLE : GONE);
        groupStandard.setVisibility(done ? GONE : VISIBLE);
        cardStudy.setCardBackgroundColor(ContextCompat.getColor(getContext(), done ? R.color.card_done_background : R.color.card_background));
        groupStandard.setVisibility(!done ? VISIBLE : GONE);
        if (done) {
            tvTitle.setText(R.string.course_details_category_done);
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            // The changed margin only takes effect because the params are set back on the card,
            // which lays it out again.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardStudy.getLayoutParams();
            layoutParams.topMargin = (int) getContext().getResources().getDimension(R.dimen.my_courses_done);
            cardStudy.setLayoutParams(layoutParams);
        } else {
            if (title != null) {
                tvTitle.setText(title);
            }
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
            if (thumbResId != 0) {
                ivThumb.setImageResource(thumbResId);
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardStudy.getLayoutParams();
            layoutParams.topMargin = (int) getContext().getResources().getDimension(R.dimen.my_courses_list_elevation);
            cardStudy.setLayoutParams(layoutParams);
        }
    }

    /**
     * Empty text means no count was shown, so 0 is returned without touching the tag; otherwise
     * the tag holds the number, e.g. after setCount(7) this returns 7.
     */
    public int getCount() {
        if (TextUtils.isEmpty(tvFlashcardsRemaining.getText())) {
            return 0;
        } else {
            return (Integer) tvFlashcardsRemaining.getTag();
        }
    }

    public View getTapTargetSoundView() {
        return clAudio;
    }

    public View getTapTargetStudyView() {
        return tvStudy;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    @OnClick(R.id.clAudio)
    public void onClAudioClick(View view) {
        playAudio();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (playerManager != null) {
            playerManager.release();
        }
    }

    public void setAdditionalText(int resid) {
        tvStudy.setText(resid);
    }

    /**
     * Locale-formatted text is for display, the raw int in the tag is for getCount, and audio is
     * enabled only for a non-zero count.
     */
    public void setCount(int count) {
        tvFlashcardsRemaining.setText(String.format(Locale.getDefault(), "%d", count));
        tvFlashcardsRemaining.setTag(count);
        setPlayEnabled(count != 0);
    }

    @Override
    public void setEnabled(boolean enabled) {
        tvFlashcardsRemaining.setEnabled(enabled);
        cardStudy.setEnabled(enabled);

        tvStudy.setEnabled(enabled);
        tvStudy.setTextColor(ContextCompat.getColor(getContext(), enabled ? R.color.text_color : R.color.inactive_gray));
        ivFlashcardsRectangle.setColorFilter(ContextCompat.getColor(getContext(), enabled ? android.R.color.transparent : R.color.inactive_gray));
        tvFlashcardsRemaining.setBackgroundResource(enabled ? R.drawable.flashcards_background_rounded : R.drawable.flashcards_background_rounded_inactive);

        if (!groupDone.isShown()) {
            tvTitle.setEnabled(enabled);
        }
    }

    public void setOnActionClickListener(OnClickListener listener) {
        cardStudy.setOnClickListener(listener);
    }

    /**
     * Besides the audio area this recolours the audio text and play icon; the title follows only
     * while tvStudy is not shown, as after disableStudy.
     */
    public void setPlayEnabled(boolean enabled) {
        clAudio.setEnabled(enabled);
        tvAudio.setTextColor(ContextCompat.getColor(getContext(), enabled ? R.color.text_color : R.color.inactive_gray));
        ibPlay.setColorFilter(ContextCompat.getColor(getContext(), !enabled ? R.color.inactive_gray : R.color.text_color));
        if (!tvStudy.isShown()) {
            tvTitle.setEnabled(enabled);
        }
    }

    /**
     * Releases any previous manager before holding the new one; passing null makes playAudio and
     * onDetachedFromWindow do nothing.
     */
    public void setPlayerManager(PlayerManager playerManager) {
        if (this.playerManager != null) {
            this.playerManager.release();
        }
        this.playerManager = playerManager;
    }
}
