/*
 * Parses the server's month card JSON once, in the constructor, into two public image URLs and
 * three final flags that are read through accessors.
 */
package com.welvavan.sdk.login.data;

import org.json.JSONObject;

/**
 * The month card info the SDK server answers with.
 */
public class MonthCardInfo {

    /**
     * The month card image for portrait screens.
     */
    public String navigateUrlN1;
    /**
     * The month card image for landscape screens.
     */
    public String navigateUrlN2;
    private final boolean mMonthCardEnter;
    private final boolean mNeedPush;
    private final boolean mMonthBanner;

    public MonthCardInfo(JSONObject json) {
        // optString gives an empty string when a key is absent, so a missing URL becomes an empty
        // string, not null.
        navigateUrlN1 = json.optString("navigateUrlN1");
        navigateUrlN2 = json.optString("navigateUrlN2");
        // optBoolean gives false for a missing key; for example, new MonthCardInfo(new
        // JSONObject().put("monthBanner", true)) has a banner but no entry and no push.
        mMonthCardEnter = json.optBoolean("monthCardEnter");
        mNeedPush = json.optBoolean("needPush");
        mMonthBanner = json.optBoolean("monthBanner");
    }

    public boolean hasMonthCardEnter() {
        return mMonthCardEnter;
    }

    public boolean needPush() {
        return mNeedPush;
    }

    public boolean hasMonthBanner() {
        return mMonthBanner;
    }
}
