package com.cyrilor.byIroner;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
