/*
 * Drives the My Courses screen list, a RecyclerView adapter that mixes course rows with extra
 * rows: a promo card, a motivation card, a streak card, a rating prompt, a widget strip and a
 * toggle for hidden courses. setFolders stores the visible and hidden course lists. buildItems
 * sorts them and interleaves marker models for the extra rows. getItemViewType then maps each
 * marker class to a row type, which onCreateViewHolder inflates. Holders are filled through
 * bindItem and report user actions to FolderActionListener. Flags such as showHidden, showRate,
 * showWidget and the streak values are read when the list is rebuilt, so changing them only shows
 * after a rebuild or a filter run.
 */
package pl.milerio.view.course.mycourses;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.helpers.AppUtils;
import app.helpers.PromotionUtils;
import app.helpers.RemoteConfig;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.CountDownView;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.component.rate.RateView;
import pl.milerio.component.rate.RateViewListener;
import pl.milerio.component.recycler.swipe.SwipeRevealLayout;
import pl.milerio.component.widget.WidgetListView;
import pl.milerio.component.widget.WidgetListener;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.view.component.LearningProgressView;

/**
 * The item list comes from BaseListAdapter. Every row, real course or marker, is a FolderModel, so
 * one list holds them all and the adapter position indexes it directly.
 */
public class MyCoursesListAdapter extends BaseListAdapter<FolderModel, BaseViewHolder> implements Filterable
{
    /**
     * Initial Data
     **/
    private boolean showHidden;
    /**
     * Control whether buildItems inserts the rating and widget rows. Both start off until
     * setShowRate or setShowWidget turns them on.
     */
    private boolean showRate = false;
    private boolean showWidget = false;
    private boolean streakDone;

    /**
     * Day count shown in the streak row; the streak row is added only while it is above zero.
     */
    private int streakDays;
    /**
     * Selects the ordering in compareFolders. Mode 4 sorts by in-learning count, 2 by last
     * modified date, 3 by today's count, and any other value by name. The constructor starts it at
     * 4.
     */
    private int sortMode;

    private List<FolderModel> hiddenFolders = new ArrayList<>();
    private List<FolderModel> visibleFolders = new ArrayList<>();
    private List<FolderModel> sourceFolders;

    /**
     * Holds at most one filter per type, which addFilter keeps true. When it is empty, a filter
     * run just rebuilds the full list.
     */
    private final List<FolderFilter> filters = new ArrayList<>();

    /**
     * UI
     **/
    private final int rateIndex;
    /**
     * Adapter positions of course rows whose swipe menu is open, so setupSwipe can reopen a
     * recycled view. It is cleared whenever the list is sorted or new folders are set, because
     * positions then shift.
     */
    private final Set<Integer> openedPositions = new HashSet<>();
    /**
     * Ids removed through ibDelete. buildItems skips them, so a rebuild does not bring a deleted
     * row back until unmarkDeleted takes the id out again.
     */
    private final ArrayList<Integer> deletedIds = new ArrayList<>();

    private final Context context;
    private final FolderActionListener listener;
    private final RateViewListener rateListener;
    private final WidgetListener widgetListener;

    // Placeholder models mark the rows that are not courses; null means a regular course row.
    @Nullable
    private Integer getViewType(FolderModel folder)
    {
        // Order matters: the first three marker classes are matched before isHidden, so they never
        // become hidden rows. A folder of a later marker class would be treated as a hidden course
        // if its isHidden returned true.
        if (folder instanceof DefaultFolderModel)
        {
            return ITEM_MORE_COURSES;
        }
        else if (folder instanceof FavoriteFolderModel)
        {
            return ITEM_RATE;
        }
        else if (folder instanceof AllCoursesFolder)
        {
            return ITEM_WIDGET;
        }
        else if (folder.isHidden())
        {
            return ITEM_HIDDEN_COURSE;
        }
        else if (folder instanceof SharedFolderModel)
        {
            return ITEM_MOTIVATION;
        }
        else if (folder instanceof MyFolderModel)
        {
            return ITEM_LEARNING_STREAK;
        }
        else if (folder instanceof ArchivedFolderModel)
        {
            return ITEM_PROMO;
        }
        else if (folder instanceof PurchasedFolderModel)
        {
            return ITEM_PROMO_DISCOUNT;
        }

        return null;
    }

    /**
     * Comparator used by sortFolders. Pinned folders come first in every mode:
     * Boolean.compare(right, left) gives -1 when only left is pinned, so left sorts ahead. The
     * sort mode decides only between folders with the same pin state.
     */
    private int compareFolders(FolderModel left, FolderModel right)
    {
        int pinnedResult = Boolean.compare(right.isPin(), left.isPin());

        if (pinnedResult != 0)
        {
            return pinnedResult;
        }

        if (this.sortMode == 4)
        {
            // Descending by in-learning count. Example: 10 against 3 compares to 1, which is
            // negated to -1, so the folder with 10 comes first.
            return Integer.compare(left.getInLearning(), right.getInLearning()) * -1;
        }
        else if (sortMode == 2)
        {
            // Ascending by date, oldest first, but only when both folders have a date.
            if (left.getLastModified() != null && right.getLastModified() != null)
            {
                return left.getLastModified().compareTo(right.getLastModified());
            }
            else
            {
                // Folders without a date go after dated ones.
                return compareNullLastModified(left, right);
            }
        }
        else if (sortMode == 3)
        {
            // Descending by today's count, achieved by putting right on the left side of
            // compareTo.
            return Integer.valueOf(right.getForToday()).compareTo(left.getForToday());
        }
        else
        {
            // Default order by name with String.compareTo. It is case-sensitive, so uppercase
            // initials sort before lowercase ones.
            return left.getName().compareTo(right.getName());
        }
    }

    /**
     * Reached only when at least one date is missing. A missing left date returns 1 (left goes
     * after right), a missing right date returns -1, and two missing dates count as equal.
     */
    private Integer compareNullLastModified(FolderModel left, FolderModel right)
    {
        if (left.getLastModified() == null && right.getLastModified() == null)
        {
            return 0;
        }
        else if (left.getLastModified() == null)
        {
            return 1;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Row for the FavoriteFolderModel marker. Binding only hands the adapter's rate listener to
     * the view.
     */
    class RateViewHolder extends BaseViewHolder
    {
        @BindView(R.id.rateView)
        RateView rateView;

        RateViewHolder(View view)
        {
            super(view);
        }

        void bindRate()
        {
            rateView.setListener(rateListener);
        }
    }

    /**
     * Row for the AllCoursesFolder marker. Binding only hands the adapter's widget listener to the
     * list view.
     */
    class WidgetViewHolder extends BaseViewHolder
    {
        @BindView(R.id.widgetView)
        WidgetListView widgetListView;

        WidgetViewHolder(View view)
        {
            super(view);
        }

        void bindWidget()
        {
            widgetListView.setListener(widgetListener);
        }
    }

    /**
     * Toggle row for hidden courses. It is static because it needs only the flag passed into
     * bindToggle; its click is wired in onBindViewHolder.
     */
    static class MoreViewHolder extends BaseViewHolder
    {
        @BindView(R.id.tvExpandable)
        TextView tvExpandable;
        @BindView(R.id.ivExpandable)
        ImageView ivExpandable;

        MoreViewHolder(View view)
        {
            super(view);
        }

        /**
         * While hidden courses are shown, the row offers to hide them, with an up arrow; otherwise
         * it offers to show them, with a down arrow.
         */
        void bindToggle(boolean showHidden)
        {
            tvExpandable.setText(showHidden ? R.string.my_courses_hide_hidden : R.string.my_courses_show_hidden);
            ivExpandable.setImageResource(showHidden ? R.drawable.ic_arrow_up_black_32dp : R.drawable.ic_arrow_down_black_32dp);
        }
    }

    /**
     * Shared part of regular and hidden course rows. Both inflate list_item_my_course, so all
     * views are bound here and the subclasses only change what they show.
     */
    public static class BaseCourseViewHolder extends BaseViewHolder
    {
        @BindView(R.id.swipe)
        SwipeRevealLayout swipeRevealLayout;
        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.learningProgress)
        LearningProgressView learningProgress;
        @BindView(R.id.ivNewTodayTick)
        ImageView ivNewTodayTick;
        @BindView(R.id.ivFlashcardsRectangle)
        ImageView ivFlashcardsRectangle;
        @BindView(R.id.tvFlashcardsRemaining)
        TextView tvFlashcardsRemaining;
        @BindView(R.id.tvAction)
        TextView tvAction;
        @BindView(R.id.clAction)
        ConstraintLayout clAction;
        @BindView(R.id.ibDelete)
        AppCompatImageButton ibDelete;
        @BindView(R.id.ibPin)
        AppCompatImageButton ibPin;
        @BindView(R.id.ibAudio)
        AppCompatImageButton ibAudio;
        @BindView(R.id.groupStandard)
        Group groupStandard;
        @BindView(R.id.groupDone)
        Group groupDone;
        @BindView(R.id.cardCourse)
        MaterialCardView cardCourse;
        @BindView(R.id.ivConfettiLeft)
        ImageView ivConfettiLeft;
        @BindView(R.id.ivConfettiRight)
        ImageView ivConfettiRight;
        @BindView(R.id.llOptions)
        LinearLayout llOptions;

        /**
         * Folder last bound to this holder. Click handlers use it, so it belongs to whichever row
         * the recycled view shows at the moment.
         */
        protected FolderModel folder;

        public BaseCourseViewHolder(View view)
        {
            super(view);
        }

        /**
         * Starts an asynchronous Picasso load of the folder image into the thumbnail, tints the
         * thumbnail with the overlay color, and redraws the progress view for this folder.
         */
        private void bindImage(FolderModel folder)
        {
            Context context = getItemView().getContext();
            Picasso.get().load(folder.getImage()).into(ivThumb);
            ivThumb.setColorFilter(
                    ContextCompat.getColor(
                            context,
                            R.color.image_overlay
                    )
            );
            learningProgress.update(folder, false);
        }

        /**
         * Subclasses call this first and then adjust the same views for their row kind.
         */
        void bindFolder(FolderModel folder, int position)
        {
            this.folder = folder;
            tvName.setText(folder.getName());
            bindImage(folder);
        }
    }

    /**
     * Regular course row: details, audio, and a swipe menu with delete, hide, settings and pin.
     */
    class CourseViewHolder extends BaseCourseViewHolder
    {
        CourseViewHolder(View view)
        {
            super(view);
        }

        @OnClick
        public void ibCourseDetailsClicked()
        {
            // Uses the folder stored at bind time, not a lookup by the current position.
            listener.onCourseDetails(folder);
        }

        @OnClick
        public void clAudio()
        {
            // NO_POSITION means the row is being removed or a layout is pending. The click is then
            // ignored instead of reading the wrong item.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
            {
                return;
            }

            listener.onCourseAudio(getItem(getAdapterPosition()));
        }

        @OnClick
        public void ibDelete()
        {
            // Drops the open-swipe mark for this position, then closes the menu with an animation.
            openedPositions.remove(getAdapterPosition());
            swipeRevealLayout.close(true);

            // Recorded so later rebuilds skip this id until unmarkDeleted is called. The row also
            // leaves the current items at once, and the listener is told last, with the folder
            // kept on the holder.
            deletedIds.add(folder.getId());
            removeItem(getAdapterPosition());
            notifyItemRemoved(getAdapterPosition());
            notifyDataSetChanged();

            listener.onCourseDeleted(folder);
        }

        @OnClick
        public void ibHide()
        {
            // Unlike ibDelete, nothing leaves the item list here; the menu closes and only the
            // listener is told.
            openedPositions.remove(getAdapterPosition());
            swipeRevealLayout.close(true);

            listener.onCourseHidden(folder);
        }

        @OnClick
        public void ibSettings()
        {
            swipeRevealLayout.close(true);

            listener.onCourseSettings(folder);
        }

        @OnClick
        public void ibPin()
        {
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
            {
                return;
            }

            // Reads the item at the current position rather than the bound folder, and flips its
            // pin flag in place before reporting the new state. The full redraw updates the pin
            // icon, but the order changes only on the next sort.
            FolderModel folder = getItem(getAdapterPosition());

            folder.setPin(!folder.isPin());
            listener.onPinChanged(folder, folder.isPin());

            notifyDataSetChanged();
        }

        /**
         * Views are recycled, so the swipe listener is replaced on each bind. The open or closed
         * state is then restored from openedPositions without animation.
         */
        private void setupSwipe()
        {
            swipeRevealLayout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener()
            {
                @Override
                public void onOpened(SwipeRevealLayout view)
                {
                    super.onOpened(view);
                    // getAdapterPosition is read when the swipe finishes, so the set records where
                    // the row is at that moment.
                    openedPositions.add(getAdapterPosition());
                }

                @Override
                public void onClosed(SwipeRevealLayout view)
                {
                    super.onClosed(view);
                    openedPositions.remove(getAdapterPosition());
                }
            });

            if (openedPositions.contains(getAdapterPosition()))
            {
                swipeRevealLayout.open(false);
            }
            else
            {
                swipeRevealLayout.close(false);
            }
        }

        /**
         * Sets every view it touches both ways, so calling it with false resets a recycled row
         * that was last shown as done. Only the done branch replaces the thumbnail with a fixed
         * icon; the false branch leaves it to the image load in bindFolder.
         */
        private void applyDoneStyle(boolean isDone)
        {
            ivFlashcardsRectangle.setVisibility(isDone ? GONE : VISIBLE);
            groupStandard.setVisibility(isDone ? GONE : VISIBLE);
            groupDone.setVisibility(isDone ? VISIBLE : GONE);

            cardCourse.setCardBackgroundColor(
                    ContextCompat.getColor(
                            MyCoursesListAdapter.this.getContext(),
                            isDone ?
                                    R.color.card_done_background :
                                    R.color.card_background
                    )
            );
            ivConfettiLeft.setVisibility(isDone ? VISIBLE : GONE);
            ivConfettiRight.setVisibility(isDone ? VISIBLE : GONE);
            if (isDone) ivThumb.setImageResource(R.drawable.ic_course_done);

            tvName.setTextColor(
                    ContextCompat.getColor(
                            MyCoursesListAdapter.this.getContext(),
                            isDone ?
                                    R.color.text_color_course_done :
                                    R.color.text_color
                    )
            );
            // Top padding is 5dp when done and 2dp otherwise, and right padding stays 31dp; all
            // are converted to pixels for this screen.
            llOptions.setPadding(
                    0,
                    (int) AppUtils.dpToPx(isDone ? 5f : 2f, MyCoursesListAdapter.this.getContext()),
                    (int)AppUtils.dpToPx(31f, MyCoursesListAdapter.this.getContext()),
                    0
            );

            // Shadow colors can be set only from Android 9 (API 28); older devices keep the
            // default shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                cardCourse.setOutlineSpotShadowColor(
                        ContextCompat.getColor(
                                MyCoursesListAdapter.this.getContext(),
                                isDone ? R.color.shadow_color_done : R.color.card_elevation)
                );

                cardCourse.setOutlineAmbientShadowColor(
                        ContextCompat.getColor(
                                MyCoursesListAdapter.this.getContext(),
                                isDone ? R.color.shadow_color_done : R.color.card_elevation)
                );
            }
        }

        /**
         * While getRemainingToday() is above zero, the badge shows flashcardsToday(). At exactly
         * zero the badge and its background hide and the tick shows instead. A negative value
         * hides the badge, the background and the tick.
         */
        private void bindFlashcards(FolderModel folder)
        {
            ivNewTodayTick.setVisibility(GONE);

            tvFlashcardsRemaining.setVisibility(folder.getRemainingToday() > 0 ? VISIBLE : GONE);
            ivFlashcardsRectangle.setVisibility(folder.getRemainingToday() > 0 ? VISIBLE : GONE);
            tvFlashcardsRemaining.setAllCaps(false);
            ivNewTodayTick.setVisibility(folder.getRemainingToday() == 0 ? VISIBLE : GONE);
            tvFlashcardsRemaining.setText(Integer.toString(folder.flashcardsToday()));
        }

        @Override
        void bindFolder(FolderModel folder, int position)
        {
            super.bindFolder(folder, position);

            // Example: getRemainingToday 8 and getNewToday 3 leave 5, so hasWork is true even when
            // getRemaining is 0. With 3 and 3 it is 0, and then getRemaining alone decides.
            int remainingToday = folder.getRemainingToday() - folder.getNewToday();

            boolean hasWork = folder.getRemaining() > 0 || remainingToday > 0;
            // Row and button stay active for a trial course or one with no cards at all, matching
            // the unlock and add texts set below.
            itemView.setClickable(hasWork || folder.isTrial() || folder.getAllCount() == 0);
            tvAction.setEnabled(hasWork || folder.isTrial() || folder.getAllCount() == 0);

            // These defaults reset recycled state before the branches below override them.
            tvAction.setText(R.string.my_courses_list_learn_button);
            ivNewTodayTick.setImageResource(R.drawable.ic_tick);

            setupSwipe();
            applyDoneStyle(false);

            // Case table. A trial without work gets a lock icon and the unlock text. A trial with
            // work gets the done style if done, else the badge. A non-trial that is not done gets
            // the badge. A non-trial that is done and has no work gets an add or bravo text with
            // every badge hidden. A non-trial that is done and has work gets the done style.
            if (folder.isTrial())
            {
                if (!hasWork)
                {
                    tvFlashcardsRemaining.setVisibility(GONE);
                    ivFlashcardsRectangle.setVisibility(GONE);
                    ivNewTodayTick.setVisibility(VISIBLE);

                    tvAction.setText(R.string.my_course_unlock);
                    ivNewTodayTick.setImageResource(R.drawable.ic_lock);
                }
                else
                {
                    if (folder.isDone())
                    {
                        ivNewTodayTick.setVisibility(VISIBLE);
                        tvFlashcardsRemaining.setVisibility(GONE);
                        applyDoneStyle(true);
                    }
                    else
                    {
                        bindFlashcards(folder);
                    }
                }
            }
            else
            {
                if (!folder.isDone())
                {
                    bindFlashcards(folder);
                }
                else
                {
                    if (!hasWork)
                    {
                        // Empty course: the user's own sets get the add-flashcards text, other
                        // courses the add-lesson text.
                        if (folder.getAllCount() == 0)
                        {
                            if (!folder.isMySets())
                            {
                                tvAction.setText(R.string.my_curses_list_add_lesson);
                            }
                            else
                            {
                                tvAction.setText(R.string.fab_add_flashcards);
                            }
                        }
                        else
                        {
                            tvAction.setText(R.string.my_courses_list_bravo_tv);
                        }

                        tvFlashcardsRemaining.setVisibility(GONE);
                        ivFlashcardsRectangle.setVisibility(GONE);

                        ivNewTodayTick.setVisibility(GONE);
                    }
                    else
                    {
                        ivNewTodayTick.setVisibility(VISIBLE);
                        tvFlashcardsRemaining.setVisibility(GONE);

                        applyDoneStyle(true);
                    }
                }
            }

            // Audio is enabled only while there is work, whatever the trial or done state. Delete
            // is shown only for folders that allow it.
            ibAudio.setEnabled(hasWork);
            ibDelete.setVisibility(folder.isCanDelete() ? VISIBLE : GONE);
            ibPin.setImageResource(folder.isPin() ? R.drawable.ic_pin : R.drawable.ic_pin_grey);
        }
    }

    /**
     * Row for a hidden course. It uses the regular row layout, but with the restore text, no audio
     * or badges, and a locked swipe.
     */
    class HiddenCourseViewHolder extends BaseCourseViewHolder
    {
        HiddenCourseViewHolder(View view)
        {
            super(view);
        }

        @Override
        void bindFolder(FolderModel folder, int position)
        {
            super.bindFolder(folder, position);
            tvAction.setText(R.string.my_courses_restore);

            ibAudio.setVisibility(GONE);
            ivNewTodayTick.setVisibility(GONE);
            tvFlashcardsRemaining.setVisibility(GONE);
            ivFlashcardsRectangle.setVisibility(GONE);
            // The lock is never undone in this class. That holds because hidden rows have their
            // own view type, so RecyclerView never rebinds one of these holders as a regular
            // course.
            swipeRevealLayout.setLockDrag(true);
        }

        @OnClick
        public void ibCourseDetailsClicked()
        {
            // Removes the row from the current items at once, then reports details for the folder
            // bound to this holder.
            removeItem(getAdapterPosition());
            notifyItemRemoved(getAdapterPosition());

            listener.onCourseDetails(folder);
        }
    }

    /**
     * Callbacks from the rows to the screen that owns the adapter. Apart from removing rows,
     * flipping a pin flag and storing the motivation text, the adapter leaves the actions to these
     * methods.
     */
    public interface FolderActionListener
    {
        void onCourseDetails(FolderModel folder);

        void onCourseAudio(FolderModel folder);

        void onCourseDeleted(FolderModel folder);

        void onCourseHidden(FolderModel folder);

        void onShowHiddenToggled(boolean showHidden, int position);

        void onCourseSettings(FolderModel folder);

        void onMotivationSaved(String oldMotivation, String newMotivation);

        void onLearningStreakClicked();

        void onPromoClicked();

        void onPinChanged(FolderModel folderModel, boolean isPin);

        void hideKeyboard();
    }

    class LearningStreakViewHolder extends BaseViewHolder
    {
        @BindView(R.id.ivCheck)
        ImageView ivCheck;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        LearningStreakViewHolder(View view)
        {
            super(view);
        }

        @OnClick
        public void mcLearningStreakClicked()
        {
            listener.onLearningStreakClicked();
        }

        void bindStreak()
        {
            // streakDays both picks the plural form and fills the format argument. Line breaks in
            // the resource are replaced by spaces, so the title has no forced breaks.
            tvTitle.setText(
                    context.getResources().getQuantityString(
                            R.plurals.learning_drops_message,
                            streakDays, streakDays
                    ).replace("\n", " ")
            );

            // Green check when today's streak is done, grey otherwise.
            ivCheck.setColorFilter(
                    ContextCompat.getColor(
                            context,
                            streakDone ? R.color.check_green : R.color.check_grey
                    )
            );
        }
    }

    class MotivationViewHolder extends BaseViewHolder
    {
        @BindView(R.id.mcMotivation)
        MaterialCardView mcMotivation;
        @BindView(R.id.etMotivation)
        EditText etMotivation;
        @BindView(R.id.ibAccept)
        ImageButton ibAccept;
        @BindView(R.id.ibCancel)
        ImageButton ibCancel;

        MotivationViewHolder(View view)
        {
            super(view);
        }

        /**
         * Shows the stored motivation. This runs on every bind, so text that was typed but not
         * saved is replaced whenever the row rebinds.
         */
        void bindMotivation()
        {
            etMotivation.setText(
                    MilerioApplication.getInstance().
                            getUserPreferences().
                            getUserPremium().
                            getMotivation()
            );
        }

        @OnClick
        public void ibAcceptOnClick()
        {
            // The old value is passed as null, so the listener gets only the new text.
            listener.onMotivationSaved(null, etMotivation.getText().toString());
            listener.hideKeyboard();
            // Clearing focus fires the focus listener, which hides the accept and cancel buttons
            // again.
            etMotivation.clearFocus();

            // The stored premium object is fetched, given the new text and written back, so the
            // preferences keep the change.
            PremiumModel premium =
                    MilerioApplication.
                            getInstance().
                            getUserPreferences().
                            getUserPremium();

            premium.setMotivation(etMotivation.getText().toString());

            MilerioApplication.
                    getInstance().
                    getUserPreferences().
                    setUserPremium(premium);
        }

        @OnClick
        public void ibCancelOnClick()
        {
            listener.hideKeyboard();
            // Restores the stored text, then moves focus to the card so the field loses it and the
            // buttons hide.
            etMotivation.setText(
                    MilerioApplication.getInstance().
                            getUserPreferences().
                            getUserPremium().
                            getMotivation()
            );

            etMotivation.clearFocus();
            mcMotivation.requestFocus();
        }

        @OnFocusChange
        public void setEtMotivationOnClick(boolean hasFocus)
        {
            // INVISIBLE rather than GONE keeps the buttons' space, so the card does not change
            // size when focus moves.
            if (hasFocus)
            {
                ibAccept.setVisibility(VISIBLE);
                ibCancel.setVisibility(VISIBLE);
            }
            else
            {
                ibAccept.setVisibility(INVISIBLE);
                ibCancel.setVisibility(INVISIBLE);
            }
        }
    }

    class PromoViewHolder extends BaseViewHolder
    {
        @BindView(R.id.mcPromo)
        MaterialCardView mcPromo;
        @BindView(R.id.tvPromoTitle)
        TextView tvPromoTitle;
        @BindView(R.id.ivConfetti)
        ImageView ivConfetti;
        @BindView(R.id.ivCrown)
        ImageView ivCrown;

        PromoViewHolder(View view)
        {
            super(view);
        }

        @OnClick
        public void ibCourseDetailsClicked()
        {
            listener.onPromoClicked();
        }

        void bindPromo()
        {
            // Elevations are zeroed on each bind. The title is styled from the promo string
            // resource by AppUtils.boldTextBeforeDash.
            mcPromo.setCardElevation(0f);
            ivConfetti.setElevation(0f);
            ivCrown.setElevation(0f);

            AppUtils.boldTextBeforeDash(
                    MyCoursesListAdapter.this.getContext(),
                    tvPromoTitle,
                    MyCoursesListAdapter.this.getContext().getString(R.string.my_courses_list_promo)
            );
        }
    }

    class PromoDiscountViewHolder extends BaseViewHolder
    {
        @BindView(R.id.mcPromo)
        MaterialCardView mcPromo;
        @BindView(R.id.countDownView)
        CountDownView countDownView;
        @BindView(R.id.tvPromoTitle)
        TextView tvPromoTitle;
        @BindView(R.id.ivConfetti)
        ImageView ivConfetti;

        PromoDiscountViewHolder(View view)
        {
            super(view);
        }

        void bindPromoDiscount()
        {
            mcPromo.setCardElevation(0f);
            ivConfetti.setElevation(0f);

            String part1 = MyCoursesListAdapter.this.getContext().getString(R.string.banner_premium_discount_part1);
            String part2 = MyCoursesListAdapter.this.getContext().getString(R.string.banner_premium_discount_part2);
            // Bold covers part1 only. Example: with a part1 of length 12, index 12 is the joining
            // space and part2 starts at 13, and the span covers 0 up to 12 exclusive.
            int indexOfPart2 = part1.length();
            String formattedString = String.format("%s %s", part1, part2);

            SpannableStringBuilder span = new SpannableStringBuilder(formattedString);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, indexOfPart2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPromoTitle.setText(span);

            // The duration is the promo end date from remote config minus now, in milliseconds,
            // taken again on every bind. It is negative once that date has passed.
            countDownView.startWithDuration(
                    RemoteConfig.
                            getInstance().
                            getPromoDate().
                            getTime() -
                            new Date().getTime()
            );
        }

        @OnClick
        public void ibCourseDetailsClicked()
        {
            listener.onPromoClicked();
        }
    }

    /**
     * View type ids. They only need to be distinct, because getViewType and onCreateViewHolder use
     * the same constants.
     */
    private static final int ITEM_WIDGET = 8;
    private static final int ITEM_RATE = 7;
    private static final int ITEM_LEARNING_STREAK = 10;
    private static final int ITEM_PROMO_DISCOUNT = 12;

    private static final int ITEM_HIDDEN_COURSE = 4;
    private static final int ITEM_MORE_COURSES = 3;

    private static final int ITEM_PROMO = 11;
    private static final int ITEM_COURSE = 2;

    private static final int ITEM_MOTIVATION = 9;

    MyCoursesListAdapter(Context context, FolderActionListener listener,
                         RateViewListener rateListener, WidgetListener widgetListener)
    {
        super(context);

        // Sorting starts in mode 4 (in-learning count). The slot for the rate row is read once
        // from remote config and cast to int.
        this.sortMode = 4;
        this.context = context;
        this.listener = listener;
        this.rateListener = rateListener;
        this.rateIndex = (int) RemoteConfig.getInstance().getRateBannerSlot();
        this.widgetListener = widgetListener;
    }

    /**
     * Removes the first row with this id and stops. Marker rows are compared by getId like
     * courses, and null entries are skipped.
     */
    public void removeById(int id)
    {
        for (int i = 0; i < getItems().size(); i++)
        {
            FolderModel folder = getItems().get(i);
            if (folder != null && folder.getId() == id)
            {
                removeItem(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Matches by filter type, not identity. The break right after the removal means the iterator
     * is never advanced after the list changes, so no ConcurrentModificationException is thrown.
     */
    public void removeFilter(FolderFilter filter)
    {
        for (FolderFilter f : this.filters)
        {
            if (f.getType() == filter.getType())
            {
                this.filters.remove(f);
                break;
            }
        }
    }

    public boolean hasFilters()
    {
        return !filters.isEmpty();
    }

    /**
     * Payloads are ignored, so even a partial update rebinds the whole row.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads)
    {
        onBindViewHolder(holder, position);
    }

    /**
     * Filters the displayed set.
     */
    public class ListFilter extends Filter
    {
        /**
         * Runs the shared filter helper over the fully built list, so marker rows and shown hidden
         * courses pass through the filter too.
         */
        protected List<FolderModel> filterItems(List<FolderFilter> filters)
        {
            return app.helpers.FolderFilter.filterFolders(filters, getDisplayItems(showHidden));
        }

        /**
         * Runs on a background thread (android.widget.Filter). With no filters the list is simply
         * rebuilt; otherwise the built list, including placeholder rows, goes through
         * FolderFilter.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            List<FolderModel> filteredItems;

            if (filters.size() == 0)
            {
                filteredItems = buildItems(showHidden);
            }
            else
            {
                filteredItems = filterItems(filters);
            }

            FilterResults results = new FilterResults();
            results.values = filteredItems;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // With no filters, the list is built again here on the UI thread and results.values
            // goes unused. Otherwise a null result leaves the current items as they are.
            if (filters.size() == 0)
            {
                getItems().clear();
                getItems().addAll(getDisplayItems(showHidden));
                notifyDataSetChanged();
            }
            else
            {
                List<FolderModel> filteredItems = (List<FolderModel>) results.values;
                if (filteredItems != null)
                {
                    getItems().clear();
                    getItems().addAll(filteredItems);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Regular and hidden courses share list_item_my_course but are separate view types, so
        // RecyclerView never reuses one holder kind for the other.
        switch (viewType)
        {
            case ITEM_COURSE:
                return new CourseViewHolder(inflate(R.layout.list_item_my_course, parent));
            case ITEM_MORE_COURSES:
                return new MoreViewHolder(inflate(R.layout.list_item_more, parent));
            case ITEM_HIDDEN_COURSE:
                return new HiddenCourseViewHolder(inflate(R.layout.list_item_my_course, parent));
            case ITEM_LEARNING_STREAK:
                return new LearningStreakViewHolder(inflate(R.layout.list_item_learning_streak, parent));
            case ITEM_PROMO:
                return new PromoViewHolder(inflate(R.layout.list_item_promo, parent));
            case ITEM_PROMO_DISCOUNT:
                return new PromoDiscountViewHolder(inflate(R.layout.list_item_promo_discount, parent));
            case ITEM_MOTIVATION:
                return new MotivationViewHolder(inflate(R.layout.list_item_motivation, parent));
            case ITEM_RATE:
                return new RateViewHolder(inflate(R.layout.list_item_rate, parent));
            case ITEM_WIDGET:
                return new WidgetViewHolder(inflate(R.layout.list_item_widget, parent));
        }

        // Reached only for an id that getItemViewType does not produce.
        throw new IllegalArgumentException("Unknown view type " + viewType);
    }

    public void removeFolder(FolderModel folderModel)
    {
        for (int i = 0; i < getItems().size(); i++)
        {
            FolderModel folder = getItems().get(i);
            // Matches by equals and removes only the first match, then redraws the whole list.
            if (folder.equals(folderModel))
            {
                removeItem(i);
                notifyItemRemoved(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Puts the folder in place of the row with the same id and redraws that row; the list is not
     * rebuilt.
     */
    public void updateFolder(FolderModel folderModel)
    {
        for (int i = 0; i < getItems().size(); i++)
        {
            FolderModel folder = getItems().get(i);
            if (folder != null && folder.getId() == folderModel.getId())
            {
                getItems().set(i, folderModel);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Integer.valueOf makes ArrayList.remove take the value as an object to drop, not as an index.
     */
    public void unmarkDeleted(Integer id)
    {
        deletedIds.remove(Integer.valueOf(id));
    }

    /**
     * Replaces any filter of the same type, keeping one per type. The displayed list changes only
     * on the next filter run.
     */
    public void addFilter(FolderFilter filter)
    {
        removeFilter(filter);
        filters.add(filter);
    }

    private List<FolderModel> buildItems(boolean showHidden)
    {
        // Row order: a promo marker for users without premium (the discount variant while any
        // promotion runs), the motivation marker, the streak marker when streakDays is above zero,
        // the sorted visible courses with the rate and widget markers inserted, then the toggle
        // row and, while showHidden is set, the hidden courses.
        List<FolderModel> items = new ArrayList<>();

        // Copies are sorted, so the lists handed to setFolders are never reordered.
        List<FolderModel> mVisibleFolders = new ArrayList<>(this.visibleFolders);
        List<FolderModel> mHiddenFolders = new ArrayList<>(this.hiddenFolders);

        List<FolderModel> sortedVisibleFolders = sortFolders(mVisibleFolders);
        List<FolderModel> sortedHiddenFolders = sortFolders(mHiddenFolders);

        if(MilerioApplication.getInstance().getUserPreferences().getUserPremium() == null ||
                !MilerioApplication.getInstance().getUserPreferences().getUserPremium().hasPremiumAccount())
        {
            items.add(
                    PromotionUtils.hasAnyPromotion() ?
                            new PurchasedFolderModel() :
                            new ArchivedFolderModel()
            );
        }

        items.add(
            new SharedFolderModel()
        );

        if (streakDays > 0)
            items.add(
                    new MyFolderModel()
            );

        // index counts only the courses actually added, so deleted ones do not shift the rate and
        // widget slots. Example with rateIndex 2, showRate and showWidget, and courses A, B, C: A,
        // widget, B, rate, C.
        int index = 0;
        for (FolderModel item : sortedVisibleFolders)
        {
            if (deletedIds.contains(item.getId()))
            {
                continue;
            }

            if (index == rateIndex && showRate)
            {
                items.add(
                        new FavoriteFolderModel()
                );
            }

            if (index == 1 && showWidget)
            {
                items.add(
                        new AllCoursesFolder()
                );
            }

            items.add(item);
            index++;
        }
        // If the slot lies past the end, for example rateIndex 5 with 3 courses, the rate row is
        // appended after them. With no visible courses there is no rate row.
        if (sortedVisibleFolders.size() > 0 && rateIndex >= sortedVisibleFolders.size() && showRate)
        {
            items.add(
                    new FavoriteFolderModel()
            );
        }

        // The toggle row appears whenever the hidden list is not empty, even if every entry was
        // deleted. Hidden rows follow it only while showHidden is set.
        if (!sortedHiddenFolders.isEmpty())
        {
            items.add(
                    new DefaultFolderModel()
            );

            if (showHidden)
            {
                for (FolderModel hiddenFolder : sortedHiddenFolders)
                {
                    if (deletedIds.contains(hiddenFolder.getId())) continue;
                    items.add(hiddenFolder);
                }
            }
        }

        return items;
    }

    private List<FolderModel> getDisplayItems(boolean showHidden)
    {
        return buildItems(showHidden);
    }

    public void setFolders(List<FolderModel> visibleFolders, List<FolderModel> allFolders, List<FolderModel> hiddenFolders)
    {
        // Open swipe menus are forgotten because positions may change. The lists are then stored
        // by reference and the items rebuilt at once.
        openedPositions.clear();

        this.visibleFolders = visibleFolders;
        this.hiddenFolders = hiddenFolders;
        this.sourceFolders = allFolders;

        refreshItems(showHidden);
    }

    public void setShowRate(boolean showRate)
    {
        // Turning the row off removes the marker straight from the current items through
        // List.remove(Object), which matches by FolderModel equality with a fresh instance.
        // Turning it on rebuilds the list.
        if (!showRate)
        {
            getItems().remove(
                    new FavoriteFolderModel()
            );
        }
        else
        {
            refreshItems(showHidden);
        }

        this.showRate = showRate;
        notifyDataSetChanged();
    }

    public void setShowWidget(boolean showWidget)
    {
        // Same pattern as setShowRate, for the widget marker.
        if (!showWidget)
        {
            getItems().remove(
                    new AllCoursesFolder()
            );
        }
        else
        {
            refreshItems(showHidden);
        }

        this.showWidget = showWidget;
        notifyDataSetChanged();
    }

    public void setLearningStreak(int dropCount, boolean streakDone)
    {
        // Stores the values and redraws. Whether the streak row exists at all is decided in
        // buildItems.
        this.streakDays = dropCount;
        this.streakDone = streakDone;
        this.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter()
    {
        // A new ListFilter on every call. All instances share the adapter's filters and
        // showHidden.
        return new ListFilter();
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position)
    {
        // The checks are independent ifs, but a holder matches only one, since none of these
        // holder classes extends another.
        if (holder instanceof CourseViewHolder)
        {
            ((CourseViewHolder) holder).bindFolder(getItems().get(position), position);
        }

        if (holder instanceof MoreViewHolder)
        {
            ((MoreViewHolder) holder).bindToggle(showHidden);
        }

        if (holder instanceof HiddenCourseViewHolder)
        {
            FolderModel folder = getItems().get(position);
            ((HiddenCourseViewHolder) holder).bindFolder(folder, position);
        }

        if (holder instanceof RateViewHolder)
        {
            ((RateViewHolder) holder).bindRate();
        }

        if (holder instanceof WidgetViewHolder)
        {
            ((WidgetViewHolder) holder).bindWidget();
        }

        if (holder instanceof MotivationViewHolder)
        {
            ((MotivationViewHolder) holder).bindMotivation();
        }

        if (holder instanceof LearningStreakViewHolder)
        {
            ((LearningStreakViewHolder) holder).bindStreak();
        }

        if (holder instanceof PromoViewHolder)
        {
            ((PromoViewHolder) holder).bindPromo();
        }

        if(holder instanceof PromoDiscountViewHolder)
        {
            ((PromoDiscountViewHolder) holder).bindPromoDiscount();
        }
    }

    private ArrayList<FolderModel> sortFolders(List<FolderModel> folders)
    {
        // Sorts a copy with compareFolders. Clearing openedPositions here makes every build forget
        // the open swipe menus.
        openedPositions.clear();
        ArrayList<FolderModel> moreFolders = new ArrayList<>(folders);
        Collections.sort(moreFolders, (left, right) -> compareFolders(left, right));

        return moreFolders;
    }

    private void refreshItems(boolean showHidden)
    {
        setItems(buildItems(showHidden));
    }

    public void setSortMode(int mode)
    {
        this.sortMode = mode;
    }

    private final View.OnClickListener moreClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // showHidden is flipped before the filter runs, so the rebuild uses the new value.
            // Filter work runs asynchronously, so the list updates after this method returns.
            showHidden = !showHidden;
            getFilter().filter("");

            if (listener == null)
            {
                return;
            }

            // The position tag set in onBindViewHolder at the last bind.
            int position = (Integer) view.getTag();
            listener.onShowHiddenToggled(showHidden, position);
        }
    };

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        // The tags carry the bound position for moreClickListener and for the action area's
        // listener. They are rewritten only on rebind.
        holder.itemView.setTag(position);

        if (holder instanceof CourseViewHolder || holder instanceof HiddenCourseViewHolder)
        {
            ViewGroup clAction = ((BaseCourseViewHolder) holder).clAction;
            clAction.setTag(position);
            // The action area of both course kinds gets the adapter-wide clickListener, with its
            // position in the tag.
            clAction.setOnClickListener(clickListener);
        }

        if (holder instanceof MoreViewHolder)
        {
            holder.itemView.setOnClickListener(moreClickListener);
        }

        bindItem(holder, position);
    }

    @Override
    public long getItemId(int position)
    {
        // Toggle, rate and widget rows get fixed ids -1, -4 and -5. Every other row, including the
        // other markers, uses its model's getId.
        switch (getItemViewType(position))
        {
            case ITEM_COURSE:
                return getItem(position).getId();
            case ITEM_MORE_COURSES:
                return -1;
            case ITEM_RATE:
                return -4;
            case ITEM_WIDGET:
                return -5;
            case ITEM_HIDDEN_COURSE:
                return getItem(position).getId();
            default:
                return getItem(position).getId();
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // A null from getViewType means a plain course row.
        Integer viewType = getViewType(getItem(position));

        if (viewType != null)
        {
            return viewType;
        }
        else
        {
            return ITEM_COURSE;
        }
    }
}
