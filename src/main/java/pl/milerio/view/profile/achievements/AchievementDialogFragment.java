/*
 * Shows one badge in a dialog. newInstance copies the badge's name, description and image into the
 * argument bundle under fixed keys. setupView reads those values back to load the image with Glide
 * and set the two texts. The bound fields ivAchievement, tvAchievementDesc and tvTitle must be
 * populated before setupView runs.
 */
package pl.milerio.view.profile.achievements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.vocapp.fr.R;

import pl.milerio.base.mvp.BaseDialogFragment;
import pl.milerio.connection.model.BadgeModel;

public class AchievementDialogFragment extends BaseDialogFragment {

    /**
     * Stores plain strings instead of the BadgeModel, so the dialog can be rebuilt from its
     * arguments when the fragment is recreated. The keys must match the ones read in setupView.
     */
    public static AchievementDialogFragment newInstance(BadgeModel model) {
        Bundle bundle = new Bundle();

        bundle.putString("TITLE", model.getName());
        bundle.putString("DESC", model.getDesc());
        bundle.putString("IMAGE_PATH", model.getImage());

        AchievementDialogFragment fragment = new AchievementDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @BindView(R.id.ivAchievement)
    ImageView ivAchievement;

    @BindView(R.id.tvAchievementDesc)
    TextView tvAchievementDesc;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    public int getTitleRes() {
        return R.string.user_profile_my_achievemets_label;
    }


    @Override
    public void configureBuilder(AlertDialog.Builder builder) {
        builder.setTitle("");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_achievement_dialog;
    }

    /**
     * Reads only from the argument bundle, so a fragment created without newInstance has no data
     * to show.
     */
    @Override
    public void setupView(View root, LayoutInflater inflater, Bundle savedInstanceState) {

        // Binding the load to the activity makes Glide stop it with that activity's lifecycle.
        Glide.with(getActivity())
                .load(getArguments().getString("IMAGE_PATH"))
                .into(ivAchievement);

        tvAchievementDesc.setText(getArguments().getString("DESC"));
        tvTitle.setText(getArguments().getString("TITLE"));
    }
}
