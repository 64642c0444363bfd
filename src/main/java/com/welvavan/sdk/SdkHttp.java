/*
 * Owns the SDK's single Volley request queue. getInstance creates the queue on first use and
 * starts its threads. get turns a relative path into a JSON GET against SdkConfig's URL, and the
 * ImageLoader shares the same queue for bitmaps.
 */
package com.welvavan.sdk;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.welvavan.sdk.framework.base.http.toolbox.image.ImageLoader;

import org.json.JSONObject;

/**
 * Requests to the SDK server. They run off the main thread and answer on it.
 */
public class SdkHttp {

    private final RequestQueue mQueue;
    private final ImageLoader mImageLoader;

    private SdkHttp() {
        // Responses are not kept on disk; images are kept in the ImageLoader's memory cache.
        mQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        mQueue.start();
        mImageLoader = new ImageLoader(mQueue);
    }

    public static SdkHttp getInstance() {
        return SingleHolder.INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * GETs the JSON object at this path below the configured server URL. Either listener may be null.
     */
    public void get(String path, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null request body makes JsonObjectRequest a GET. The URL is the base plus the path,
        // for example the base followed by "coupon/list". The base is read at call time, so a
        // later setServerUrl applies to later requests.
        mQueue.add(new JsonObjectRequest(SdkConfig.getInstance().getServerUrl() + path, null, listener, errorListener));
    }

    private static class SingleHolder {
        private static final SdkHttp INSTANCE = new SdkHttp();
    }
}
