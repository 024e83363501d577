/*
 * Pages a CBLoopViewPager through a data list, optionally repeating it so the pager appears to
 * wrap. getCount multiplies the data size by loopCount when looping, getRealPosition folds a page
 * index back into the data, and instantiateItem builds each page through the holder creator.
 * finishUpdate reads the pager given by setViewPager, so setViewPager must be called before the
 * pager first updates its pages.
 */
package adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import fl.cust.android.R;

import java.util.List;

import tw.solvetro.android.view.CBLoopViewPager;
import tw.solvetro.android.view.CBViewHolderCreator;
import tw.solvetro.android.view.Holder;

public class LoopPagerAdapter<T> extends PagerAdapter {
    protected List<T> data;
    protected CBViewHolderCreator holderCreator;
    private CBLoopViewPager viewPager; //the viewpager set by user

    // true if you want looping, false otherwise.
    private boolean canLoop = true;
    // multiplier of the page count while looping
    private final int loopCount = 300;

    public LoopPagerAdapter(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.data = datas;
    }

    /**
     * Folds a page index into the data range, e.g. page 605 with 4 items is item 1; an empty list
     * returns 0 so the modulo never divides by zero.
     */
    public int getRealPosition(int position) {
        int realCount = getDataSize();
        if (realCount == 0)
            return 0;
        return position % realCount;
    }

    @Override
    public int getCount() {
        // E.g. 4 items give 1200 pages while looping and 4 otherwise; a change through setCanLoop
        // shows up on the next getCount.
        return canLoop ? getDataSize() * loopCount : getDataSize();
    }

    public int getDataSize() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No view is ever passed in, so each page gets a fresh holder and view from the creator.
        View view = createItemView(getRealPosition(position), null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        int position = viewPager.getCurrentItem();
        // At the first or last page the pager is moved, without animation, to the positions its
        // getFristItem and getLastItem report; any other page is set to itself.
        if (position == 0) {
            position = viewPager.getFristItem();
        } else if (position == getCount() - 1) {
            position = viewPager.getLastItem();
        }
        // An IllegalStateException from setCurrentItem is ignored and the position stays as the
        // pager had it.
        try {
            viewPager.setCurrentItem(position, false);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setViewPager(CBLoopViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * The holder is stored under the cb_item_tag id so a passed-in view can give it back; with no
     * data the view is returned unbound.
     */
    public View createItemView(int pos, View view, ViewGroup container) {
        Holder holder;
        if (view == null) {
            //create a new holder
            holder = (Holder) holderCreator.createHolder();
            view = holder.createView(container.getContext());
            //set tag
            view.setTag(R.id.cb_item_tag, holder);
        } else {
            holder = (Holder) view.getTag(R.id.cb_item_tag);
        }
        if (data != null && !data.isEmpty()) {
            //bind data
            holder.UpdateUI(container.getContext(), pos, data.get(pos));
        }
        return view;
    }
}
