/*
 * Shows a lesson's flashcards as cards that can be swiped, dragged and tapped, and keeps the
 * backing list in step with those gestures. Touch callbacks from the item touch helper move or
 * remove models in the list and report the change to the presenter, which stores the new order or
 * deletion. Each row holder fills its views from a FlashcardModel: image, question, first answer
 * and status icon. It also restores the swipe-reveal state from swipedIds, which outlives view
 * recycling. The row's buttons send remove, open and status-change requests to the action
 * listener, and animateNewItem fades in the last row once.
 */
package pl.milerio.view.flashcards.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.vocapp.fr.R;

import java.util.ArrayList;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.AlertDialogBuilder;
import pl.milerio.component.adapter.BaseListAdapter;
import pl.milerio.component.list.touch.DraggableViewHolder;
import pl.milerio.component.list.touch.ItemMoveListener;
import pl.milerio.component.list.touch.ItemTouchActions;
import pl.milerio.component.recycler.swipe.SwipeRevealLayout;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.PageModel;

public class FlashcardsListAdapter extends BaseListAdapter<FlashcardModel, FlashcardsListAdapter.FlashcardVH>
		implements ItemTouchActions
{
	/**
	 * Receives drag-end, drop and selection events; the fragment passes itself here.
	 */
	private final ItemMoveListener<FlashcardModel> presenter;
	/**
	 * Ids of cards whose reveal layout is open. They are kept by id rather than position, so the
	 * open state follows the card when holders are recycled or rows move.
	 */
	private final ArrayList<Long> swipedIds;
	/**
	 * While true, binding the row at the last position fades it in; bind clears the flag after
	 * starting the animation.
	 */
	private boolean animateNewItem;
	private FlashcardActionListener actionListener;

	FlashcardsListAdapter(ItemMoveListener<FlashcardModel> presenter, Context context)
	{
		super(context);
		this.presenter = presenter;
		swipedIds = new ArrayList<>();
	}

	@Override
	public void onDragFinished()
	{
		presenter.onDragEnd();
	}

	@Override
	public void onSwiped(int adapterPosition)
	{
		// The presenter gets the model before removeItem drops it, along with its position, so an
		// undo can reinsert it at the same index.
		presenter.onItemDropped(getItem(adapterPosition), adapterPosition);
		removeItem(adapterPosition);
		notifyItemRemoved(adapterPosition);
	}

	@Override
	public void onClearView(RecyclerView.ViewHolder vh)
	{
		((FlashcardVH) vh).ivReorder.setVisibility(View.GONE);
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition)
	{
		// Remove-then-insert shifts the neighbours. For example, with [A,B,C,D] moving 0 to 2
		// gives [B,C,D] and then [B,C,A,D]. The order is stored only when the drag ends.
		insertItem(toPosition, removeItem(fromPosition));
		notifyItemMoved(fromPosition, toPosition);
	}

	@Override
	public void onSelected(RecyclerView.ViewHolder vh)
	{
		((FlashcardVH) vh).ivReorder.setVisibility(View.VISIBLE);
		// The reorder handle stays visible while the row is selected; onClearView hides it again.
		presenter.onItemSelected(vh);
	}

	void addItem(FlashcardModel flashcardModel, int position)
	{
		insertItem(position, flashcardModel);
		notifyItemInserted(position);
	}

	@Override
	protected void bindItem(FlashcardVH holder, int position)
	{
		// The check uses the holder's adapter position, so with 5 items only the row at position 4
		// fades in.
		holder.bind(getItem(position), animateNewItem && getItems().size() - 1 == holder.getAdapterPosition());
	}

	@Override
	public void onBindViewHolder(final FlashcardVH holder, int position)
	{
		// The bind position is stored as a tag on both the row and the card, and the base
		// adapter's click listener goes on the card.
		holder.itemView.setTag(position);
		holder.cvFlashcardContainer.setTag(position);
		holder.cvFlashcardContainer.setOnClickListener(clickListener);
		bindItem(holder, position);
	}

	@Override
	public FlashcardVH onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = inflate(R.layout.flashcard_item, parent);
		// Each holder keeps the listener it was given when created, so setActionListener has to
		// run before rows are created; the fragment sets it before attaching the adapter.
		return new FlashcardVH(actionListener, v);
	}

	public void setAnimateNewItem(boolean animateNewItem)
	{
		this.animateNewItem = animateNewItem;
	}

	void setActionListener(FlashcardActionListener actionListener)
	{
		this.actionListener = actionListener;
	}

	/**
	 * An inner class so it can reach swipedIds, getItems and animateNewItem of its adapter.
	 */
	public class FlashcardVH extends DraggableViewHolder
	{
		@BindView(R.id.ivFlashcardImage) ImageView ivFlashcardImage;
		@BindView(R.id.tvFlashcardQuestion) TextView tvFlashcardQuestion;
		@BindView(R.id.tvFlashcardAnswer) TextView tvFlashcardAnswer;
		@BindView(R.id.ibFavorite) AppCompatImageButton ibFavorite;
		@BindView(R.id.ibRemove) AppCompatImageButton ibRemove;
		@BindView(R.id.progressBar) ProgressBar progressBar;
		@BindView(R.id.cvFlashcardContainer) CardView cvFlashcardContainer;
		@BindView(R.id.swipe) SwipeRevealLayout swipe;
		@BindView(R.id.ivStatus) ImageView ivStatus;
		@BindView(R.id.ivReorder) ImageView ivReorder;
		private final FlashcardActionListener actionListener;
		private FlashcardModel model;

		FlashcardVH(final FlashcardActionListener actionListener, View itemView)
		{
			super(itemView);
			this.actionListener = actionListener;
			swipe.setSwipeListener(new SwipeRevealLayout.SwipeListener()
			{
				@Override
				public void onOpened(SwipeRevealLayout view)
				{
					int position = getAdapterPosition();
					// NO_POSITION skips holders that are not currently tied to a row. The contains
					// check keeps each id in the list only once.
					if(position != RecyclerView.NO_POSITION && !swipedIds.contains(getItems().get(position).getId()))
					{
						swipedIds.add(getItems().get(position).getId());
					}
				}

				@Override
				public void onClosed(SwipeRevealLayout view)
				{
					int position = getAdapterPosition();
					if(position != RecyclerView.NO_POSITION)
					{
						swipedIds.remove(getItems().get(position).getId());
					}
				}

				@Override
				public void onSlide(SwipeRevealLayout view, float slideOffset)
				{
					// Do nothing
				}
			});
		}

		@OnClick
		void onFlashcardImageClicked()
		{
			if (actionListener != null)
			{
				actionListener.onOpen(model);
			}
		}

		@OnClick
		public void setIbFavoriteClicked()
		{
			// Normal gets -1 as its icon, and getView only sets icons with a positive resource id,
			// so that option shows no icon.
			final StatusOption favourite = new StatusOption(getItemView().getContext().getString(R.string.flashcards_status_favourite), R.drawable.ic_heart);
			final StatusOption normal = new StatusOption(getItemView().getContext().getString(R.string.flashcards_status_normal), -1);
			final StatusOption deleted = new StatusOption(getItemView().getContext().getString(R.string.flashcards_status_deleted), R.drawable.ic_outline_link_off);

			// Statuses: 0 - normal, 1 - deleted, 2 - favourite
			final ArrayList<StatusOption> options = new ArrayList<>();
			// The card's current status is left out. For example, a favourite card (2) is offered
			// deleted and then normal.
			if(model.getStatus() != 2)
			{
				options.add(favourite);
			}
			if(model.getStatus() != 1)
			{
				options.add(deleted);
			}
			if(model.getStatus() != 0)
			{
				options.add(normal);
			}

			ArrayAdapter<StatusOption> adapter = new ArrayAdapter<StatusOption>(MilerioApplication.getInstance(), R.layout.dialog_flashcard_status_item, R.id.tvStatus, options)
			{
				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					View view = super.getView(position, convertView, parent);

					TextView statusTV = view.findViewById(R.id.tvStatus);
					ImageView statusIV = view.findViewById(R.id.ivStatus);

					statusTV.setText(options.get(position).label);
					if(options.get(position).iconRes > 0)
					{
						statusIV.setImageResource(options.get(position).iconRes);
					}

					return view;
				}
			};

			AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getItemView().getContext());

			dialogBuilder.setTitle(getItemView().getContext().getString(R.string.flashcards_status_message))
					.setAdapter(adapter, (dialog, which) -> onStatusSelected(options, favourite, normal, deleted, dialog, which))
					.show();
		}

		private void onStatusSelected(ArrayList<StatusOption> options, StatusOption favourite, StatusOption normal, StatusOption deleted, DialogInterface dialog, int position)
		{
			// Options are matched by identity against the three instances and mapped to codes 2, 0
			// and 1.
			StatusOption option = options.get(position);
			if(option == favourite)
			{
				updateStatus(2);
			}
			else if(option == normal)
			{
				updateStatus(0);
			}
			else if(option == deleted)
			{
				updateStatus(1);
			}
		}

		@OnClick
		public void setIbRemoveClicked()
		{
			// The listener runs before the row leaves the list, because the fragment's onRemove
			// finds the index with indexOf on the adapter's items.
			actionListener.onRemove(model);
			removeItem(getAdapterPosition());
			notifyItemRemoved(getAdapterPosition());
		}

		@Override
		public boolean isSwipeable()
		{
			// Only editable cards with a closed reveal layout can be swiped away.
			return model.isCanEdit() && swipe.isClosed();
		}

		@Override
		public boolean isDraggable()
		{
			return model.isCanEdit();
		}

		private void updateAlpha(ValueAnimator animation)
		{
			itemView.setAlpha((float) animation.getAnimatedValue());
		}

		private void updateStatus(int status)
		{
			// The spinner replaces both buttons until the row is bound again. Asking for the
			// status the card already has sends 0 instead.
			progressBar.setVisibility(View.VISIBLE);
			ibRemove.setVisibility(View.GONE);
			ibFavorite.setVisibility(View.GONE);
			if(model.getStatus() != status)
			{
				actionListener.onStatusChange(model.getId(), status);
			}
			else
			{
				actionListener.onStatusChange(model.getId(), 0);
			}
		}

		void bind(final FlashcardModel model, boolean lastAndAnimate)
		{
			progressBar.setVisibility(View.GONE);
			ibRemove.setVisibility(model.isCanEdit() ? View.VISIBLE : View.GONE);
			this.model = model;
			PageModel questionPage = model.getQuestion();
			String image256Url = questionPage.getImage(ImageSizesModel.SIZE_256);
			String image32Url = questionPage.getImage(ImageSizesModel.SIZE_32);
			Context context = getItemView().getContext();
			// A non-empty 256 image is preferred, and the 32 image is used whenever it is
			// non-null. Otherwise any pending load is cancelled so a recycled row's earlier
			// request cannot overwrite the placeholder.
			if (!TextUtils.isEmpty(image256Url))
			{
				Picasso.get().load(image256Url).into(ivFlashcardImage);
			}
			else if (image32Url != null)
			{
				Picasso.get().load(image32Url).into(ivFlashcardImage);
			}
			else
			{
				Picasso.get().cancelRequest(ivFlashcardImage);
				ivFlashcardImage.setImageResource(R.drawable.no_photo);
			}

			ivFlashcardImage.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay));
			tvFlashcardQuestion.setText(questionPage.getText());
			// Only the first answer is shown.
			PageModel answerPage = (PageModel) model.getAnswers().get(0);
			tvFlashcardAnswer.setText(answerPage.getText());
			// The open state is reapplied without animation because the holder may have shown
			// another card before.
			if(swipedIds.contains(getItem(getAdapterPosition()).getId()))
			{
				swipe.open(false);
			}
			else
			{
				swipe.close(false);
			}
			ibFavorite.setVisibility(View.VISIBLE);

			if(model.getStatus() == 1)
			{
				ivStatus.setImageResource(R.drawable.ic_outline_link_off);
				ivStatus.setVisibility(View.VISIBLE);
			}
			else if(model.getStatus() == 2)
			{
				ivStatus.setImageResource(R.drawable.ic_heart);
				ivStatus.setVisibility(View.VISIBLE);
			}
			else
			{
				ivStatus.setVisibility(View.GONE);
			}

			// Alpha runs from 0 to 1 over 750 ms. Clearing the flag limits this to one fade for
			// each setAnimateNewItem(true).
			if (lastAndAnimate)
			{
				itemView.setAlpha(0);
				ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
				animator.addUpdateListener(this::updateAlpha);
				animator.setDuration(750);
				animator.start();
				animateNewItem = false;
			}
		}
	}

	/**
	 * toString returns the label, so the ArrayAdapter's default text is the label as well.
	 */
	public class StatusOption
	{
		private final String label;
		@DrawableRes private final int iconRes;

		private StatusOption(String label, int iconRes)
		{
			this.label = label;
			this.iconRes = iconRes;
		}

		@Override
		public String toString()
		{
			return label;
		}
	}

	interface FlashcardActionListener
	{
		void onRemove(FlashcardModel model);

		void onOpen(FlashcardModel model);

		void onStatusChange(long id, int status);
	}
}
