package pl.milerio.view.whats_new;

import android.widget.TextView;

import butterknife.BindView;

import com.vocapp.fr.R;

import pl.milerio.component.adapter.BaseViewHolder;

/**
 * Holds the news row holder of the release notes. WhatsNewFragment builds its list from
 * WhatsNewItem rows, and nothing creates this holder.
 */
class WhatsNewAdapter {

    /**
     * Binds only tvNews. The constructor passes null to BaseViewHolder.
     */
    static class NewsViewHolder extends BaseViewHolder {

        @BindView(R.id.tvNews)
        TextView tvNews;

        protected NewsViewHolder() {
            super(null);
        }
    }
}
