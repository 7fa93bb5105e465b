package com.evdetix.android.goodspeed;

/**
 * Build settings. A "mock" build type would keep MainActivity from starting RestService.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
