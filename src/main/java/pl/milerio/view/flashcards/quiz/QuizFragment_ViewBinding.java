/*
 * Connects the quiz screen's layout to a QuizFragment. The constructor looks up views, stores them
 * in the fragment's fields and attaches debounced click listeners that forward to the fragment's
 * handlers; unbind reverses this once. Required views throw during construction when absent.
 * Optional ones come from findViewById, may be missing from the inflated layout, and are
 * null-checked both when listeners are attached and when they are removed. Many views share a
 * handler: the current card and the previous card each have a switch-sides action plus separate
 * text-audio and example-audio actions, each reachable from several views.
 */
package pl.milerio.view.flashcards.quiz;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.component.recycler.swipe.SwipeRevealLayout;
import pl.milerio.view.flashcards.quiz.components.QuizProgressView;

/**
 * Unbinder implementation. The object is valid from construction until its single unbind call.
 */
public class QuizFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind clears it, and null afterwards marks the bindings as released.
   */
  private QuizFragment target;

  /**
   * Hosts of click listeners, kept so unbind can detach them. Hosts filled from findViewById stay
   * null when the layout lacks that id.
   */
  private View viewIvFlashcardImage;

  private View viewTvFlashcard;

  private View viewTvFlashcardHint;

  private View viewTvFlashcardExamples;

  private View viewFlLearningModeContainer;

  private View viewRlFlashcardImageContainer;

  private View viewRlPreviousFlashcardImageContainer;

  private View viewIvPreviousFlashcardImage;

  private View viewTvPreviousFlashcard;

  private View viewTvPreviousFlashcardHint;

  private View viewTvPreviousFlashcardExamples;

  private View viewBtnInstallApp;

  private View viewLlFlashcardsContainer;

  private View viewBtnShowCurrrentFlashcard;

  private View viewBtFavourite;

  private View viewClFlashcard;

  private View viewClFlashcardExamples;

  private View viewClPreviousFlashcard;

  private View viewClPreviousFlashcardExamples;

  private View viewLlFlashcards;

  private View viewClFlashcardsClickableArea;

  private View viewLlPreviousFlashcard;

  /**
   * Must run on the UI thread. Lookups run in the written order, so the first missing required id
   * aborts the constructor; fields and listeners set before that point stay set.
   */
  @UiThread
  public QuizFragment_ViewBinding(final QuizFragment target, View source) {
    this.target = target;

    View view;
    target.tvFlashcardsCount = Utils.findRequiredViewAsType(source, R.id.tvFlashcardsCount, "field 'tvFlashcardsCount'", TextView.class);
    // Optional view: findViewById returns null when the id is absent, castView then leaves the
    // field null, and the listener is attached only if the view exists.
    view = source.findViewById(R.id.ivFlashcardImage);
    target.ivFlashcardImage = Utils.castView(view, R.id.ivFlashcardImage, "field 'ivFlashcardImage'", ImageView.class);
    if (view != null) {
      viewIvFlashcardImage = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // One tap on the image runs both handlers, switching sides first and then the
          // image-specific one. The fragment sees them in exactly this order.
          target.onSwitchSidesClick();
          target.onFlashcardImageClicked();
        }
      });
    }
    // The card text, its hint and clFlashcard (bound further down) all trigger
    // onAudioTextPlayClick, so a tap on any of them plays the same audio.
    view = Utils.findRequiredView(source, R.id.tvFlashcard, "field 'tvFlashcard' and method 'onAudioTextPlayClick'");
    target.tvFlashcard = Utils.castView(view, R.id.tvFlashcard, "field 'tvFlashcard'", TextView.class);
    viewTvFlashcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAudioTextPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFlashcardHint, "field 'tvFlashcardHint' and method 'onAudioTextPlayClick'");
    target.tvFlashcardHint = Utils.castView(view, R.id.tvFlashcardHint, "field 'tvFlashcardHint'", TextView.class);
    viewTvFlashcardHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAudioTextPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFlashcardExamples, "field 'tvFlashcardExamples' and method 'onAudioExamplePlayClick'");
    target.tvFlashcardExamples = Utils.castView(view, R.id.tvFlashcardExamples, "field 'tvFlashcardExamples'", TextView.class);
    viewTvFlashcardExamples = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAudioExamplePlayClick();
      }
    });
    // The description names only the field, yet the raw view is still kept because it hosts the
    // switch-sides listener.
    view = Utils.findRequiredView(source, R.id.flLearningModeContainer, "field 'flLearningModeContainer'");
    target.flLearningModeContainer = Utils.castView(view, R.id.flLearningModeContainer, "field 'flLearningModeContainer'", FrameLayout.class);
    viewFlLearningModeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchSidesClick();
      }
    });
    // Stored with no listener.
    target.qpvQuizProgress = Utils.findRequiredViewAsType(source, R.id.qpvQuizProgress, "field 'qpvQuizProgress'", QuizProgressView.class);
    // Optional image containers. The current one flips the current card; the previous one, at the
    // next lookup, calls onPreviousFlashhcardSwitchSidesClick.
    view = source.findViewById(R.id.rlFlashcardImageContainer);
    target.rlFlashcardImageContainer = Utils.castView(view, R.id.rlFlashcardImageContainer, "field 'rlFlashcardImageContainer'", RelativeLayout.class);
    if (view != null) {
      viewRlFlashcardImageContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSwitchSidesClick();
        }
      });
    }
    view = source.findViewById(R.id.rlPreviousFlashcardImageContainer);
    target.rlPreviousFlashcardImageContainer = Utils.castView(view, R.id.rlPreviousFlashcardImageContainer, "field 'rlPreviousFlashcardImageContainer'", RelativeLayout.class);
    if (view != null) {
      viewRlPreviousFlashcardImageContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onPreviousFlashhcardSwitchSidesClick();
        }
      });
    }
    // Required views without listeners. A missing id throws, and so does a view of the wrong type,
    // through the cast inside findRequiredViewAsType.
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findOptionalViewAsType returns null instead of throwing, so the fragment must cope with a
    // null svFlashcardContainer.
    target.svFlashcardContainer = Utils.findOptionalViewAsType(source, R.id.svFlashcardContainer, "field 'svFlashcardContainer'", ScrollView.class);
    target.srlFlashcard = Utils.findRequiredViewAsType(source, R.id.srlFlashcard, "field 'srlFlashcard'", SwipeRevealLayout.class);
    target.srlLearningMode = Utils.findRequiredViewAsType(source, R.id.srlLearningMode, "field 'srlLearningMode'", SwipeRevealLayout.class);
    // The previous card's image is optional like the current one. It only flips the previous card
    // and runs no extra image handler.
    view = source.findViewById(R.id.ivPreviousFlashcardImage);
    target.ivPreviousFlashcardImage = Utils.castView(view, R.id.ivPreviousFlashcardImage, "field 'ivPreviousFlashcardImage'", ImageView.class);
    if (view != null) {
      viewIvPreviousFlashcardImage = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onPreviousFlashhcardSwitchSidesClick();
        }
      });
    }
    // The previous card mirrors the current one. Text and hint call
    // onPreviousFlashcardAudioTextPlayClick, and examples call
    // onPreviousFlashcardAudioExamplePlayClick.
    view = Utils.findRequiredView(source, R.id.tvPreviousFlashcard, "field 'tvPreviousFlashcard' and method 'onPreviousFlashcardAudioTextPlayClick'");
    target.tvPreviousFlashcard = Utils.castView(view, R.id.tvPreviousFlashcard, "field 'tvPreviousFlashcard'", TextView.class);
    viewTvPreviousFlashcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousFlashcardAudioTextPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPreviousFlashcardHint, "field 'tvPreviousFlashcardHint' and method 'onPreviousFlashcardAudioTextPlayClick'");
    target.tvPreviousFlashcardHint = Utils.castView(view, R.id.tvPreviousFlashcardHint, "field 'tvPreviousFlashcardHint'", TextView.class);
    viewTvPreviousFlashcardHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousFlashcardAudioTextPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPreviousFlashcardExamples, "field 'tvPreviousFlashcardExamples' and method 'onPreviousFlashcardAudioExamplePlayClick'");
    target.tvPreviousFlashcardExamples = Utils.castView(view, R.id.tvPreviousFlashcardExamples, "field 'tvPreviousFlashcardExamples'", TextView.class);
    viewTvPreviousFlashcardExamples = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousFlashcardAudioExamplePlayClick();
      }
    });
    // Required button whose click goes to onClickBtnInstallApp.
    view = Utils.findRequiredView(source, R.id.btnInstallApp, "field 'btnInstallApp' and method 'onClickBtnInstallApp'");
    target.btnInstallApp = Utils.castView(view, R.id.btnInstallApp, "field 'btnInstallApp'", AppCompatButton.class);
    viewBtnInstallApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnInstallApp();
      }
    });
    // The spacers are read with plain findViewById and no cast check, so they are null when absent
    // and accepted as any View.
    target.spacer = source.findViewById(R.id.spacer);
    target.viewSpacerPreviousFlashcard = source.findViewById(R.id.viewSpacerPreviousFlashcard);
    // Optional container. When present, its click also switches sides, like the image and image
    // containers above.
    view = source.findViewById(R.id.llFlashcardsContainer);
    target.llFlashcardsContainer = Utils.castView(view, R.id.llFlashcardsContainer, "field 'llFlashcardsContainer'", ConstraintLayout.class);
    if (view != null) {
      viewLlFlashcardsContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSwitchSidesClick();
        }
      });
    }
    target.rlQuiz = Utils.findRequiredViewAsType(source, R.id.rlQuiz, "field 'rlQuiz'", RelativeLayout.class);
    // The llPreviousFlashcard field is filled from the id clPreviousFlashcardsContainer. The view
    // whose id is llPreviousFlashcard is looked up separately at the end and gets only a click
    // listener.
    target.llPreviousFlashcard = Utils.findOptionalViewAsType(source, R.id.clPreviousFlashcardsContainer, "field 'llPreviousFlashcard'", ConstraintLayout.class);
    // Required button whose click goes to btnShowCurrrentFlashcardClick.
    view = Utils.findRequiredView(source, R.id.btnShowCurrrentFlashcard, "field 'btnShowCurrrentFlashcard' and method 'btnShowCurrrentFlashcardClick'");
    target.btnShowCurrrentFlashcard = Utils.castView(view, R.id.btnShowCurrrentFlashcard, "field 'btnShowCurrrentFlashcard'", AppCompatButton.class);
    viewBtnShowCurrrentFlashcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnShowCurrrentFlashcardClick();
      }
    });
    // The four speaker icons only get fields; no click listener is bound to them here.
    target.ivFlashcardSpeaker = Utils.findRequiredViewAsType(source, R.id.ivFlashcardSpeaker, "field 'ivFlashcardSpeaker'", ImageView.class);
    target.ivExampleFlashcardSpeaker = Utils.findRequiredViewAsType(source, R.id.ivExampleFlashcardSpeaker, "field 'ivExampleFlashcardSpeaker'", ImageView.class);
    target.ivPreviousFlashcardSpeaker = Utils.findRequiredViewAsType(source, R.id.ivPreviousFlashcardSpeaker, "field 'ivPreviousFlashcardSpeaker'", ImageView.class);
    target.ivPreviousExampleFlashcardSpeaker = Utils.findRequiredViewAsType(source, R.id.ivPreviousExampleFlashcardSpeaker, "field 'ivPreviousExampleFlashcardSpeaker'", ImageView.class);
    // Required favourite button; its description names both the field and onClickBtFavourite.
    view = Utils.findRequiredView(source, R.id.btFavourite, "field 'btFavourite' and method 'onClickBtFavourite'");
    target.btFavourite = Utils.castView(view, R.id.btFavourite, "field 'btFavourite'", AppCompatImageButton.class);
    viewBtFavourite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtFavourite();
      }
    });
    // clFlashcard gets a field and the text-audio handler, so the whole card area plays the same
    // audio as the text and hint.
    view = Utils.findRequiredView(source, R.id.clFlashcard, "field 'clFlashcard' and method 'onAudioTextPlayClick'");
    target.clFlashcard = Utils.castView(view, R.id.clFlashcard, "field 'clFlashcard'", ConstraintLayout.class);
    viewClFlashcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAudioTextPlayClick();
      }
    });
    // These three containers have no fragment field. They are required only as listener hosts,
    // which is why each description names just the method.
    view = Utils.findRequiredView(source, R.id.clFlashcardExamples, "method 'onAudioExamplePlayClick'");
    viewClFlashcardExamples = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAudioExamplePlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clPreviousFlashcard, "method 'onPreviousFlashcardAudioTextPlayClick'");
    viewClPreviousFlashcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousFlashcardAudioTextPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clPreviousFlashcardExamples, "method 'onPreviousFlashcardAudioExamplePlayClick'");
    viewClPreviousFlashcardExamples = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousFlashcardAudioExamplePlayClick();
      }
    });
    // The last three lookups are optional and listener-only. None of them writes a fragment field,
    // so when one is absent, only the set of tappable areas changes.
    view = source.findViewById(R.id.llFlashcards);
    if (view != null) {
      viewLlFlashcards = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSwitchSidesClick();
        }
      });
    }
    view = source.findViewById(R.id.clFlashcardsClickableArea);
    if (view != null) {
      viewClFlashcardsClickableArea = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSwitchSidesClick();
        }
      });
    }
    // This is the view with id llPreviousFlashcard, distinct from the fragment field of the same
    // name; its click flips the previous card.
    view = source.findViewById(R.id.llPreviousFlashcard);
    if (view != null) {
      viewLlPreviousFlashcard = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onPreviousFlashhcardSwitchSidesClick();
        }
      });
    }
  }

  /**
   * Must be called once. Clearing this.target first makes a second call throw
   * IllegalStateException. The fragment's fields are nulled next, and the listeners are removed
   * last.
   */
  @Override
  @CallSuper
  public void unbind() {
    QuizFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field written in the constructor is reset here, including optional ones that may
    // already be null.
    target.tvFlashcardsCount = null;
    target.ivFlashcardImage = null;
    target.tvFlashcard = null;
    target.tvFlashcardHint = null;
    target.tvFlashcardExamples = null;
    target.flLearningModeContainer = null;
    target.qpvQuizProgress = null;
    target.rlFlashcardImageContainer = null;
    target.rlPreviousFlashcardImageContainer = null;
    target.pbLoading = null;
    target.toolbar = null;
    target.svFlashcardContainer = null;
    target.srlFlashcard = null;
    target.srlLearningMode = null;
    target.ivPreviousFlashcardImage = null;
    target.tvPreviousFlashcard = null;
    target.tvPreviousFlashcardHint = null;
    target.tvPreviousFlashcardExamples = null;
    target.btnInstallApp = null;
    target.spacer = null;
    target.viewSpacerPreviousFlashcard = null;
    target.llFlashcardsContainer = null;
    target.rlQuiz = null;
    target.llPreviousFlashcard = null;
    target.btnShowCurrrentFlashcard = null;
    target.ivFlashcardSpeaker = null;
    target.ivExampleFlashcardSpeaker = null;
    target.ivPreviousFlashcardSpeaker = null;
    target.ivPreviousExampleFlashcardSpeaker = null;
    target.btFavourite = null;
    target.clFlashcard = null;

    // Optional hosts are null-checked because they were stored only when found. Required hosts are
    // used directly, since construction would have thrown without them.
    if (viewIvFlashcardImage != null) {
      viewIvFlashcardImage.setOnClickListener(null);
      viewIvFlashcardImage = null;
    }
    // Detaching each listener breaks the chain from view to anonymous listener to the fragment it
    // captured.
    viewTvFlashcard.setOnClickListener(null);
    viewTvFlashcard = null;
    viewTvFlashcardHint.setOnClickListener(null);
    viewTvFlashcardHint = null;
    viewTvFlashcardExamples.setOnClickListener(null);
    viewTvFlashcardExamples = null;
    viewFlLearningModeContainer.setOnClickListener(null);
    viewFlLearningModeContainer = null;
    if (viewRlFlashcardImageContainer != null) {
      viewRlFlashcardImageContainer.setOnClickListener(null);
      viewRlFlashcardImageContainer = null;
    }
    if (viewRlPreviousFlashcardImageContainer != null) {
      viewRlPreviousFlashcardImageContainer.setOnClickListener(null);
      viewRlPreviousFlashcardImageContainer = null;
    }
    if (viewIvPreviousFlashcardImage != null) {
      viewIvPreviousFlashcardImage.setOnClickListener(null);
      viewIvPreviousFlashcardImage = null;
    }
    viewTvPreviousFlashcard.setOnClickListener(null);
    viewTvPreviousFlashcard = null;
    viewTvPreviousFlashcardHint.setOnClickListener(null);
    viewTvPreviousFlashcardHint = null;
    viewTvPreviousFlashcardExamples.setOnClickListener(null);
    viewTvPreviousFlashcardExamples = null;
    viewBtnInstallApp.setOnClickListener(null);
    viewBtnInstallApp = null;
    if (viewLlFlashcardsContainer != null) {
      viewLlFlashcardsContainer.setOnClickListener(null);
      viewLlFlashcardsContainer = null;
    }
    viewBtnShowCurrrentFlashcard.setOnClickListener(null);
    viewBtnShowCurrrentFlashcard = null;
    viewBtFavourite.setOnClickListener(null);
    viewBtFavourite = null;
    viewClFlashcard.setOnClickListener(null);
    viewClFlashcard = null;
    viewClFlashcardExamples.setOnClickListener(null);
    viewClFlashcardExamples = null;
    viewClPreviousFlashcard.setOnClickListener(null);
    viewClPreviousFlashcard = null;
    viewClPreviousFlashcardExamples.setOnClickListener(null);
    viewClPreviousFlashcardExamples = null;
    // The optional listener-only views are handled the same way; a listener left attached would
    // keep the fragment reachable from a view that outlives the bindings.
    if (viewLlFlashcards != null) {
      viewLlFlashcards.setOnClickListener(null);
      viewLlFlashcards = null;
    }
    if (viewClFlashcardsClickableArea != null) {
      viewClFlashcardsClickableArea.setOnClickListener(null);
      viewClFlashcardsClickableArea = null;
    }
    if (viewLlPreviousFlashcard != null) {
      viewLlPreviousFlashcard.setOnClickListener(null);
      viewLlPreviousFlashcard = null;
    }
  }
}
