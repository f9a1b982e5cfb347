package com.yy.wyswz;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
