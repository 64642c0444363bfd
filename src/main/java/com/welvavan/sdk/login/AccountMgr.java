/*
 * Singleton that fetches month card info from the SDK server and stores it in
 * HlxHuluMonthCardManager. getInstance uses a holder class, so the instance is built on the first
 * call, and the JVM's class initialisation makes sure only one is built.
 */
package com.welvavan.sdk.login;

import com.android.volley.Response;
import com.welvavan.sdk.SdkHttp;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.login.data.MonthCardInfo;

import org.json.JSONObject;

public class AccountMgr {

    private AccountMgr() {
    }

    public static AccountMgr getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Asks the SDK server for the month card info and hands it to HlxHuluMonthCardManager. A failed
     * request leaves the manager as it is.
     */
    public void requestMonthCardInfo() {
        // The error listener is null, so nothing is called when the request fails.
        SdkHttp.getInstance().get("monthcard/info", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Every successful answer replaces the stored info with a newly parsed object.
                HlxHuluMonthCardManager.getInstance().setMonthCardInfo(new MonthCardInfo(response));
            }
        }, null);
    }

    private static class SingleHolder {
        private static final AccountMgr INSTANCE = new AccountMgr();
    }
}
