package com.zalvotec.livewallpaper.waves;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalvotec.livewallpaper.waves";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "R3";
  public static final int VERSION_CODE = 53014;
  public static final String VERSION_NAME = "1.1.b53014";
}
