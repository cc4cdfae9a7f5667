// Stand-in for Icepick's @State annotation (icepick, not served by Maven Central): marks a field
// kept in the saved instance state. Only documents the field here, since the *$$Icepick classes
// are already generated.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {

    /**
     * Bundler that stores the field; Bundler itself means the field's type is stored directly.
     */
    Class<? extends Bundler> value() default Bundler.class;
}
