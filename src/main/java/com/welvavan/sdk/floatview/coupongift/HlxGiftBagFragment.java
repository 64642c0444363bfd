/*
 * A benefits page listing claimable gift bags from giftbag/list; getInstance returns a new
 * fragment on each call.
 */
package com.welvavan.sdk.floatview.coupongift;

/**
 * Gift bags the user can claim.
 */
public class HlxGiftBagFragment extends HlxBenefitsListFragment {

    public static HlxGiftBagFragment getInstance() {
        return new HlxGiftBagFragment();
    }

    @Override
    protected String listPath() {
        return "giftbag/list";
    }
}
