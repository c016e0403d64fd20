/*
 * Binds a list of AudioProgress items to a header row and one settings row per clip, turning each
 * edit in a row into a change on that row's item. An item keeps the clip type in lessonId, speed
 * in rate, pause in progress and repeat count in count. A spinner edit sets the item, stores the
 * value in the user preferences under the type and tells the AudioItemListener. Drags arrive
 * through ItemTouchActions, which swap list entries and report drag start and end to the
 * ItemMoveListener.
 */
package pl.milerio.view.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vocapp.fr.R;

import java.util.Collections;

import app.helpers.AppPreferences2;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.component.list.touch.DraggableViewHolder;
import pl.milerio.component.list.touch.ItemMoveListener;
import pl.milerio.component.list.touch.ItemTouchActions;

/**
 * The audio player's clip settings: row 0 (a null item) is the column header, then one row per
 * clip type (1 question, 2 answer, 3 question example, 4 answer example) in playing order. A row
 * switches its clip on or off and sets its speed, the pause after it and how often it repeats;
 * the values are stored per type. Rows are reordered by dragging their handle.
 */
public class AudioTypeAdapter extends BaseListAdapter<AudioProgress, BaseViewHolder> implements ItemTouchActions {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Spinner positions index these arrays directly, since the labels are built from them in the
     * same order: position 1 of the speed spinner is 0.75f. Every value here is exact in binary
     * floating point, so a value taken from these arrays compares equal with ==.
     */
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f};
    private static final float[] PAUSES = {0f, 0.5f, 1.0f, 2.0f, 3.0f};
    private static final int[] REPEATS = {1, 2, 3, 4, 5};

    private final ItemMoveListener moveListener;
    private AudioItemListener listener;
    private boolean spinnersEnabled;

    public AudioTypeAdapter(ItemMoveListener moveListener, Context context) {
        super(context);
        this.moveListener = moveListener;
    }

    public void setListener(AudioItemListener listener) {
        this.listener = listener;
    }

    /**
     * The speed, pause and repeat choices are a premium feature; without it they show but cannot
     * be changed.
     */
    public void setSpinnersEnabled(boolean spinnersEnabled) {
        // Nothing is rebound here; bind reads the flag, so rows on screen keep their old state
        // until they are bound again.
        this.spinnersEnabled = spinnersEnabled;
    }

    /**
     * A null item marks the header, so for items [null, q, a] position 0 is TYPE_HEADER and
     * positions 1 and 2 are TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflate(R.layout.item_audio_type_header, parent));
        }
        return new AudioTypeViewHolder(inflate(R.layout.item_audio_type, parent));
    }

    @Override
    protected void bindItem(BaseViewHolder viewHolder, int position) {
        // Header rows have nothing to bind.
        if (viewHolder instanceof AudioTypeViewHolder) {
            ((AudioTypeViewHolder) viewHolder).bind(getItem(position));
        }
    }

    /**
     * Swaps the two entries of the list getItems returns and animates the move; the new order
     * lives only in that list, as nothing is written to preferences here.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(getItems(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSelected(RecyclerView.ViewHolder viewHolder) {
        // Drag start and end go to the ItemMoveListener given to the constructor.
        moveListener.onItemSelected(viewHolder);
    }

    @Override
    public void onClearView(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public void onDragFinished() {
        moveListener.onDragEnd();
    }

    /**
     * Nothing happens on a swipe; item rows also report isSwipeable false.
     */
    @Override
    public void onSwiped(int position) {
    }

    /**
     * Returns the first index holding exactly value, or 0 when none does, so an unlisted stored
     * speed such as 0.9f shows as the first choice, 0.5f.
     */
    private static int indexOf(float[] values, float value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same lookup for repeat counts: an unlisted count such as 7 falls back to index 0, a count of
     * 1.
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return 0;
    }

    /**
     * onSettingsChanged follows every accepted edit; onViewHolderTouched comes when a drag handle
     * is pressed.
     */
    public interface AudioItemListener {
        void onSettingsChanged();

        void onViewHolderTouched(RecyclerView.ViewHolder viewHolder);
    }

    private static class HeaderViewHolder extends BaseViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reused across items: bind replaces item, and the listeners set in the constructor read it at
     * the moment they fire.
     */
    private class AudioTypeViewHolder extends DraggableViewHolder {
        private final CheckBox cbType;
        private final Spinner spSpeed;
        private final Spinner spPause;
        private final Spinner spRepeat;
        private AudioProgress item;

        @SuppressLint("ClickableViewAccessibility")
        AudioTypeViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            cbType = itemView.findViewById(R.id.cbAudioType);
            spSpeed = itemView.findViewById(R.id.spAudioSpeed);
            spPause = itemView.findViewById(R.id.spAudioPause);
            spRepeat = itemView.findViewById(R.id.spAudioRepeat);

            // Each label is the format string filled with the value at the same index, e.g.
            // SPEEDS[2] gives the speed string formatted with 1.0.
            String[] speeds = new String[SPEEDS.length];
            for (int i = 0; i < SPEEDS.length; i++) {
                speeds[i] = context.getString(R.string.audio_player_speed_value, SPEEDS[i]);
            }
            String[] pauses = new String[PAUSES.length];
            for (int i = 0; i < PAUSES.length; i++) {
                pauses[i] = context.getString(R.string.audio_player_pause_value, PAUSES[i]);
            }
            String[] repeats = new String[REPEATS.length];
            for (int i = 0; i < REPEATS.length; i++) {
                repeats[i] = context.getString(R.string.audio_player_repeat_value, REPEATS[i]);
            }
            spSpeed.setAdapter(createSpinnerAdapter(context, speeds));
            spPause.setAdapter(createSpinnerAdapter(context, pauses));
            spRepeat.setAdapter(createSpinnerAdapter(context, repeats));

            // The equality guard stops bind's setChecked on a recycled row from reporting a change
            // when the box already matches the item. Unlike the spinners, this writes nothing to
            // preferences; only the item changes.
            cbType.setOnCheckedChangeListener((button, checked) -> {
                if (item != null && item.isEnabled() != checked) {
                    item.setEnabled(checked);
                    notifySettingsChanged();
                }
            });
            spSpeed.setOnItemSelectedListener(new SpinnerListener() {
                @Override
                void onSelected(int index) {
                    // Comparing first means a selection equal to the item's value, as bind sets
                    // it, causes no write and no callback.
                    if (item.getRate() != SPEEDS[index]) {
                        item.setRate(SPEEDS[index]);
                        // Stored per clip type, keyed by lessonId, so each row keeps its own
                        // speed.
                        preferences().setAudioPlayerSpeed(item.getLessonId(), SPEEDS[index]);
                        notifySettingsChanged();
                    }
                }
            });
            spPause.setOnItemSelectedListener(new SpinnerListener() {
                @Override
                void onSelected(int index) {
                    if (item.getProgress() != PAUSES[index]) {
                        item.setProgress(PAUSES[index]);
                        preferences().setAudioPlayerPauseFloat(item.getLessonId(), PAUSES[index]);
                        notifySettingsChanged();
                    }
                }
            });
            spRepeat.setOnItemSelectedListener(new SpinnerListener() {
                @Override
                void onSelected(int index) {
                    if (item.getCount() != REPEATS[index]) {
                        item.setCount(REPEATS[index]);
                        preferences().setAudioPlayerRepeat(item.getLessonId(), REPEATS[index]);
                        notifySettingsChanged();
                    }
                }
            });
            // Dragging starts from the handle only, as soon as it is touched.
            itemView.findViewById(R.id.ivAudioTypeDrag).setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onViewHolderTouched(this);
                }
                // Returning false leaves the touch unconsumed, so other handling of the event
                // still runs.
                return false;
            });
        }

        void bind(AudioProgress item) {
            // Set before the widgets change, because their listeners fire on setChecked or
            // setSelection and compare against this item.
            this.item = item;
            String[] typeNames = itemView.getResources().getStringArray(R.array.audio_player_types);
            // lessonId 1 to 4 indexes this array from 0: type 2, answer, takes typeNames[1], so
            // lessonId must stay within the array's length.
            cbType.setText(typeNames[item.getLessonId() - 1]);
            cbType.setChecked(item.isEnabled());
            spSpeed.setSelection(indexOf(SPEEDS, item.getRate()));
            spPause.setSelection(indexOf(PAUSES, item.getProgress()));
            spRepeat.setSelection(indexOf(REPEATS, item.getCount()));
            // Only the spinners follow the flag; the checkbox and drag handle stay usable either
            // way.
            spSpeed.setEnabled(spinnersEnabled);
            spPause.setEnabled(spinnersEnabled);
            spRepeat.setEnabled(spinnersEnabled);
        }

        @Override
        public boolean isDraggable() {
            return true;
        }

        @Override
        public boolean isSwipeable() {
            return false;
        }
    }

    private ArrayAdapter<String> createSpinnerAdapter(Context context, String[] labels) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        // The closed spinner uses the simple item layout and its open list the dropdown layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private AppPreferences2 preferences() {
        return MilerioApplication.getInstance().getUserPreferences();
    }

    private void notifySettingsChanged() {
        if (listener != null) {
            listener.onSettingsChanged();
        }
    }

    /**
     * Narrows OnItemSelectedListener to the selected position; onNothingSelected is ignored.
     */
    private abstract static class SpinnerListener implements AdapterView.OnItemSelectedListener {
        abstract void onSelected(int index);

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onSelected(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
