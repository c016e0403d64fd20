/*
 * Shows languages in a grid split into two titled sections, popular languages first and all others
 * after, with a header row before each section. replaceItems sorts the incoming entries into the
 * sections, records where each header sits and hands the flattened list to the base adapter.
 * Adapter positions include the two headers, so getItemCount, getItemViewType and getItem convert
 * between adapter positions and list indices. Header rows use view type 0 and language rows view
 * type 1. Language rows carry their adapter position as a view tag.
 */
package pl.milerio.view.language.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LanguageModel;

public class LanguagesGridAdapter extends BaseListAdapter<LanguagesGridAdapter.LanguageGridDto, LanguagesGridAdapter.GridViewHolder> {

    /**
     * Section key to section: key 0 holds popular languages and key 1 the rest, in insertion
     * order.
     */
    private LinkedHashMap<Integer, LanguageSection> sections;
    /**
     * Section key to the adapter position of that section's header.
     */
    private LinkedHashMap<Integer, Integer> headerPositions;
    /**
     * Read each time a header is bound, so a change shows only on headers bound after it.
     */
    private boolean headersVisible = true;

    public LanguagesGridAdapter(Context context) {
        super(context);
    }

    // Number of section headers up to and including the section that holds the given position
    private int getSectionOffset(int position) {
        int offset = 0;
        int min = 0, max = 0;
        // With 3 popular and 2 other languages the positions are header 0, popular 1 to 3, header
        // 4, others 5 and 6. Position 5 misses the first range [0, 3], the bounds move to [4, 4],
        // then max grows to 6, so 5 lies in [4, 6] and the offset is 2.
        for (Integer key : sections.keySet()) {
            max += sections.get(key).languages.size();
            if (position >= min && position <= max) {
                offset = key + 1;
                break;
            } else { // Move past this section and its header
                min = min + sections.get(key).languages.size() + 1;
                max = max + 1;
            }
        }
        return offset;
    }

    @Override
    public int getItemCount() {
        // Both sections are always counted, so an empty section still gets its header row; before
        // the first replaceItems call the count is 0.
        return getItems() != null && sections != null ? getItems().size() + sections.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Linear scan over the two header positions; any other position is a language row.
        // headerPositions must already have been built by replaceItems.
        for (Integer key : headerPositions.keySet()) {
            if (position == headerPositions.get(key)) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public void setItems(List<LanguageGridDto> languages) {
        replaceItems(languages, true);
    }

    @Override
    public void replaceItems(List<LanguageGridDto> items, boolean isAnimating) {
        sections = new LinkedHashMap<>();
        headerPositions = new LinkedHashMap<>();
        sections.put(0, new LanguageSection(R.string.langauges_grid_item_featured_title));
        sections.put(1, new LanguageSection(R.string.langauges_grid_item_others_title));
        int itemsOffset = 0;
        for (int position = 0; position < items.size(); position++) {
            // Every entry needs a non-null language here, since isPopular is called on it.
            LanguageGridDto item = items.get(position);
            // Each item goes into exactly one of the two sections. The base adapter receives the
            // featured items followed by the others.
            if (item.language.isPopular()) {
                sections.get(0).add(items.get(position));
            } else {
                sections.get(1).add(items.get(position));
            }
        }
        // The first header is fixed at position 0; the second goes right after the popular
        // entries, at their count plus 1. With 3 popular entries it lands at position 4.
        headerPositions.put(0, 0);
        for (Integer key : sections.keySet()) {
            if (key != 0) {
                headerPositions.put(1, itemsOffset + 1);
            }
            itemsOffset += sections.get(key).languages.size();
        }

        // Popular entries followed by the others, the order getSectionOffset assumes when it turns
        // adapter positions into list indices.
        List<LanguageGridDto> ordered = new ArrayList<>(sections.get(0).languages);
        ordered.addAll(sections.get(1).languages);
        super.replaceItems(ordered, isAnimating);
    }

    @Override
    protected void bindItem(GridViewHolder holder, int position) {
        // Headers get no tag and no click listener, and their title comes from the section whose
        // header position matches.
        if (getItemViewType(position) == 0) {
            holder.itemView.setTag(null);
            holder.itemView.setOnClickListener(null);
            for (Integer key : headerPositions.keySet()) {
                if (headerPositions.get(key) == position) {
                    ((LanguagesGridAdapter.HeaderViewHolder) holder).bindTitle(sections.get(key).titleRes);
                }
            }
        } else {
            ((LanguagesGridAdapter.LanguageGridViewHolderItem) holder).bind(getItem(position));
            // The adapter position is stored as the tag; LanguagesGridFragment reads it back to
            // know which row to refresh.
            holder.itemView.setTag(position);
        }
    }

    @Override
    protected LanguageGridDto getItem(int position) {
        // Subtracts the headers before the position, e.g. position 5 with 3 popular entries maps
        // to list index 3, the first non-popular entry.
        return super.getItem(position - getSectionOffset(position));
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderViewHolder(inflate(R.layout.language_header_item, parent));
        } else {
            return new LanguageGridViewHolderItem(inflate(R.layout.language_item, parent));
        }
    }

    public void setHeadersVisible(boolean headersVisible) {
        this.headersVisible = headersVisible;
    }

    /**
     * position counts list indices; adding 1 for the popular section or 2 for later rows turns it
     * into the adapter position past the headers. With 3 popular entries, index 3 becomes position
     * 5. Only the first matching code is changed, and nothing happens when no entry matches.
     */
    public void setLanguageMarked(String languageCode, boolean marked) {
        int position = 0;
        for (LanguageGridDto dto : getItems()) {
            if (dto.getLanguage().getCode().equals(languageCode)) {
                dto.setMarked(marked);
                notifyItemChanged(position + (position < sections.get(0).languages.size() ? 1 : 2));
                return;
            }
            position++;
        }
    }

    /**
     * getCode is the letter shown on the grade badge, and getMenuId links each grade to its popup
     * menu entry.
     */
    public enum Grade {
        A_GRADE {
            @Override
            public String getCode() {
                return "A";
            }

            @Override
            public int getMenuId() {
                return R.id.action_grade_a;
            }
        },
        B_GRADE {
            @Override
            public String getCode() {
                return "B";
            }

            @Override
            public int getMenuId() {
                return R.id.action_grade_b;
            }
        },
        C_GRADE {
            @Override
            public String getCode() {
                return "C";
            }

            @Override
            public int getMenuId() {
                return R.id.action_grade_c;
            }
        };

        public abstract String getCode();

        public abstract int getMenuId();

        /**
         * fromCode and fromMenuId scan every constant and return null for a value no grade has.
         */
        public static Grade fromCode(String code) {
            for (Grade grade : values()) {
                if (grade.getCode().equals(code)) {
                    return grade;
                }
            }
            return null;
        }

        public static Grade fromMenuId(int id) {
            for (Grade grade : values()) {
                if (grade.getMenuId() == id) {
                    return grade;
                }
            }
            return null;
        }
    }

    /**
     * Per-language state for one grid cell; marked and grade start as false and null and change
     * when the user picks or clears a grade.
     */
    public static class LanguageGridDto {

        private LanguageModel language;
        private boolean marked;
        private Grade grade;
        private String displayName;

        public LanguageGridDto() {
        }

        public LanguageGridDto(LanguageModel languageModel) {
            this(languageModel, languageModel.getName());
        }

        public LanguageGridDto(LanguageModel languageModel, String displayName) {
            this.language = languageModel;
            this.marked = false;
            this.grade = null;
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }

        public Grade getGrade() {
            return grade;
        }

        public LanguageModel getLanguage() {
            return language;
        }

        public boolean isMarked() {
            return marked;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setGrade(Grade grade) {
            this.grade = grade;
        }

        public void setLanguage(LanguageModel language) {
            this.language = language;
        }

        public void setMarked(boolean marked) {
            this.marked = marked;
        }
    }

    class LanguageSection {

        @StringRes
        int titleRes;
        List<LanguageGridDto> languages;

        public LanguageSection(@StringRes int titleRes) {
            this.titleRes = titleRes;
            this.languages = new ArrayList<>();
        }

        public void add(LanguageGridDto language) {
            languages.add(language);
        }
    }

    abstract class GridViewHolder extends BaseViewHolder {

        public GridViewHolder(View itemView) {
            super(itemView);
        }
    }


    class HeaderViewHolder extends GridViewHolder {

        @BindView(R.id.tvHeaderName)
        TextView headerName;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * When headers are turned off, the whole title text is hidden.
         */
        public void bindTitle(@StringRes int titleRes) {
            headerName.setText(titleRes);
            headerName.setVisibility(headersVisible ? View.VISIBLE : View.GONE);
        }
    }

    class LanguageGridViewHolderItem extends GridViewHolder {

        @BindView(R.id.tvLanguageName)
        TextView tvLanguageName;

        @BindView(R.id.ivLanguageFlag)
        ImageView ivLanguageFlag;

        @BindView(R.id.tvGrade)
        TextView tvGrade;

        public LanguageGridViewHolderItem(View itemView) {
            super(itemView);
        }

        /**
         * The flag image loads with a placeholder shown until it arrives; unmarked languages are
         * drawn at 70% opacity.
         */
        public void bind(LanguageGridDto dto) {
            ImageSizesModel language = dto.getLanguage();
            RequestCreator request = Picasso.get().load(language.getCircleImage512());
            request.placeholder(R.drawable.flashcard_placeholder_small);
            request.into(ivLanguageFlag);

            if (dto.isMarked()) {
                ivLanguageFlag.setAlpha(1f);
            } else {
                ivLanguageFlag.setAlpha(0.7f);
            }

            // The badge shows only for a marked entry with a grade; the text is set whenever a
            // grade exists, so it is ready when the badge becomes visible.
            tvGrade.setVisibility(dto.isMarked() && dto.getGrade() != null ? View.VISIBLE : View.GONE);
            if (dto.getGrade() != null) {
                tvGrade.setText(dto.getGrade().getCode());
            }

            tvLanguageName.setText(dto.getDisplayName());
        }

    }
}
