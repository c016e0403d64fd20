/*
 * Shows and edits the flashcards of one lesson. createPresenter takes the lesson from an
 * activity-scoped view model, refilling it from a retained child fragment when it is empty, and
 * finishes the activity if there is still no lesson. initViews then builds the recycler, adapter
 * and touch helper and loads the lesson's flashcards. Gestures reach the presenter through the
 * ItemMoveListener methods, and row buttons reach it through adapterListener. The presenter
 * answers through the FlashcardsListView methods. On save the lesson is copied into the child
 * fragment, and when the view is destroyed a CourseAddedEvent is posted if a flashcard was added.
 */
package pl.milerio.view.flashcards.list;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.vocapp.fr.R;

import java.util.Collections;
import java.util.List;

import app.helpers.Analytics;
import app.helpers.ErrorMessages;
import app.helpers.MessageHelper;
import app.helpers.events.CourseAddedEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.base.mvp.PresenterFragment;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.list.touch.ItemMoveListener;
import pl.milerio.component.list.touch.SimpleTouchCallback;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.flashcards.edit.EditFlashcardActivity;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.suggestedFlashcards.SuggestedFlashcardsFragment;

public class FlashcardsListFragment extends PresenterFragment<FlashcardsListPresenter> implements FlashcardsListView, ItemMoveListener<FlashcardModel>
{
	@BindView(R.id.rvFlashcards) RecyclerView rvFlashcards;
	@BindView(R.id.tvFlashcardEmpty) TextView tvFlashcardEmpty;
	@BindView(R.id.vFlashcardsContent) View vFlashcardsContent;
	@BindView(R.id.flSuggestedFlashcards) FrameLayout flSuggestedFlashcards;
	@BindView(R.id.pbLoading) ProgressBar pbLoading;
	/**
	 * A child fragment, found or added under a fixed tag, that holds the lesson across recreation;
	 * it is written on save and read when the view model is empty.
	 */
	private FlashcardsListFragment2 dataFragment;
	private FlashcardsListViewModel viewModel;
	private FlashcardsListAdapter adapter;
	private ItemTouchHelper touchHelper;
	private BaseListAdapter.OnItemClickListener<FlashcardModel> itemClickListener = (model, v, position) -> onFlashcardItemClick(model, v, position);
	/**
	 * Set only by addFlashcard and checked in onDestroyView.
	 */
	private boolean dataChanged = false;

	private void setupRecycler()
	{
		rvFlashcards.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new FlashcardsListAdapter(this, getContext());
		adapter.setOnItemClickListener(itemClickListener);
		adapter.setActionListener(adapterListener);
		rvFlashcards.setAdapter(adapter);

		// The callback is given the adapter, so drag and swipe events reach the adapter's
		// ItemTouchActions methods.
		SimpleTouchCallback simpleTouchCallback = new SimpleTouchCallback(adapter);
		touchHelper = new ItemTouchHelper(simpleTouchCallback);
		touchHelper.attachToRecyclerView(rvFlashcards);
	}

	private void onFlashcardItemClick(FlashcardModel flashcardModel, final View v, int position)
	{
		getPresenter().openFlashcardEditor(flashcardModel);
	}

	private void scrollToLastItem()
	{
		// Runs from a posted callback, so the view may already be unbound.
		if (rvFlashcards != null)
		{
			rvFlashcards.scrollToPosition(adapter.getItemCount() - 1);
		}
	}

	public static FlashcardsListFragment newInstance(LessonModel lesson, boolean fromAddFlashcard, FragmentActivity activity)
	{
		// The lesson goes into the activity's view model rather than the arguments;
		// createPresenter later gets the same instance from the same activity. Only the scroll
		// flag is stored in the arguments.
		FlashcardsListViewModel viewModel = new ViewModelProvider(activity).get(FlashcardsListViewModel.class);
		viewModel.setLesson(lesson);
		Bundle args = new Bundle();
		args.putBoolean("ARGS_SCROLL_FLASHCARDS", fromAddFlashcard);
		FlashcardsListFragment fragment = new FlashcardsListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.fragment_flashcards_list;
	}

	@Override
	protected FlashcardsListPresenter createPresenter()
	{
		FlashcardsListPresenter presenter;
		viewModel = new ViewModelProvider(getActivity()).get(FlashcardsListViewModel.class);
		FragmentManager fragmentManager = getChildFragmentManager();
		dataFragment = (FlashcardsListFragment2) fragmentManager.findFragmentByTag("FlashcardsListDataFragmentTag");
		if (dataFragment == null)
		{
			dataFragment = FlashcardsListFragment2.newInstance();
			fragmentManager.beginTransaction().add(dataFragment, "FlashcardsListDataFragmentTag").commit();
		}

		// An empty view model, for example after recreation, is refilled from the data fragment,
		// which is then cleared.
		if (viewModel.isLessonEmpty())
		{
			viewModel.loadLesson(dataFragment);
			dataFragment.clearLesson();
		}

		// With no lesson the activity finishes, but a presenter with id 0 and null fields is still
		// returned.
		if(viewModel.getLesson() == null)
		{
			getActivity().finish();
			presenter = new FlashcardsListPresenter(0, null, null, null, this);
		}
		else
		{
			// Suggestions appear only for an editable lesson with the setting on. The container
			// check prevents adding a second suggestions fragment after recreation.
			if(viewModel.getLesson().isCanEdit() && MilerioApplication.getInstance().getUserPreferences().getLearningSettings().getSuggestFlashcards()
					&& fragmentManager.findFragmentById(R.id.flSuggestedFlashcards) == null)
			{
				fragmentManager.beginTransaction().add(R.id.flSuggestedFlashcards, SuggestedFlashcardsFragment.newInstance(viewModel.getLesson().getId())).commitAllowingStateLoss();
			}

			presenter = new FlashcardsListPresenter(viewModel.getLesson().getId(), viewModel.getLesson().getShortName(), viewModel.getLesson().getqLang(), viewModel.getLesson().getaLang(), this);
		}
		return presenter;
	}

	@Override
	public void initViews(View root, Bundle savedInstanceState)
	{
		setupRecycler();
		onLoaded(viewModel.getLesson() != null ? viewModel.getLesson().getFlashcards() : Collections.emptyList());
	}

	@Override
	public void openAddFlashcard(int lessonId, String title, String qLang, String aLang)
	{
		startActivity(new AddFlashcardActivity.IntentBuilder(lessonId, title, qLang, aLang, true, getActivity()));
	}

	@Override
	public void onError(Exception ex)
	{
		MessageHelper.showActivityToast(getActivity(), ErrorMessages.getDefaultErrorMessage(ex, getContext()), 0);
	}

	@Override
	public void onLoadingChanged(boolean isLoading)
	{
		pbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showMessage(@StringRes int message)
	{
		MessageHelper.showActivityToastById(getActivity(), message, 0);
	}

	@Override
	public void openImagePurchase()
	{
		startActivity(new PremiumActivity.PremiumIntent(getContext()));
	}

	@Override
	public void openEditor(FlashcardModel flashcardModel)
	{
		startActivity(new EditFlashcardActivity.EditFlashcardIntent(flashcardModel, getActivity()));
	}

	@Override
	public void onFlashcardDeleted()
	{
		if (tvFlashcardEmpty != null)
		{
			tvFlashcardEmpty.setVisibility(adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void restoreFlashcard(FlashcardModel flashcardModel, int position)
	{
		adapter.addItem(flashcardModel, position);
	}

	@Override
	public void onDragEnd()
	{
		// The presenter receives the whole reordered list. The full refresh rebinds every row so
		// the position tags match the new order.
		getPresenter().updateFlashcardOrder(adapter.getItems());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemDropped(FlashcardModel model, int position)
	{
		Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CLICK, "Delete", "flashcard_click_delete", 1);
		getPresenter().scheduleFlashcardDeletion(model, position);
	}

	@Override
	public void addFlashcard(FlashcardModel flashcardModel)
	{
		MilerioApplication.getInstance().getUserPreferences().incrementFlashcardsCreatedCount();
		// An equality test, so the event fires only when the count reaches exactly 10.
		if(MilerioApplication.getInstance().getUserPreferences().getFlashcardsCreatedCount().longValue() == 10L)
		{
			Analytics.trackEvent(Analytics.Category.FLASHCARD, Analytics.Action2.CHOICE, "Added 10th flashcard", "flashcard_choice_added_10th_flashcard", null);
			Analytics.sendAnalyticsEvent("fb_mobile_level_achieved");
		}
		// Appends at the end. addItem already notifies the insertion.
		adapter.addItem(flashcardModel, adapter.getItemCount());
		rvFlashcards.scrollToPosition(adapter.getItemCount() - 1);
		adapter.notifyItemInserted(adapter.getItemCount() - 1);
		dataChanged = true;
	}

	@Override
	public void onLoaded(List<FlashcardModel> models)
	{
		if (adapter != null)
		{
			// The scroll flag is used once and then reset, so later loads neither animate nor
			// scroll. When the flag is set and the list is empty, the adapter's items are left
			// unchanged.
			if (getArguments().getBoolean("ARGS_SCROLL_FLASHCARDS"))
			{
				if (models.size() > 0)
				{
					adapter.setAnimateNewItem(true);
					adapter.setItems(models);
					rvFlashcards.post(() -> scrollToLastItem());
				}
				getArguments().putBoolean("ARGS_SCROLL_FLASHCARDS", false);
			}
			else
			{
				adapter.setItems(models);
			}
			// Reused here to show or hide the empty-list text.
			onFlashcardDeleted();
		}
	}

	@Override
	public void showSnackbar(Snackbar.Callback callback)
	{
		Snackbar snackbar = Snackbar.make(vFlashcardsContent, R.string.deleted, Snackbar.LENGTH_LONG);
		// The presenter acts as the undo button's click listener.
		snackbar.setAction(getString(R.string.undo).toUpperCase(), getPresenter());
		snackbar.addCallback(callback);
		snackbar.show();
	}

	@OnClick
	void onAddFlashcardClicked()
	{
		getPresenter().openAddFlashcard();
	}

	@Override
	public void onItemSelected(RecyclerView.ViewHolder vh)
	{
		// Dragging starts from the adapter's selection callback rather than a long press.
		touchHelper.startDrag(vh);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if(dataChanged)
		{
			EventBus.getDefault().post(new CourseAddedEvent());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		if(dataFragment != null)
		{
			// The lesson is copied into the data fragment before the state is saved, so
			// createPresenter can reload it.
			dataFragment.restoreLesson(viewModel);
		}

		super.onSaveInstanceState(outState);
	}

	/**
	 * Handed to the adapter in setupRecycler; it forwards row button actions to the presenter.
	 */
	private FlashcardsListAdapter.FlashcardActionListener adapterListener = new FlashcardsListAdapter.FlashcardActionListener()
	{
		@Override
		public void onRemove(FlashcardModel model)
		{
			// Looks up the index while the row still holds the model, before the holder removes
			// it.
			getPresenter().scheduleFlashcardDeletion(model, adapter.getItems().indexOf(model));
		}

		@Override
		public void onOpen(FlashcardModel model)
		{
			// A tap on the card image starts the image purchase flow.
			getPresenter().buyImage(model);
		}

		@Override
		public void onStatusChange(long id, int status)
		{
			getPresenter().addFlashcardToCourse(id, status);
		}
	};
}
