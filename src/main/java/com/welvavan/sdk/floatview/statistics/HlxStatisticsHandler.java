/*
 * A singleton that reports clicks as GET requests through SdkHttp.
 */
package com.welvavan.sdk.floatview.statistics;

import com.welvavan.sdk.SdkHttp;

public class HlxStatisticsHandler {

    private HlxStatisticsHandler() {
    }

    public static HlxStatisticsHandler getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Reports one click, one of HlxClickConstants, to the SDK server.
     */
    public void addClickInfo(int clickId) {
        // Both listeners are null, so the reply and any error are ignored; for example, id 3
        // requests statistics/click?id=3.
        SdkHttp.getInstance().get("statistics/click?id=" + clickId, null, null);
    }

    private static class SingleHolder {
        private static final HlxStatisticsHandler INSTANCE = new HlxStatisticsHandler();
    }
}
