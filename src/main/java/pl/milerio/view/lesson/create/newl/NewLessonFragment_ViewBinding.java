/*
 * Connects NewLessonFragment's view fields and click handlers to views found by id in the inflated
 * layout, and undoes that on unbind. The constructor first lets the base binding bind its own
 * part, then assigns five fields and wires three click listeners that call the fragment's
 * handlers. unbind clears the fields and listeners in the reverse direction and then lets the base
 * class do the same, so the fragment keeps no view references after its view is gone.
 */
package pl.milerio.view.lesson.create.newl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vocapp.fr.R;

import pl.milerio.view.lesson.base.BaseLessonFragment_ViewBinding;

public class NewLessonFragment_ViewBinding extends BaseLessonFragment_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private NewLessonFragment target;

  private View btnSaveView;

  private View answerLanguageView;

  private View questionLanguageView;

  @UiThread
  public NewLessonFragment_ViewBinding(final NewLessonFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or the view has another type; the
    // description string names the field in that message.
    target.ivQuestionLanguageFlag = Utils.findRequiredViewAsType(source, R.id.ivQuestionLanguageFlag, "field 'ivQuestionLanguageFlag'", ImageView.class);
    target.tvQuestionLanguage = Utils.findRequiredViewAsType(source, R.id.tvQuestionLanguage, "field 'tvQuestionLanguage'", TextView.class);
    target.ivAnswerLanguageFlag = Utils.findRequiredViewAsType(source, R.id.ivAnswerLanguageFlag, "field 'ivAnswerLanguageFlag'", ImageView.class);
    target.tvAnswerLanguage = Utils.findRequiredViewAsType(source, R.id.tvAnswerLanguage, "field 'tvAnswerLanguage'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'btnSaveOnClick'");
    btnSaveView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the current one has
    // been handled, so a quick double tap on save does not run two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSaveOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vQuestionLanguage, "method 'onQuestionLanguageClicked'");
    questionLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQuestionLanguageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vAnswerLanguage, "method 'onAnswerLanguageClicked'");
    answerLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnswerLanguageClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NewLessonFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQuestionLanguageFlag = null;
    target.tvQuestionLanguage = null;
    target.ivAnswerLanguageFlag = null;
    target.tvAnswerLanguage = null;
    target.toolbar = null;

    // Clearing the listeners drops the views' references to the fragment through the anonymous
    // handlers.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    questionLanguageView.setOnClickListener(null);
    questionLanguageView = null;
    answerLanguageView.setOnClickListener(null);
    answerLanguageView = null;

    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
