/*
 * Drives the SDK end to end inside Robolectric. run starts a StubSdkServer with four benefit lists
 * and month card data, passes its URL to GameActivity through a static field, builds the activity
 * and waits for the month card info. It then opens each benefits dialog through showAndPrint,
 * which prints the dialog's title, tabs, month card tip state and list rows. Work the SDK posts to
 * the main looper runs only when that looper is idled, so every wait idles it. The events list is
 * printed last, after both dialogs have been shown and dismissed.
 */
package com.welvavan.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quicksdk.apiadapter.huluxia.ActivityAdapter;
import com.welvavan.sdk.SdkConfig;
import com.welvavan.sdk.SdkEvent;
import com.welvavan.sdk.floatview.coupongift.HlxBenefitsFragment;
import com.welvavan.sdk.floatview.coupongift.HlxMyBenefitsFragment;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.framework.base.HResources;
import com.welvavan.sdk.framework.base.notification.EventNotifyCenter;
import com.welvavan.sdk.framework.base.widget.scrollable.ScrollablePageAdapter;
import com.welvavan.sdk.stub.StubSdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * A game using the SDK, with Robolectric as its host and the stand-in server from stubs/. It prints
 * what the two benefits dialogs show and the events the game received; it asserts nothing.
 * Run: mvn -B test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /**
     * The game's activity: it starts the SDK as a game does.
     */
    public static class GameActivity extends FragmentActivity implements EventNotifyCenter.EventListener {
        /**
         * Static because Robolectric creates the activity itself; run sets it before buildActivity
         * so that onCreate can read it.
         */
        static String serverUrl;
        final List<Integer> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come first: HResources lookups, such as those in showAndPrint, resolve through
            // ActivityAdapter, whose context is null until init runs.
            ActivityAdapter.init(this);
            // SdkHttp.get prefixes every path with this URL at call time, so it is set before any
            // SDK request is started.
            SdkConfig.getInstance().setServerUrl(serverUrl);
            SdkConfig.getInstance().setOriention(SdkConfig.Oriention.ORIENTATION_PORTRAIT);
            HlxHuluMonthCardManager.getInstance().requestHuluMonthCardInfo();
            // Registered under SdkEvent. notifyEventUiThread posts delivery to the main looper, so
            // events reach the list only while that looper is idled.
            EventNotifyCenter.add(SdkEvent.class, this);
        }

        @Override
        public void onEvent(int msgId) {
            // Runs on the main thread, in the order the events were posted.
            events.add(msgId);
        }
    }

    /**
     * Polls every 10 ms and idles the main looper between checks, so that SdkHttp responses
     * delivered there can run; it returns only once the condition holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        while (!condition.getAsBoolean()) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The dialog's view exists right after executePendingTransactions, and the idle then runs
     * anything posted while it was created. The list is read only after its adapter is set, which
     * happens when the list response arrives. The dialog is dismissed at the end so that only one
     * dialog is shown at a time.
     */
    private static void showAndPrint(GameActivity game, DialogFragment dialog) throws InterruptedException {
        dialog.show(game.getSupportFragmentManager(), "dialog");
        game.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();
        // The tab strip has one TextView child per page, so these texts are the page titles in
        // page order.
        ViewGroup tabs = view.findViewById(HResources.id("pager_sliding_indicator"));
        ViewPager pager = view.findViewById(HResources.id("vp_pager"));
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText());
        }
        System.out.println(((TextView) view.findViewById(HResources.id("tv_title"))).getText());
        // The pager's current item indexes the same list; for example, item 1 prints the second
        // tab's title.
        System.out.println("  tabs: " + titles + ", selected: " + titles.get(pager.getCurrentItem()));
        System.out.println("  month card tip shown: "
                + (view.findViewById(HResources.id("tv_month_card_tips")).getVisibility() == View.VISIBLE));
        ViewGroup page = (ViewGroup) ((ScrollablePageAdapter) pager.getAdapter()).getPosFragment(pager.getCurrentItem()).getView();
        // Child 0 of the page is the ListView, because HlxBenefitsListFragment adds the list
        // before its tip.
        final ListView list = (ListView) page.getChildAt(0);
        // The adapter is set only when the list request succeeds, so this wait ends only once the
        // list has loaded.
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getCount(); i++) {
            // SimpleAdapter items are the row maps the page built, keyed by title and detail.
            Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(i);
            System.out.println("  row: " + row.get("title") + " / " + row.get("detail"));
        }
        dialog.dismiss();
        // Idles so the dismiss completes before the next dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        StubSdkServer server = new StubSdkServer();
        // Each path matches one page's listPath, so every tab of both dialogs gets data.
        server.putList("coupon/list", "满100减10", "满100元可用", "满50减5", "满50元可用");
        server.putList("giftbag/list", "新手礼包", "金币x100");
        server.putList("coupon/mine", "满30减3", "7天内有效");
        server.putList("giftbag/mine", "新手礼包", "兑换码 ABC123");
        server.putMonthCardInfo("", "", true, false, true);
        GameActivity.serverUrl = server.getUrl();

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Waits for the month card info so the dialogs can reflect it when they are built.
        waitFor(() -> HlxHuluMonthCardManager.getInstance().hasMonthBanner());
        showAndPrint(game, HlxBenefitsFragment.getInstance(1));
        showAndPrint(game, HlxMyBenefitsFragment.getInstance(0));
        // Printed after both dialogs, so it holds every event delivered up to this point.
        System.out.println("events received: " + game.events);
        server.stop();
    }
}
