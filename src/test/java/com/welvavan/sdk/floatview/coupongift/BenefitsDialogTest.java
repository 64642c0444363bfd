/*
 * Drives the two benefits dialogs through SdkTestBase: opening on a given tab, switching tabs by
 * clicking the indicator's children, surviving an activity recreate, and closing. The selected tab
 * is read from the ViewPager and from the tab text colours. Click statistics are read from the
 * local server, and the close notification from EventNotifyCenter.
 */
package com.welvavan.sdk.floatview.coupongift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welvavan.sdk.SdkEvent;
import com.welvavan.sdk.SdkTestBase;
import com.welvavan.sdk.floatview.statistics.HlxClickConstants;
import com.welvavan.sdk.framework.base.HResources;
import com.welvavan.sdk.framework.base.notification.EventNotifyCenter;
import com.welvavan.sdk.framework.base.widget.pager.PagerSlidingIndicator;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BenefitsDialogTest extends SdkTestBase {

    private static View find(DialogFragment dialog, String id) {
        return dialog.getView().findViewById(HResources.id(id));
    }

    private static TextView tab(DialogFragment dialog, int position) {
        // Assumes the indicator's direct children are the tab TextViews, in page order.
        return (TextView) ((PagerSlidingIndicator) find(dialog, "pager_sliding_indicator")).getChildAt(position);
    }

    private static void assertTabs(DialogFragment dialog, String first, String second, int selected) {
        assertEquals(first, tab(dialog, 0).getText().toString());
        assertEquals(second, tab(dialog, 1).getText().toString());
        assertEquals(selected, ((ViewPager) find(dialog, "vp_pager")).getCurrentItem());
        // The selected tab must use the hlx_green_3 colour and the other tab the fixed grey; with
        // two tabs, 1 - selected is the other one, for example 0 when selected is 1.
        assertEquals(dialog.getResources().getColor(HResources.color("hlx_green_3")), tab(dialog, selected).getCurrentTextColor());
        assertEquals(0xFF969696, tab(dialog, 1 - selected).getCurrentTextColor());
    }

    @Test
    public void benefitsDialogSwitchesTabsKeepsTheTabAndNotifiesOnClose() throws Exception {
        final List<Integer> events = new ArrayList<>();
        EventNotifyCenter.add(SdkEvent.class, new EventNotifyCenter.EventListener() {
            @Override
            public void onEvent(int msgId) {
                events.add(msgId);
            }
        });
        // getInstance(1) opens the dialog on the second tab, which the next checks expect as
        // selected index 1.
        HlxBenefitsFragment dialog = show(HlxBenefitsFragment.getInstance(1));
        assertTrue(dialog.getDialog().isShowing());
        // Reads mThemeResource from the dialog's context by reflection, to check that the dialog
        // was built with the HLX_Dialog style.
        assertEquals(HResources.style("HLX_Dialog"), (int) ReflectionHelpers.getField(dialog.getDialog().getContext(), "mThemeResource"));
        assertTabs(dialog, "领代金券", "领游戏礼包", 1);

        tab(dialog, 0).performClick();
        assertTabs(dialog, "领代金券", "领游戏礼包", 0);
        // The click statistic goes out over HTTP, so the test waits until the server has recorded
        // it instead of checking at once.
        await(() -> server.getClicks().contains(HlxClickConstants.EVENT_CLICK_BENEFITS_COUPON));

        // recreate destroys the activity and builds it again; the dialog is restored from saved
        // state, and the selected tab must survive.
        game.recreate();
        idle();
        // The old reference points to the destroyed instance, so the restored dialog is looked up
        // by the tag that show used.
        dialog = (HlxBenefitsFragment) game.get().getSupportFragmentManager().findFragmentByTag("dialog");
        assertTabs(dialog, "领代金券", "领游戏礼包", 0);

        // Clears the list so that the comparison below only sees messages posted after this point.
        events.clear();
        find(dialog, "back").performClick();
        idle();
        assertFalse(dialog.isAdded());
        // Closing through the back view must post exactly one SdkEvent message, with id 1543.
        assertEquals(Arrays.asList(1543), events);
    }

    @Test
    public void myBenefitsDialogShowsItsTitleAndReportsItsOwnTabs() throws Exception {
        HlxMyBenefitsFragment dialog = show(HlxMyBenefitsFragment.getInstance(1));
        assertEquals("我的代金券与礼包", ((TextView) find(dialog, "tv_title")).getText().toString());
        assertTabs(dialog, "我的代金劵", "我的礼包", 1);

        tab(dialog, 0).performClick();
        await(() -> server.getClicks().contains(HlxClickConstants.EVENT_CLICK_MY_BENEFITS_COUPON));
        // Comparing the whole list checks that the only statistic recorded is the My Benefits
        // coupon click, not the Benefits one.
        assertEquals(Arrays.asList(HlxClickConstants.EVENT_CLICK_MY_BENEFITS_COUPON), server.getClicks());
    }
}
