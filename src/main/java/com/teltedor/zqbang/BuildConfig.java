package com.teltedor.zqbang;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.teltedor.zqbang";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "qq";
    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "1.4.0";
    public static final boolean TEST_MODE = false;
    public static final boolean SHOW_TIPS = true;
}
