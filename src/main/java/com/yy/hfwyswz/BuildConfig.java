package com.yy.hfwyswz;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
