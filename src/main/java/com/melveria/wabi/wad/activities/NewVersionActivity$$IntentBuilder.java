/*
 * Builds an explicit Intent for NewVersionActivity; build() copies the Bundler's extras into it.
 * No extras are ever added, so the bundle stays empty, and repeated build() calls return the same
 * Intent object.
 */
package com.melveria.wabi.wad.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class NewVersionActivity$$IntentBuilder {
  private final Intent intent;

  private final Bundler bundler = Bundler.create();

  public NewVersionActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, NewVersionActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
