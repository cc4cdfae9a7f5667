/*
 * Declares typed preferences on top of BasePrefs and points it at the app's default
 * SharedPreferences. The dialer's last country code is kept under a fixed key as an optional
 * String.
 */
package com.melveria.wabi.wad.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.annimon.stream.Optional;
import com.melveria.wabi.wad.prefs.base.BasePrefs;
import com.melveria.wabi.wad.prefs.utils.JsonConverterFactory;
import com.f2prateek.rx.preferences2.Preference;

public class OWPrefs extends BasePrefs {


    public OWPrefs(Context context, JsonConverterFactory jsonConverterFactory) {
        super(context, jsonConverterFactory);
    }

    public Preference<Optional<String>> getDialerLastCountryCode() {
        return getOptionalPreference("PREF_KEY_DIALER_LAST_COUNTRY_CODE", String.class);
    }

    /**
     * Returns the app's default preferences file, so these keys share storage with any other code
     * that uses the default preferences.
     */
    @Override
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }
}
