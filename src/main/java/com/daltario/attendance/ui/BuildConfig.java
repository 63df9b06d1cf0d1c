package com.daltario.attendance.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
