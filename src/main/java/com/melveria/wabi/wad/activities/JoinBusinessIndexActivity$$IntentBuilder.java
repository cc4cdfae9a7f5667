/*
 * Builds an explicit Intent that starts JoinBusinessIndexActivity. The bundler receives no extras,
 * so the Intent carries an empty extras bundle.
 */
package com.melveria.wabi.wad.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class JoinBusinessIndexActivity$$IntentBuilder {
  private Bundler bundler;

  private Intent intent;

  public JoinBusinessIndexActivity$$IntentBuilder(Context context) {
    this.bundler = Bundler.create();
    this.intent = new Intent(context, JoinBusinessIndexActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
