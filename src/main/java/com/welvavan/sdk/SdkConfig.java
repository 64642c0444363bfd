/*
 * A process-wide settings holder. The game sets the server URL and the orientation once; SdkHttp
 * reads the URL on every request, and MonthCardTopicActivity reads the orientation to choose its
 * image.
 */
package com.welvavan.sdk;

/**
 * Settings the game gives the SDK at start: the SDK server's base URL and the screen orientation.
 */
public class SdkConfig {

    public enum Oriention {
        ORIENTATION_PORTRAIT,
        ORIENTATION_LANDSCAPE
    }

    private String mServerUrl;
    /**
     * Portrait unless the game sets otherwise.
     */
    private Oriention mOriention = Oriention.ORIENTATION_PORTRAIT;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * The base URL that request paths are appended to, ending with a slash.
     */
    public String getServerUrl() {
        return mServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
    }

    public Oriention getOriention() {
        return mOriention;
    }

    public void setOriention(Oriention oriention) {
        mOriention = oriention;
    }

    /**
     * Holder class: INSTANCE is created when getInstance is first called, through class
     * initialisation.
     */
    private static class SingleHolder {
        private static final SdkConfig INSTANCE = new SdkConfig();
    }
}
