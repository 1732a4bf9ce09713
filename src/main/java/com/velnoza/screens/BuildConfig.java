package com.velnoza.screens;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
