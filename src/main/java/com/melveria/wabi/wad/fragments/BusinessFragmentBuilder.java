package com.melveria.wabi.wad.fragments;

import android.os.Bundle;

public final class BusinessFragmentBuilder {
  private final Bundle arguments = new Bundle();

  /**
   * Checks that arguments have been set on the fragment.
   *
   * @param fragment Target that needs to be checked.
   */
  public static void checkArguments(BusinessFragment fragment) {
    // Throws IllegalStateException when getArguments() returns null, so a fragment created without this
    // builder fails here.
    if (fragment.getArguments() == null) {
      throw new IllegalStateException("No arguments set. Have you set " +
          "up this Fragment with the corresponding FragmentArgs Builder? ");
    }
  }

  public BusinessFragment build() {
    BusinessFragment fragment = new BusinessFragment();
    // No arguments are added, so setArguments() receives an empty Bundle.
    fragment.setArguments(arguments);
    return fragment;
  }
}
