/*
 * Offers a fluent entry point for building activity Intents, as in
 * Henson.with(ctx).getWabiIntentBuilder().build(). with(context) captures the Context once, and
 * each builder method hands it to a new per-activity IntentBuilder. The private constructor leaves
 * the static with method as the only way in.
 */
package com.melveria.wabi.wad.activities;

import android.content.Context;

public class Henson {
  private Henson() {
  }

  public static WithContextSetState with(Context context) {
    return new WithContextSetState(context);
  }

  public static class WithContextSetState {
    private Context context;

    private WithContextSetState(Context context) {
      this.context = context;
    }

    public NewVersionActivity$$IntentBuilder newVersionIntentBuilder() {
      return new NewVersionActivity$$IntentBuilder(context);
    }

    public JoinBusinessIndexActivity$$IntentBuilder joinBusinessIndexIntentBuilder() {
      return new JoinBusinessIndexActivity$$IntentBuilder(context);
    }

    public GetWabiActivity$$IntentBuilder getWabiIntentBuilder() {
      return new GetWabiActivity$$IntentBuilder(context);
    }
  }
}
