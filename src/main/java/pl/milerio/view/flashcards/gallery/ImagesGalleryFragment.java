/*
 * Shows image search results in a two-column grid with a search field in the options menu, and
 * returns the chosen image URL to the calling activity. The four search arguments go from
 * newInstance through the fragment arguments into the presenter built by createPresenter. A
 * submitted query calls the presenter's search, and the presenter reports back through
 * onLoadingChanged, onLoaded and onError. Tapping a cell sets RESULT_OK with an IMAGE_URL extra
 * and finishes the activity.
 */
package pl.milerio.view.flashcards.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vocapp.fr.R;

import java.util.List;

import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;

import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.connection.model.ImageModel;

public class ImagesGalleryFragment extends PresenterFragment<ImagesGalleryPresenter>
        implements ImagesGalleryView, SearchView.OnQueryTextListener {

    static final String TAG = "IMAGES_GALLERY_FRAGMENT";

    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    @BindView(R.id.rvImages)
    RecyclerView rvImages;

    @BindView(R.id.tvImagesEmpty)
    TextView tvImagesEmpty;

    /**
     * Assigned in onPrepareOptionsMenu, so setSearchQuery depends on the menu having been prepared
     * first.
     */
    private SearchView searchView;
    private ImagesAdapter adapter;

    /**
     * Argument keys that newInstance writes and createPresenter reads.
     */
    private static final String PARAM_TEXT = "PARAM_TEXT";
    private static final String PARAM_LANGUAGE = "PARAM_LANGUAGE";
    private static final String PARAM_TEXT_2 = "PARAM_TEXT_2";
    private static final String PARAM_LANGUAGE_2 = "PARAM_LANGUAGE_2";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_images_gallery;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Without this, the menu callbacks that create and set up the search view are not called.
        setHasOptionsMenu(true);
        setupRecyclerView();
    }

    @Override
    protected ImagesGalleryPresenter createPresenter() {
        // Expects non-null arguments, which holds when the fragment is created through
        // newInstance.
        final String text = getArguments().getString(PARAM_TEXT);
        final String language = getArguments().getString(PARAM_LANGUAGE);
        final String text2 = getArguments().getString(PARAM_TEXT_2);
        final String language2 = getArguments().getString(PARAM_LANGUAGE_2);
        return new ImagesGalleryPresenter(text, language, text2, language2, this);
    }

    @Override
    public void onError(Exception exception) {
        MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(exception, getContext()),
                Toast.LENGTH_SHORT);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSearchQuery(String query) {
        // Passing false for submit refills the text without firing onQueryTextSubmit, so no second
        // search starts.
        searchView.setQuery(query, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // The SearchView is fetched and set up each time the menu is prepared, and it replaces the
        // previous reference.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setIconifiedByDefault(true);
        searchView.setQueryRefinementEnabled(true);
        searchView.setOnQueryTextListener(this);
        searchView.setOnSearchClickListener(this::onSearchClick);
        searchView.setQueryHint(getString(R.string.hint_image_gallery));

        // Expanding the action view opens the search field at once instead of showing only the
        // icon.
        searchItem.expandActionView();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        getPresenter().search(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returns false to leave text changes to the default handling; a search runs only on
        // submit.
        return false;
    }

    @Override
    public void onLoaded(List<ImageModel> images) {
        adapter.setItems(images);
        // An empty list shows the empty-state text. This includes the empty list the presenter
        // sends when no query is set.
        tvImagesEmpty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setupRecyclerView() {
        rvImages.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new ImagesAdapter(getContext());
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<ImageModel>() {
            @Override
            public void onItemClick(ImageModel image, View view, int position) {
                final Intent intent = new Intent();
                // The caller must read the chosen URL from its result intent under this same
                // IMAGE_URL key.
                intent.putExtra("IMAGE_URL", image.getImage());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        rvImages.setAdapter(adapter);
    }

    private void onSearchClick(View v) {
        // Clicking the collapsed search icon refills the field with the presenter's last query, if
        // it has one.
        getPresenter().restoreSearchQuery();
    }

    public static Fragment newInstance(String text, String language, String text2, String language2) {
        final Bundle arguments = new Bundle();
        arguments.putString(PARAM_TEXT, text);
        arguments.putString(PARAM_LANGUAGE, language);
        arguments.putString(PARAM_TEXT_2, text2);
        arguments.putString(PARAM_LANGUAGE_2, language2);

        Fragment fragment = new ImagesGalleryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
