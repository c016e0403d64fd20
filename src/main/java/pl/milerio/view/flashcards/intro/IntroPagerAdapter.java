/*
 * Supplies the intro pages to a ViewPager from a private enum with one constant per page, each
 * naming its layout resource. The page count is the number of constants, and a page's position is
 * its constant's index. Reordering or adding constants therefore changes both the pages and what
 * isLastPage reports.
 */
package pl.milerio.view.flashcards.intro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.PagerAdapter;

import com.vocapp.fr.R;

public class IntroPagerAdapter extends PagerAdapter {
    private Context context;

    private enum IntroPage {
        PAGE1 {
            @LayoutRes
            @Override
            public int getLayoutRes() {
                return R.layout.page_intro_1;
            }
        }, PAGE2 {
            @LayoutRes
            @Override
            public int getLayoutRes() {
                return R.layout.page_intro_2;
            }
        }, PAGE3 {
            @LayoutRes
            @Override
            public int getLayoutRes() {
                return R.layout.page_intro_3;
            }
        }, PAGE4 {
            @LayoutRes
            @Override
            public int getLayoutRes() {
                return R.layout.page_intro_4;
            }
        };

        @LayoutRes
        public abstract int getLayoutRes();
    }

    public IntroPagerAdapter(Context context) {
        this.context = context;
    }

    public boolean isLastPage(int position) {
        return position == getCount() - 1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects every page layout's root to be a RelativeLayout; any other root type
        // throws here.
        container.removeView((RelativeLayout)object);
    }

    @Override
    public int getCount() {
        return IntroPage.values().length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        IntroPage page = IntroPage.values()[position];
        // The page is inflated with attachToRoot set to false and then added explicitly, so
        // addView is called exactly once per page.
        View root = LayoutInflater.from(context).inflate(page.getLayoutRes(), container, false);

        container.addView(root);

        return root;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }
}
