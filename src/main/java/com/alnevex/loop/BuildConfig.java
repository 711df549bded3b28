package com.alnevex.loop;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.alnevex.loop";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String DIRECTIONS_API_KEY = "YOUR_DIRECTIONS_API_KEY";
    public static final String GEMINI_API_KEY = "YOUR_GEMINI_API_KEY";
    public static final String MAPS_API_KEY = "YOUR_MAPS_API_KEY";
    public static final String PLACES_API_KEY = "YOUR_PLACES_API_KEY";
    public static final int VERSION_CODE = 12;
    public static final String VERSION_NAME = "12.0";
}
