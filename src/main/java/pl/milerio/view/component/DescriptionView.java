/*
 * Row view built from code only: init inflates description_view into this layout, binds its views
 * and styles them from the constructor arguments, and setSpanText can later replace the text.
 */
package pl.milerio.view.component;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vocapp.fr.R;

public class DescriptionView extends LinearLayout {
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;

    public DescriptionView(Context context, String text, int textColor, int iconColor, int font) {
        super(context);
        init(context, text, textColor, iconColor, font);
    }

    private void init(Context context, String text, int textColor, int iconColor, int font) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.description_view, this, true);
        ButterKnife.bind(this, this);
        // text is parsed as HTML, textColor and iconColor are colour ints, and font is a font
        // resource id passed to ResourcesCompat.getFont.
        tvText.setText(Html.fromHtml(text));
        tvText.setTextColor(textColor);
        tvText.setTypeface(ResourcesCompat.getFont(getContext(), font));
        ivCheck.setColorFilter(iconColor);
    }

    /**
     * Replaces the parsed HTML with the given spans; the colour and typeface set in init stay.
     */
    public void setSpanText(SpannableString text) {
        tvText.setText(text);
    }
}
