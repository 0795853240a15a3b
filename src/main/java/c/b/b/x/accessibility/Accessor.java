package c.b.b.x.accessibility;

import vendor.common.types.internal.JvmVersion;

import java.lang.reflect.AccessibleObject;

public abstract class Accessor {
    /**
     * Chosen once at class initialization from the JVM major version, and every caller shares it.
     */
    private static final Accessor instance = JvmVersion.getMajorVersion() < 9?new Java8Accessor():new Java9Accessor();

    public Accessor() {
    }

    public static Accessor getInstance() {
        return instance;
    }

    public abstract void setAccessible(AccessibleObject object);
}
