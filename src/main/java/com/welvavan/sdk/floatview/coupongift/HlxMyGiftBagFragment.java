/*
 * A benefits page listing the user's gift bags from giftbag/mine; getInstance returns a new
 * fragment on each call.
 */
package com.welvavan.sdk.floatview.coupongift;

/**
 * The user's own gift bags.
 */
public class HlxMyGiftBagFragment extends HlxBenefitsListFragment {

    public static HlxMyGiftBagFragment getInstance() {
        return new HlxMyGiftBagFragment();
    }

    @Override
    protected String listPath() {
        return "giftbag/mine";
    }
}
