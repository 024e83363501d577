/*
 * Shows a list of fragments as ViewPager pages and uses each fragment's own view as the page
 * object. The constructor installs the adapter as both the pager's adapter and its page-change
 * listener, so creating it is enough to wire up the pager. Fragments are attached when their page
 * is first instantiated. On each selection the adapter pauses the previous fragment, resumes the
 * new one and records the index in currentPosition. An optional PageChangeListener receives every
 * scroll, selection and state event.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FragmentPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    List<Fragment> fragments;

    private FragmentManager fragmentManager;

    private ViewPager viewPager;

    private PageChangeListener listener;

    private int currentPosition = 0;

    public FragmentPageAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;

        this.viewPager.setAdapter(this);
        this.viewPager.addOnPageChangeListener(this);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            // A fragment that is not yet added is committed with its simple class name as tag and
            // no container. executePendingTransactions runs the transaction at once, so the
            // fragment has been processed before its view is read below.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commit();
            fragmentManager.executePendingTransactions();
        }

        // The view is added only when it has no parent, because adding a view that already has a
        // parent makes addView throw.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment.getView();
    }

    public void addFragment(Fragment fragment) {
        // Only appends to the list. The pager sees the new count after notifyDataSetChanged.
        fragments.add(fragment);
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by the fragment view itself, which is the object instantiateItem
        // returns.
        return view == object;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public PageChangeListener getListener() {
        return listener;
    }

    public void setListener(PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // currentPosition starts at 0, so the first selection pauses the fragment at index 0. The
        // next fragment is resumed only if it has been added, which instantiateItem does when its
        // page is built.
        Fragment currentFragment = fragments.get(currentPosition);
        currentFragment.onPause();
        Fragment nextFragment = fragments.get(position);
        if (nextFragment.isAdded()) {
            nextFragment.onResume();
        }
        currentPosition = position;
        if (listener != null) {
            listener.onSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    /**
     * Base class with empty callbacks, so a user overrides only the events it needs.
     */
    static class PageChangeListener {
        public void onScrolled(int position, float positionOffset, int positionOffsetPixels) { }
        public void onSelected(int position) { }
        public void onStateChanged(int state) { }
    }
}
