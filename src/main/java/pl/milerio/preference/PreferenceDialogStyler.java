/*
 * Static helpers that give preference dialogs a shared look. setupTitle builds a header from a
 * layout that holds the title text and a cross that dismisses the dialog. styleButtons keeps a
 * single visible button and stretches it full width with margins, a blue selector background and
 * elevation. It also raises the minimum height of the button bar and its scroll container to 90dp.
 * styleButtons needs a dialog that is already shown, so that getButton returns real views and
 * isShown reflects their state.
 */
package pl.milerio.preference;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ButtonBarLayout;
import androidx.core.content.ContextCompat;

import com.vocapp.fr.R;

import app.helpers.AppUtils;

public class PreferenceDialogStyler {

	public static AlertDialog setupTitle(Context context, AlertDialog dialog, String title) {
		View headerView = createHeaderView(context, title);
		// The cross only dismisses the dialog, which counts as neither a positive nor a negative
		// click.
		headerView.findViewById(R.id.ivCross).setOnClickListener(v -> dialog.dismiss());

		dialog.setCustomTitle(headerView);

		return dialog;
	}

	public static View createHeaderView(Context context, String title) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The header is inflated with no parent because it becomes the dialog's custom title, so
		// any layout params on the XML root are ignored.
		View headerView = layoutInflater.inflate(R.layout.dialog_header, null);
		// The cast requires tvTitle to be an AppCompatTextView in dialog_header.
		TextView tvTitle = (AppCompatTextView) headerView.findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		return headerView;
	}

	public static void styleButtons(Context context, AlertDialog dialog) {
		Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// Only one button is styled: the positive one if shown, otherwise the negative one
		if (okButton.isShown()) {
			negativeButton.setVisibility(View.GONE);
			negativeButton = okButton;
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		);
		// getDimension returns pixels as a float; the cast to int truncates them.
		params.leftMargin = (int) context.getResources().getDimension(R.dimen.my_courses_list_margin_start_end);
		params.rightMargin = (int) context.getResources().getDimension(R.dimen.my_courses_list_margin_start_end);
		params.bottomMargin = (int) AppUtils.dpToPx(15, context);
		negativeButton.setLayoutParams(params);
		negativeButton.setElevation(AppUtils.dpToPx(10, context));

		negativeButton.setBackgroundResource(R.drawable.selector_blue2_button);
		// The tint is cleared so that the selector drawable shows its own colors.
		negativeButton.setBackgroundTintList(null);

		// The button's parent must be a ButtonBarLayout, or the cast throws.
		ButtonBarLayout parent = (ButtonBarLayout) okButton.getParent();
		parent.setMinimumHeight((int) AppUtils.dpToPx(90, context));
		parent.setPadding(0, 0, 0, 0);

		// The scroll view is expected two levels above the styled button.
		ScrollView scrollView = (ScrollView) negativeButton.getParent().getParent();
		scrollView.setMinimumHeight((int) AppUtils.dpToPx(90, context));

		// The outline shadow color setters exist only from API 28.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			negativeButton.setOutlineAmbientShadowColor(ContextCompat.getColor(context, R.color.blue_button_shadow));
			negativeButton.setOutlineSpotShadowColor(ContextCompat.getColor(context, R.color.blue_button_shadow));
		}
	}
}
