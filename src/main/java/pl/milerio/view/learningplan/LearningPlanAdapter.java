/*
 * Shows a learning plan as a list with two collapsible sections: repeats (header type 1, rows of
 * type 2) and new flashcards (header type 3, rows of type 4). At most one section is open at a
 * time. setItems keeps the full list in allItems. A header tap changes expandState and calls
 * filterVisibleItems, which rebuilds visibleItems and diffs it against the shown list. In that
 * diff, headers receive a payload and only rotate their arrow. Flashcard rows request status
 * changes through OnStatusChangeListener and show a spinner meanwhile, while selectedIds keeps
 * swiped-open rows open across rebinding.
 */
package pl.milerio.view.learningplan;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.DiffUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.component.recycler.swipe.SwipeRevealLayout;
import pl.milerio.connection.model.FlashcardModel;

/**
 * View types: 1 = repeats header, 2 = repeats content,
 * 3 = new content header, 4 = new content flashcard.
 */
public class LearningPlanAdapter extends BaseListAdapter<LearningPlanItem, BaseViewHolder> {
    /**
     * Receives every status request from flashcard rows; the adapter never changes a flashcard's
     * status itself.
     */
    private OnStatusChangeListener listener;
    /**
     * Position of the new-content header when it was last bound, kept so refreshHeader can rebind
     * that row.
     */
    private int headerPosition = 0;
    /**
     * Ids of flashcards whose rows are swiped open. The swipe listener in NewContentViewHolder
     * adds and removes them, and bindItem reads them to restore each row's swipe position.
     */
    private ArrayList<Long> selectedIds;
    // 3 = new content section expanded, 1 = repeats section expanded, 0 = both collapsed
    private int expandState = 3;
    /**
     * When true, headers show no arrow and get no click listener, so neither section can be
     * toggled from the list.
     */
    private boolean hideExpandIcon;

    public LearningPlanAdapter(Context context, OnStatusChangeListener listener) {
        super(context);
        this.listener = listener;
        selectedIds = new ArrayList<>();
        // allItems is the full list with every section. visibleItems is the filtered subset, rebuilt
        // on each filterVisibleItems call.
        allItems = new ArrayList<>();
        visibleItems = new ArrayList<>();
    }

    private List<LearningPlanItem> allItems;
    private List<LearningPlanItem> visibleItems;


    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return new RepeatsContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_learning_plan_repeat_content, parent, false));
            case 1:
            // Type 3, type 1 and any unrecognised view type all fall through to the header layout.
            default:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_learning_plan_header, parent, false));
            case 4:
                return new NewContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.flashcard_item, parent, false));

        }
    }

    /**
     * Opens the new-content section when showNew is true, otherwise the repeats section. Nothing
     * is filtered here: the full list goes to the base setItems, and rows are hidden only by
     * filterVisibleItems.
     */
    public void setItems(List<LearningPlanItem> items, boolean showNew) {
        this.allItems = items;

        expandState = showNew ? 3 : 1;

        super.setItems(items);
    }

    /**
     * Rebinds the new-content header without a payload, so bindItem runs again and recounts its
     * cards.
     */
    public void refreshHeader() {
        notifyItemChanged(headerPosition);
    }

    /**
     * From any other state, a tap opens the new section and so closes repeats, since expandState
     * holds a single value. When the section is already open and its header item is flagged
     * expanded, the tap collapses both sections. That flag is set by bindItem and
     * onBindViewHolder.
     */
    private void toggleNewSection(int position, View view) {
        if (expandState != 3) {
            expandState = 3;
            filterVisibleItems();
        } else {

            if (getItem(position).isExpanded()) {
                expandState = 0;
                filterVisibleItems();
            }

        }
    }

    /**
     * Same rules as toggleNewSection, keyed on state 1 for the repeats header.
     */
    private void toggleRepeatSection(int position, View view) {
        if (expandState != 1) {
            expandState = 1;
            filterVisibleItems();
        } else {

            if (getItem(position).isExpanded()) {
                expandState = 0;
                filterVisibleItems();
            }

        }
    }

    /**
     * Diffs the list the adapter shows now (getItems()) against visibleItems and dispatches the
     * inserts, removals and changes. Only then does it hand visibleItems to replaceItems, because
     * the diff reads getItems() as the old list.
     */
    public void updateVisibleItems(List<LearningPlanItem> newItems) {

        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Rows match on view type alone. For example, old [1,3,4,4] against new [1,3]
                // pairs the two headers and removes both flashcard rows.
                return getItems().get(oldItemPosition).getViewType() == visibleItems.get(newItemPosition).getViewType();
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Headers (types 3 and 1) always report changed contents, so every diff sends them
                // a payload. Flashcards compare by id and repeat rows by interval.
                if (getItems().get(oldItemPosition).getViewType() == 3) {
                    return false;
                }
                if (getItems().get(oldItemPosition).getViewType() == 4) {
                    return getItems().get(oldItemPosition).getFlashcard().getId() == visibleItems.get(newItemPosition).getFlashcard().getId();
                }
                if (getItems().get(oldItemPosition).getViewType() == 1) {
                    return false;
                }
                if (getItems().get(oldItemPosition).getViewType() == 2) {
                    return getItems().get(oldItemPosition).getInterval() == visibleItems.get(newItemPosition).getInterval();
                }
                return false;
            }

            @SuppressWarnings("ConstantConditions")
            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                // Only headers get a bundle. Its presence sends onBindViewHolder down the
                // arrow-animation path; other changed rows get null and a full bindItem.
                if (getItems().get(oldItemPosition).getViewType() == 3 ||
                        getItems().get(oldItemPosition).getViewType() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("WAS_EXPANDED", getItems().get(oldItemPosition).isExpanded());
                    bundle.putBoolean("IS_EXPANDED", newItems.get(newItemPosition).isExpanded());
                    return bundle;
                }
                return null;
            }

            @Override
            public int getOldListSize() {
                return getItems().size();
            }

            @Override
            public int getNewListSize() {
                return visibleItems.size();
            }
        });

        result.dispatchUpdatesTo(LearningPlanAdapter.this);

        replaceItems(visibleItems, false);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        // The branch is chosen by the item's own view type, the same value that picked the layout
        // in onCreateViewHolder.
        int index = getItemViewType(position);
        switch (index) {
            case 3: {
                // The arrow sits at 0 degrees when this section is open and at 180 when closed.
                // The item's flag is synced so toggleNewSection sees the current state.
                boolean isExpanded = expandState == 3;
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                viewHolder.ivExpandCollapseHeader.setVisibility(hideExpandIcon ? View.GONE : View.VISIBLE);
                viewHolder.ivExpandCollapseHeader.setRotation(isExpanded ? 0 : 180);
                getItem(position).setExpanded(isExpanded);
                // Stored so refreshHeader can find this header later.
                headerPosition = position;
                int count = 0;

                // counts new flashcards that are not hidden (status 1)
                for (LearningPlanItem i : allItems) {
                    // Counting runs over allItems, so cards in a collapsed section still count.
                    // For example, five type-4 items, two of them with status 1, give a count of
                    // 3.
                    if (i.getViewType() == 4) {
                        if (i.getFlashcard().getStatus() != 1) {
                            count++;
                        }
                    }
                }

                if (!hideExpandIcon) {
                    // getAdapterPosition is read at tap time, so the position is correct even if
                    // rows above have moved since binding.
                    viewHolder.itemView.setOnClickListener(v -> toggleNewSection(viewHolder.getAdapterPosition(), v));
                }

                String newTitle = MilerioApplication.getInstance().getString(R.string.cell_learning_plan_header, count);
                viewHolder.tvTitle.setText(newTitle);
            }
            break;
            case 1: {
                boolean isExpanded = expandState == 1;
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                viewHolder.ivExpandCollapseHeader.setVisibility(hideExpandIcon ? View.GONE : View.VISIBLE);
                viewHolder.ivExpandCollapseHeader.setRotation(isExpanded ? 0 : 180);
                getItem(position).setExpanded(isExpanded);
                // The repeats header shows the count stored on its own item rather than counting
                // rows.
                String newTitle = MilerioApplication.getInstance().getString(R.string.cell_learning_plan_repeats_header, getItem(position).getCount());
                viewHolder.tvTitle.setText(newTitle);
                if (!hideExpandIcon) {
                    viewHolder.itemView.setOnClickListener(v -> toggleRepeatSection(position, v));
                }
            }
            break;
            case 4: {
                FlashcardModel flashcard = getItem(position).getFlashcard();

                NewContentViewHolder holder1 = (NewContentViewHolder) holder;
                // Undoes the loading state that changeStatus sets. A recycled row, or one rebound
                // after a status change, therefore shows its buttons again.
                holder1.progressBar.setVisibility(View.GONE);
                holder1.ibRemove.setVisibility(View.VISIBLE);
                holder1.ibFavorite.setVisibility(View.VISIBLE);
                // Assumes every flashcard has at least one answer; only the first is shown.
                holder1.tvFlashcardAnswer.setText(flashcard.getAnswers().get(0).getText());
                holder1.tvFlashcardQuestion.setText(flashcard.getQuestion().getText());
                // Status 1 shows the link-off icon and any other status the link icon; status 2
                // also fills the heart below.
                holder1.ibRemove.setImageResource(flashcard.getStatus() != 1 ? R.drawable.ic_link_black : R.drawable.ic_outline_link_off);
                if (!TextUtils.isEmpty(flashcard.getQuestion().getImage())) {
                    Picasso.get().load(flashcard.getQuestion().getImage()).into(holder1.ivFlashcardImage);
                } else {
                    // Cancelling the pending load matters for recycled rows: an earlier request
                    // into the same ImageView could finish later and overwrite the placeholder.
                    Picasso.get().cancelRequest(holder1.ivFlashcardImage);
                    holder1.ivFlashcardImage.setImageResource(R.drawable.no_photo);
                }
                holder1.ibFavorite.setImageResource(flashcard.getStatus() == 2 ? R.drawable.ic_heart : R.drawable.ic_heart_border);
                // Opens or closes without animation, so the swipe position follows selectedIds
                // rather than whatever the recycled view last showed.
                if (selectedIds.contains(flashcard.getId())) {
                    holder1.swipe.open(false);
                } else {
                    holder1.swipe.close(false);
                }
            }
            break;
            case 2:
                // The count is both the format argument and the progress, with totalCount as the
                // maximum. For example, 4 of 10 fills 40%.
                int level = getItem(position).getCount();
                String[] descriptions = MilerioApplication.getInstance().getResources().getStringArray(R.array.cell_learning_plan_repeats_knowledge);
                // The interval picks the description, clamped to index 6 so longer intervals share
                // the last entry. For example, interval 9 uses descriptions[6], so the array needs
                // at least seven entries.
                String itemDescription = String.format(descriptions[Math.min(getItem(position).getInterval(), 6)], level);

                RepeatsContentViewHolder holder2 = (RepeatsContentViewHolder) holder;
                holder2.tvTitle.setText(itemDescription);
                holder2.pbFlashcardKnowledge.setMax(getItem(position).getTotalCount());
                holder2.pbFlashcardKnowledge.setProgress(level);


                break;
        }

    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // expandState holds the header view type of the open section (3 or 1), so comparing it
        // with the item's view type tells a header whether it is expanded.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
        } else {
            // payloads only come for headers: animate the arrow instead of rebinding
            boolean isExpanded = expandState == getItem(position).getViewType();
            // Collapsing the repeats section moves this header up, so its position is recorded
            // again on the payload path too.
            if (getItem(position).getViewType() == 3) {
                headerPosition = position;
            }
            HeaderViewHolder holder1 = (HeaderViewHolder) holder;

            ImageView ivExpandCollapseHeader = holder1.ivExpandCollapseHeader;
            if (isExpanded) {
                // Rotates from the current angle, so an interrupted animation continues where it
                // stopped. As in bindItem, 0 degrees means expanded and 180 collapsed.
                createRotationAnimator(ivExpandCollapseHeader, ivExpandCollapseHeader.getRotation(), 0).start();
            } else {
                createRotationAnimator(ivExpandCollapseHeader, ivExpandCollapseHeader.getRotation(), 180).start();
            }

            // Keeps the flag read by toggleNewSection and toggleRepeatSection in step with the
            // arrow.
            getItem(position).setExpanded(isExpanded);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    /**
     * Takes effect the next time each header is bound.
     */
    public void setHideExpandIcon(boolean hideExpandIcon) {
        this.hideExpandIcon = hideExpandIcon;
    }

    /**
     * Animates the view's rotation property between the two angles over 300 ms; the caller starts
     * it.
     */
    protected ObjectAnimator createRotationAnimator(View target, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        return animator;
    }

    /**
     * Gets the row's adapter position, its flashcard and the requested status (0, 1 or 2). The row
     * keeps its spinner until it is bound again.
     */
    public interface OnStatusChangeListener {
        void onStatusChange(int position, FlashcardModel flashcard, int status);

    }

    /**
     * Row for either section header: a title and an expand/collapse arrow.
     */
    protected class HeaderViewHolder extends BaseViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivExpandCollapseHeader)
        ImageView ivExpandCollapseHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Repeats row: a description and a bar showing knowledge progress.
     */
    protected class RepeatsContentViewHolder extends BaseViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.pbFlashcardKnowledge)
        ProgressBar pbFlashcardKnowledge;

        public RepeatsContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Flashcard row with a question, answer, image, favourite and remove buttons, a spinner and a
     * swipe layout.
     */
    protected class NewContentViewHolder extends BaseViewHolder {
        @BindView(R.id.tvFlashcardQuestion)
        TextView tvFlashcardQuestion;
        @BindView(R.id.tvFlashcardAnswer)
        TextView tvFlashcardAnswer;
        @BindView(R.id.ivFlashcardImage)
        ImageView ivFlashcardImage;
        @BindView(R.id.ibFavorite)
        AppCompatImageButton ibFavorite;
        @BindView(R.id.ibRemove)
        AppCompatImageButton ibRemove;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;
        @BindView(R.id.swipe)
        SwipeRevealLayout swipe;


        public NewContentViewHolder(View itemView) {
            super(itemView);
            // remembers which rows are swiped open so rebinding keeps their state
            swipe.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
                @Override
                public void onOpened(SwipeRevealLayout view) {
                    // The flashcard is looked up by the adapter position at the moment of the
                    // event, and the contains check keeps each id in the list only once.
                    if (!selectedIds.contains(getItems().get(getAdapterPosition()).getFlashcard().getId())) {
                        selectedIds.add(getItems().get(getAdapterPosition()).getFlashcard().getId());
                    }
                }

                @Override
                public void onClosed(SwipeRevealLayout view) {
                    // A long id cannot narrow to remove(int), so this removes by value; a missing
                    // id is ignored.
                    selectedIds.remove(getItems().get(getAdapterPosition()).getFlashcard().getId());

                }

                @Override
                public void onSlide(SwipeRevealLayout view, float slideOffset) {

                }
            });
        }

        // toggles the status: the same status again resets it to 0
        private void changeStatus(int newStatus) {
            // Shows the spinner and hides both buttons until bindItem resets them on the next
            // bind.
            progressBar.setVisibility(View.VISIBLE);
            ibRemove.setVisibility(View.GONE);
            ibFavorite.setVisibility(View.GONE);
            // For example, a card with status 2 sends 0 when favourite is tapped, and 1 when
            // remove is tapped.
            if (getItem(getAdapterPosition()).getFlashcard().getStatus() != newStatus) {
                listener.onStatusChange(getAdapterPosition(), getItem(getAdapterPosition()).getFlashcard(), newStatus);
            } else {
                listener.onStatusChange(getAdapterPosition(), getItem(getAdapterPosition()).getFlashcard(), 0);
            }

        }

        @OnClick(R.id.ibFavorite)
        public void setIbFavoriteClicked() {
            // Status 2 is drawn as a filled heart in bindItem.
            changeStatus(2);
        }

        @OnClick(R.id.ibRemove)
        public void setIbRemoveClicked() {
            // Status 1 is drawn with the link-off icon in bindItem.
            changeStatus(1);
        }


    }

    /**
     * Rebuilds visibleItems from allItems in order. Headers are always kept, flashcards only when
     * expandState is 3 and repeat rows only when it is 1, so state 0 leaves just the two headers.
     * For example, [1,2,2,3,4,4] in state 3 becomes [1,3,4,4].
     */
    public void filterVisibleItems() {
        visibleItems = new ArrayList<>();
        for (LearningPlanItem item : allItems) {
            switch (item.getViewType()) {
                case 3:
                case 1:
                    visibleItems.add(item);
                    break;
                case 4:
                    if (expandState == 3) {
                        visibleItems.add(item);
                    }
                    break;
                case 2:
                    if (expandState == 1) {
                        visibleItems.add(item);
                    }
                    break;
            }

        }
        updateVisibleItems(visibleItems);
    }


}
