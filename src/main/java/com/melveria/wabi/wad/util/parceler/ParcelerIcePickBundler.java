/*
 * Icepick calls put when it saves state and get when it restores it. The value is wrapped in
 * Parceler's generated Parcelable and unwrapped again under the same key.
 */
package com.melveria.wabi.wad.util.parceler;

import android.os.Bundle;

import org.parceler.Parcels;

import icepick.Bundler;

/**
 * Lets Icepick keep @Parcel classes (e.g. Address) in a saved-state Bundle. Null stays null.
 */
public class ParcelerIcePickBundler implements Bundler<Object> {

    @Override
    public void put(String key, Object value, Bundle bundle) {
        bundle.putParcelable(key, Parcels.wrap(value));
    }

    @Override
    public Object get(String key, Bundle bundle) {
        return Parcels.unwrap(bundle.getParcelable(key));
    }
}
