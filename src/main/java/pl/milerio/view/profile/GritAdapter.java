/*
 * Shows one grit-history item per day. Each item is the upper-cased first letter of the day's
 * weekday name, coloured by the day's count. Views are inflated from item_grit, and ViewHolder
 * binds tvDay through ButterKnife.
 */
package pl.milerio.view.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.vocapp.fr.R;

import java.text.SimpleDateFormat;

import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;

public class GritAdapter extends BaseListAdapter<DailyProgress, GritAdapter.ViewHolder> {

    public GritAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(ViewHolder holder, int position) {
        // "EEEE" formats the full weekday name in the default locale; for example, a Monday in
        // English gives "Monday", which the next line turns into "M".
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        holder.tvDay.setText(format.format(getItem(position).getDate()).substring(0, 1).toUpperCase());
        // Counts 0 and 2 share the not-learned colour, 3 uses the patched colour and 1 the learned
        // colour; any other count sets no colour here.
        switch (getItem(position).getCount()) {
            case 0:
            case 2: {
                holder.tvDay.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(getContext().getResources(), R.color.user_profile_grit_notlearn, null));
                break;
            }
            case 3: {
                holder.tvDay.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(getContext().getResources(), R.color.user_profile_grit_patched, null));
                break;
            }
            case 1: {
                holder.tvDay.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(getContext().getResources(), R.color.user_profile_grit_learn, null));
                break;
            }
        }
    }

    @Override
    public @NonNull
    ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item layout params without adding
        // it to the parent.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grit, parent, false));
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tvDay)
        TextView tvDay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
