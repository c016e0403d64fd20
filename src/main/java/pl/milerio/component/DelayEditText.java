/*
 * Debounces typing in an auto-complete text field: each edit restarts a 500 ms delay, and the
 * listener gets the text only after that quiet period. setTextChangedListener adds the watcher,
 * and clearListener removes it along with the listener.
 */
package pl.milerio.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.lang.ref.WeakReference;

/**
 * EditText which notifies its listener 500ms after text modification
 */
public class DelayEditText extends AppCompatAutoCompleteTextView {

    /**
     * Created in the constructor, so delayed messages run on the looper of the thread that built
     * the view.
     */
    private Handler handler;

    private TextChangedListener listener;

    public interface TextChangedListener {
        void onDelayedTextChanged(String newText);
    }

    public DelayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new DelayHandler(this);
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onDelayedTextChanged(getText().toString());
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removing the pending message before posting a new one restarts the delay. Edits at
            // 0, 200 and 400 ms give a single callback at about 900 ms.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 500);
        }
    };

    public void clearListener() {
        listener = null;
        removeTextChangedListener(textWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending message, so no callback arrives after the view leaves the window.
        handler.removeMessages(1);
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.listener = listener;
        addTextChangedListener(textWatcher);
    }

    private static class DelayHandler extends Handler {

        /**
         * Held weakly, so a queued message does not keep a discarded view alive; handleMessage
         * skips it once it is collected.
         */
        private final WeakReference<DelayEditText> textRef;

        DelayHandler(DelayEditText delayEditText) {
            this.textRef = new WeakReference<>(delayEditText);
        }

        @Override
        public void handleMessage(Message msg) {
            DelayEditText delayedEditText = textRef.get();
            if (msg.what == 1 && delayedEditText != null) {
                delayedEditText.notifyListener();
            }
        }

    }

}
