/*
 * Dagger factory that builds a StartupDialogsHelper from an AppTracker provider, asking the
 * provider for a tracker each time a helper is built.
 */
package com.melveria.wabi.wad.dialogs;

import com.melveria.wabi.wad.modules.app_tracker.AppTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new StartupDialogsHelper on every get() call; nothing is cached here.
 */
public final class StartupDialogsHelper_Factory implements Factory<StartupDialogsHelper> {
  private final Provider<AppTracker> appTrackerProvider;

  public StartupDialogsHelper_Factory(Provider<AppTracker> appTrackerProvider) {
    this.appTrackerProvider = appTrackerProvider;
  }

  @Override
  public StartupDialogsHelper get() {
    return provideInstance(appTrackerProvider);
  }

  public static StartupDialogsHelper_Factory create(Provider<AppTracker> appTrackerProvider) {
    return new StartupDialogsHelper_Factory(appTrackerProvider);
  }

  /**
   * Static, so it can be used without a factory instance; get() routes through it.
   */
  public static StartupDialogsHelper provideInstance(Provider<AppTracker> appTrackerProvider) {
    return new StartupDialogsHelper(appTrackerProvider.get());
  }
}
