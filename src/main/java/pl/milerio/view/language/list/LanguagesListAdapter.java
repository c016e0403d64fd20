/*
 * Backs the language list, whose items are headers, language rows or the order-swap row. Each item
 * reports a type code that picks the holder layout in onCreateViewHolder, and that holder's bind
 * then casts and displays it. The inherited adapter base calls matches per item when filtering,
 * and only language rows can match. LanguageItemDto also carries the marked flag and grade that
 * the fragment sets and the grade label shows.
 */
package pl.milerio.view.language.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.vocapp.fr.R;

import pl.milerio.component.adapter.FilterableAdapter;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.language.grid.LanguagesGridAdapter;

public class LanguagesListAdapter extends FilterableAdapter<LanguagesListAdapter.AdapterItem, LanguagesListAdapter.BaseViewHolder> {

  /**
   * Every row type must return one of the three codes below; any other value makes matches and
   * onCreateViewHolder throw.
   */
  public abstract static class AdapterItem {
    abstract int getItemType();
  }

  /**
   * Only their being distinct matters: each is returned as a RecyclerView view type and compared
   * in the switches.
   */
  private final static int TYPE_HEADER = 111;
  private final static int TYPE_LANGUAGE_ITEM = 222;
  private final static int TYPE_LANGUAGE_CHANGE = 333;

  public static class HeaderItem extends AdapterItem {
    private final int titleRes;

    HeaderItem(int titleRes) {
      this.titleRes = titleRes;
    }

    int getTitleRes() {
      return titleRes;
    }

    @Override
    int getItemType() {
      return TYPE_HEADER;
    }
  }

  /**
   * The public no-argument constructor and setters let the parcel reader rebuild an item field by
   * field.
   */
  public static class LanguageItemDto extends AdapterItem {
    private LanguageModel language;
    private String displayName;
    private boolean marked;
    private LanguagesGridAdapter.Grade grade;

    public LanguageItemDto() {
    }

    /**
     * A new item starts unmarked with no grade, so its grade label stays hidden until the user
     * grades it.
     */
    LanguageItemDto(LanguageModel language, String displayName) {
      this.language = language;
      this.displayName = displayName;
      this.marked = false;
      this.grade = null;
    }

    @Override
    int getItemType() {
      return TYPE_LANGUAGE_ITEM;
    }

    public String getDisplayName() {
      return displayName;
    }

    public LanguagesGridAdapter.Grade getGrade() {
      return grade;
    }

    public LanguageModel getLanguage() {
      return language;
    }

    public boolean isMarked() {
      return marked;
    }

    public void setDisplayName(String displayName) {
      this.displayName = displayName;
    }

    public void setGrade(LanguagesGridAdapter.Grade grade) {
      this.grade = grade;
    }

    public void setLanguage(LanguageModel language) {
      this.language = language;
    }

    public void setMarked(boolean marked) {
      this.marked = marked;
    }
  }

  public static class ChangeItem extends AdapterItem {

    ChangeItem() {
    }

    @Override
    int getItemType() {
      return TYPE_LANGUAGE_CHANGE;
    }
  }


  LanguagesListAdapter(Context context) {
    super(context);
  }

  @Override
  public int getItemViewType(int position) {
    // The type comes from the item itself, so a list may mix headers, language rows and the swap
    // row in any order.
    AdapterItem item = getItem(position);
    return item.getItemType();
  }

  @Override
  protected void bindItem(BaseViewHolder holder, final int position) {
    holder.itemView.setTag(position);
    holder.bind(getItem(position));
  }

  @Override
  protected boolean matches(AdapterItem adapterItem, String filter) {
    switch (adapterItem.getItemType()) {
      // Header and swap rows never report a match, so under any filter only language rows can be
      // matched.
      case TYPE_HEADER:
        return false;

      case TYPE_LANGUAGE_CHANGE:
        return false;
      case TYPE_LANGUAGE_ITEM:
        // Case-insensitive substring test on the display name: the filter "FR" lowers to "fr" and
        // matches "French".
        return ((LanguageItemDto) adapterItem).getDisplayName().toLowerCase().contains(filter.toLowerCase());

      default:
        throw new IllegalArgumentException("Unsupported item type: " + adapterItem.getItemType());
    }
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case TYPE_HEADER:
        return new LanguageHeaderVH(inflate(R.layout.language_header_item, parent));
      case TYPE_LANGUAGE_ITEM:
        return new LanguageItemVH(inflate(R.layout.language_item, parent));
      case TYPE_LANGUAGE_CHANGE:
        return new LanguageChangeVH(inflate(R.layout.languages_swap, parent));

      default:
        throw new IllegalArgumentException("Not supported view type " + viewType);
    }
  }

  static abstract class BaseViewHolder extends pl.milerio.component.adapter.BaseViewHolder {

    BaseViewHolder(View itemView) {
      super(itemView);
    }

    abstract void bind(AdapterItem adapterItem);
  }

  static class LanguageItemVH extends BaseViewHolder {

    @BindView(R.id.ivLanguageFlag)
    ImageView ivLanguageFlag;
    @BindView(R.id.tvLanguageName)
    TextView tvLanguageName;
    @BindView(R.id.tvGrade)
    TextView tvGrade;

    LanguageItemVH(View itemView) {
      super(itemView);
    }

    @Override
    public void bind(AdapterItem adapterItem) {
      LanguageItemDto item = (LanguageItemDto) adapterItem;

      tvLanguageName.setText(item.getDisplayName());

      // Loads the circle flag image. Integer.MIN_VALUE is Glide's original-size marker, and
      // dontTransform skips cropping or fitting, so Glide neither resizes nor crops the flag.
      DrawableRequestBuilder r = Glide
              .with(getItemView().getContext())
              .load(item.getLanguage().getCircleImage256());
      r.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
      r.dontTransform();
      r.into(ivLanguageFlag);

      // Visible only when the item is both marked and graded. A graded item with marked false
      // stays hidden, although its text is still set below.
      tvGrade.setVisibility(item.isMarked() && item.getGrade() != null ? View.VISIBLE : View.GONE);
      if (item.getGrade() != null) {
        tvGrade.setText(item.getGrade().getCode());
      }
    }
  }

  static class LanguageHeaderVH extends BaseViewHolder {

    @BindView(R.id.tvHeaderName)
    TextView headerName;

    LanguageHeaderVH(View itemView) {
      super(itemView);
    }

    @Override
    public void bind(AdapterItem adapterItem) {
      HeaderItem item = (HeaderItem) adapterItem;
      // The header stores a string resource id, not text, so setText looks the string up in
      // resources.
      headerName.setText(item.getTitleRes());
    }
  }

  static class LanguageChangeVH extends BaseViewHolder {

    @BindView(R.id.tvLanguageName)
    TextView tvLanguageName;

    LanguageChangeVH(View itemView) {
      super(itemView);
    }

    /**
     * The swap row is shown as inflated; its name label is bound but not written here.
     */
    @Override
    public void bind(AdapterItem adapterItem) {
    }
  }

}
