/*
 * Dagger factory for OWPrefs that holds providers for the Context and the JsonConverterFactory. On
 * every get it resolves both and constructs a fresh OWPrefs, caching nothing. Two calls therefore
 * give two separate objects, though both read the same default SharedPreferences.
 */
package com.melveria.wabi.wad.prefs;

import android.content.Context;

import com.melveria.wabi.wad.prefs.utils.JsonConverterFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OWPrefs_Factory implements Factory<OWPrefs> {
  private final Provider<Context> contextProvider;

  private final Provider<JsonConverterFactory> jsonConverterFactoryProvider;

  public OWPrefs_Factory(Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider) {
    this.contextProvider = contextProvider;
    this.jsonConverterFactoryProvider = jsonConverterFactoryProvider;
  }

  @Override
  public OWPrefs get() {
    return create();
  }

  public OWPrefs create() {
    return newInstance(contextProvider, jsonConverterFactoryProvider);
  }

  public static OWPrefs newInstance(Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider) {
    // Each provider is queried once per construction, in constructor argument order.
    return new OWPrefs(contextProvider.get(), jsonConverterFactoryProvider.get());
  }

  public static OWPrefs_Factory createFactory(Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider) {
    // Wraps the providers unresolved; nothing is resolved until get is called.
    return new OWPrefs_Factory(contextProvider, jsonConverterFactoryProvider);
  }
}
