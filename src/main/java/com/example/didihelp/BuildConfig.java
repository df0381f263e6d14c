package com.example.didihelp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
