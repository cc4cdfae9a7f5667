/*
 * Supplies WBUnsupportedVersionHandler instances for Dagger from a single shared factory, since
 * the handler takes no dependencies. get, create and newInstance all build a new handler on every
 * call rather than reusing one.
 */
package com.melveria.wabi.wad.network.wabi.service;

import dagger.internal.Factory;

public final class WBUnsupportedVersionHandler_Factory implements Factory<WBUnsupportedVersionHandler> {
  private static final WBUnsupportedVersionHandler_Factory INSTANCE = new WBUnsupportedVersionHandler_Factory();

  @Override
  public WBUnsupportedVersionHandler get() {
    return create();
  }

  public WBUnsupportedVersionHandler create() {
    return newInstance();
  }

  public static WBUnsupportedVersionHandler newInstance() {
    return new WBUnsupportedVersionHandler();
  }

  public static WBUnsupportedVersionHandler_Factory getInstance() {
    return INSTANCE;
  }
}
