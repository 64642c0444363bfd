/*
 * Keeps the application context that the game passes to init and resolves SDK resource names to
 * ids in that context's package. init must run before getResId, which otherwise throws
 * NullPointerException on the null field.
 */
package com.quicksdk.apiadapter.huluxia;

import android.content.Context;

/**
 * Looks the SDK's resources up by name at run time, in the package of the context the game gives
 * at start.
 */
public class ActivityAdapter {

    private static Context sContext;

    /**
     * The game calls this once at start, before any resource is looked up.
     */
    public static void init(Context context) {
        // Stores the application context, so this static field does not hold on to the activity
        // that was passed in.
        sContext = context.getApplicationContext();
    }

    /**
     * Returns the id of the resource with this name and type ("layout", "id", ...), or 0 where there
     * is none.
     */
    public static int getResId(String name, String type) {
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }
}
