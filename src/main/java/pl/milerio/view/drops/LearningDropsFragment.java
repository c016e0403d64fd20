/*
 * Shows the user's learning-drops count, a row of day-streak views around today, the drops rank
 * and the maximum drops, all fed by LearningDropsPresenter through LearningDropsView. The
 * presenter first calls showDrops with stored values. Later it calls showDropsModel with fetched
 * values, which repeats showDrops and adds the rank and maximum. The last count shown is kept in
 * drops for the share quote. The toolbar becomes the host activity's action bar, and two buttons
 * either share the score through a Facebook share dialog or play a bundled audio clip.
 */
package pl.milerio.view.drops;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.vocapp.fr.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.helpers.ExoCacheUtil;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.DayStreakView;
import pl.milerio.connection.model.DropsModel;

public class LearningDropsFragment extends PresenterFragment<LearningDropsPresenter> implements LearningDropsView {

    @BindView(R.id.tvLearningDrops)
    TextView tvLearningDrops;
    @BindView(R.id.tvDropsRankValue)
    TextView tvDropsRankValue;
    @BindView(R.id.tvDropsMax)
    TextView tvDropsMax;
    @BindView(R.id.clStreakView)
    ConstraintLayout clStreakView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private SimpleExoPlayer audioPlayer;
    private int drops;

    @Override
    public void showDrops(int drops, boolean isDropsOk) {
        // Stored so that a later share uses the count last displayed.
        this.drops = drops;
        // The plural form is chosen by drops, and drops is also the format argument.
        tvLearningDrops.setText(getResources().getQuantityString(R.plurals.learning_drops_message, drops, drops));
        Calendar calendar = Calendar.getInstance();
        // Views tagged dayStreakView1 to dayStreakView5 get the next five days; the calendar
        // accumulates, so at i = 3 it has moved three days past today.
        for (int i = 1; i < 6; i++) {
            calendar.add(Calendar.DATE, 1);
            ((DayStreakView) clStreakView.findViewWithTag("dayStreakView" + i)).setDropsOk(isDropsOk);
            ((DayStreakView) clStreakView.findViewWithTag("dayStreakView" + i)).setDrops(drops);
            ((DayStreakView) clStreakView.findViewWithTag("dayStreakView" + i)).setDate(calendar.getTime());
        }
        // Reset to now so the second loop counts back from today rather than from five days ahead;
        // dayStreakView_1 to dayStreakView_5 get yesterday through five days ago.
        calendar = Calendar.getInstance();
        for (int i = 1; i < 6; i++) {
            calendar.add(Calendar.DATE, -1);
            ((DayStreakView) clStreakView.findViewWithTag("dayStreakView_" + i)).setDropsOk(isDropsOk);
            ((DayStreakView) clStreakView.findViewWithTag("dayStreakView_" + i)).setDrops(drops);
            ((DayStreakView) clStreakView.findViewWithTag("dayStreakView_" + i)).setDate(calendar.getTime());
        }
        ((DayStreakView) clStreakView.findViewById(R.id.dayStreakView)).setDropsOk(isDropsOk);
        ((DayStreakView) clStreakView.findViewById(R.id.dayStreakView)).setDrops(drops);
        ((DayStreakView) clStreakView.findViewById(R.id.dayStreakView)).setDate(new Date());


    }

    @Override
    public void showDropsModel(DropsModel dropsModel) {
        showDrops(dropsModel.getDrops(), dropsModel.isDropsOk());
        final String rankString = getResources().getQuantityString(R.plurals.learning_drops_rank, dropsModel.getDropsRank());
        // Rank and maximum are written as plain numbers formatted in the device locale.
        tvDropsRankValue.setText(String.format(Locale.getDefault(), "%d", dropsModel.getDropsRank()));
        final String dropsMax = getResources().getQuantityString(R.plurals.learning_drops_max, dropsModel.getDropsMax());
        tvDropsMax.setText(String.format(Locale.getDefault(), "%d", dropsModel.getDropsMax()));
    }

    @Override
    protected LearningDropsPresenter createPresenter() {
        return new LearningDropsPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_learning_drops;
    }

    @Override
    public void initViews(final View view, Bundle savedInstanceState) {
        // Titles the toolbar and then installs it as the support action bar; the cast requires the
        // host activity to be a LearningDropsActivity.
        toolbar.setTitle(R.string.learning_drops_title);
        ((LearningDropsActivity) getActivity()).setSupportActionBar(toolbar);
    }

    @OnClick(R.id.btShareScore)
    public void btShareScoreOnClick() {
        // The quote is the share message formatted with the stored drops count, and AUTOMATIC lets
        // the share dialog choose how to present itself.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://flashcards.example"))
                .setQuote(String.format(Locale.getDefault(), getString(R.string.learning_drops_share_message), drops))
                .build();
        new ShareDialog(this).show(content, ShareDialog.Mode.AUTOMATIC);
    }

    @OnClick(R.id.ivSpeaker)
    public void ivSpeakerOnClick() {
        // Plays the bundled audio_way_to_go raw resource through ExoCacheUtil with the fragment's
        // player field.
        ExoCacheUtil.playRawResource(getContext(), audioPlayer, R.raw.audio_way_to_go);
    }

}
