/*
 * Shows a user's details page inside the user tabs pager: photo, name, a day count, the number of
 * sets, drops, and interest tags as chips. Views are bound from the annotated fields. Data reaches
 * the page through showUserDetails, which the tabs fragment calls once the details have loaded.
 */
package pl.milerio.view.user.details;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.squareup.picasso.Picasso;
import com.vocapp.fr.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.model.TagModel;
import pl.milerio.connection.model.UserDetailModel;

public class UserDetailsFragment extends PresenterFragment<UserDetailsPresenter> implements UserDetailsView {
    @BindView(R.id.cgIntrests)
    ChipGroup cgIntrests;

    @BindView(R.id.tvUserName)
    TextView tvUsername;

    @BindView(R.id.tvUserFrom)
    TextView tvUserFrom;

    @BindView(R.id.tvCreatedLessonsCount)
    TextView tvCreatedLessonsCount;

    @BindView(R.id.tvDrops)
    TextView tvDrops;

    @BindView(R.id.tvIntestLabel)
    TextView tvIntestLabel;

    @BindView(R.id.civUserPhoto)
    CircleImageView civUserPhoto;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_details;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {

    }

    /**
     * The arguments are empty because the user data is pushed in later through showUserDetails
     * rather than read from the bundle.
     */
    public static UserDetailsFragment newInstance() {
        Bundle args = new Bundle();
        UserDetailsFragment fragment = new UserDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected UserDetailsPresenter createPresenter() {
        return new UserDetailsPresenter(this);
    }

    @Override
    public void showUserDetails(UserDetailModel user) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Picasso.get().load(user.getImage()).into(civUserPhoto);
        tvUsername.setText(user.getName());
        // Shows getAllDays as a plain number, so 42 days becomes the text "42".
        tvUserFrom.setText(Integer.toString(user.getAllDays()));
        // Counts the user's sets, so a list of 3 shows "3".
        tvCreatedLessonsCount.setText(Integer.toString(user.getSets().size()));
        tvDrops.setText(Integer.toString(user.getDrops()));
        // Chips are added to whatever the group already holds, and nothing here removes earlier
        // ones.
        for (TagModel tagModel : user.getTags()) {
            Chip chip = new Chip(getContext());
            chip.setTextAppearance(R.style.Dark_12_50);
            chip.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
            // The outline shadow colour setters exist only from API 28, hence the version check.
            if (Build.VERSION.SDK_INT >= 28) {
                chip.setOutlineAmbientShadowColor(ContextCompat.getColor(getContext(),R.color.card_elevation));
                chip.setOutlineSpotShadowColor(ContextCompat.getColor(getContext(),R.color.card_elevation));
            }
            chip.setChipBackgroundColorResource(R.color.white);
            Resources r = getResources();
            chip.setElevation(r.getDimension(R.dimen.my_courses_list_elevation));
            // Tag names are lower-cased using the device's default locale.
            chip.setText(tagModel.getName().toLowerCase());
            // Not clickable, so the chips only display interests.
            chip.setClickable(false);
            cgIntrests.addView(chip);
        }
    }
}
