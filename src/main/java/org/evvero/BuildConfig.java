package org.evvero;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String ACRA_REPORT_EMAIL = "reports@mail.example";
    public static final String APPLICATION_ID = "org.evvero.fdroid.debug";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR_release = "default";
    public static final String FLAVOR_variant = "full";
    public static final String FLAVOR = "fullDefault";
    public static final int VERSION_CODE = 2000010;
    public static final String VERSION_NAME = "2.0-alpha10-debug";
}
