/*
 * Converts dip to pixels for the current display by delegating to UtilsScreen.dipToPx.
 */
package com.welvavan.sdk;

import android.content.Context;

import com.welvavan.sdk.framework.base.utils.UtilsScreen;

public class UIHelper {

    public static int dipToPx(Context context, int dip) {
        return UtilsScreen.dipToPx(context, dip);
    }
}
