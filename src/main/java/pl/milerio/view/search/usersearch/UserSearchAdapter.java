/*
 * Shows found users as rows with a name and a photo. onCreateViewHolder inflates item_user_search
 * for each holder, and bindItem fills it from the UserModel at that position through the base list
 * adapter's getItem.
 */
package pl.milerio.view.search.usersearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vocapp.fr.R;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.adapter.BaseViewHolder;
import pl.milerio.connection.model.UserModel;

public class UserSearchAdapter extends BaseListAdapter<UserModel, UserSearchAdapter.ViewHolder> {

    public UserSearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(ViewHolder holder, int i) {
        holder.tvUsername.setText(getItem(i).getName());
        // Picasso loads the image asynchronously into the circular view. When a row is recycled,
        // the new request replaces the one still pending for that view.
        Picasso.get().load(getItem(i).getImage()).into(holder.civUserPhoto);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_search, parent, false);
        return new ViewHolder(holder);
    }


    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tvUsername)
        TextView tvUsername;

        @BindView(R.id.civUserPhoto)
        CircleImageView civUserPhoto;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
