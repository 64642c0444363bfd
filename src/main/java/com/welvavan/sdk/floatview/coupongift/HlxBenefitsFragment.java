/*
 * Shows the "claim benefits" panel as a dialog fragment: a header over a two-tab pager, with a
 * coupon page at position 0 and a gift bag page at position 1, inside a layout where the header
 * scrolls away. onCreate picks the starting tab and captures the activity context. onCreateView
 * then finds the views, builds the pager and adapter, and wires the listeners, in that order. The
 * scroll container asks the visible page whether it can still scroll and hands leftover flings to
 * it. The selected tab index is tracked on each page change and saved with the instance state so
 * recreation reopens the same tab.
 */
package com.welvavan.sdk.floatview.coupongift;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvavan.sdk.SdkEvent;
import com.welvavan.sdk.UIHelper;
import com.welvavan.sdk.floatview.dialogfragment.HlxMainBaseFragment;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.floatview.monthcard.MonthCardTopicActivity;
import com.welvavan.sdk.floatview.statistics.HlxClickConstants;
import com.welvavan.sdk.floatview.statistics.HlxStatisticsHandler;
import com.welvavan.sdk.framework.base.HResources;
import com.welvavan.sdk.framework.base.notification.EventNotifyCenter;
import com.welvavan.sdk.framework.base.utils.UtilsBitmap;
import com.welvavan.sdk.framework.base.utils.UtilsScreen;
import com.welvavan.sdk.framework.base.widget.pager.PagerSlidingIndicator;
import com.welvavan.sdk.framework.base.widget.pager.SelectedViewPager;
import com.welvavan.sdk.framework.base.widget.scrollable.CanScrollVerticallyDelegate;
import com.welvavan.sdk.framework.base.widget.scrollable.HlxScrollableLayout;
import com.welvavan.sdk.framework.base.widget.scrollable.OnFlingOverListener;
import com.welvavan.sdk.framework.base.widget.scrollable.OnScrollChangedListener;
import com.welvavan.sdk.framework.base.widget.scrollable.ScrollableFragment;
import com.welvavan.sdk.framework.base.widget.scrollable.ScrollablePageAdapter;

public class HlxBenefitsFragment extends HlxMainBaseFragment {

    /**
     * One key serves both the creation arguments and the saved instance state, so either source
     * yields the same int.
     */
    private static final String PARAM_PAGE_SELECTED_INDEX = "PARAM_PAGE_SELECTED_INDEX";


    private HlxScrollableLayout mScrollableLayout;
    private PagerSlidingIndicator mSlidingIndicator;
    private SelectedViewPager mVpPager;
    private ScrollablePageAdapter mAdapter;
    private View mBack;
    private Context mContext;
    private TextView mTvMonthCardTips;
    /**
     * Current tab: set in onCreate, kept in step with the pager by onPageSelected, and written out
     * in onSaveInstanceState.
     */
    private int mPageSelectedIndex = 0;

    /**
     * The index goes into the arguments so it is still there after the fragment is recreated. 0
     * opens the coupon tab and 1 the gift bag tab; the pager opens the nearest tab for other values.
     */
    public static HlxBenefitsFragment getInstance(int selectedPageIndex) {
        HlxBenefitsFragment fragment = new HlxBenefitsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_PAGE_SELECTED_INDEX, selectedPageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field because onCreateDialog and initViews both use it, and both run after
        // onCreate.
        mContext = getActivity();
        // A saved state wins over the arguments, so after recreation the tab the user last
        // selected is restored rather than the one first requested. Both reads fall back to 0, the
        // coupon tab.
        if (null == savedInstanceState) {
            mPageSelectedIndex = getArguments().getInt(PARAM_PAGE_SELECTED_INDEX, 0);
        } else {
            mPageSelectedIndex = savedInstanceState.getInt(PARAM_PAGE_SELECTED_INDEX, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the live index, not the original argument, so a tab change made after creation
        // survives recreation.
        outState.putInt(PARAM_PAGE_SELECTED_INDEX, mPageSelectedIndex);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on mContext already being set, since onCreate runs before the dialog is created.
        return new Dialog(mContext, HResources.style("HLX_Dialog"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(HResources.layout("hlx_fragment_benefits"), container, false);

        // findViews must run first, because initViews and initListener dereference the view fields
        // it fills. initViews must also run before initListener because the listeners read
        // mAdapter.
        findViews(view);
        initViews();
        initListener();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts the SDK event with id 1543 on the UI thread after the base teardown. It fires on
        // every destroy of this fragment, including one caused by recreation.
        EventNotifyCenter.notifyEventUiThread(SdkEvent.class, 1543);
    }

    private void initListener() {
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // Scroll-away decisions go to the page currently shown. Until the adapter exists
                // the answer is false, so the container does not treat the content as scrollable.
                return mAdapter != null && mAdapter.canScrollVertically(mVpPager.getCurrentItem(), direction);
            }
        });

        mScrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                // Passes the remaining fling distance and duration to the visible page so the
                // motion continues inside its list. The cast assumes every page the adapter
                // returns is a ScrollableFragment, which getItem guarantees.
                if (mAdapter != null) {
                    ((ScrollableFragment) mAdapter.getPosFragment(mVpPager.getCurrentItem())).onFlingOver(y, duration);
                }
            }
        });

        mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                float tabsTranslationY;
                // While the header is still scrolling away (y below maxY), the tabs are not
                // offset. Past that point they move down by the overshoot: maxY 300 and y 320
                // gives a translation of 20, so the tabs stay at the top while the content keeps
                // scrolling.
                if (y < maxY) {
                    tabsTranslationY = 0f;
                } else {
                    tabsTranslationY = y - maxY;
                }
                // setTranslationY exists only from API 11, so on older devices the tabs get no
                // offset at all.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mSlidingIndicator.setTranslationY(tabsTranslationY);
                }
            }
        });
        mSlidingIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPageSelectedIndex = position;
                // Position 1 is counted as a gift bag click and any other position as a coupon
                // click. The initial setCurrentItem runs in initViews, before this listener
                // exists, so the opening tab is not counted.
                HlxStatisticsHandler.getInstance()
                        .addClickInfo((1 == position) ? HlxClickConstants.EVENT_CLICK_BENEFITS_GIFT_BAG : HlxClickConstants.EVENT_CLICK_BENEFITS_COUPON);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mTvMonthCardTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the month card topic screen without closing this dialog.
                MonthCardTopicActivity.startActivity(mContext);
                HlxStatisticsHandler.getInstance().addClickInfo(HlxClickConstants.EVENT_CLICK_GIFT_COUPON_JUMP_MONTH_CARD_PAGE);
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses even after the state has been saved, where a plain dismiss would
                // throw.
                dismissAllowingStateLoss();
            }
        });
    }

    private void findViews(View view) {
        mScrollableLayout = view.findViewById(HResources.id("scrollable_layout"));
        mTvMonthCardTips = view.findViewById(HResources.id("tv_month_card_tips"));
        mSlidingIndicator = view.findViewById(HResources.id("pager_sliding_indicator"));
        mVpPager = view.findViewById(HResources.id("vp_pager"));
        mBack = view.findViewById(HResources.id("back"));
    }

    private void initViews() {
        mTvMonthCardTips.setBackgroundDrawable(UtilsBitmap.getStrokeRectDrawable(0, 0, Color.parseColor("#ffffff"), UIHelper.dipToPx(mContext, 12)));
        // Visibility is decided once per view creation, so a change in the month card banner state
        // shows up only when the view is rebuilt.
        if (HlxHuluMonthCardManager.getInstance().hasMonthBanner()) {
            mTvMonthCardTips.setVisibility(View.VISIBLE);
        } else {
            mTvMonthCardTips.setVisibility(View.GONE);
        }
        mSlidingIndicator.setTextSize(UtilsScreen.dipToPx(mContext, 14));
        mSlidingIndicator.setTextColor(Color.parseColor("#FF969696"));
        mSlidingIndicator.setDividerColor(Color.TRANSPARENT);
        mSlidingIndicator.setIndicatorOffset(true);
        mSlidingIndicator.setHalfOfTextLength(true);
        mSlidingIndicator.setIndicatedIsFakeBoldText(true);
        mSlidingIndicator.setUnderlineHeight(0);
        mSlidingIndicator.setIndicatorTextColor(true);
        mSlidingIndicator.setIndicatorColorResource(HResources.color("hlx_green_3"));
        mSlidingIndicator.setShouldExpand(true);

        mSlidingIndicator.setIndicatorHeight(UtilsScreen.dipToPx(mContext, 3));
        mSlidingIndicator.setIndicatorRadius(UtilsScreen.dipToPx(mContext, 3));
        mSlidingIndicator.setTabPaddingLeftRight(UtilsScreen.dipToPx(mContext, 35));

        // Lets a drag that starts on the tab strip scroll the whole layout as well.
        mScrollableLayout.setDraggableView(mSlidingIndicator);

        // Fixed two-page adapter: position 1 builds the gift bag page and every other position
        // builds the coupon page, matching the titles below and the statistics mapping in
        // onPageSelected.
        mAdapter = new ScrollablePageAdapter(getChildFragmentManager()) {

            @Override
            public ScrollableFragment getItem(int position) {
                if (1 == position) {
                    return HlxGiftBagFragment.getInstance();
                } else {
                    return HlxGainCouponFragment.getInstance();
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (1 == position) {
                    return "领游戏礼包";
                } else {
                    return "领代金券";
                }
            }
        };

        mVpPager.setAdapter(mAdapter);
        mSlidingIndicator.setViewPager(mVpPager);
        // The indicator is attached first, so the jump to the restored tab is reflected in the tab
        // strip. Passing false skips the scroll animation.
        mVpPager.setCurrentItem(mPageSelectedIndex, false);
    }
}
