/*
 * Moves the whole layout by its own scrollY, clamped from 0 to maxY, the draggable view's top.
 * dispatchTouchEvent feeds every event to a GestureDetector, whose onScroll decides on each move
 * whether the layout scrolls itself or leaves the gesture to its children. Once the layout takes
 * over, the children get a cancel. mFlingRunnable runs a fling on animation frames and hands the
 * part past maxY to the OnFlingOverListener. onLayout recomputes maxY, and the delegate says
 * whether the page is at its top.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose part above the draggable view scrolls away as the user drags up, until the
 * draggable view reaches the top (maxY). The last child gets the height left below the draggable
 * view, so it fills the layout once scrolled. The layout scrolls back down only when the page cannot
 * scroll up any further, or when the drag starts on the draggable view.
 */
public class HlxScrollableLayout extends LinearLayout {

    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private View mDraggableView;
    private CanScrollVerticallyDelegate mCanScrollVerticallyDelegate;
    private OnFlingOverListener mOnFlingOverListener;
    private OnScrollChangedListener mOnScrollChangedListener;
    /**
     * The top of the draggable view as laid out; scrollY never goes past it.
     */
    private int mMaxY;
    /**
     * Per-gesture flags, reset on ACTION_DOWN: whether the gesture began on the draggable view,
     * whether the layout has taken the gesture, and whether the gesture was judged sideways.
     */
    private boolean mDragFromDraggable;
    private boolean mScrollingSelf;
    private boolean mHorizontalGesture;

    /**
     * Advances the fling one frame at a time and reposts itself until the scroller finishes or is
     * aborted, as ACTION_DOWN does.
     */
    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mScroller.computeScrollOffset()) {
                return;
            }
            int y = mScroller.getCurrY();
            if (y >= mMaxY && mScroller.getFinalY() > mMaxY) {
                // The layout stops at maxY and the page takes the rest of the fling.
                scrollTo(0, mMaxY);
                if (mOnFlingOverListener != null) {
                    // Hands over the distance and time left: from scrollY 100 with maxY 300 and a
                    // final Y of 800, the listener gets 500 px over the unused part of the
                    // duration.
                    mOnFlingOverListener.onFlingOver(mScroller.getFinalY() - mMaxY, mScroller.getDuration() - mScroller.timePassed());
                }
                mScroller.abortAnimation();
                return;
            }
            scrollTo(0, y);
            ViewCompat.postOnAnimation(HlxScrollableLayout.this, this);
        }
    };

    public HlxScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A sideways swipe belongs to the pager for the whole gesture.
                if (!mScrollingSelf && (mHorizontalGesture || Math.abs(distanceX) > Math.abs(distanceY))) {
                    mHorizontalGesture = true;
                    return false;
                }
                int y = getScrollY();
                // A positive distanceY means the finger is moving up, and the layout moves while
                // it is below maxY. When the finger moves down, the layout moves only if it is
                // above 0 and the drag began on the draggable view or the page is already at its
                // top.
                boolean canMove = distanceY > 0 ? y < mMaxY
                        : y > 0 && (mDragFromDraggable || !canPageScrollVertically(-1));
                if (canMove) {
                    mScrollingSelf = true;
                    // Once set, mScrollingSelf stays true for the rest of the gesture, so later
                    // moves are still claimed even when the layout is at a limit.
                    scrollBy(0, Math.round(distanceY));
                }
                return mScrollingSelf;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mScrollingSelf) {
                    // The velocity is negated because a finger moving up (negative velocityY) must
                    // increase scrollY. The Y range here is open-ended; mFlingRunnable cuts it at
                    // maxY.
                    mScroller.fling(0, getScrollY(), 0, Math.round(-velocityY), 0, 0, 0, Integer.MAX_VALUE);
                    ViewCompat.postOnAnimation(HlxScrollableLayout.this, mFlingRunnable);
                }
                // Flings in gestures the layout did not take are left to the children.
                return mScrollingSelf;
            }
        });
    }

    private boolean canPageScrollVertically(int direction) {
        return mCanScrollVerticallyDelegate != null && mCanScrollVerticallyDelegate.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running fling.
            mScroller.abortAnimation();
            mScrollingSelf = false;
            mHorizontalGesture = false;
            float y = event.getY() + getScrollY();
            // Child bounds are in unscrolled coordinates, so the scroll is added: a touch at 50
            // with scrollY 200 lands at 250, inside a draggable view spanning 240 to 300.
            mDragFromDraggable = mDraggableView != null && y >= mDraggableView.getTop() && y < mDraggableView.getBottom();
        }
        boolean wasScrollingSelf = mScrollingSelf;
        mGestureDetector.onTouchEvent(event);
        // Children see the event only while the layout has not taken the gesture.
        if (!mScrollingSelf) {
            super.dispatchTouchEvent(event);
        } else if (!wasScrollingSelf) {
            // The layout takes the gesture over from the child that had it.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        // Always reports the event as handled, so the layout keeps receiving the rest of each
        // gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View last = getChildAt(getChildCount() - 1);
        if (last != null && mDraggableView != null) {
            // The last child gets the full height minus the draggable view's height and keeps its
            // measured width. In a 1000 px layout with a 100 px draggable view it gets 900 px, so
            // at maxY it fills the space below that view.
            int height = getMeasuredHeight() - mDraggableView.getMeasuredHeight();
            last.measure(MeasureSpec.makeMeasureSpec(last.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // maxY is known only after layout; with no draggable view it is 0 and the layout cannot
        // scroll.
        mMaxY = mDraggableView != null ? mDraggableView.getTop() : 0;
        // Reclamps the current scroll to the new range, for example when maxY has shrunk below it.
        scrollTo(0, getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy and the fling, passes through this clamp: with maxY
        // 300, 450 becomes 300 and -20 becomes 0.
        super.scrollTo(x, Math.max(0, Math.min(y, mMaxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            // Passes the new and old scrollY with maxY, so the listener can work out progress; for
            // example, 150 of 300 is halfway.
            mOnScrollChangedListener.onScrollChanged(t, oldt, mMaxY);
        }
    }

    /**
     * The view that reaches the top at maxY; a drag that starts on it always moves the layout.
     */
    public void setDraggableView(View view) {
        mDraggableView = view;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        mCanScrollVerticallyDelegate = delegate;
    }

    public void setOnFlingOverListener(OnFlingOverListener listener) {
        mOnFlingOverListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }
}
