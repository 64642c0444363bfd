/*
 * Sends synthetic touch gestures to the HlxScrollableLayout in the benefits dialog and checks how
 * far it scrolls. A drag should move it up to maxY, the indicator's top, and no further, and
 * report this through OnScrollChangedListener. A fast fling should pass its excess on to the list.
 * A long coupon list and the month card tips are set up first, so both the header and the list
 * have room to scroll.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvavan.sdk.SdkTestBase;
import com.welvavan.sdk.floatview.coupongift.HlxBenefitsFragment;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.framework.base.HResources;
import com.welvavan.sdk.login.data.MonthCardInfo;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class HlxScrollableLayoutTest extends SdkTestBase {

    private HlxScrollableLayout layout;
    private View indicator;
    private ListView list;

    private void showDialogWithTipAndLongList() throws Exception {
        // 80 strings make 40 title and detail pairs, hence the count of 40 the method waits for
        // below.
        String[] items = new String[80];
        for (int i = 0; i < items.length; i++) {
            items[i] = "item " + i;
        }
        server.putList("coupon/list", items);
        // Only monthBanner is set, which makes the tips visible above the list without any other
        // info.
        HlxHuluMonthCardManager.getInstance().setMonthCardInfo(new MonthCardInfo(new JSONObject().put("monthBanner", true)));
        HlxBenefitsFragment dialog = show(HlxBenefitsFragment.getInstance(0));
        layout = dialog.getView().findViewById(HResources.id("scrollable_layout"));
        indicator = dialog.getView().findViewById(HResources.id("pager_sliding_indicator"));
        final ScrollablePageAdapter adapter = (ScrollablePageAdapter) ((android.support.v4.view.ViewPager)
                dialog.getView().findViewById(HResources.id("vp_pager"))).getAdapter();
        list = (ListView) ((ViewGroup) adapter.getPosFragment(0).getView()).getChildAt(0);
        // Waits for the list to fill, then idles once more so that posted layout work runs before
        // any positions are read.
        await(() -> list.getCount() == 40);
        idle();
    }

    /**
     * A vertical gesture from fromY to toY, fast when it lasts a few ms, a drag when it rests before lifting.
     */
    private void gesture(int fromY, int toY, long restMillis) {
        // All events share the down time t and the moves come 10 ms apart. With restMillis 0 this
        // is a fast swipe. A long rest ends on a move that repeats toY, so the gesture finishes
        // without movement and does not fling.
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            // Four equal steps with integer division; for example, 300 to 250 gives 288, 275, 263
            // and 250.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 + restMillis, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 + restMillis, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void dragUpScrollsAtMostMaxYAndReportsIt() throws Exception {
        showDialogWithTipAndLongList();
        final List<int[]> changes = new ArrayList<>();
        layout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                changes.add(new int[]{y, oldY, maxY});
            }
        });
        // The test takes maxY to be the indicator's top within the layout.
        int maxY = indicator.getTop();
        assertTrue(maxY > 0);

        // Drags up by half of maxY with a 1000 ms rest, so there is no fling; the check allows one
        // pixel for rounding.
        gesture(300, 300 - maxY / 2, 1000);
        assertEquals(maxY / 2, layout.getScrollY(), 1);
        // A drag of 1000 px up, far more than what is left, has to stop at exactly maxY.
        gesture(300, -700, 1000);
        assertEquals(maxY, layout.getScrollY());
        // The last report must have y at maxY and must carry maxY as its third value.
        int[] last = changes.get(changes.size() - 1);
        assertEquals(maxY, last[0]);
        assertEquals(maxY, last[2]);
    }

    @Test
    public void flingPastMaxYScrollsTheListAndOnlyTheTopOfTheListOrTheIndicatorBringsTheLayoutBack() throws Exception {
        showDialogWithTipAndLongList();
        int maxY = indicator.getTop();
        // A 150 px upward swipe over 40 ms with no rest counts as a fling; the part beyond maxY
        // should go to the list.
        gesture(400, 250, 0);
        // Moves the main looper through three seconds of fake time, so the fling's scrolling runs
        // to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(maxY, layout.getScrollY());
        // A first visible position above 0 shows that the list took the rest of the fling.
        assertTrue(list.getFirstVisiblePosition() > 0);

        // The list can still scroll up: a drag down on it leaves the layout where it is.
        gesture(200, 230, 1000);
        assertEquals(maxY, layout.getScrollY());
        // The list is still scrolled, so this drag went to the list and not to the layout.
        assertTrue(list.canScrollVertically(-1));
        // A drag down that starts on the indicator moves the layout.
        gesture(10, 10 + maxY, 1000);
        assertEquals(0, layout.getScrollY());
        // The list keeps its offset, so the layout moved back to 0 without resetting the list.
        assertTrue(list.canScrollVertically(-1));
    }
}
