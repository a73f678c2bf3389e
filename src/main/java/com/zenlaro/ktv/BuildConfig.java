package com.zenlaro.ktv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
