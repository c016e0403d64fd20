/*
 * On a background thread, this prepares the ExoCacheUtil cache and data source factory for the
 * context and has Picasso prefetch each flashcard's question image. It then passes the same
 * flashcard list, with the extra model, to the callback on the main thread. Callers get back
 * exactly the cards they passed in.
 */
package pl.milerio.view.widget;

import android.content.Context;
import android.os.AsyncTask;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.helpers.ExoCacheUtil;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.connection.model.WidgetExtraModel;

public class WidgetPreloadTask extends AsyncTask<Void, Void, List<FlashcardModel>> {

    private final Context context;
    private final List<FlashcardModel> flashcards;
    private final WidgetExtraModel extraModel;

    private PreloadCallback listener;

    public interface PreloadCallback {
        void onPreloadFinished(List<FlashcardModel> flashcardModels, WidgetExtraModel extraModel);
    }

    public WidgetPreloadTask(Context context, List<FlashcardModel> flashcards, WidgetExtraModel extraModel, PreloadCallback listener) {
        this.context = context;
        this.flashcards = flashcards;
        this.extraModel = extraModel;
        this.listener = listener;
    }

    @Override
    protected List<FlashcardModel> doInBackground(Void... voids) {
        List<String> audioUrls = new ArrayList<>();
        List<String> imageUrls = new ArrayList<>();
        for(FlashcardModel flashcard : flashcards) {
            audioUrls.add(flashcard.getQuestion().getAudioText());
            // Assumes every flashcard has at least one answer and that the first one is a
            // PageModel; otherwise get(0) or the cast throws, and the callback is never reached.
            audioUrls.add(((PageModel) flashcard.getAnswers().get(0)).getAudioText());
            imageUrls.add(flashcard.getQuestion().getImage());
        }

        ExoCacheUtil.getCache(context);
        ExoCacheUtil.createDataSourceFactory(context);

        // Warm the image cache for every question image
        for(String imageUrl : imageUrls) {
            Picasso.get().load(imageUrl).fetch();
        }

        return flashcards;
    }

    @Override
    protected void onPostExecute(List<FlashcardModel> flashcardModels) {
        super.onPostExecute(flashcardModels);
        // Runs on the main thread after doInBackground returns; the listener must not be null.
        listener.onPreloadFinished(flashcardModels, extraModel);
    }
}
