/*
 * Describes one row of a FastAdapter list of existing lessons, either a header or a lesson entry,
 * chosen by the viewType given to the constructor. getLayoutRes() and getViewHolder() both branch
 * on getType(). A header row therefore gets the header layout and an empty HeaderViewHolder, and
 * every other row gets a ContentViewHolder. ContentViewHolder shows the lesson's name, flashcard
 * count, image and two language icons. When the item has a listener, it also builds a popup menu
 * that forwards the lesson to that listener, and the ibMore button opens that menu.
 */
package pl.milerio.view.lesson.create.existing;

import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.vocapp.fr.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;

public class ExistingLessonItem extends AbstractItem<ExistingLessonItem, FastAdapter.ViewHolder<ExistingLessonItem>> {

    /**
     * Row types compared against getType(). Any value other than headerType is treated as content by
     * getLayoutRes() and getViewHolder().
     */
    public static int headerType = 1;
    public static int contentType = 0;

    private int viewType;
    private LessonModel lesson;
    /**
     * May be null; then no popup menu is built for the row and tapping ibMore does nothing.
     */
    private OnLessonActionListener listener;

    public ExistingLessonItem(LessonModel lesson, int viewType, OnLessonActionListener listener) {
        this.lesson = lesson;
        this.viewType = viewType;
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        // Must agree with getViewHolder(): the header layout has none of the views that ContentViewHolder
        // binds.
        return getType() == headerType ? R.layout.cell_item_existing_lesson_header : R.layout.cell_item_existing_lesson;
    }

    @Override
    public boolean equals(Object o) {
        // Only when both this item and o have contentType are the lessons compared, by flashcard
        // count and short name; lesson ids are not compared. Any other pairing, including a header
        // on either side, falls back to AbstractItem's equality.
        if (o instanceof ExistingLessonItem && viewType == contentType) {
            ExistingLessonItem item = (ExistingLessonItem) o;
            if (item.getType() == contentType) {
                // Integer.valueOf boxes this count so it can be compared with equals against the
                // other lesson's count.
                return Integer.valueOf(getLesson().getFlashcardsCount()).equals(item.getLesson().getFlashcardsCount()) &&
                        getLesson().getShortName().equals(item.getLesson().getShortName());
            }
        }
        return super.equals(o);
    }

    @Override
    public int getType() {
        return viewType;
    }

    public LessonModel getLesson() {
        return lesson;
    }

    public OnLessonActionListener getListener() {
        return listener;
    }

    @NonNull
    @Override
    public FastAdapter.ViewHolder<ExistingLessonItem> getViewHolder(View v) {
        // Mirrors the layout choice in getLayoutRes(). Every non-header type gets a ContentViewHolder.
        if (getType() == headerType) {
            return new HeaderViewHolder(v);
        } else {
            return new ContentViewHolder(v);
        }
    }

    /**
     * Header rows take no data from the item, so bindView and unbindView are empty.
     */
    protected class HeaderViewHolder extends FastAdapter.ViewHolder<ExistingLessonItem> {

        public HeaderViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindView(@NonNull ExistingLessonItem item, @NonNull List<Object> payloads) {

        }

        @Override
        public void unbindView(@NonNull ExistingLessonItem item) {

        }
    }

    /**
     * Views are filled by ButterKnife in the constructor. bindView then copies the lesson's data
     * into them and builds the popup menu for ibMore.
     */
    protected class ContentViewHolder extends FastAdapter.ViewHolder<ExistingLessonItem> {

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvFlashcardsCount)
        TextView tvFlashcardsCount;
        @BindView(R.id.ivLessonImage)
        ImageView ivLessonImage;
        @BindView(R.id.civLang1)
        CircleImageView civLang1;
        @BindView(R.id.civLang2)
        CircleImageView civLang2;
        @BindView(R.id.ibMore)
        ImageButton ibMore;
        
        /**
         * Created in bindView only when the item has a listener; until then it stays null and
         * onMoreClick does nothing.
         */
        private PopupMenu popupMenu;

        public ContentViewHolder(View view) {
            super(view);
            // Fills the @BindView fields. This must run before bindView() touches any of them.
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindView(@NonNull ExistingLessonItem item, @NonNull List<Object> payloads) {
            tvName.setText(item.getLesson().getShortName());
            // lang1 is looked up by the lesson's qLang and lang2 by its aLang. Each result
            // supplies the 32-size circle image for one of the two language icons below.
            ImageSizesModel lang1Image = MilerioApplication.getInstance().getLanguagePrefs()
                    .findLanguageByCode(item.getLesson().getqLang());
            ImageSizesModel lang2Image = MilerioApplication.getInstance().getLanguagePrefs()
                    .findLanguageByCode(item.getLesson().getaLang());

            // The count is passed twice: first to pick the plural form, then as the format
            // argument, so counts such as 1 and 5 select different quantity strings with the
            // number inserted into the text.
            tvFlashcardsCount.setText(MilerioApplication.getInstance().getResources()
                    .getQuantityString(R.plurals.flashcards_count,
                            item.getLesson().getFlashcardsCount(),
                            item.getLesson().getFlashcardsCount()));

            // Each image is loaded by Picasso into its view, with the small flashcard placeholder
            // shown until the load finishes.
            RequestCreator flashcardRequest = Picasso.get()
                    .load(item.getLesson().getImage());
            flashcardRequest.placeholder(R.drawable.flashcard_placeholder_small);
            flashcardRequest.into(ivLessonImage);
            RequestCreator loc1Req = Picasso.get()
                    .load(lang1Image.getCircleImage32());
            loc1Req.placeholder(R.drawable.flashcard_placeholder_small);
            loc1Req.into(civLang1);

            RequestCreator loc2Req = Picasso.get()
                    .load(lang2Image.getCircleImage32());
            loc2Req.placeholder(R.drawable.flashcard_placeholder_small);
            loc2Req.into(civLang2);

            if (item.getListener() != null) {
                // A new menu anchored to ibMore is built on every bind, replacing any menu this
                // holder kept from an earlier bind.
                popupMenu = new PopupMenu(itemView.getContext(), ibMore);
                Menu menuPopup = popupMenu.getMenu();
                // inflate the popup menu
                popupMenu.getMenuInflater().inflate(R.menu.menu_popup_existing_lesson, menuPopup);

                // Add Click Listener
                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    // action_view calls viewLesson, action_edit calls onLessonStart and
                    // action_delete calls deleteLesson; any other id calls nothing. Returning true
                    // marks the click as handled.
                    int menuId = menuItem.getItemId();
                    if (menuId == R.id.action_view) {
                        item.getListener().viewLesson(item.getLesson());
                    } else if (menuId == R.id.action_edit) {
                        item.getListener().onLessonStart(item.getLesson());
                    } else if (menuId == R.id.action_delete) {
                        item.getListener().deleteLesson(item.getLesson());
                    }
                    return true;
                });
            }
        }

        @Override
        public void unbindView(@NonNull ExistingLessonItem item) {
            // Detaches the menu callback so that a recycled holder's old menu no longer calls back
            // with the previous item's lesson.
            if (popupMenu != null) {
                popupMenu.setOnMenuItemClickListener(null);
            }
        }

        /**
         * Wired to ibMore by the binding class. It shows the menu built in the last bindView.
         */
        @OnClick(R.id.ibMore)
        public void onMoreClick() {
            if (popupMenu != null) {
                popupMenu.show();
            }
        }
    }
    
    /**
     * Receives the row's menu actions; each method is passed the lesson of the row whose menu was
     * used.
     */
    public interface OnLessonActionListener {
        void viewLesson(LessonModel model);
        void deleteLesson(LessonModel model);
        void onLessonStart(LessonModel model);
    }
}
