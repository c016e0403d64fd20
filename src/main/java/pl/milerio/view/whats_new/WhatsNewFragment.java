/*
 * Shows the change history in a vertical list. initViews sets up the RecyclerView and records a
 * screen view. The presenter, created with this fragment as its view, calls showWhatsNew with the
 * loaded entries. showWhatsNew flattens them into header and detail rows.
 */
package pl.milerio.view.whats_new;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.vocapp.fr.R;

import java.util.List;

import app.helpers.Analytics;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.connection.model.WhatsNewModel;

public class WhatsNewFragment extends PresenterFragment<WhatsNewPresenter> implements WhatsNewView {

    @BindView(R.id.rvWhatsNew)
    RecyclerView rvWhatsNew;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_whats_new;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setupRecyclerView();
        Analytics.trackScreenView("What's New");
    }

    private void setupRecyclerView() {
        rvWhatsNew.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size tells RecyclerView that changes to the items don't change the size of the
        // list view itself.
        rvWhatsNew.setHasFixedSize(true);
    }

    @Override
    protected WhatsNewPresenter createPresenter() {
        return new WhatsNewPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showWhatsNew(List<WhatsNewModel> newsList) {
        // Each call replaces the adapter. Every model adds a header row with its version and
        // timestamp, then one row per text. For example, two versions with three texts and one
        // text give six rows, with headers at positions 0 and 4.
        FastItemAdapter<WhatsNewItem> adapter = new FastItemAdapter<>();
        for (WhatsNewModel item : newsList) {
            adapter.add(new WhatsNewItem(item.getVersion(), item.getTimestamp(), true));
            for(String detail : item.getTexts()) {
                adapter.add(new WhatsNewItem(detail, false));
            }
        }
        rvWhatsNew.setAdapter(adapter);
    }

}
