/*
 * Shows the month card image. It reads the info held by HlxHuluMonthCardManager, picks the image
 * URL by SdkConfig's orientation and loads it through SdkHttp's shared ImageLoader. When no info
 * is held, it shows a text tip instead.
 */
package com.welvavan.sdk.floatview.monthcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.sdk.SdkConfig;
import com.welvavan.sdk.SdkHttp;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.sdk.framework.base.http.toolbox.image.ImageLoader;
import com.welvavan.sdk.login.data.MonthCardInfo;

/**
 * Shows the month card image for the configured orientation.
 */
public class MonthCardTopicActivity extends Activity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MonthCardTopicActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MonthCardInfo info = HlxHuluMonthCardManager.getInstance().mMonthCardInfo;
        // When no info is held, only the tip is shown and no image is requested.
        if (info == null) {
            TextView tip = new TextView(this);
            tip.setText("暂无月卡信息");
            setContentView(tip);
            return;
        }
        final ImageView image = new ImageView(this);
        setContentView(image);
        // Landscape uses navigateUrlN2; portrait, the default, uses navigateUrlN1.
        String url = SdkConfig.getInstance().getOriention() == SdkConfig.Oriention.ORIENTATION_LANDSCAPE
                ? info.navigateUrlN2 : info.navigateUrlN1;
        // onCreate runs on the main thread, as ImageLoader requires. A cached bitmap is set at
        // once; otherwise it is set when it arrives.
        SdkHttp.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                image.setImageBitmap(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
