/*
 * Builds each benefits page in code: a FrameLayout holding a ListView, with a centred tip set as
 * the list's empty view. It then starts the subclass's list request, and the response fills a
 * SimpleAdapter. The scroll methods let the enclosing scrollable layout ask whether the list can
 * scroll and hand it the rest of a fling.
 */
package com.welvavan.sdk.floatview.coupongift;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvavan.sdk.SdkHttp;
import com.welvavan.sdk.framework.base.widget.scrollable.ScrollableFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A benefits page: when created it asks the SDK server for its list and shows a row per item, its
 * title and a detail line, or a tip when the list is empty or the request fails. The pages differ
 * only in the list they ask for.
 */
public abstract class HlxBenefitsListFragment extends ScrollableFragment {

    /**
     * The keys read from each JSON item; they are also the SimpleAdapter's from-keys, mapped to
     * text1 and text2 of the two-line row.
     */
    private static final String[] ROW_KEYS = {"title", "detail"};

    private ListView mListView;

    /**
     * The list's path below the SDK server's URL.
     */
    protected abstract String listPath();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getActivity();
        FrameLayout root = new FrameLayout(context);
        final TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        mListView = new ListView(context);
        // With no adapter yet, the empty view shows, so the tip is visible but blank while
        // loading. On failure the adapter stays unset and the tip stays visible with the error
        // text.
        mListView.setEmptyView(tip);
        root.addView(mListView);
        // The tip is added after the list, so it sits above it and the list stays child 0.
        root.addView(tip);

        SdkHttp.getInstance().get(listPath(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray items = response.optJSONArray("list");
                List<Map<String, String>> rows = new ArrayList<>();
                // A missing list array gives zero rows, so the tip shows the empty-list text.
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    Map<String, String> row = new HashMap<>();
                    for (String key : ROW_KEYS) {
                        row.put(key, item.optString(key));
                    }
                    rows.add(row);
                }
                // Set whatever the row count is; it is seen only when rows is empty.
                tip.setText("暂无内容");
                mListView.setAdapter(new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2, ROW_KEYS,
                        new int[]{android.R.id.text1, android.R.id.text2}));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tip.setText("加载失败，请稍后重试");
            }
        });
        return root;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports the list's own limits; for example, direction -1 is false when the first row is
        // at the top.
        return ViewCompat.canScrollVertically(mListView, direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        // Continues a fling the layout could not finish, as a smooth scroll by the remaining
        // pixels over the remaining time.
        mListView.smoothScrollBy(y, (int) duration);
    }
}
