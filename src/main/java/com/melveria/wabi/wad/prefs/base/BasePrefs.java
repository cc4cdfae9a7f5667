/*
 * Holds the context and the JSON converter factory that preference subclasses share. A subclass
 * supplies its SharedPreferences file, and typed preferences are built on it through
 * getOptionalPreference.
 */
package com.melveria.wabi.wad.prefs.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.annimon.stream.Optional;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.melveria.wabi.wad.prefs.utils.JsonConverterFactory;

/**
 * Base of the app's preference classes: each subclass names its SharedPreferences file and gets
 * typed rx-preferences on top of it.
 */
public abstract class BasePrefs {

    private final Context context;
    private final JsonConverterFactory jsonConverterFactory;

    public BasePrefs(Context context, JsonConverterFactory jsonConverterFactory) {
        this.context = context;
        this.jsonConverterFactory = jsonConverterFactory;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Called again every time a preference is built; the file it returns is where that preference
     * reads and writes.
     */
    protected abstract SharedPreferences getSharedPreferences();

    /**
     * A preference holding an optional value of the given class, stored as JSON under the key;
     * empty until a value is set.
     */
    protected <T> Preference<Optional<T>> getOptionalPreference(String key, Class<T> type) {
        // Each call wraps the file in a new RxSharedPreferences. An absent key yields the
        // Optional.empty() default, and stored text goes through the JSON converter.
        return RxSharedPreferences.create(getSharedPreferences())
                .getObject(key, Optional.<T>empty(), jsonConverterFactory.createOptionalConverter(type));
    }
}
