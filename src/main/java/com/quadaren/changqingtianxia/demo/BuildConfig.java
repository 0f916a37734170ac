package com.quadaren.changqingtianxia.demo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
