/*
 * Builds an explicit Intent that starts GetWabiActivity. No extras are put into the bundler, so
 * build attaches an empty extras bundle.
 */
package com.melveria.wabi.wad.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class GetWabiActivity$$IntentBuilder {
  private Bundler bundler;

  private Intent intent;

  public GetWabiActivity$$IntentBuilder(Context context) {
    this.bundler = Bundler.create();
    this.intent = new Intent(context, GetWabiActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
