package pl.milerio.view.credits;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import c.f.a.r.a;

import com.vocapp.fr.R;

import java.util.List;

/**
 * One row of the credits list. Its type chooses both the row layout and the view holder.
 */
public class CreditsItem extends a<CreditsItem, c.f.a.b.d_2<CreditsItem>>  {

    /**
     * Any type value other than HEADER_TYPE is treated as content by a() and n().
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
    public int a() {
        // Layout and holder are both chosen from k(), so they must stay in step. The header layout
        // must contain tvHeaderName and the content layout must contain tvPersonName.
        return k() == HEADER_TYPE ? R.layout.cell_credits_header : R.layout.cell_credits_content;
    }

    @Override
    public int k() {
        return type;
    }

    public String getName() {
        return name;
    }

    @NonNull
    @Override
    public c.f.a.b.d_2<CreditsItem> n(View v) {
        // Returns a new holder for each view passed in. Its type always matches the layout that
        // a() picked for the same item.
        return k() == HEADER_TYPE ? new HeaderViewHolder(v) : new ContentViewHolder(v);
    }

    protected class HeaderViewHolder extends c.f.a.b.d_2<CreditsItem> {

        @BindView(R.id.tvHeaderName) TextView tvHeaderName;


        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.c(this, view);
        }

        @Override
        public void b(CreditsItem model, List<Object> payloads) {
            tvHeaderName.setText(model.getName());
        }

        @Override
        public void e(CreditsItem model) {

        }

    }


    protected class ContentViewHolder extends c.f.a.b.d_2<CreditsItem> {

        @BindView(R.id.tvPersonName) TextView tvPersonName;


        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.c(this, view);
        }

        @Override
        public void b(CreditsItem model, List<Object> payloads) {
            tvPersonName.setText(model.getName());
        }

        @Override
        public void e(CreditsItem model) {

        }

    }

}
