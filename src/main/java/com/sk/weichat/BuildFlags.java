package com.sk.weichat;

/**
 * Build-time settings.
 */
public class BuildFlags {
    /**
     * Where the app fetches its config (the API base URL and the switches). A setting: the system
     * property {@code mian.config.url} overrides the default for tests and for the start.
     */
    public static String CONFIG_URL = System.getProperty("mian.config.url", "http://127.0.0.1:8092/config");

    public static boolean isDebugBuild() {
        return false;
    }
}
