/*
 * Checks the list pages inside both benefits dialogs against lists stored on the local server.
 * Each page shows the items from its own endpoint, an empty list shows a tip, and a failed request
 * shows an error tip. The helpers reach a page's root view through the pager's
 * ScrollablePageAdapter, and they take the list to be its first child and the tip its second.
 */
package com.welvavan.sdk.floatview.coupongift;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.sdk.SdkTestBase;
import com.welvavan.sdk.framework.base.HResources;
import com.welvavan.sdk.framework.base.widget.scrollable.ScrollablePageAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BenefitsPagesTest extends SdkTestBase {

    private static ViewGroup page(DialogFragment dialog, int position) {
        ViewPager pager = dialog.getView().findViewById(HResources.id("vp_pager"));
        // getPosFragment only returns pages the pager has instantiated; with ViewPager's default
        // offscreen limit of one, both pages exist while page 0 is shown, so position 1 works
        // without a swipe.
        return (ViewGroup) ((ScrollablePageAdapter) pager.getAdapter()).getPosFragment(position).getView();
    }

    /**
     * The rows the page's list shows, as "title / detail", once its request has answered.
     */
    private static List<String> rows(DialogFragment dialog, int position) throws InterruptedException {
        final ListView list = (ListView) page(dialog, position).getChildAt(0);
        // The test treats a set adapter as the sign that the page's request has answered.
        await(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Builds every row afresh, with no convertView, and reads the two standard text ids,
            // so rows count even when they are off screen.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " / "
                    + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }

    private static TextView tip(DialogFragment dialog, int position) {
        return (TextView) page(dialog, position).getChildAt(1);
    }

    @Test
    public void eachPageListsItsOwnItems() throws Exception {
        // The strings alternate title and detail, so four strings make two items.
        server.putList("coupon/list", "满100减10", "满100元可用", "满50减5", "满50元可用");
        server.putList("giftbag/list", "新手礼包", "金币x100", "进阶礼包", "钻石x10");
        server.putList("coupon/mine", "我的满30减3", "7天内有效");
        server.putList("giftbag/mine", "我的新手礼包", "兑换码 ABC123");

        HlxBenefitsFragment benefits = show(HlxBenefitsFragment.getInstance(0));
        // Page 0 of HlxBenefitsFragment shows coupon/list and page 1 shows giftbag/list;
        // HlxMyBenefitsFragment uses coupon/mine and giftbag/mine instead.
        assertEquals(Arrays.asList("满100减10 / 满100元可用", "满50减5 / 满50元可用"), rows(benefits, 0));
        assertEquals(Arrays.asList("新手礼包 / 金币x100", "进阶礼包 / 钻石x10"), rows(benefits, 1));
        benefits.dismiss();

        HlxMyBenefitsFragment mine = show(HlxMyBenefitsFragment.getInstance(0));
        assertEquals(Arrays.asList("我的满30减3 / 7天内有效"), rows(mine, 0));
        assertEquals(Arrays.asList("我的新手礼包 / 兑换码 ABC123"), rows(mine, 1));
    }

    @Test
    public void anEmptyListOrAFailedRequestShowsATip() throws Exception {
        // With no pairs, the server answers with an empty list array.
        server.putList("coupon/mine");
        HlxMyBenefitsFragment mine = show(HlxMyBenefitsFragment.getInstance(0));
        assertEquals(0, rows(mine, 0).size());
        assertEquals(View.VISIBLE, tip(mine, 0).getVisibility());
        assertEquals("暂无内容", tip(mine, 0).getText().toString());
        mine.dismiss();

        // Once the server is stopped, the next request fails to connect, so the coupon page has to
        // show its failure text.
        server.stop();
        final HlxBenefitsFragment benefits = show(HlxBenefitsFragment.getInstance(0));
        // The failure arrives asynchronously, so the test waits for the tip to get any text before
        // checking what it says.
        await(() -> tip(benefits, 0).getText().length() > 0);
        assertEquals("加载失败，请稍后重试", tip(benefits, 0).getText().toString());
        assertEquals(View.VISIBLE, tip(benefits, 0).getVisibility());
    }
}
