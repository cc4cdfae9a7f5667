/*
 * Saves and restores JoinBusinessIndexActivity's lastAddress field in a state Bundle, using
 * ParcelerIcePickBundler to convert the Address. The Helper prefixes each key with this class's
 * name, which keeps it apart from other entries in the same Bundle.
 */
package com.melveria.wabi.wad.activities;

import android.os.Bundle;

import com.melveria.wabi.wad.network.wabi.model.pojo.Address;
import com.melveria.wabi.wad.util.parceler.ParcelerIcePickBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class JoinBusinessIndexActivity$$Icepick<T extends JoinBusinessIndexActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H;
  static {
    BUNDLERS.put("lastAddress", new ParcelerIcePickBundler());
    H = new Injector.Helper("com.melveria.wabi.wad.activities.JoinBusinessIndexActivity$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    // A null state means nothing was saved, so lastAddress keeps its current value and only the
    // superclass restore is skipped.
    if (state == null) {
      return;
    }
    target.lastAddress = H.<Address>getWithBundler(state, "lastAddress");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.<Address>putWithBundler(state, "lastAddress", target.lastAddress);
  }
}
