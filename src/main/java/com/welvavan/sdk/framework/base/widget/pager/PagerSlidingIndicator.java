/*
 * Builds a horizontal row of TextView tabs from a ViewPager's adapter. Under them it draws a faint
 * full-width underline, dividers between the tabs and a rounded indicator. setViewPager creates
 * the tabs and registers PageListener, which records the scroll position and the selected page and
 * forwards every callback to the optional delegate. Setters change style fields and then either
 * restyle the tabs through updateTabStyles or only redraw. onDraw combines these fields with the
 * tabs' laid-out bounds to place the indicator.
 */
package com.welvavan.sdk.framework.base.widget.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavan.sdk.framework.base.utils.UtilsScreen;

/**
 * Tab strip of a ViewPager: one tab per page, titled by the adapter's getPageTitle. A tap on a tab
 * selects its page, and the indicator under the current tab follows the pager.
 */
public class PagerSlidingIndicator extends LinearLayout {

    /**
     * A fixed colour for the underline across the whole strip; the dividers and the indicator have
     * their own settable colours.
     */
    private static final int UNDERLINE_COLOR = 0x1A000000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    /**
     * The page on the left of the current swipe, and how far (0 to 1) the swipe has moved toward
     * the next page; both are set by onPageScrolled.
     */
    private int mCurrentPosition;
    private float mCurrentPositionOffset;
    /**
     * The selected page. It drives tab styling and, without indicatorOffset, the indicator's
     * position.
     */
    private int mSelectedPosition;

    /**
     * Colours are ARGB and sizes are px. The boolean flags all start false, so by default tabs
     * wrap their text, the indicator spans the whole selected tab, and every tab uses mTextColor
     * at normal weight.
     */
    private int mTextSize;
    private int mTextColor = 0xFF666666;
    private int mIndicatorColor = 0xFF666666;
    private int mDividerColor = 0x1A000000;
    private int mUnderlineHeight;
    private int mIndicatorHeight;
    private int mIndicatorRadius;
    private int mTabPadding;
    private boolean mShouldExpand;
    private boolean mHalfOfTextLength;
    private boolean mIndicatorOffset;
    private boolean mIndicatedIsFakeBoldText;
    private boolean mIndicatorTextColor;

    /**
     * Defaults given in dip and converted to px for this display: 12 for text, 2 for the
     * underline, 8 for the indicator and 24 for each tab's side padding. The indicator radius
     * starts at 0, so its corners are square.
     */
    public PagerSlidingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; this turns drawing on so the underline, dividers
        // and indicator appear.
        setWillNotDraw(false);
        mTextSize = UtilsScreen.dipToPx(context, 12);
        mUnderlineHeight = UtilsScreen.dipToPx(context, 2);
        mIndicatorHeight = UtilsScreen.dipToPx(context, 8);
        mTabPadding = UtilsScreen.dipToPx(context, 24);
    }

    /**
     * The pager must already have its adapter, because the tabs are built here from its count and
     * titles; pages added later get no tab.
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new PageListener());
        mCurrentPosition = mSelectedPosition = pager.getCurrentItem();
        // Drops the tabs of an earlier binding before adding new ones.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // Each click listener captures its own index, so tapping tab 2 selects page 2.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            addView(tab);
        }
        // Styles the new tabs and marks the current item as selected.
        updateTabStyles();
    }

    /**
     * The listener hears every page change of the bound pager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    /**
     * Reapplies layout, padding, size, colour and weight to every tab from the current fields; the
     * setters for these fields call it, and it ends with a redraw.
     */
    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == mSelectedPosition;
            // With shouldExpand, each tab gets width 0 and weight 1, so the tabs share the width
            // equally; otherwise each tab is as wide as its text plus padding.
            tab.setLayoutParams(mShouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            // The selected tab takes the indicator colour only when indicatorTextColor is set.
            tab.setTextColor(selected && mIndicatorTextColor ? mIndicatorColor : mTextColor);
            tab.getPaint().setFakeBoldText(selected && mIndicatedIsFakeBoldText);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        // With no tabs there are no bounds to draw against, so nothing is drawn.
        if (count == 0) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(UNDERLINE_COLOR);
        canvas.drawRect(0, height - mUnderlineHeight, getWidth(), height, mPaint);

        mPaint.setColor(mDividerColor);
        // Draws a 1 px divider at the right edge of every tab but the last, over the middle half
        // of the height: at 40 px high, from 10 to 30.
        for (int i = 0; i < count - 1; i++) {
            int right = getChildAt(i).getRight();
            canvas.drawRect(right, height / 4, right + 1, height - height / 4, mPaint);
        }

        // Without indicatorOffset the indicator jumps to the selected tab; with it, it follows the swipe.
        int position = mIndicatorOffset ? mCurrentPosition : mSelectedPosition;
        float left = indicatorLeft(position);
        float right = indicatorRight(position);
        // Moves both edges toward the next tab by the swipe fraction: tabs at 0–100 and 100–250
        // with offset 0.4 give left 40 and right 160. This is skipped on the last tab, which has
        // no next one.
        if (mIndicatorOffset && mCurrentPositionOffset > 0f && position < count - 1) {
            left += (indicatorLeft(position + 1) - left) * mCurrentPositionOffset;
            right += (indicatorRight(position + 1) - right) * mCurrentPositionOffset;
        }
        mPaint.setColor(mIndicatorColor);
        mRect.set(left, height - mIndicatorHeight, right, height);
        // Drawn over the underline at the bottom edge, mIndicatorHeight tall.
        canvas.drawRoundRect(mRect, mIndicatorRadius, mIndicatorRadius, mPaint);
    }

    private float indicatorLeft(int position) {
        return getChildAt(position).getLeft() + indicatorInset(position);
    }

    private float indicatorRight(int position) {
        return getChildAt(position).getRight() - indicatorInset(position);
    }

    /**
     * With halfOfTextLength the indicator is half as wide as the tab's text, centred under it.
     */
    private float indicatorInset(int position) {
        if (!mHalfOfTextLength) {
            return 0f;
        }
        TextView tab = (TextView) getChildAt(position);
        // The inset on each side is (tab width − half the text width) / 2. A 120 px tab with 60 px
        // of text gives 45, which leaves a 30 px indicator centred under the text.
        return (tab.getWidth() - tab.getPaint().measureText(tab.getText().toString()) / 2) / 2;
    }

    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        updateTabStyles();
    }

    public void setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        mUnderlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        mIndicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setIndicatorRadius(int indicatorRadiusPx) {
        mIndicatorRadius = indicatorRadiusPx;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        // The colour is read once here, and the selected tab's text takes it only if
        // indicatorTextColor is set.
        mIndicatorColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        mTabPadding = paddingPx;
        updateTabStyles();
    }

    public void setHalfOfTextLength(boolean halfOfTextLength) {
        mHalfOfTextLength = halfOfTextLength;
        // This only changes the indicator's width, so a redraw is enough.
        invalidate();
    }

    public void setIndicatorOffset(boolean indicatorOffset) {
        mIndicatorOffset = indicatorOffset;
        invalidate();
    }

    public void setIndicatedIsFakeBoldText(boolean indicatedIsFakeBoldText) {
        mIndicatedIsFakeBoldText = indicatedIsFakeBoldText;
        updateTabStyles();
    }

    public void setIndicatorTextColor(boolean indicatorTextColor) {
        mIndicatorTextColor = indicatorTextColor;
        updateTabStyles();
    }

    /**
     * Keeps the strip in step with the pager before handing each callback to the delegate set by
     * setOnPageChangeListener.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called on each frame of a swipe; the redraw lets the indicator follow the swipe when
            // indicatorOffset is set.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A new selection restyles the tabs, so colour and bold move to the new tab.
            mSelectedPosition = position;
            updateTabStyles();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
