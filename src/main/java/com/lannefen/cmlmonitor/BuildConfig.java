package com.lannefen.cmlmonitor;

public final class BuildConfig {

    public static final boolean DEBUG = false;

}
