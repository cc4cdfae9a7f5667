/*
 * Only checks that a CallHistoryFragment has an arguments Bundle; it throws IllegalStateException
 * when getArguments() returns null.
 */
package com.melveria.wabi.wad.fragments;

public final class CallHistoryFragmentBuilder {

  public static void checkArguments(CallHistoryFragment fragment) {
    if (fragment.getArguments() == null) {
      throw new IllegalStateException("No arguments set. Have you set " +
          "up this Fragment with the corresponding FragmentArgs Builder? ");
    }
  }
}
