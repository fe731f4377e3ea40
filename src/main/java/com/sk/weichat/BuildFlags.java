/*
 * Static settings read once from system properties when the class loads; later changes to the
 * properties do not reach them, though the public fields can be reassigned.
 */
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

    /**
     * The outside translation service the radio feed asks (a setting: the system property
     * {@code mian.translate.url}); here the stand-in API server answers it.
     */
    public static String TRANSLATE_URL = System.getProperty("mian.translate.url", "http://127.0.0.1:8092/translate");

    /**
     * A debug build shows what a release hides (the about screen's company and sharing). A setting:
     * the system property {@code mian.debug}, false unless set.
     */
    public static boolean DEBUG_BUILD = Boolean.getBoolean("mian.debug");

    /**
     * Boolean.getBoolean gives true only when the property's text is true, ignoring case; this
     * returns the field's current value.
     */
    public static boolean isDebugBuild() {
        return DEBUG_BUILD;
    }
}
