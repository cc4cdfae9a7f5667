/*
 * Reacts to an unsupported-version report by taking the app's first reported visibility state. If
 * that state is FOREGROUND, it opens the new-version screen as a fresh task. Any other first state
 * opens nothing, and the subscription ends.
 */
package com.melveria.wabi.wad.network.wabi.service;

import android.content.Context;
import android.content.Intent;

import com.melveria.wabi.wad.activities.Henson;
import com.melveria.wabi.wad.application.WADApplication;
import com.melveria.wabi.wad.application.base.AppVisibilityState;

import timber.log.Timber;

public class WBUnsupportedVersionHandler implements UnsupportedVersionHandler {

  @Override public void handleUnsupportedVersion() {
    // firstElement takes one state and then completes, so each call opens the screen at most once.
    WADApplication.observeAppVisibility()
        .firstElement()
        .subscribe(this::onVisibilityChanged, WBUnsupportedVersionHandler::logError);
  }

  private void onVisibilityChanged(AppVisibilityState state) throws Exception {
    if (state == AppVisibilityState.FOREGROUND) {
      openUpdateScreen();
    }
  }

  private static void logError(Throwable throwable) throws Exception {
    Timber.e(throwable, "Error!");
  }

  private void openUpdateScreen() {
    final Context context = WADApplication.getAppContext();
    final Intent intent = Henson.with(context).newVersionIntentBuilder().build();
    // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK removes
    // the task's existing activities so only the update screen remains.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
  }
}
