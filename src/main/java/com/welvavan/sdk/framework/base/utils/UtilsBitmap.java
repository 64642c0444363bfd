/*
 * Builds a GradientDrawable with the given fill, a stroke strokeWidth px wide in strokeColor, and
 * all four corners rounded by radius px; a radius of 0 gives square corners.
 */
package com.welvavan.sdk.framework.base.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class UtilsBitmap {

    /**
     * A rectangle with rounded corners of this radius (px), filled and outlined in these colours.
     */
    public static Drawable getStrokeRectDrawable(int strokeWidth, int strokeColor, int fillColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
