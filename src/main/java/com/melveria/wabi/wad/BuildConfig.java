package com.melveria.wabi.wad;

public final class BuildConfig {
  public static final Boolean DEBUG = Boolean.parseBoolean("true");
}
