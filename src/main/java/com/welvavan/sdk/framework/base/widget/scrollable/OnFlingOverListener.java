/*
 * Single-method callback that carries the part of a fling the layout could not use, as a distance
 * and a time, on to whoever keeps the scroll going.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

/**
 * Hears the rest of a fling that ran past HlxScrollableLayout's maxY: y px still to go, in duration ms.
 */
public interface OnFlingOverListener {
    void onFlingOver(int y, long duration);
}
