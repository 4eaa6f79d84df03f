package com.solvetro.supernatural_evil_receptacle_full;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
