/*
 * Static helpers for collection checks that accept null and for building small string maps.
 */
package com.melveria.wabi.wad.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * True for null and for a collection without elements.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Builds a map from alternating keys and values, e.g. ("source", "app_card") gives
     * source=app_card. A trailing key without a value is dropped.
     */
    public static Map<String, String> mapOf(String... keyValues) {
        final Map<String, String> map = new HashMap<>();
        // Stepping by two while i + 1 < length stops before an unpaired last key, so ("a", "1",
        // "b") gives {a=1}. A repeated key keeps its last value, and every call returns a new
        // mutable HashMap.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
