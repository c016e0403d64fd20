/*
 * Adapts a list of LanguageModel for a spinner. The collapsed view shows a localized phrase ending
 * in the native-language name in bold, while dropdown rows show the language name beside a
 * circular flag. Both views reuse convertView and keep a holder in its tag. Each holder rebinds
 * its fields on every call and reads the outer list by position. setLanguages swaps the list and
 * notifies the spinner.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.LanguageModel;

public class SingleLearningLanguageNativeLangAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until setLanguages is called.
     */
    private List<LanguageModel> languages = new ArrayList<>();

    SingleLearningLanguageNativeLangAdapter() {
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public LanguageModel getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the language model rather than from the position.
        return languages.get(position).getId();
    }

    public void setLanguages(List<LanguageModel> languages) {
        // The caller's list is kept by reference, not copied.
        this.languages = languages;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view. Its holder rides in the tag
        // for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_lang_spinner, parent, false);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bind(convertView, position);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropdownViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_lang_dropdown, parent, false);
            viewHolder = new DropdownViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DropdownViewHolder) convertView.getTag();
        }
        viewHolder.bind(convertView, position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tvLanguage)
        TextView tvLanguage;

        public void bind(View view, int position) {
            ButterKnife.bind(this, view);
            // The string resource is formatted with the native name, and the span below counts
            // back from the end by that name's length. For example, a 20-character result with a
            // 6-character name bolds characters 14 to 20.
            SpannableString spannableString = new SpannableString(MilerioApplication.getInstance().getString(R.string.spinnner_native_lang, languages.get(position).getNameNative()));
            // Bold only the native language name at the end of the text
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), spannableString.length() - languages.get(position).getNameNative().length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvLanguage.setText(spannableString);
        }
    }

    class DropdownViewHolder {
        @BindView(R.id.tvLanguage)
        TextView tvLanguage;
        @BindView(R.id.ivLanguageFlag)
        ImageView ivLanguageFlag;

        public void bind(View view, int position) {
            ButterKnife.bind(this, view);
            // Dropdown rows use the plain name and getCircleImage64, not the 256 variant the
            // onboarding fragment loads.
            tvLanguage.setText(languages.get(position).getName());
            Glide.with(view.getContext())
                    .load(languages.get(position).getCircleImage64())
                    .into(ivLanguageFlag);

        }
    }
}
