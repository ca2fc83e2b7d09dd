package com.evvedor.magiceffect;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.evvedor.magiceffect.videomaker";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String MAIN_BASE_URL = "http://api.example/";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.2";
}
