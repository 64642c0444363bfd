/*
 * Wraps Volley's ImageLoader so SDK callers use its own listener, container and error types. The
 * constructor backs it with an LRU memory cache that every load through the same instance shares.
 * get adapts each Volley callback and drops answers that carry no bitmap.
 */
package com.welvavan.sdk.framework.base.http.toolbox.image;

import android.graphics.Bitmap;
import android.support.v4.graphics.BitmapCompat;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.welvavan.sdk.framework.base.http.toolbox.error.VolleyError;

/**
 * Loads images over HTTP off the main thread and keeps them in a memory cache. Listeners are called
 * on the main thread.
 */
public class ImageLoader {

    private final com.android.volley.toolbox.ImageLoader mLoader;

    public ImageLoader(RequestQueue queue) {
        // The cache may hold up to an eighth of the heap limit, in bytes. With a 256 MB limit, 32
        // MB of bitmaps fit before the least recently used ones are evicted.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizes entries by their allocated bytes to match the byte-based limit; without
                // this override, each bitmap would count as 1.
                return BitmapCompat.getAllocationByteCount(value);
            }
        };
        // Volley looks bitmaps up here before it requests them, and stores each decoded one, under
        // keys it builds from the request URL.
        mLoader = new com.android.volley.toolbox.ImageLoader(queue, new com.android.volley.toolbox.ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Answers with the bitmap, at once (isImmediate true) when it is in the cache, else once it has
     * loaded; or with the error. Must be called on the main thread.
     */
    public void get(String requestUrl, final ImageListener listener) {
        mLoader.get(requestUrl, new com.android.volley.toolbox.ImageLoader.ImageListener() {
            @Override
            public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                // A miss is first answered at once without a bitmap; only the answer with one is passed on.
                if (response.getBitmap() != null) {
                    listener.onResponse(new ImageContainer(response.getBitmap()), isImmediate);
                }
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Errors are wrapped, with Volley's error as the cause.
                listener.onErrorResponse(new VolleyError(error));
            }
        });
    }

    public interface ImageListener {
        void onResponse(ImageContainer response, boolean isImmediate);

        void onErrorResponse(VolleyError error);
    }

    /**
     * Holds only the bitmap. It is never built with null, since get filters out answers without a
     * bitmap.
     */
    public static class ImageContainer {
        private final Bitmap mBitmap;

        ImageContainer(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }
}
