package com.evdetix.android.goodspeed;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Generated constant holding the custom permission name declared in the app manifest.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.evdetix.android.goodspeed.permission.C2D_MESSAGE";
    }
}
