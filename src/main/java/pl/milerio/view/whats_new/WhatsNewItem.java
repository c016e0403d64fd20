/*
 * One row of the change list, either a version header or a detail line, chosen by isHeader.
 * getType maps that flag to 0 or 1, and getLayoutRes and getViewHolder both branch on it. This
 * pairs the header layout with HeaderViewHolder and the detail layout with CellViewHolder. Each
 * holder binds its views when created, then fills them from getText and getTimestamp in bindView.
 */
package pl.milerio.view.whats_new;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.vocapp.fr.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WhatsNewItem extends AbstractItem<WhatsNewItem, WhatsNewItem.ItemViewHolder>{

    private String text;
    private boolean isHeader;
    private int timestamp;

    public WhatsNewItem(String text, int timestamp, boolean isHeader) {
        this.text = text;
        this.timestamp = timestamp;
        this.isHeader = isHeader;
    }

    /**
     * Detail rows leave timestamp at 0; only the header holder reads it.
     */
    public WhatsNewItem(String text, boolean isHeader) {
        this.text = text;
        this.isHeader = isHeader;
    }

    @Override
    public int getType() {
        // The view type keeps header and detail holders apart when RecyclerView reuses views.
        return isHeader ? 0 : 1;
    }

    @Override
    public int getLayoutRes() {
        return getType() == 0 ? R.layout.cell_item_whats_new_header : R.layout.news_item;
    }

    public String getText() {
        return text;
    }

    public int getTimestamp() {
        return timestamp;
    }

    @NonNull
    @Override
    public ItemViewHolder getViewHolder(View v) {
        return getType() == 0 ? new HeaderViewHolder(v) : new CellViewHolder(v);
    }

    /**
     * Binding in the base constructor fills the annotated fields of whichever subclass is being
     * created, before any bindView call.
     */
    protected abstract static class ItemViewHolder extends FastAdapter.ViewHolder<WhatsNewItem> {

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * There is nothing to release when a row is recycled.
         */
        @Override
        public void unbindView(WhatsNewItem item) {

        }
    }

    protected static class HeaderViewHolder extends ItemViewHolder {

        @BindView(R.id.tvVersion)
        TextView tvVersion;

        @BindView(R.id.tvDate)
        TextView tvDate;

        @BindView(R.id.vSeparator)
        View vSeparator;

        public HeaderViewHolder(View rootView) {
            super(rootView);
        }

        /**
         * Treats the value as seconds since the epoch and formats it as year-month-day in the
         * device locale. The 1000L makes the multiplication long: 1,500,000,000 seconds times 1000
         * would overflow an int, whose maximum is about 2.1 billion.
         */
        private String formatDate(int seconds) {
            String dateFormat = "yyyy-MM-dd";
            Date date = new Date(seconds * 1000L);
            SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
            return format.format(date);
        }

        @Override
        public void bindView(WhatsNewItem item, List<Object> payloads) {
            // The first row gets no separator; every other header shows one between itself and the
            // previous version's details.
            if (getAdapterPosition() == 0) {
                vSeparator.setVisibility(View.GONE);
            } else {
                vSeparator.setVisibility(View.VISIBLE);
            }
            tvVersion.setText(item.getText());
            tvDate.setText(formatDate(item.getTimestamp()));
        }
    }


    protected static class CellViewHolder extends ItemViewHolder {

        @BindView(R.id.tvNews)
        TextView tvNews;

        public CellViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void bindView(WhatsNewItem item, List<Object> payloads) {
            tvNews.setText(item.getText());
        }
    }
}
