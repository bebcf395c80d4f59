package com.aldetec.report.tokyomotorshow;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
