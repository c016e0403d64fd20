/*
 * Base for the search screen's fragments. It fixes the layout to fragment_search, binds the shared
 * list, spinner, no-data text, count, tip, info group and image views, and turns off the options
 * menu. Subclasses supply the presenter and their own clear and search behaviour.
 */
package pl.milerio.view.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vocapp.fr.R;

import pl.milerio.base.mvp.BasePresenter;
import pl.milerio.base.mvp.PresenterFragment;

public abstract class BaseSearchFragment<P extends BasePresenter> extends PresenterFragment<P> {
    @BindView(R.id.rvLessons)
    public RecyclerView rvLessons;
    @BindView(R.id.pbLoading)
    public ProgressBar pbLoading;
    @BindView(R.id.tvNoData)
    public TextView tvNoData;
    @BindView(R.id.tvFlashcardsCount)
    protected TextView tvFlashcardsCount;
    @BindView(R.id.tvSearchFlashcardTip)
    protected TextView tvSearchFlashcardTip;
    @BindView(R.id.groupInfo)
    protected Group groupInfo;
    @BindView(R.id.ivParrot)
    protected AppCompatImageView ivParrot;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * Subclasses reset the screen here, and performSearch starts a search for the given text; each
     * returns a boolean to its caller.
     */
    public abstract boolean clearSearch();
    public abstract boolean performSearch(String query);

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
    }
}
