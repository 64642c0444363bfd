/*
 * Keeps one shared month card record and answers, null-safely, whether the month card entry and
 * banner exist. Setting a record that has an entry and asks for a push starts loading the image
 * matching the screen orientation. Fetching is handed off to AccountMgr.
 */
package com.welvavan.sdk.floatview.manager;

import android.support.annotation.Nullable;

import com.welvavan.sdk.SdkConfig;
import com.welvavan.sdk.SdkHttp;
import com.welvavan.sdk.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.sdk.framework.base.http.toolbox.image.ImageLoader;
import com.welvavan.sdk.login.AccountMgr;
import com.welvavan.sdk.login.data.MonthCardInfo;

public class HlxHuluMonthCardManager {

    /**
     * Stays null until a record is set; the checks below treat null as no entry and no banner.
     */
    public MonthCardInfo mMonthCardInfo;

    private HlxHuluMonthCardManager() {
    }

    public static HlxHuluMonthCardManager getInstance() {
        return HlxHuluMonthCardManager.SingleHolder.INSTANCE;
    }

    public void setMonthCardInfo(@Nullable MonthCardInfo info) {
        mMonthCardInfo = info;
        if (mMonthCardInfo != null && mMonthCardInfo.hasMonthCardEnter() && mMonthCardInfo.needPush()) {
            String imageUrl;
            // Landscape uses navigateUrlN2; any other orientation uses navigateUrlN1.
            if (SdkConfig.getInstance().getOriention() == SdkConfig.Oriention.ORIENTATION_LANDSCAPE) {
                imageUrl = mMonthCardInfo.navigateUrlN2;
            } else {
                imageUrl = mMonthCardInfo.navigateUrlN1;
            }
            // Preload the month card image so it is cached before it is shown
            SdkHttp.getInstance().getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {
                // Both callbacks are empty, so nothing here reacts to the loaded image or a
                // failure.
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }

    public void requestHuluMonthCardInfo() {
        AccountMgr.getInstance().requestMonthCardInfo();
    }

    public boolean hasMonthCardEnter() {
        return mMonthCardInfo != null && mMonthCardInfo.hasMonthCardEnter();
    }

    public boolean hasMonthBanner() {
        return mMonthCardInfo != null && mMonthCardInfo.hasMonthBanner();
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization creates it once.
     */
    private static class SingleHolder {
        private static HlxHuluMonthCardManager INSTANCE = new HlxHuluMonthCardManager();
    }
}
