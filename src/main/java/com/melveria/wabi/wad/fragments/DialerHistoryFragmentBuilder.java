/*
 * Builds DialerHistoryFragment instances with the builder's own Bundle set as arguments, and
 * checks that a fragment has arguments at all.
 */
package com.melveria.wabi.wad.fragments;

import android.os.Bundle;

public final class DialerHistoryFragmentBuilder {
  private final Bundle arguments = new Bundle();

  /**
   * Throws when no arguments Bundle is present; fragments made through build() always have one.
   */
  public static final void checkArguments(DialerHistoryFragment f) {
    if (f.getArguments() == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
  }

  public DialerHistoryFragment build() {
    DialerHistoryFragment fragment = new DialerHistoryFragment();
    fragment.setArguments(arguments);
    return fragment;
  }
}
