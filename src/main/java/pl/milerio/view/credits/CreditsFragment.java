/*
 * Shows the credits list and a floating menu for sending hiring emails. initViews sets up the
 * list, fills it through loadCredits from the Section entries, and configures the menu and its
 * icons, so the views must already be bound when it runs. A tap on the menu button either opens
 * the menu or, if it is open, closes it and sends a general email. Each option button goes through
 * onViewClicked, which logs an event and sends an email naming that position. Both email paths
 * build the same mailto intent and differ only in the subject.
 */
package pl.milerio.view.credits;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.vocapp.fr.R;

import app.helpers.Analytics;

import pl.milerio.base.mvp.PresenterFragment;

public class CreditsFragment extends PresenterFragment<CreditsPresenter> implements CreditsView {

    /**
     * These fields are filled by CreditsFragment_ViewBinding and set back to null by its unbind(),
     * so they are only usable between those two calls.
     */
    @BindView(R.id.rvCredits) RecyclerView rvCredits;
    @BindView(R.id.fabMenu) FloatingActionMenu fabMenu;
    @BindView(R.id.fabManager) FloatingActionButton fabManager;
    @BindView(R.id.fabSeller) FloatingActionButton fabSeller;
    @BindView(R.id.fabMarketing) FloatingActionButton fabMarketing;
    @BindView(R.id.fabLinguist) FloatingActionButton fabLinguist;
    @BindView(R.id.fabProgrammer) FloatingActionButton fabProgrammer;


    @Override
    protected CreditsPresenter createPresenter() {
        return new CreditsPresenter(this);
    }

    @Override
    public void initViews(View view, Bundle savedState) {
        // The layout manager is set before loadCredits attaches an adapter, so the list can lay
        // out its rows as soon as it has data.
        rvCredits.setLayoutManager(new LinearLayoutManager(getActivity()));

        loadCredits();

        fabMenu.setClosedOnTouchOutside(true);
        // A method reference replaces the menu's own button handling, so a tap on the menu button
        // runs onMenuButtonClick instead of the default toggle.
        fabMenu.setOnMenuButtonClickListener(this::onMenuButtonClick);
        // An AnimatorSet with no animators is given as the icon toggle animation, so toggling the
        // menu plays no icon animation.
        fabMenu.setIconToggleAnimatorSet(new AnimatorSet());

        // One Drawable object is reused for all five option buttons and, on KitKat, for the menu
        // icon as well.
        Drawable personAdd = AppCompatResources.getDrawable(getContext(),
                R.drawable.ic_person_add_white_24dp);
        // on KitKat the menu icon gets the drawable loaded through AppCompatResources
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            fabMenu.getMenuIconView().setImageDrawable(personAdd);
        } else {
            fabMenu.getMenuIconView().setImageResource(R.drawable.ic_person_add_white_24dp);
        }
        fabManager.setImageDrawable(personAdd);
        fabSeller.setImageDrawable(personAdd);
        fabLinguist.setImageDrawable(personAdd);
        fabMarketing.setImageDrawable(personAdd);
        fabProgrammer.setImageDrawable(personAdd);
    }

    /**
     * Only the branch where isOpened() is true logs the general hiring event and opens the email. The
     * other branch sends nothing.
     */
    private void onMenuButtonClick(View view) {
        if (fabMenu.isOpened()) {
            fabMenu.close(true);
            Analytics.trackEvent(Analytics.Category.HIRING, Analytics.Action2.CLICK,
                    "general", "hiring_click_general", null);
            sendHiringEmail();
        } else {
            // Opening the menu sends nothing. The general email needs a second tap on the menu
            // button, while option taps go to onViewClicked.
            fabMenu.open(true);
        }
    }

    /**
     * Each call builds a new adapter and replaces the list's current one. Rows come out in Section
     * declaration order, with one header and then one content row for each name in that section's
     * array. For example, nine sections whose arrays hold three names each give 9 × (1 + 3) = 36
     * rows, and a section with an empty array shows only its header.
     */
    public void loadCredits() {
        FastItemAdapter<CreditsItem> adapter = new FastItemAdapter<>();

        for (Section section : Section.values()) {
            adapter.add(new CreditsItem(CreditsItem.HEADER_TYPE, getString(section.titleRes)));

            // getStringArray throws Resources.NotFoundException if the id does not name a string
            // array.
            for (String employeeName : getResources().getStringArray(section.employeesRes)) {
                adapter.add(new CreditsItem(CreditsItem.CONTENT_TYPE, employeeName));
            }
        }

        rvCredits.setAdapter(adapter);
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail. The recipient
     * and the fixed subject come from string resources.
     */
    private void sendHiringEmail() {
        String subject = getString(R.string.credits_hiring_email_subject);

        Intent email = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", getString(R.string.hiring_email), null));
        // FLAG_ACTIVITY_NEW_TASK starts the mail app in its own task instead of stacking it on
        // this one.
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        email.putExtra(Intent.EXTRA_SUBJECT, subject);

        startActivity(Intent.createChooser(email, getString(R.string.
                premium_dialog_course_exchange_email_intent_title)));
    }

    /**
     * Lowercases the position name and inserts it into the subject format string. For example, if
     * positionNameRes resolves to "Programmer", "programmer" fills the format argument. Apart from
     * the subject, it builds the same intent as sendHiringEmail.
     */
    private void sendSpecificHiringEmail(@StringRes int positionNameRes) {
        String subject = getString(R.string.credits_hiring_specific_email_subject,
                getString(positionNameRes).toLowerCase());

        Intent email = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", getString(R.string.hiring_email), null));
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        email.putExtra(Intent.EXTRA_SUBJECT, subject);

        startActivity(Intent.createChooser(email, getString(R.string.
                premium_dialog_course_exchange_email_intent_title)));
    }

    /**
     * Names the layout that holds rvCredits, the menu and the five option buttons, which the
     * bindings look up by id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_credits;
    }

    /**
     * Every option button first calls close(true). Each case then logs an event whose label matches
     * its button and opens the email for that position. Ids not listed in the switch do nothing
     * more.
     */
    @OnClick({R.id.fabManager,
            R.id.fabSeller,
            R.id.fabMarketing,
            R.id.fabLinguist,
            R.id.fabProgrammer})
    public void onViewClicked(View view) {
        fabMenu.close(true);

        // The binding class sets a click listener only on these five ids. A new option needs its
        // own field, an id in @OnClick, a listener in the binding class and a case here.
        switch (view.getId()) {
            case R.id.fabManager:
                Analytics.trackEvent(Analytics.Category.HIRING, Analytics.Action2.CLICK, "manager",
                        "hiring_click_manager", null);
                sendSpecificHiringEmail(R.string.credits_hiring_manager);
                break;
            case R.id.fabSeller:
                Analytics.trackEvent(Analytics.Category.HIRING, Analytics.Action2.CLICK, "seller",
                        "hiring_click_seller", null);
                sendSpecificHiringEmail(R.string.credits_hiring_seller);
                break;
            case R.id.fabMarketing:
                Analytics.trackEvent(Analytics.Category.HIRING, Analytics.Action2.CLICK, "marketing",
                        "hiring_click_marketing", null);
                sendSpecificHiringEmail(R.string.credits_hiring_marketer);
                break;
            case R.id.fabLinguist:
                Analytics.trackEvent(Analytics.Category.HIRING, Analytics.Action2.CLICK, "linguist",
                        "hiring_click_linguist", null);
                sendSpecificHiringEmail(R.string.credits_hiring_linguist);
                break;
            case R.id.fabProgrammer:
                Analytics.trackEvent(Analytics.Category.HIRING, Analytics.Action2.CLICK,
                        "programmer", "hiring_click_programmer", null);
                sendSpecificHiringEmail(R.string.credits_hiring_programmer);
                break;
        }
    }


    /**
     * The declaration order sets the order of sections on screen. Each entry pairs a title string
     * with the string array of names listed under it.
     */
    enum Section {

        ANDROID_DEVELOPERS(R.string.credits_android_developers_section_name,
                R.array.employees_android_developers),
        API(R.string.credits_api_and_backend_section_name, R.array.employees_api),
        TESTING(R.string.credits_testing_section_name, R.array.employees_testing),
        DESIGN(R.string.credits_design_and_ux_section_name, R.array.employees_design),
        SUPPORT(R.string.credits_support_section_name, R.array.employees_support),
        HEAD_OF_CONTENT(R.string.credits_head_of_content_section_name,
                R.array.employees_head_of_content),
        LINGUISTS(R.string.credits_linguists_and_natives_section_name,
                R.array.employees_linguists),
        SPECIAL_THANKS(R.string.credits_special_thanks_section_name,
                R.array.employees_special_thanks),
        PRODUCT_OWNER(R.string.credits_product_owner_section_name,
                R.array.employees_product_owner),;

        @StringRes private int titleRes;
        @ArrayRes private int employeesRes;

        Section(int titleRes, int employeesRes) {
            this.titleRes = titleRes;
            this.employeesRes = employeesRes;
        }
    }

}
