/*
 * Dagger factory that builds a WabiService from a Context provider and a WabiApi provider. Each
 * get call queries both providers again and constructs a new service; the factory keeps no
 * instance itself.
 */
package com.melveria.wabi.wad.network.wabi.service;

import android.content.Context;

import com.melveria.wabi.wad.network.wabi.service.api.WabiApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WabiService_Factory implements Factory<WabiService> {
  private final Provider<Context> contextProvider;

  private final Provider<WabiApi> wabiApiProvider;

  public WabiService_Factory(Provider<Context> contextProvider, Provider<WabiApi> wabiApiProvider) {
    this.contextProvider = contextProvider;
    this.wabiApiProvider = wabiApiProvider;
  }

  @Override
  public WabiService get() {
    return create();
  }

  public WabiService create() {
    return newInstance(contextProvider, wabiApiProvider);
  }

  public static WabiService newInstance(Provider<Context> contextProvider, Provider<WabiApi> wabiApiProvider) {
    // Providers are read in constructor argument order, context first, and WabiService then
    // replaces the context with its application context.
    return new WabiService(contextProvider.get(), wabiApiProvider.get());
  }

  /**
   * Wraps the two providers without resolving them; resolution waits until get is called.
   */
  public static WabiService_Factory createFactory(Provider<Context> contextProvider, Provider<WabiApi> wabiApiProvider) {
    return new WabiService_Factory(contextProvider, wabiApiProvider);
  }
}
