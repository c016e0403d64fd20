/*
 * Shows flashcard search results as list rows and plays a card's audio on demand. The adapter
 * inflates a row per result and hands its add listener to every holder. bind fills the question,
 * first answer, image and language flags, and resets the holder's player. Tapping a row reports
 * its card to the listener. Tapping play loads the card's audio once, and later taps replay the
 * loaded audio. The player and its ready flag live in the holder, so they follow the row through
 * recycling.
 */
package pl.milerio.view.search.flashcardsearch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.vocapp.fr.R;

import app.helpers.Analytics;
import app.helpers.ExoCacheUtil;
import app.helpers.LanguagePrefs;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ImageSizesModel;

public class FlashcardSearchAdapter
        extends BaseListAdapter<FlashcardModel, FlashcardSearchAdapter.FlashcardViewHolder> {
    /**
     * Receives the card of a tapped row; it is passed to each holder when the holder is created.
     */
    FlashcardAddListener listener;

    public FlashcardSearchAdapter(Context context, FlashcardAddListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void bindItem(FlashcardViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public FlashcardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflate(R.layout.search_flashcard_item, parent);
        return new FlashcardViewHolder(itemView, listener);
    }

    class FlashcardViewHolder extends BaseViewHolder {
        /**
         * Player for this row's current card. It stays null until play is first tapped after a
         * bind, and is released whenever bind or a new load replaces it.
         */
        private SimpleExoPlayer player;
        /**
         * Set once the current player reaches the ready state, which lets playAudio replay without
         * loading again.
         */
        private boolean isPlayerReady = false;

        @BindView(R.id.ivFlashcardImage)
        ImageView ivFlashcardImage;
        @BindView(R.id.tvFlashcardQuestion)
        TextView tvFlashcardQuestion;
        @BindView(R.id.tvFlashcardAnswer)
        TextView tvFlashcardAnswer;
        @BindView(R.id.ivQuestionLang)
        ImageView ivQuestionLang;
        @BindView(R.id.ivAnswerLang)
        ImageView ivAnswerLang;
        @BindView(R.id.ibPlay)
        ImageButton ibPlay;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;
        FlashcardAddListener listener;

        public FlashcardViewHolder(View itemView, FlashcardAddListener listener) {
            super(itemView);
            this.listener = listener;
        }

        /**
         * The card is read at click time from the holder's current adapter position, not kept from
         * bind.
         */
        private void onAddClicked(View v) {
            Analytics.trackEvent(Analytics.Category.DICTIONARY, Analytics.Action2.CLICK, "Add", "dictionary_click_add", null);
            listener.onAddFlashcard(getItem(getAdapterPosition()));
        }

        private void onListenClicked(View v) {
            Analytics.trackEvent(Analytics.Category.DICTIONARY, Analytics.Action2.CLICK, "Listen", "dictionary_click_listen", null);
            playAudio(getItem(getAdapterPosition()));
        }

        /**
         * The first tap after a bind loads and plays. Later taps on the same row restart from zero
         * with the player that is already prepared.
         */
        private void playAudio(FlashcardModel model) {
            if (isPlayerReady) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            } else {
                // The play button is swapped for the spinner until the listener below sees loading
                // stop.
                ibPlay.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Example: with pl as the native language, a question in fr plays the question's
                // audio, and a question in pl plays the first answer's audio.
                String lang = MilerioApplication.getInstance().getLanguagePrefs().getNativeLanguage();
                // Plays the side of the card that is not in the user's native language
                String path = !model.getQuestion().getMeta().getLang().equals(lang)
                        ? model.getQuestion().getAudioText()
                        : model.getAnswers().get(0).getAudioText();

                DefaultTrackSelector trackSelector = new DefaultTrackSelector();
                DefaultLoadControl loadControl = new DefaultLoadControl();

                // A player from a load that never became ready is released before a new one takes
                // its place.
                if (player != null) player.release();
                final SimpleExoPlayer newPlayer = new SimpleExoPlayer.Builder(getContext(), new DefaultRenderersFactory(getContext()))
                        .setTrackSelector(trackSelector)
                        .setLoadControl(loadControl)
                        .build();
                player = newPlayer;
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                        if (!isLoading) {
                            progressBar.setVisibility(View.GONE);
                            ibPlay.setVisibility(View.VISIBLE);
                        }
                    }

                    // The player == newPlayer check stops a callback from a replaced player from
                    // marking the current one ready.
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // 3 is the player's ready state
                        if (playbackState == 3 && player == newPlayer) isPlayerReady = true;
                    }
                });
                // Play is requested before prepare so the audio starts as soon as it is ready.
                player.setPlayWhenReady(true);
                ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(ExoCacheUtil.createDataSourceFactory(getContext()));
                // The policy gets a minimum retry count of zero for failed loads.
                mediaSourceFactory.setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(0));
                player.prepare(mediaSourceFactory.createMediaSource(Uri.parse(path)), true, false);
            }
        }

        void bind(FlashcardModel model) {
            // A recycled holder may still hold another card's player, so that player is released
            // and the flag cleared; otherwise play would replay the earlier card's audio.
            isPlayerReady = false;
            if (player != null) player.release();
            player = null;
            progressBar.setVisibility(View.GONE);
            ibPlay.setVisibility(View.VISIBLE);
            LanguagePrefs languagePrefs = MilerioApplication.getInstance().getLanguagePrefs();
            tvFlashcardQuestion.setText(model.getQuestion().getText());
            // The card needs at least one answer; only the first is shown, and its language sets
            // the second flag.
            tvFlashcardAnswer.setText(model.getAnswers().get(0).getText());

            // An empty or null image path cancels any pending load into the view and shows
            // no_photo, so a recycled row never keeps an earlier card's picture.
            if (!TextUtils.isEmpty(model.getQuestion().getImage())) {
                DrawableRequestBuilder<String> request = Glide.with(MilerioApplication.getInstance()).load(model.getQuestion().getImage());
                request.dontAnimate();
                request.into(ivFlashcardImage);
            } else {
                Glide.clear(ivFlashcardImage);
                ivFlashcardImage.setImageResource(R.drawable.no_photo);
            }

            showFlag(languagePrefs.findLanguageByCode(model.getQuestion().getMeta().getLang()), ivQuestionLang);
            showFlag(languagePrefs.findLanguageByCode(model.getAnswers().get(0).getMeta().getLang()), ivAnswerLang);

            // The listeners are set again on every bind and read the card afresh when tapped.
            itemView.setOnClickListener(this::onAddClicked);
            ibPlay.setOnClickListener(this::onListenClicked);
        }

        /** A language missing from the cache leaves the view empty, so a recycled row shows no old flag. */
        private void showFlag(ImageSizesModel language, ImageView view) {
            if (language != null) {
                DrawableRequestBuilder<String> request = Glide.with(MilerioApplication.getInstance())
                        .load(language.getCircleImage64());
                request.dontAnimate();
                request.into(view);
            } else {
                Glide.clear(view);
                view.setImageDrawable(null);
            }
        }
    }

    public interface FlashcardAddListener {
        void onAddFlashcard(FlashcardModel model);
    }
}
