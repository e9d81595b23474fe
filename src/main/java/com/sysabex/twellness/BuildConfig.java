package com.sysabex.twellness;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
