/*
 * A ViewPager subclass that adds nothing; its two constructors let it be created in code or
 * inflated from a layout.
 */
package com.welvavan.sdk.framework.base.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the SDK's tabbed pages.
 */
public class SelectedViewPager extends ViewPager {

    public SelectedViewPager(Context context) {
        super(context);
    }

    public SelectedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
