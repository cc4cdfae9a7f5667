/*
 * Wraps one Gson instance to build rx-preferences converters that turn Optional values into JSON
 * text and back.
 */
package com.melveria.wabi.wad.prefs.utils;

import com.annimon.stream.Optional;
import com.f2prateek.rx.preferences2.Preference;
import com.google.gson.Gson;

/**
 * Makes rx-preferences converters that store a value as its JSON text.
 */
public class JsonConverterFactory {

    private final Gson gson;

    public JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * A converter for an optional value of the given class. A present value is stored as its JSON
     * (a String "US" as "\"US\""); an empty one as JSON null, which reads back as empty, as does a
     * key that was never written (the preference's default).
     */
    public <T> Preference.Converter<Optional<T>> createOptionalConverter(final Class<T> type) {
        return new Preference.Converter<Optional<T>>() {
            @Override
            public Optional<T> deserialize(String serialized) {
                // Stored text that is not valid JSON for the type makes Gson throw, instead of
                // reading as empty.
                return Optional.ofNullable(gson.fromJson(serialized, type));
            }

            @Override
            public String serialize(Optional<T> value) {
                // orElse(null) makes Gson write the contained value, or null, rather than
                // serializing the Optional wrapper itself.
                return gson.toJson(value.orElse(null));
            }
        };
    }
}
