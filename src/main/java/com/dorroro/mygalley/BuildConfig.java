package com.dorroro.mygalley;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
