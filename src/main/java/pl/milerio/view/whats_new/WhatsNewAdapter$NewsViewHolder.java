package pl.milerio.view.whats_new;

import android.widget.TextView;

import butterknife.BindView;

import com.vocapp.fr.R;

import pl.milerio.component.adapter.BaseViewHolder;

/**
 * Binds only tvNews. The constructor passes null to BaseViewHolder.
 */
class WhatsNewAdapter$NewsViewHolder extends BaseViewHolder {

    @BindView(R.id.tvNews)
    TextView tvNews;

    protected WhatsNewAdapter$NewsViewHolder() {
        super(null);
    }
}
