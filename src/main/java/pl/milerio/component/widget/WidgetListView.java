/*
 * Inflates a layout with a title and two buttons into this frame, decorates both button labels,
 * and passes button taps on to one WidgetListener. The constructor runs initView, so the bound
 * views exist once construction returns. Every tap handler calls the listener without a check, so
 * setListener must come before the first tap.
 */
package pl.milerio.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vocapp.fr.R;

public class WidgetListView extends FrameLayout {

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.btnPositive) AppCompatButton btnPositive;
    @BindView(R.id.btnNegative) AppCompatButton btnNegative;

    private WidgetListener listener;

    public WidgetListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void notifyNegativeDone() {
        listener.onNegativeDone();
    }

    @OnClick(R.id.btnNegative)
    public void onBtnNegativeClick() {
        // A negative tap reports onNegativeClick, then onNegativeDone, in that order.
        listener.onNegativeClick();
        notifyNegativeDone();
    }

    @OnClick(R.id.btnPositive)
    public void onBtnPositiveClick() {
        listener.onPositiveClick();
    }

    public void setListener(WidgetListener listener) {
        this.listener = listener;
    }

    public void initView() {
        inflate(getContext(), R.layout.widget_list_view, this);
        ButterKnife.bind(this);

        // Each string is decoded from four bytes with the platform default charset; one goes
        // before the positive label, the other after the negative label.
        String checkCharacter = new String(new byte[]{(byte) 0xF0, (byte) 0x9F, (byte) 0x91, (byte) 0x8D});
        String crossCharacter = new String(new byte[]{(byte) 0xF0, (byte) 0x9F, (byte) 0x91, (byte) 0x8E});

        btnPositive.setText(checkCharacter + " " + btnPositive.getText());
        btnNegative.setText(btnNegative.getText() + " " + crossCharacter);
    }
}
