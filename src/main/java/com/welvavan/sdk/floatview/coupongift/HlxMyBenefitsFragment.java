/*
 * Shows the user's own coupons and gift bags: a dialog fragment built on the same layout as the
 * claim panel, with a title set in code and a two-tab pager holding a coupon page at position 0
 * and a gift bag page at position 1. The starting tab comes only from the creation arguments.
 * onCreateView finds the views, builds the adapter and pager, then wires the scroll, fling, tab
 * change and button listeners, in that order. The scroll container asks the visible page about
 * vertical scrolling and forwards flings to it.
 */
package com.welvavan.sdk.floatview.coupongift;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvavan.sdk.UIHelper;
import com.welvavan.sdk.floatview.dialogfragment.HlxMainBaseFragment;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.floatview.monthcard.MonthCardTopicActivity;
import com.welvavan.sdk.floatview.statistics.HlxClickConstants;
import com.welvavan.sdk.floatview.statistics.HlxStatisticsHandler;
import com.welvavan.sdk.framework.base.HResources;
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

public class HlxMyBenefitsFragment extends HlxMainBaseFragment {
    /**
     * Argument key for the starting tab. It is public so callers can use the same key.
     */
    public static final String ROUTE_SELECT_PAGE = "ROUTE_SELECT_PAGE";
    private HlxScrollableLayout mScrollableLayout;
    private PagerSlidingIndicator mSlidingIndicator;
    private SelectedViewPager mVpPager;
    private ScrollablePageAdapter mAdapter;
    private View mBack;
    private TextView mTvMonthCardTips;
    private TextView mTvTitle;
    /**
     * Starting tab read from the arguments. Unlike the claim panel, later tab changes are never
     * written back into it or into saved state.
     */
    private int mSelectPage;

    public static HlxMyBenefitsFragment getInstance(@IntRange(from = 0, to = 1) int selectPage) {
        HlxMyBenefitsFragment fragment = new HlxMyBenefitsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ROUTE_SELECT_PAGE, selectPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the arguments are read, so every creation, including recreation, asks for the tab
        // originally requested. 0, the coupon tab, is used if the key is absent.
        mSelectPage = getArguments().getInt(ROUTE_SELECT_PAGE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(HResources.layout("hlx_fragment_benefits"), container, false);

        // findViews must come first, because initViews and initListener use the fields it fills.
        // initListener runs last because its callbacks read mAdapter.
        findViews(view);
        initViews();
        initListener();
        return view;
    }

    private void initListener() {
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // Defers to the page currently shown. Before the adapter is built it reports
                // false.
                return mAdapter != null && mAdapter.canScrollVertically(mVpPager.getCurrentItem(),
                        direction);
            }
        });

        mScrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                // Hands the leftover fling to the visible page. The cast holds because getItem
                // only returns ScrollableFragment instances.
                if (mAdapter != null) {
                    ((ScrollableFragment) mAdapter.getPosFragment(mVpPager.getCurrentItem())).onFlingOver(y, duration);
                }
            }
        });

        mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                float tabsTranslationY;
                // The tabs stay put until the header has scrolled fully away, then shift down by
                // the overshoot. With maxY 200 and y 250 the offset is 50, which keeps them at the
                // top.
                if (y < maxY) {
                    tabsTranslationY = 0f;
                } else {
                    tabsTranslationY = y - maxY;
                }
                // The translation API is only available from API 11, so older devices get no
                // offset.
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
                // Logs only a statistics click: position 1 as a gift bag click, everything else as
                // a coupon click. The initial selection happens in initViews, before this listener
                // is registered, so it is not logged.
                HlxStatisticsHandler.getInstance().addClickInfo((1 == position) ? HlxClickConstants.EVENT_CLICK_MY_BENEFITS_GIFT_BAG : HlxClickConstants.EVENT_CLICK_MY_BENEFITS_COUPON);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTvMonthCardTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses getActivity() directly, so it depends on the fragment still being attached
                // when the click arrives.
                MonthCardTopicActivity.startActivity(getActivity());
                HlxStatisticsHandler.getInstance().addClickInfo(HlxClickConstants.EVENT_CLICK_MY_GIFT_COUPON_JUMP_MONTH_CARD_PAGE);

            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state-loss variant avoids the exception a normal dismiss throws after the
                // state has been saved.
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
        mTvTitle = view.findViewById(HResources.id("tv_title"));
    }

    private void initViews() {
        mTvMonthCardTips.setBackgroundDrawable(UtilsBitmap.getStrokeRectDrawable(0, 0, Color.parseColor("#ffffff"),
                UIHelper.dipToPx(getActivity(), 12)));
        // Checked once when the view is built. The tip's visibility does not follow later banner
        // changes.
        if (HlxHuluMonthCardManager.getInstance().hasMonthBanner()) {
            mTvMonthCardTips.setVisibility(View.VISIBLE);
        } else {
            mTvMonthCardTips.setVisibility(View.GONE);
        }
        // The shared layout's title view is overwritten here, which is what marks this panel as
        // the user's own list.
        mTvTitle.setText("我的代金券与礼包");
        mSlidingIndicator.setTextSize(UtilsScreen.dipToPx(getActivity(), 14));
        mSlidingIndicator.setTextColor(Color.parseColor("#FF969696"));
        mSlidingIndicator.setDividerColor(Color.TRANSPARENT);
        mSlidingIndicator.setIndicatorOffset(true);
        mSlidingIndicator.setHalfOfTextLength(true);
        mSlidingIndicator.setIndicatedIsFakeBoldText(true);
        mSlidingIndicator.setUnderlineHeight(0);
        mSlidingIndicator.setIndicatorTextColor(true);
        mSlidingIndicator.setIndicatorColorResource(HResources.color("hlx_green_3"));
        mSlidingIndicator.setShouldExpand(true);

        mSlidingIndicator.setIndicatorHeight(UtilsScreen.dipToPx(getActivity(), 3));
        mSlidingIndicator.setIndicatorRadius(UtilsScreen.dipToPx(getActivity(), 3));
        mSlidingIndicator.setTabPaddingLeftRight(UtilsScreen.dipToPx(getActivity(), 35));

        // Dragging on the tab strip also drives the scroll of the outer layout.
        mScrollableLayout.setDraggableView(mSlidingIndicator);

        // Two fixed pages: position 1 is the user's gift bag list and any other position is the
        // user's coupon list. This matches the titles and the statistics mapping.
        mAdapter = new ScrollablePageAdapter(getChildFragmentManager()) {

            @Override
            public ScrollableFragment getItem(int position) {
                if (1 == position) {
                    return HlxMyGiftBagFragment.getInstance();
                } else {
                    return HlxMyGainCouponFragment.getInstance();
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (1 == position) {
                    return "我的礼包";
                } else {
                    return "我的代金劵";
                }
            }
        };

        mVpPager.setAdapter(mAdapter);
        // The page is selected before the indicator is attached, the reverse of the claim panel's
        // order, and it uses the one-argument setCurrentItem, so the pager applies its own default
        // for smooth scrolling.
        mVpPager.setCurrentItem(mSelectPage);

        mSlidingIndicator.setViewPager(mVpPager);
    }

}
