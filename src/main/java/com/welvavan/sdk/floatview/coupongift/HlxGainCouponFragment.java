/*
 * A benefits page listing claimable coupons from coupon/list; getInstance returns a new fragment
 * on each call.
 */
package com.welvavan.sdk.floatview.coupongift;

/**
 * Coupons the user can claim.
 */
public class HlxGainCouponFragment extends HlxBenefitsListFragment {

    public static HlxGainCouponFragment getInstance() {
        return new HlxGainCouponFragment();
    }

    @Override
    protected String listPath() {
        return "coupon/list";
    }
}
