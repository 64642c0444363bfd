/*
 * A benefits page listing the user's coupons from coupon/mine; getInstance returns a new fragment
 * on each call.
 */
package com.welvavan.sdk.floatview.coupongift;

/**
 * The user's own coupons.
 */
public class HlxMyGainCouponFragment extends HlxBenefitsListFragment {

    public static HlxMyGainCouponFragment getInstance() {
        return new HlxMyGainCouponFragment();
    }

    @Override
    protected String listPath() {
        return "coupon/mine";
    }
}
