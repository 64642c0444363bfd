/*
 * Base class for pager pages; each page answers, per direction, whether it can still scroll
 * vertically, and takes over the distance and time a fling has left.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

import android.support.v4.app.Fragment;

/**
 * A page of a ScrollablePageAdapter: it tells whether it can scroll and takes the rest of a fling.
 */
public abstract class ScrollableFragment extends Fragment {

    public abstract boolean canScrollVertically(int direction);

    public abstract void onFlingOver(int y, long duration);
}
