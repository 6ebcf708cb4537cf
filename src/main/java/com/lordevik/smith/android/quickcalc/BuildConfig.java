package com.lordevik.smith.android.quickcalc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
