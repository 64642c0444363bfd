/*
 * Click ids passed to HlxStatisticsHandler.addClickInfo, which sends them as the id query value.
 * Each id is distinct, so a new click type needs a new number.
 */
package com.welvavan.sdk.floatview.statistics;

/**
 * Ids of the clicks reported to the SDK server.
 */
public class HlxClickConstants {
    public static final int EVENT_CLICK_BENEFITS_COUPON = 1;
    public static final int EVENT_CLICK_BENEFITS_GIFT_BAG = 2;
    public static final int EVENT_CLICK_GIFT_COUPON_JUMP_MONTH_CARD_PAGE = 3;
    public static final int EVENT_CLICK_MY_BENEFITS_COUPON = 4;
    public static final int EVENT_CLICK_MY_BENEFITS_GIFT_BAG = 5;
    public static final int EVENT_CLICK_MY_GIFT_COUPON_JUMP_MONTH_CARD_PAGE = 6;
}
