/*
 * Shows a thank-you screen after a premium purchase. When its views are set up, it asks
 * UserProfilePresenter to load the profile. showProfile then puts the user's full name into the
 * title and loads the avatar with Glide. The start-learning button only finishes the host
 * activity.
 */
package pl.milerio.view.premium;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vocapp.fr.R;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.model.UserProfileModel;

public class BuyPremiumSuccessfulFragment extends PresenterFragment<UserProfilePresenter> implements UserProfileView {
    @BindView(R.id.ivAvatar) ImageView ivAvatar;
    @BindView(R.id.tvTitle1) TextView tvTtitle1;

    public static Fragment newInstance() {
        // The arguments are an empty bundle, and nothing is read from them here.
        Fragment fragment = new BuyPremiumSuccessfulFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        getPresenter().loadProfile();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_premium_successful;
    }

    @Override
    protected UserProfilePresenter createPresenter() {
        return new UserProfilePresenter(this);
    }

    @OnClick(R.id.btStartLearning)
    public void btStartLearningOnClick() {
        getActivity().finish();
    }

    @Override
    public void showProfile(UserProfileModel profile) {
        // The title string is a format pattern, and the full name fills its placeholder.
        tvTtitle1.setText(String.format(getString(R.string.buy_premium_successful_title1), profile.getFullName()));
        Glide.with(getActivity()).load(profile.getImage()).into(ivAvatar);
    }

    /**
     * Load errors are ignored, so the title and avatar keep whatever the layout defines.
     */
    @Override
    public void showError(Exception e) {

    }
}
