/*
 * FragmentPagerAdapter that records, for each position, the fragment the pager actually attached,
 * so callers can reach the live page and ask whether it can scroll. instantiateItem fills a
 * SparseArray and destroyItem clears that slot, so the map only ever holds pages that are
 * instantiated at the moment. canScrollVertically reads the map and does not create pages.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pager adapter of ScrollableFragment pages that keeps the page shown at each position.
 */
public abstract class ScrollablePageAdapter extends FragmentPagerAdapter {

    /**
     * Keyed by pager position; getItem never writes to it, so it only holds fragments that passed
     * through instantiateItem.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    public ScrollablePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public abstract ScrollableFragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After recreation the page is the restored fragment, not a new getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The entry is overwritten whenever the pager instantiates this position again.
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removing the entry keeps getPosFragment from returning a fragment that
        // FragmentPagerAdapter has detached, which also destroys its view.
        mFragments.remove(position);
    }

    /**
     * The page shown at this position, null while there is none.
     */
    public Fragment getPosFragment(int position) {
        return mFragments.get(position);
    }

    public boolean canScrollVertically(int position, int direction) {
        Fragment fragment = getPosFragment(position);
        // A position with no page, or a page that is not a ScrollableFragment, answers false, so
        // callers treat it as unable to scroll in either direction.
        return fragment instanceof ScrollableFragment && ((ScrollableFragment) fragment).canScrollVertically(direction);
    }
}
