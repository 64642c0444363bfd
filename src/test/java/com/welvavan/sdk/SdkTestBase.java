/*
 * Robolectric base class. Before each test it starts a local HTTP server, points SdkConfig at it
 * in portrait mode, clears the month card info and brings a FragmentActivity up. After each test
 * it stops the server. Subclasses open dialogs with show, which commits the fragment and drains
 * the main looper. They wait for HTTP results with await, which keeps the looper running while it
 * polls.
 */
package com.welvavan.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.quicksdk.apiadapter.huluxia.ActivityAdapter;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.stub.StubSdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server and the SDK as a game does, in a FragmentActivity that plays the game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * A new server is started for each test, on a new free port.
     */
    protected StubSdkServer server;
    protected ActivityController<FragmentActivity> game;

    @Before
    public void startSdk() throws Exception {
        server = new StubSdkServer();
        ActivityAdapter.init(RuntimeEnvironment.getApplication());
        // The port changes on every run, so the base URL has to be set again before each test.
        SdkConfig.getInstance().setServerUrl(server.getUrl());
        SdkConfig.getInstance().setOriention(SdkConfig.Oriention.ORIENTATION_PORTRAIT);
        // HlxHuluMonthCardManager is a shared singleton, so clearing its info here stops month
        // card state from one test leaking into the next.
        HlxHuluMonthCardManager.getInstance().setMonthCardInfo(null);
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it at once.
        game = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected <T extends DialogFragment> T show(T dialog) {
        dialog.show(game.get().getSupportFragmentManager(), "dialog");
        // Runs the show transaction now, so the dialog's view exists by the time show returns.
        game.get().getSupportFragmentManager().executePendingTransactions();
        idle();
        return dialog;
    }

    protected static void idle() {
        // With Robolectric's paused main looper, posted callbacks and fragment work only run when
        // the looper is idled like this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the first sleep, so a condition that already holds
        // returns at once. Otherwise it polls up to 1000 times, 10 ms apart, which is about ten
        // seconds, and idles the looper each time so that answers posted to the main thread get
        // delivered.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 1000) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }
}
