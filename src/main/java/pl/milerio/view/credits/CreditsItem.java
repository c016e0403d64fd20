package pl.milerio.view.credits;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import com.vocapp.fr.R;

import java.util.List;

/**
 * One row of the credits list. Its type chooses both the row layout and the view holder.
 */
public class CreditsItem extends AbstractItem<CreditsItem, FastAdapter.ViewHolder<CreditsItem>>  {

    /**
     * Any type value other than HEADER_TYPE is treated as content by getLayoutRes() and getViewHolder().
     */
    public static int HEADER_TYPE = 0;
    public static int CONTENT_TYPE = 1;

    private String name;
    private int type;


    public CreditsItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public int getLayoutRes() {
        // Layout and holder are both chosen from getType(), so they must stay in step. The header layout
        // must contain tvHeaderName and the content layout must contain tvPersonName.
        return getType() == HEADER_TYPE ? R.layout.cell_credits_header : R.layout.cell_credits_content;
    }

    @Override
    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @NonNull
    @Override
    public FastAdapter.ViewHolder<CreditsItem> getViewHolder(View v) {
        // Returns a new holder for each view passed in. Its type always matches the layout that
        // getLayoutRes() picked for the same item.
        return getType() == HEADER_TYPE ? new HeaderViewHolder(v) : new ContentViewHolder(v);
    }

    protected class HeaderViewHolder extends FastAdapter.ViewHolder<CreditsItem> {

        @BindView(R.id.tvHeaderName) TextView tvHeaderName;


        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindView(CreditsItem model, List<Object> payloads) {
            tvHeaderName.setText(model.getName());
        }

        @Override
        public void unbindView(CreditsItem model) {

        }

    }


    protected class ContentViewHolder extends FastAdapter.ViewHolder<CreditsItem> {

        @BindView(R.id.tvPersonName) TextView tvPersonName;


        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindView(CreditsItem model, List<Object> payloads) {
            tvPersonName.setText(model.getName());
        }

        @Override
        public void unbindView(CreditsItem model) {

        }

    }

}
