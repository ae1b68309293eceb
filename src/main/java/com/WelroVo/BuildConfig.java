package com.WelroVo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
