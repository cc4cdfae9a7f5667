// Stand-in for Icepick's Bundler (icepick, not served by Maven Central): stores one field's value
// in a saved-state Bundle and reads it back.
package icepick;

import android.os.Bundle;

public interface Bundler<T> {

    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
