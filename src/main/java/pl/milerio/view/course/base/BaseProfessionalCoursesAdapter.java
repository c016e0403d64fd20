/*
 * Turns a source list of language headers, "more" labels and courses into the rows a RecyclerView
 * shows, filtered by a search query and folded by two lists of expanded codes. setItems,
 * setSearchQuery, the toggles and the hide button all call refresh, which runs rebuildItems on the
 * background executor. rebuildItems builds a fresh list through groupItems and addFooter and posts
 * applyItems to AppExecutors. There dispatchDiff diffs the new list against the shown one, sends
 * the updates and stores it, and then the caller's callback runs. Header rows get a change payload
 * so that a rebind only updates the counts and rotates the arrow.
 */
package pl.milerio.view.course.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;
import com.vocapp.fr.R;

import async.core.schedulers.BackgroundExecutor;
import async.core.ui.executors.AppExecutors;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import app.helpers.AppUtils;
import app.helpers.FeatureFlags;
import app.helpers.PromotionUtils;
import app.helpers.RemoteConfig;
import app.helpers.VocAppInstaller;
import app.core.helpers.search.CourseSearch;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.CountDownView;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.view.course.professional.items.CourseItem;
import pl.milerio.view.course.professional.items.DividerItem;
import pl.milerio.view.course.professional.items.FooterItem;
import pl.milerio.view.course.professional.items.LabelItem;
import pl.milerio.view.course.professional.items.LanguageHeaderItem;
import pl.milerio.view.course.professional.items.ListItem;
import pl.milerio.view.course.professional.items.PlaceholderItem;
import pl.milerio.view.course.professional.items.SpacerItem;
import pl.milerio.view.installVocapp.InstallVocappFragment;

public abstract class BaseProfessionalCoursesAdapter extends BaseListAdapter<ListItem, BaseViewHolder> {

    /**
     * Source list as given to setItems; rows are never shown from it directly, since groupItems
     * builds copies from it.
     */
    protected List<ListItem> mItems = new ArrayList<>();
    /**
     * Language codes whose groups are open; toggleLanguage flips membership, and
     * setExpandedLanguages replaces the list object.
     */
    protected List<String> mExpandedLanguagues = new ArrayList<>();
    /**
     * Codes of "more" groups whose extra courses are shown; groupItems tests these together with
     * mExpandedLanguagues.
     */
    protected List<String> mExpandedMoreGroups = new ArrayList<>();
    /**
     * Query applied to every course in groupItems; the constructor sets it non-null so that
     * toLowerCase can be called on it there.
     */
    private String mSearchQuery;

    public BaseProfessionalCoursesAdapter(Context context) {
        super(context);
        mSearchQuery = "";
    }

    /**
     * Runs on the background executor via refresh. It builds the whole display list, then hands it
     * to AppExecutors, so the diff and list swap happen there and not on this thread.
     */
    private void rebuildItems(Runnable callback) {
        List<ListItem> items = new ArrayList<>();
        // Users without a premium record, or without a premium account, get a leading row: a
        // FooterItem when any promotion exists, else a DividerItem.
        if (MilerioApplication.getInstance().getUserPreferences().getUserPremium() == null
                || !MilerioApplication.getInstance().getUserPreferences().getUserPremium().hasPremiumAccount()) {
            items.add(PromotionUtils.hasAnyPromotion() ? new FooterItem() : new DividerItem());
        }

        // The LinkedHashMap keeps group keys in the order groupItems first meets them, and that
        // order becomes the display order.
        LinkedHashMap<ListItem, List<ListItem>> groups = new LinkedHashMap<>();
        groupItems(groups);

        for (ListItem key : groups.keySet()) {
            // A language header shows only if groupItems marked it selected, meaning at least one
            // course under it passed the search, and never in flat list mode.
            if (key instanceof LanguageHeaderItem && ((LanguageHeaderItem) key).isSelected() && !FeatureFlags.isFlatListMode()) {
                items.add(key);
            }

            if (key instanceof LabelItem && ((LabelItem) key).isVisible()) {
                items.add(key);
            }

            // A group's courses follow their key even when the key itself was not added, so in
            // flat list mode courses appear without their header.
            if (groups.get(key).size() > 0) {
                items.addAll(groups.get(key));
            }
        }

        addFooter(items);
        // The finished list is handed to the lambda and is not touched again on this thread.
        AppExecutors.getInstance().execute(() -> applyItems(items, callback));
    }

    /**
     * Runs on AppExecutors; the callback fires only after the new list is dispatched and stored,
     * so it sees the new positions.
     */
    private void applyItems(List<ListItem> items, Runnable callback) {
        dispatchDiff(items);
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Walks mItems once, copying each header and label so the flags set here never change the
     * source items. Each course that passes the search is filed under the most recent header or
     * open label. Matching and other counts build up per language header and are written to it
     * when the next header starts and again after the loop.
     */
    private void groupItems(LinkedHashMap<ListItem, List<ListItem>> groups) {
        LanguageHeaderItem currentLabel = null;
        ListItem currentItem = null;
        int matchingCount = 0;
        int otherCount = 0;
        // Read once for the count rule below; the same getLanguage() value is read again for each
        // course as userLearnLang.
        String currentUserSpeaks = MilerioApplication.getInstance().getUserPreferences().getUserPremium().getLanguage();
        for (ListItem item : mItems) {
            if (item instanceof LanguageHeaderItem) {

                if (currentLabel != null) {
                    currentLabel.setMatchingCount(matchingCount);
                    currentLabel.setOtherCount(otherCount);
                }
                LanguageHeaderItem labelItem = (LanguageHeaderItem) item;
                currentLabel = new LanguageHeaderItem(labelItem.getLanguage(), labelItem.getMatchingCount(), labelItem.getOtherCount(), labelItem.getImageUrl());
                currentItem = currentLabel;

                // In flat list mode, each header's language is added to the expanded list before
                // the expanded flag is read, so the header always reads as expanded.
                if(FeatureFlags.isFlatListMode()) {
                    mExpandedLanguagues.add(labelItem.getLanguage());
                }
                currentLabel.setExpanded(mExpandedLanguagues.contains(labelItem.getLanguage()));

                // A new group list is created only when the map has no entry for this key yet.
                if (groups.get(currentItem) == null) {
                    groups.put(currentItem, new ArrayList<>());
                }
                // Counts restart for the new header now that the previous header's totals have
                // been saved above.
                matchingCount = 0;
                otherCount = 0;
            }
            if (item instanceof LabelItem) {
                LabelItem labelItem = (LabelItem) item;
                LabelItem label = new LabelItem(labelItem.getLabel());
                // The checked flag mirrors whether the label's code is in mExpandedMoreGroups;
                // dispatchDiff later uses it for the arrow payload.
                label.setChecked(mExpandedMoreGroups.contains(labelItem.getLabel()));
                // A label becomes the current group only when its code is also an expanded
                // language; otherwise, courses after it keep going to the previous key.
                if (mExpandedLanguagues.contains(labelItem.getLabel())) {
                    if (groups.get(label) == null) {
                        groups.put(label, new ArrayList<>());
                    }
                    currentItem = label;
                }
            }
            if (item instanceof CourseItem) {
                CourseModel course = ((CourseItem) item).getCourse();

                // search logic
                boolean nameMatchesQuery = course.getName().toLowerCase().contains(mSearchQuery.toLowerCase());
                // A course is kept if its lowercased name contains the lowercased query or
                // CourseSearch matches it; otherwise it is skipped entirely, header counts
                // included.
                boolean matchesSearching = CourseSearch.matches(course, mSearchQuery);
                if (!nameMatchesQuery && !matchesSearching) continue;


                // Marking the key selected or visible is what later lets rebuildItems add it to
                // the rows.
                if (currentItem instanceof LanguageHeaderItem) {
                    ((LanguageHeaderItem) currentItem).setSelected(true);
                }
                if (currentItem instanceof LabelItem) {
                    ((LabelItem) currentItem).setVisible(true);
                    // A visible label also selects the most recent language header, so the label's
                    // parent shows too.
                    currentLabel.setSelected(true);
                }
                String userLearnLang = MilerioApplication.getInstance().getUserPreferences().getUserPremium().getLanguage();
                String groupName = course.getLearnLang();
                String nativeLanguage = course.getNativeLang();

                // put item in proper group
                if (currentItem != null) {
                    // With native language N, learn language L and user language U, the course
                    // joins the group when L is expanded and N equals U or L; otherwise it needs L
                    // in both expanded lists. Example: if N equals U and L is open, it shows; if N
                    // differs from both, it shows only once its "more" group is also open.
                    if ((nativeLanguage.equals(userLearnLang) || nativeLanguage.equals(groupName)) && mExpandedLanguagues.contains(groupName)) {
                        groups.get(currentItem).add(item);
                    } else {
                        if (mExpandedLanguagues.contains(groupName) && mExpandedMoreGroups.contains(groupName)) {
                            groups.get(currentItem).add(item);
                        }
                    }
                }

                // calculate proper header subtitle
                boolean hasSameLang = course.getLearnLang().equals(groupName) && course.getNativeLang().equals(groupName);
                // Since groupName is the course's own learn language, hasSameLang holds exactly
                // when the native and learn languages are equal. A course counts as matching if
                // that holds or its native language is the user's, and as other otherwise.
                // Example: one course native in the user's language and one in a third language
                // give matching 1 and other 1.
                boolean isValid = course.getNativeLang().equals(currentUserSpeaks);
                if (!hasSameLang && !isValid) {
                    otherCount++;
                } else {
                    matchingCount++;
                }
            }
        }

        // Saves the totals of the last header, which no following header would otherwise flush.
        if (currentLabel != null) {
            currentLabel.setMatchingCount(matchingCount);
            currentLabel.setOtherCount(otherCount);
        }
    }

    // view types: 0 - course, 1 - language header, 2 - "more" header
    private void dispatchDiff(List<ListItem> items) {
        // calculateDiff runs on this thread against getItems(), so it must happen before
        // replaceItems swaps in the new list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Contents count as equal only at the same position, so a header that moves is
                // reported as changed and gets a payload even when its flags match.
                if (getItems().get(oldItemPosition).getViewType() == ListItem.TYPE_LANGUAGE_HEADER) {
                    LanguageHeaderItem oldLabel = getLanguageHeaderItem(oldItemPosition);
                    LanguageHeaderItem newLabel = (LanguageHeaderItem) items.get(newItemPosition);

                    // wasExpanded is true when the old and new expanded flags are equal.
                    boolean wasExpanded = oldLabel.isExpanded() == newLabel.isExpanded();
                    boolean coursesCountEqual = oldLabel.getMatchingCount() == newLabel.getMatchingCount() &&
                            oldLabel.getOtherCount() == newLabel.getOtherCount();
                    return coursesCountEqual && wasExpanded && oldItemPosition == newItemPosition;
                } else if (getItems().get(oldItemPosition).getViewType() == 2) {
                    LabelItem oldLabel = getMoreHeaderItem(oldItemPosition);
                    LabelItem newLabel = (LabelItem) items.get(newItemPosition);
                    return oldLabel.isChecked() == newLabel.isChecked() && oldItemPosition == newItemPosition;
                } else {
                    // Course and other rows are unchanged only if they stay in place; a moved
                    // course gets a null payload and so a full rebind.
                    return oldItemPosition == newItemPosition;
                }
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Rows of different view types are never the same item, which also keeps the casts
                // below valid.
                if (getItems().get(oldItemPosition).getViewType() != items.get(newItemPosition).getViewType()) {
                    return false;
                }

                if (getItems().get(oldItemPosition).getViewType() == ListItem.TYPE_COURSE) {
                    CourseItem oldCourse = getCourseItem(oldItemPosition);
                    CourseItem newCourse = (CourseItem) items.get(newItemPosition);
                    // Courses are identified by name, so two courses with equal names count as one
                    // item for the diff.
                    return oldCourse.getCourse().getName().equals(newCourse.getCourse().getName());
                } else if (getItems().get(oldItemPosition).getViewType() == ListItem.TYPE_LANGUAGE_HEADER) {
                    return getLanguageHeaderItem(oldItemPosition).getLanguage().equals(((LanguageHeaderItem)items.get(newItemPosition)).getLanguage());
                } else if (getItems().get(oldItemPosition).getViewType() == 2) {
                    return getMoreHeaderItem(oldItemPosition).getLabel().equals(((LabelItem)items.get(newItemPosition)).getLabel());
                } else {
                    // Rows of any other type count as the same item whenever their types match.
                    return true;
                }
            }

            @Override
            public int getOldListSize() {
                return getItems().size();
            }

            @Override
            public int getNewListSize() {
                return items.size();
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                // The payload carries the old and new expanded state; for a "more" header, the
                // checked flag plays that role. onBindViewHolder reads it to decide whether to
                // animate.
                if (getItems().get(oldItemPosition).getViewType() == ListItem.TYPE_LANGUAGE_HEADER) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("WAS_EXPANDED", getLanguageHeaderItem(oldItemPosition).isExpanded());
                    bundle.putBoolean("IS_EXPANDED", ((LanguageHeaderItem) items.get(newItemPosition)).isExpanded());
                    return bundle;
                } else if (getItems().get(oldItemPosition).getViewType() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("WAS_EXPANDED", getMoreHeaderItem(oldItemPosition).isChecked());
                    bundle.putBoolean("IS_EXPANDED", ((LabelItem) items.get(newItemPosition)).isChecked());
                    return bundle;
                }
                // Other types get no payload, so a change to them leads to a full rebind.
                return null;
            }
        });

        // Notifications for the computed moves and changes are sent first; only then does the new
        // list become the stored one.
        diffResult.dispatchUpdatesTo(this);
        super.replaceItems(items, false);
    }

    private void addFooter(List<ListItem> items) {
        // The last row is a PlaceholderItem only in flat list mode while the install prompt should
        // show; otherwise it is a SpacerItem.
        if (FeatureFlags.isFlatListMode() && InstallVocappFragment.shouldShowInstallPrompt()) {
            items.add(new PlaceholderItem());
        } else {
            items.add(new SpacerItem());
        }
    }

    protected void onItemsChanged() {
    }

    /**
     * Binds data to given view holder
     *
     * @param holder        ViewHolder instance
     * @param position      position of ViewHolder
     * @param payloads      List of payloads
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Tag and listener are reset on every bind, payload binds included, so the tag always
        // holds the row's current position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);

        // An empty payload list means a full bind through the base class.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
        } else {
            if (getItemViewType(position) == ListItem.TYPE_LANGUAGE_HEADER) {
                // Only the first payload in the list is read.
                Bundle bundle = (Bundle) payloads.get(0);
                boolean wasExpanded = bundle.getBoolean("WAS_EXPANDED");
                boolean isExpanded = bundle.getBoolean("IS_EXPANDED");

                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                LanguageHeaderItem item = getLanguageHeaderItem(position);

                // The plural is chosen by the matching count. Example: matching 3 and other 0 use
                // the plain plural with 3, while matching 3 and other 2 use the different-base
                // plural with arguments 3 and 2.
                if (item.getOtherCount() == 0) {

                    headerViewHolder.getCountView().setText(MilerioApplication.getInstance().getResources()
                            .getQuantityString(R.plurals.profesional_courses_count, item.getMatchingCount(),
                                    item.getMatchingCount()));
                } else {

                    headerViewHolder.getCountView().setText(MilerioApplication.getInstance().getResources()
                            .getQuantityString(R.plurals.profesional_courses_count_with_diff_base, item.getMatchingCount(),
                                    item.getMatchingCount(), item.getOtherCount()));
                }
                if (wasExpanded != isExpanded) {
                    // The arrow turns from 0 to 180 degrees when a group opens and from 180 to 0
                    // when it closes; an unchanged state starts no animation.
                    animateRotation(headerViewHolder.getExpandIcon(), wasExpanded ? 180 : 0, isExpanded ? 180 : 0).start();
                }

            } else if (getItemViewType(position) == 2) {
                Bundle bundle = (Bundle) payloads.get(0);
                boolean wasExpanded = bundle.getBoolean("WAS_EXPANDED");
                boolean isExpanded = bundle.getBoolean("IS_EXPANDED");
                MoreHeaderViewHolder headerViewHolder = (MoreHeaderViewHolder) holder;
                if (wasExpanded != isExpanded) {
                    // The same rotation rule applies to a "more" header, with its checked flag as
                    // the state; there is no count text to refresh here.
                    animateRotation(headerViewHolder.getExpandIcon(), wasExpanded ? 180 : 0, isExpanded ? 180 : 0).start();
                }
            }
        }
    }

    public void setSearchQuery(String query) {
        // The new list appears only after the background rebuild and the diff on AppExecutors.
        mSearchQuery = query;
        refresh(null);
    }

    public void setExpandedLanguages(List<String> languages) {
        // Only the header rows shown now are marked, and only ever set to expanded; the next
        // rebuild makes fresh header copies from the list anyway.
        for (ListItem item : getItems()) {
            if (item instanceof LanguageHeaderItem) {
                LanguageHeaderItem headerItem = (LanguageHeaderItem) item;
                if (languages.contains(headerItem.getLanguage())) {
                    headerItem.setExpanded(true);
                }
            }
        }
        // The adapter keeps the caller's list object itself, so toggleLanguage later adds to and
        // removes from it; no refresh is started here.
        mExpandedLanguagues = languages;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the item at this position of the shown list, not of mItems.
        return getItem(position).getViewType();
    }

    /**
     * Replaces data in adapter
     *
     * @param items new items
     */
    @Override
    public void setItems(List<ListItem> items) {
        // The list is kept as the source; its rows appear only after the asynchronous rebuild.
        mItems = items;
        refresh(null);
    }

    /**
     * Binds items to dedicated plain view holder
     *
     * @param holder   {@link BaseViewHolder} subclass instance
     * @param position position
     */
    protected void bindPlainItem(BaseViewHolder holder, int position) {
    }

    /**
     * Binds items to dedicated header view holder
     *
     * @param holder   {@link BaseViewHolder} subclass instance
     * @param position position
     */
    protected void bindHeader(BaseViewHolder holder, int position) {
        // Unchecked cast: the row at this position must be a LanguageHeaderItem.
        LanguageHeaderItem item = getLanguageHeaderItem(position);
        String code = item.getLanguage();

        String name = MilerioApplication.getInstance().getLanguagePrefs()
                .findLanguageByCode(code).getName();

        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.getLanguageNameView().setText(name);

        if (item.getOtherCount() == 0) {
            headerViewHolder.getCountView().setText(MilerioApplication.getInstance().getResources()
                    .getQuantityString(R.plurals.profesional_courses_count, item.getMatchingCount(),
                            item.getMatchingCount()));
        } else {
            headerViewHolder.getCountView().setText(MilerioApplication.getInstance().getResources()
                    .getQuantityString(R.plurals.profesional_courses_count_with_diff_base, item.getMatchingCount(),
                            item.getMatchingCount(), item.getOtherCount()));
        }

        // The arrow angle follows mExpandedLanguagues, not the item's expanded flag: 180 for open
        // and 0 for closed, the same end values the animation uses.
        float rotation = mExpandedLanguagues.contains(code) ? 180 : 0;
        headerViewHolder.getExpandIcon().setRotation(rotation);

        // Picasso loads the flag image asynchronously into the row's flag view.
        Picasso.get().load(item.getImageUrl()).into(headerViewHolder.getFlagView());


    }

    /**
     * Binds items to dedicated 'more' view holder
     *
     * @param holder   {@link BaseViewHolder} subclass instance
     * @param position position
     */
    protected void bindMoreHeader(BaseViewHolder holder, int position) {
        LabelItem item = getMoreHeaderItem(position);
        String otherCode = item.getLabel();

        MoreHeaderViewHolder headerViewHolder = (MoreHeaderViewHolder) holder;
        // A "more" header's arrow is set to 180 when its code is in mExpandedMoreGroups, else 0.
        float rotation = mExpandedMoreGroups.contains(otherCode) ? 180 : 0;
        headerViewHolder.getExpandIcon().setRotation(rotation);
    }

    /**
     * Binds items to dedicated promo discount view holder
     *
     * @param holder   {@link BaseViewHolder} subclass instance
     * @param position position
     */
    protected void bindPromoDiscount(BaseViewHolder holder, int position) {
        PromoDiscountViewHolder promoDiscountViewHolder = (PromoDiscountViewHolder) holder;
        // Elevation is cleared on both the card and the confetti image.
        promoDiscountViewHolder.mcPromo.setCardElevation(0);
        promoDiscountViewHolder.ivConfetti.setElevation(0);

        String text1 = getContext().getString(R.string.banner_premium_discount_part1);
        String text2 = getContext().getString(R.string.banner_premium_discount_part2);
        // Example: if part 1 has 5 characters, the format puts them first and then a space, so the
        // bold span over indices 0 to 5 covers exactly part 1.
        int boldLength = text1.length();

        Spannable spanText = new SpannableStringBuilder(String.format("%s %s", text1, text2));
        spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, boldLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        promoDiscountViewHolder.tvPromoTitle.setText(spanText);
    }

    public void toggleMoreGroup(String code, Runnable afterRefreshCallback) {
        // Adds the code if absent, removes it if present, then rebuilds; the callback runs on
        // AppExecutors after the new list is applied.
        if (mExpandedMoreGroups.contains(code)) {
            mExpandedMoreGroups.remove(code);
        } else {
            mExpandedMoreGroups.add(code);
        }
        refresh(afterRefreshCallback);
    }

    public void toggleLanguage(String code, Runnable afterRefreshCallback) {
        // Same toggle on the language list; if setExpandedLanguages handed in an outside list,
        // that list changes too.
        if (mExpandedLanguagues.contains(code)) {
            mExpandedLanguagues.remove(code);
        } else {
            mExpandedLanguagues.add(code);
        }
        refresh(afterRefreshCallback);
    }

    protected ObjectAnimator animateRotation(View view, float from, float to) {
        // Returns an animator of 300 ms that has not been started; callers must call start.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animation.setDuration(300);
        return animation;
    }

    protected void refresh(Runnable runnable) {
        // The whole rebuild runs on the background executor; the callback, which may be null, is
        // passed through to applyItems.
        BackgroundExecutor.getInstance().execute(() -> rebuildItems(runnable));
    }

    protected CourseItem getCourseItem(int position) {
        // The row at the position must be a CourseItem, else the cast throws ClassCastException;
        // the two helpers below have the same rule for their types.
        return ((CourseItem) getItems().get(position));
    }

    protected LanguageHeaderItem getLanguageHeaderItem(int position) {
        return ((LanguageHeaderItem) getItems().get(position));
    }

    protected LabelItem getMoreHeaderItem(int position) {
        return ((LabelItem) getItems().get(position));
    }

    public class PromoDiscountViewHolder extends BaseViewHolder {

        @BindView(R.id.countDownView)
        CountDownView countDownView;
        @BindView(R.id.tvPromoTitle)
        TextView tvPromoTitle;
        @BindView(R.id.ivConfetti)
        ImageView ivConfetti;
        @BindView(R.id.mcPromo)
        MaterialCardView mcPromo;

        public PromoDiscountViewHolder(View view) {
            super(view);

            // Starts the countdown with the milliseconds from now until the remote config promo
            // date, once per holder creation; countDownView must already be bound by super(view).
            countDownView.startWithDuration(RemoteConfig.getInstance().getPromoDate().getTime() - (new Date().getTime()));
        }
    }

    public class PromoViewHolder extends BaseViewHolder {

        @BindView(R.id.tvPromoTitle)
        TextView tvPromoTitle;

        public PromoViewHolder(View view) {
            super(view);
            // The title text is set once, when the holder is created, not on each bind.
            AppUtils.boldTextBeforeDash(BaseProfessionalCoursesAdapter.this.getContext(), tvPromoTitle,
                    BaseProfessionalCoursesAdapter.this.getContext().getString(R.string.my_courses_list_promo));
        }
    }

    public class HeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.tvLangName)
        TextView tvLangName;
        @BindView(R.id.tvCoursesCount)
        TextView tvCoursesCount;
        @BindView(R.id.ivExpandable)
        ImageView ivExpandable;
        /**
         * The field civLessonFlag is bound to the ivLessonFlag id.
         */
        @BindView(R.id.ivLessonFlag)
        ImageView civLessonFlag;

        public HeaderViewHolder(View view) {
            super(view);
        }

        public ImageView getFlagView() {
            return civLessonFlag;
        }

        public ImageView getExpandIcon() {
            return ivExpandable;
        }

        public TextView getCountView() {
            return tvCoursesCount;
        }

        public TextView getLanguageNameView() {
            return tvLangName;
        }
    }

    public class MoreHeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.ivExpandable)
        ImageView ivExpandable;

        public MoreHeaderViewHolder(View view) {
            super(view);
        }

        public ImageView getExpandIcon() {
            return ivExpandable;
        }
    }

    public class InstallVocappViewHolder extends BaseViewHolder {

        public InstallVocappViewHolder(View view) {
            super(view);
        }

        /**
         * The click ids come from the binding class, which wires btInstall and btHide to these two
         * methods.
         */
        @OnClick
        public void onTvInstallVocappClicked() {
            VocAppInstaller.openVocAppStore(MilerioApplication.getInstance());
        }

        @OnClick
        public void onBtHideClicked() {

            // Stores the dismissal time and rebuilds, so addFooter checks shouldShowInstallPrompt
            // again.
            MilerioApplication.getInstance().getUserPreferences().setVocappBannerDismissedDate(new Date());
            BaseProfessionalCoursesAdapter.this.refresh(null);
        }
    }

    public class PlainViewHolder extends BaseViewHolder {

        public PlainViewHolder(View view) {
            super(view);
        }
    }
}
