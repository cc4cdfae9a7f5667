package com.android.dialer.common;

import androidx.fragment.app.Fragment;

public class FragmentUtils {

  private static Object cachedHost;

  /** Attempts to retrieve a class from the host activity or fragment. */
  public static <T> T find(Fragment fragment, Class<T> clazz) {
    if (clazz.isInstance(cachedHost)) {
      return clazz.cast(cachedHost);
    }

    // First see if the host is a fragment
    Object instance = fragment.getParentFragment();
    if (clazz.isInstance(instance)) {
      return clazz.cast(instance);
    }

    // Then see if the host is the activity
    if (clazz.isInstance(fragment.getActivity())) {
      return clazz.cast(fragment.getActivity());
    }

    // No class found!
    return null;
  }

  /** Attempts to retrieve a class from a fragment, and throws an assertion error on failure. */
  public static <T> T require(Fragment fragment, Class<T> clazz) {
    return Assert.isNotNull(find(fragment, clazz));
  }
}
