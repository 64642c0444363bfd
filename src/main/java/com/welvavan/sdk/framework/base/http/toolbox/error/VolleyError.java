/*
 * Wraps the network library's error as its cause, so ImageLoader listeners receive this type.
 */
package com.welvavan.sdk.framework.base.http.toolbox.error;

/**
 * A request that failed; the cause is the network library's error.
 */
public class VolleyError extends Exception {

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
