// Stand-in for Icepick's Injector (icepick, not served by Maven Central): the base of the generated
// <Class>$$Icepick savers and the helper they store fields with.
package icepick;

import android.os.Bundle;

import java.util.Map;

public class Injector {

    /**
     * Saves and restores the @State fields of a T. This base has no fields, so both do nothing;
     * the generated subclass handles its own fields and calls super.
     */
    public static class Object<T> {

        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /**
     * Stores values under baseKey + field name, through the field's bundler.
     */
    public static class Helper {

        /**
         * This stub keeps only the bundler-based get and put, unlike Icepick's Helper, which also
         * has typed ones such as getInt and putInt.
         */
        private final String baseKey;
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
            this.baseKey = baseKey;
            this.bundlers = bundlers;
        }

        @SuppressWarnings("unchecked")
        public <T> T getWithBundler(Bundle state, String key) {
            return ((Bundler<T>) bundlers.get(key)).get(baseKey + key, state);
        }

        @SuppressWarnings("unchecked")
        public <T> void putWithBundler(Bundle state, String key, T value) {
            ((Bundler<T>) bundlers.get(key)).put(baseKey + key, value, state);
        }
    }
}
