/*
 * HlxScrollableLayout only ever asks with -1, before it scrolls itself back down.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

/**
 * Tells HlxScrollableLayout whether the page it holds can still scroll in a direction (negative:
 * up, positive: down), as View.canScrollVertically does.
 */
public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
