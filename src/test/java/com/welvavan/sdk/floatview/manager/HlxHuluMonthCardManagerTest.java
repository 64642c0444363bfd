/*
 * Tests HlxHuluMonthCardManager from end to end. Month card info comes from the local server, the
 * image for the current orientation is loaded ahead of time, and the tips in both benefits dialogs
 * open MonthCardTopicActivity and report a click. A second test checks that the tips are hidden
 * without a banner, and that the topic page shows a text when no info is stored. Whether an image
 * is loaded already is read from ImageLoader's isImmediate flag. Started activities are taken from
 * Robolectric's shadow and then built by hand from the recorded intent.
 */
package com.welvavan.sdk.floatview.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.sdk.SdkConfig;
import com.welvavan.sdk.SdkHttp;
import com.welvavan.sdk.SdkTestBase;
import com.welvavan.sdk.floatview.coupongift.HlxBenefitsFragment;
import com.welvavan.sdk.floatview.coupongift.HlxMyBenefitsFragment;
import com.welvavan.sdk.floatview.monthcard.MonthCardTopicActivity;
import com.welvavan.sdk.floatview.statistics.HlxClickConstants;
import com.welvavan.sdk.framework.base.HResources;
import com.welvavan.sdk.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.sdk.framework.base.http.toolbox.image.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class HlxHuluMonthCardManagerTest extends SdkTestBase {

    private final HlxHuluMonthCardManager manager = HlxHuluMonthCardManager.getInstance();

    /**
     * Encodes a blank RGB image with javax.imageio, so the server can serve real PNG bytes of a
     * known size.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Returns the isImmediate flag from a callback made during get itself; a callback that comes
     * later cannot change the value returned, and the test reads true as the image being cached
     * already.
     */
    private static boolean cached(String url) {
        final boolean[] immediate = {false};
        SdkHttp.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                immediate[0] = isImmediate;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        return immediate[0];
    }

    private static TextView tips(DialogFragment dialog) {
        return dialog.getView().findViewById(HResources.id("tv_month_card_tips"));
    }

    private Activity openTopicFromTips(DialogFragment dialog) {
        assertEquals(View.VISIBLE, tips(dialog).getVisibility());
        tips(dialog).performClick();
        // Robolectric records the intent instead of launching it, so the test checks its target
        // class and then builds the activity from that same intent.
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(MonthCardTopicActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MonthCardTopicActivity.class, intent).setup().get();
    }

    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void infoFromTheServerPreloadsTheImageAndTheTipsOpenTheTopicPage() throws Exception {
        // Portrait is 3x5 and landscape is 5x3, so the width of the bitmap shown tells which of
        // the two images was used.
        String portrait = server.putImage("portrait.png", png(3, 5));
        final String landscape = server.putImage("landscape.png", png(5, 3));
        // The three flags are, in order: enter, push and banner.
        server.putMonthCardInfo(portrait, landscape, true, true, true);
        // In landscape mode only navigateUrlN2 should be loaded ahead of time, which the checks
        // below confirm.
        SdkConfig.getInstance().setOriention(SdkConfig.Oriention.ORIENTATION_LANDSCAPE);

        manager.requestHuluMonthCardInfo();
        // The banner flag becoming true shows that the answer was parsed and stored.
        await(() -> manager.hasMonthBanner());
        assertTrue(manager.hasMonthCardEnter());
        await(() -> cached(landscape));
        assertFalse(cached(portrait));

        HlxBenefitsFragment benefits = show(HlxBenefitsFragment.getInstance(0));
        ImageView image = (ImageView) content(openTopicFromTips(benefits));
        // A width of 5 shows that the topic page used the landscape image.
        assertEquals(5, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Each opening of the topic page reports one click, so counts of 1 and then 2 keep the two
        // reports in order.
        await(() -> server.getClicks().size() == 1);
        benefits.dismiss();

        openTopicFromTips(show(HlxMyBenefitsFragment.getInstance(0)));
        await(() -> server.getClicks().size() == 2);
        assertEquals(Arrays.asList(HlxClickConstants.EVENT_CLICK_GIFT_COUPON_JUMP_MONTH_CARD_PAGE,
                HlxClickConstants.EVENT_CLICK_MY_GIFT_COUPON_JUMP_MONTH_CARD_PAGE), server.getClicks());
    }

    @Test
    public void withoutBannerTheTipsAreGoneAndWithoutInfoTheTopicPageSaysSo() throws Exception {
        // Empty image URLs, with entry on and push and banner off.
        server.putMonthCardInfo("", "", true, false, false);
        manager.requestHuluMonthCardInfo();
        await(() -> manager.hasMonthCardEnter());
        assertFalse(manager.hasMonthBanner());
        // Without the banner flag the tips view is GONE, so the topic page cannot be opened from
        // the tips.
        assertEquals(View.GONE, tips(show(HlxMyBenefitsFragment.getInstance(0))).getVisibility());

        // With no info stored, the topic activity still builds from a default intent and shows the
        // no-info text.
        manager.setMonthCardInfo(null);
        Activity topic = Robolectric.buildActivity(MonthCardTopicActivity.class).setup().get();
        assertEquals("暂无月卡信息", ((TextView) content(topic)).getText().toString());
    }
}
