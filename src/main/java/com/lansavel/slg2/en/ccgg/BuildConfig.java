package com.lansavel.slg2.en.ccgg;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
