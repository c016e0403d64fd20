/*
 * Drives a flashcard list with undo-able deletion, order saving and course assignment.
 * scheduleFlashcardDeletion records the card and its position and shows a snackbar; onClick puts
 * the card back and clears that record, and when the snackbar is dismissed with the record still
 * set, the delete is sent through FlashcardByIdRequest. DeleteCallback then either restores the
 * card on error or posts FlashcardDeletedEvent on success. The presenter listens on the EventBus
 * from onCreate to onDestroy for cards added elsewhere, and onDestroy cancels the order request
 * and the delete request.
 */
package pl.milerio.view.flashcards.list;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.vocapp.fr.R;

import java.util.List;

import app.helpers.Analytics;
import app.helpers.events.AddFlashcardEvent;
import app.helpers.events.FlashcardDeletedEvent;
import app.helpers.events.FlashcardsChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.Callback;
import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.ModelPresenter;
import pl.milerio.connection.SimpleCallback;
import pl.milerio.connection.api.FlashcardService;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.view.flashcards.FlashcardByIdRequest;

import retrofit2.Call;

public class FlashcardsListPresenter extends ModelPresenter<FlashcardsListView> implements View.OnClickListener {
  private final String languageCode;
  private final String lessonTitle;
  private final long lessonId;
  private final String sourceName;

  private Call<Void> pendingRequest;
  private FlashcardByIdRequest flashcardDeleter;
  private FlashcardModel pendingFlashcard;
  private FlashcardModel deletingFlashcard;
  /**
   * -1 marks that no deletion is waiting; it is reset together with pendingFlashcard.
   */
  private int pendingPosition = -1;

  FlashcardsListPresenter(long lessonId, String lessonTitle, String languageCode,
      String sourceName, FlashcardsListView flashcardsListView) {
    super(flashcardsListView);
    this.lessonId = lessonId;
    this.lessonTitle = lessonTitle;
    this.languageCode = languageCode;
    this.sourceName = sourceName;
    flashcardDeleter = new FlashcardByIdRequest(new DeleteCallback());
  }

  private void restorePendingFlashcard() {
    if (pendingFlashcard != null) {
      // The view reinserts the card at the position it had when deletion was scheduled.
      getModel().restoreFlashcard(pendingFlashcard, pendingPosition);
      pendingFlashcard = null;
      pendingPosition = -1;
    }
  }

  private void cancelPendingRequest() {
    // Cancels only the latest order update; delete requests are cancelled through flashcardDeleter
    // in onDestroy.
    if (pendingRequest != null) pendingRequest.cancel();
  }

  private void deleteFlashcard(long flashcardId) {
    flashcardDeleter.setFlashcardId(flashcardId);
    flashcardDeleter.loadData();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    cancelPendingRequest();
    flashcardDeleter.cancelRequest();
  }

  /**
   * MAIN thread mode delivers the event on the main thread, so the view can be changed directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAddFlashcardEvent(AddFlashcardEvent event) {
    getModel().addFlashcard(event.getFlashcard());
  }

  @Override
  public void onClick(View v) {
    // Clearing pendingFlashcard here is also what stops the snackbar's dismissal callback from
    // sending the delete.
    restorePendingFlashcard();
  }

  void openAddFlashcard() {
    // openAddFlashcard takes an int lesson id, so the long lessonId is cast.
    FlashcardsListPresenter.this.getModel().openAddFlashcard((int) lessonId, lessonTitle, languageCode,
        sourceName);
  }

  void scheduleFlashcardDeletion(final FlashcardModel flashcard, int position) {
    pendingFlashcard = flashcard;
    pendingPosition = position;
    // The callback captures this call's flashcard, so a dismissal deletes the card it was shown
    // for, and marks it as deletingFlashcard so DeleteCallback can tell whether it is still the
    // pending one.
    FlashcardsListPresenter.this.getModel().showSnackbar(new Snackbar.Callback() {
      @Override
      public void onDismissed(Snackbar transientBottomBar, int event) {
        if (pendingFlashcard != null) {
          deletingFlashcard = flashcard;
          FlashcardsListPresenter.this.deleteFlashcard(flashcard.getId());
        }
      }
    });
  }

  /**
   * Opens flashcard editor using given {@link FlashcardModel}, or shows a message when it can't be edited.
   *
   * @param flashcard Flashcard to edit.
   */
  void openFlashcardEditor(FlashcardModel flashcard) {
    if (flashcard.isCanEdit()) {
      getModel().openEditor(flashcard);
    } else {
      getModel().showMessage(R.string.flashcards_cant_edit_user);
    }
  }

  void buyImage(FlashcardModel flashcardModel) {
    // Purchase is offered only for cards whose question carries a link; otherwise nothing happens.
    if (flashcardModel.getQuestion().getLink() != null) {
      Analytics.trackEvent(Analytics.Category.FLASHCARDS_LIST, Analytics.Action2.CLICK,
          "Buy:Image", "flashcards_list_click_buy_image", null);
      getModel().openImagePurchase();
    }
  }

  void updateFlashcardOrder(final List<FlashcardModel> flashcards) {
    // Each call replaces pendingRequest, so only the most recent order request can be cancelled
    // later.
    pendingRequest = MilerioApplication.getInstance().getConnectionManager().enqueueCall(
        new SimpleCallback<Void, FlashcardService>() {
          @Override
          public void onError(Exception error) {
            getModel().onError(error);
          }

          @Override
          public void onSuccess(Void data) {

          }

          @Override
          public void onCanceled() {

          }

          @Override
          public Call<Void> createCall(FlashcardService service) {
            StringBuilder orderParam = new StringBuilder("[");
            for (int i = 0; i < flashcards.size(); i++) {
              orderParam.append(flashcards.get(i).getId());
              // Joins ids with commas inside brackets: ids 4, 7 and 9 give "[4,7,9]", and an empty
              // list gives "[]".
              if (i != flashcards.size() - 1)
                orderParam.append(",");
            }
            orderParam.append("]");
            return service.updateOrder(orderParam.toString());
          }
        }, FlashcardService.class);
  }

  private class DeleteCallback implements Callback<Void> {
    @Override
    public void onStart() {

    }

    @Override
    public void onError(Exception error) {
      // getModel may be null once the view is gone, so the view is only told when it is still
      // attached.
      if (getModel() != null) {
        getModel().onError(error);
        // Compared by reference: the card is put back only when the failed delete is for the card
        // still waiting, not a newer one scheduled since.
        if (pendingFlashcard == deletingFlashcard) {
          restorePendingFlashcard();
        }
      }
    }

    @Override
    public void onSuccess(Void data) {
      if (getModel() != null) {
        getModel().onFlashcardDeleted();
      }
      // Posted even without a view, so other listeners still learn of the deletion. It uses the
      // card whose delete was sent.
      EventBus.getDefault().post(new FlashcardDeletedEvent(deletingFlashcard.getId()));
      if (pendingFlashcard == deletingFlashcard) {
        pendingFlashcard = null;
        pendingPosition = -1;
      }
    }
  }

  void addFlashcardToCourse(final long flashcardId, final int courseId) {
    MilerioApplication.getInstance()
        .getConnectionManager()
        .enqueueCall(new SimpleCallback<Void, FlashcardService>() {
          @Override
          public void onError(Exception error) {
            // Both failure and success post FlashcardsChangedEvent, so listeners refresh either
            // way.
            EventBus.getDefault().post(new FlashcardsChangedEvent());
          }

          @Override
          public Call<Void> createCall(FlashcardService flashcardService) {
            return flashcardService.updateStatus(flashcardId, courseId);
          }

          @Override
          public void onSuccess(Void data) {
            EventBus.getDefault().post(new FlashcardsChangedEvent());
          }

          @Override
          public void onCanceled() {

          }
        }, FlashcardService.class);
  }
}
