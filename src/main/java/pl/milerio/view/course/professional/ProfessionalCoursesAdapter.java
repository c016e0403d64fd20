/*
 * Recycler adapter for the professional course list. Each item's getViewType selects both the
 * holder that onCreateViewHolder inflates and the binding step in bindItem. Course rows show the
 * name, a badge, two language images, a tinted thumbnail, a pluralized flashcard count and a level
 * range. The two toggle methods flip a language key in the inherited expanded sets and then pass
 * the caller's notifier to refresh.
 */
package pl.milerio.view.course.professional;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.vocapp.fr.R;

import java.util.Locale;

import app.helpers.AppUtils;
import app.helpers.LanguagePrefs;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.view.course.base.BaseProfessionalCoursesAdapter;
import pl.milerio.view.course.professional.items.CourseItem;
import pl.milerio.view.course.professional.items.ListItem;

public class ProfessionalCoursesAdapter extends BaseProfessionalCoursesAdapter {

    public ProfessionalCoursesAdapter(Context context) {
        super(context);
    }

    /**
     * position must point at a CourseItem and holder must be a CourseViewHolder, because both are
     * cast without checks; bindItem calls this method only for TYPE_COURSE rows.
     */
    private void bindCourseHolder(BaseViewHolder holder, int position) {
        LanguagePrefs languagePrefs = MilerioApplication.getInstance().getLanguagePrefs();
        CourseModel course = ((CourseItem) getItems().get(position)).getCourse();

        CourseViewHolder thisHolder = ((CourseViewHolder) holder);

        String courseName = course.getName();

        Context context = MilerioApplication.getInstance();

        thisHolder.tvName.setText(course.getName());

        // Restricted courses show no badge. Others show a green full-access badge when the course
        // is in a folder, and a blue free badge when it is not.
        if (course.isRestricted()) {
            thisHolder.tvBadge.setVisibility(View.GONE);
        }else{
            thisHolder.tvBadge.setVisibility(View.VISIBLE);

            if(course.isInFolder()){
                setBadge(courseName, context.getString(R.string.professional_courses_full_access_badge), R.color.category_green, thisHolder.tvBadge);
            }else{
                setBadge(courseName, context.getString(R.string.professional_course_free_badge), R.color.badge_blue, thisHolder.tvBadge);
            }
        }

        // findLanguageByCode must return a language for both the learn and native codes, since its
        // result is dereferenced directly. noFade changes the same request builder, so into loads
        // the image without a fade-in.
        RequestCreator learnLangRequest = Picasso.get().load(languagePrefs.findLanguageByCode(course.getLearnLang()).getCircleImage64());
        learnLangRequest.noFade();
        learnLangRequest.into(thisHolder.ivLearnLang);
        RequestCreator nativeLangRequest = Picasso.get().load(languagePrefs.findLanguageByCode(course.getNativeLang()).getCircleImage64());
        nativeLangRequest.noFade();
        nativeLangRequest.into(thisHolder.ivNativeLang);

        // The premium and its language must be non-null here, or this line throws.
        if (MilerioApplication.getInstance().getUserPreferences().getUserPremium().getLanguage()
                .equals(course.getNativeLang())) {
            AppUtils.dpToPx(8, context);
        } else {
            AppUtils.dpToPx(16, context);
        }

        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());


        // A fresh color filter is set on every bind, so a recycled holder always carries the
        // overlay tint.
        Picasso.get().load(course.getImage()).into(thisHolder.ivThumb);
        thisHolder.ivThumb.setColorFilter(ContextCompat.getColor(holder.getItemView().getContext(), R.color.image_overlay));

        int flashcardsCount = course.getFlashcardsCount();

        // The count chooses the plural form and also fills the placeholder, so 1 and 25 can
        // produce differently worded strings.
        thisHolder.tvFlashcardsCount.setText(MilerioApplication
                .getInstance()
                .getResources()
                .getQuantityString(R.plurals.flashcards_count, flashcardsCount, flashcardsCount));
        thisHolder.tvLevelRange.setText(course.getLevelRangeText());
    }

    /**
     * Builds a new rounded, solid-colored background on every call, so each badge owns its
     * drawable and a color change on one row does not affect another.
     */
    private void setBadge(String courseName, String badgeText, @ColorRes int color, TextView tvBadge) {

        Context context = MilerioApplication.getInstance();
        tvBadge.setText(badgeText);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(ContextCompat.getColor(getContext(), color));
        shape.setCornerRadius(getContext().getResources().getDimension(R.dimen.my_courses_list_radius));
        tvBadge.setBackground(shape);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type not listed below falls back to a blank plain row instead of throwing.
        if (viewType == ListItem.TYPE_LANGUAGE_HEADER) { // Header
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_professional_course_header, parent, false));
        } else if (viewType == ListItem.TYPE_COURSE) { // Course
            return new CourseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_professional_course, parent, false));
        } else if (viewType == 2) {
            return new MoreHeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_professional_course_more_header, parent, false));
        } else if (viewType == 3) {
            return new InstallVocappViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.install_vocapp_view, parent, false));
        } else if (viewType == 5) {
            return new PromoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_promo, parent, false));
        } else if (viewType == 6) {
            return new PromoDiscountViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_promo_discount, parent, false));
        } else {
            return new PlainViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_professional_course_blank, parent, false));
        }
    }

    public class CourseViewHolder extends BaseViewHolder {

        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvFlashcardsCount)
        TextView tvFlashcardsCount;
        @BindView(R.id.ivNativeLang)
        ImageView ivNativeLang;
        @BindView(R.id.ivLearnLang)
        ImageView ivLearnLang;
        @BindView(R.id.rlCourseLangs)
        RelativeLayout rlCourseLangs;
        @BindView(R.id.tvLevelRange)
        TextView tvLevelRange;

        @BindView(R.id.tvBadge)
        TextView tvBadge;

        public CourseViewHolder(View itemView) {
            super(itemView);
        }


    }

    /**
     * getItemViewType is read again for each comparison. Type 3 binds no fields and only calls
     * onItemsChanged, and types with no branch are left as inflated.
     */
    @Override
    protected void bindItem(BaseViewHolder vh, int i) {

        if (getItemViewType(i) == ListItem.TYPE_COURSE) { // Course
            bindCourseHolder(vh, i);
        } else if (getItemViewType(i) == ListItem.TYPE_LANGUAGE_HEADER) {// Header
            bindHeader(vh, i);
        } else if (getItemViewType(i) == 2) {
            bindMoreHeader(vh, i);
        } else if (getItemViewType(i) == 5) {
            bindPlainItem(vh, i);
        } else if (getItemViewType(i) == 3) {
            onItemsChanged();
        } else if (getItemViewType(i) == 6) {
            bindPromoDiscount(vh, i);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the item, so it always agrees with the dispatch in
        // onCreateViewHolder and bindItem.
        return getItem(position).getViewType();
    }

    /**
     * Calling this twice with the same key restores the original state: the first call adds the
     * key and the second removes it. refresh runs after either change.
     */
    @Override
    public void toggleMoreGroup(String language, Runnable notifier) {
        if (mExpandedMoreGroups.contains(language)) {
            mExpandedMoreGroups.remove(language);
        } else {
            mExpandedMoreGroups.add(language);
        }
        refresh(notifier);
    }

    /**
     * Works like toggleMoreGroup, but on the set of expanded languages, which showCourses also
     * sets through setExpandedLanguages.
     */
    @Override
    public void toggleLanguage(String language, Runnable notifier) {
        if (mExpandedLanguagues.contains(language)) {
            mExpandedLanguagues.remove(language);
        } else {
            mExpandedLanguagues.add(language);
        }
        refresh(notifier);
    }
}
