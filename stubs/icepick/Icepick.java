// Stand-in for Icepick's entry point (icepick, not served by Maven Central): finds the generated
// <Class>$$Icepick saver of an object's class (or nearest superclass that has one) and runs it.
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class Icepick {

    /**
     * Savers by target class; the no-op base when no class in the chain has one.
     */
    private static final Map<Class<?>, Injector.Object<Object>> INJECTORS = new HashMap<>();

    private Icepick() {
    }

    /**
     * Only the Bundle form exists in this stub; Icepick also has a custom-view form that takes and
     * returns a Parcelable.
     */
    public static void saveInstanceState(Object target, Bundle state) {
        injectorFor(target.getClass()).save(target, state);
    }

    /**
     * A null state (fresh start) leaves the fields as they are.
     */
    public static void restoreInstanceState(Object target, Bundle state) {
        if (state == null) {
            return;
        }
        injectorFor(target.getClass()).restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<Object> injectorFor(Class<?> cls) {
        Injector.Object<Object> injector = INJECTORS.get(cls);
        if (injector != null) {
            return injector;
        }
        String name = cls.getName();
        if (cls.getSuperclass() == null || name.startsWith("android.") || name.startsWith("androidx.")
                || name.startsWith("java.")) {
            injector = new Injector.Object<>();
        } else {
            try {
                injector = (Injector.Object<Object>) Class.forName(name + "$$Icepick", true, cls.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                injector = injectorFor(cls.getSuperclass());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create the state saver of " + name, e);
            }
        }
        INJECTORS.put(cls, injector);
        return injector;
    }
}
