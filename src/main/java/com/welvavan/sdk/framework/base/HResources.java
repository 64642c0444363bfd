/*
 * Each method resolves a name through ActivityAdapter.getResId with its own resource type, so
 * ActivityAdapter.init must have run; a name that is not found gives 0.
 */
package com.welvavan.sdk.framework.base;

import com.quicksdk.apiadapter.huluxia.ActivityAdapter;

/**
 * Resource ids by name, 0 where there is none.
 */
public class HResources {

    public static int layout(String name) {
        return ActivityAdapter.getResId(name, "layout");
    }

    public static int id(String name) {
        return ActivityAdapter.getResId(name, "id");
    }

    public static int style(String name) {
        return ActivityAdapter.getResId(name, "style");
    }

    public static int color(String name) {
        return ActivityAdapter.getResId(name, "color");
    }
}
