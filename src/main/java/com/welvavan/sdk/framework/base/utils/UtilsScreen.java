/*
 * Converts dip to px as dip × density, rounded to nearest: 3 dip at density 1.5 gives 4.5 + 0.5,
 * so 5 px.
 */
package com.welvavan.sdk.framework.base.utils;

import android.content.Context;

public class UtilsScreen {

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
