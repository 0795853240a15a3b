package c.b.b.x.accessibility;

import java.lang.reflect.AccessibleObject;

/**
 * Chosen by Accessor only when the JVM major version is below 9.
 */
final class Java8Accessor extends Accessor {
    @Override
    public void setAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }
}
