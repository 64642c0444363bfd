/*
 * Callback that gets the new and previous scroll offsets together with the largest offset allowed.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
