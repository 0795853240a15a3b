package c.b.b.typetoken;

import vendor.common.types.internal.NullChecks;
import vendor.common.types.internal.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    final Type type;
    final Class<? super T> rawType;
    final int cachedHashCode;

    /**
     * Meant for a subclass such as new TypeToken<List<String>>() {}, whose generic superclass
     * argument supplies the type.
     */
    protected TypeToken() {
        this.type = resolveSuperclassArgument(getClass());
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        // Cached once, since type is final and the hash cannot change.
        this.cachedHashCode = this.type.hashCode();
    }

    static Type resolveSuperclassArgument(Class<?> rawType) {
        Type genericSuperclass = rawType.getGenericSuperclass();
        // A raw subclass has a plain Class superclass, so there is no type argument to read.
        if (genericSuperclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            return TypeUtils.canonicalize(((ParameterizedType)genericSuperclass).getActualTypeArguments()[0]);
        }
    }

    public final Type getType() {
        return this.type;
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality depends only on type, so a subclass token and get() for the same type compare
        // equal.
        return o instanceof TypeToken && TypeUtils.typesEqual(this.type, ((TypeToken)o).type);
    }

    @Override
    public final int hashCode() {
        return this.cachedHashCode;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(this.type);
    }

    public static TypeToken<?> get(Type type) {
        return new TypeToken<>(type);
    }


    public static <T> TypeToken<T> get(Class<T> type) {
        return new TypeToken<>(type);
    }

    TypeToken(Type type1) {
        NullChecks.checkNotNull(type1);
        this.type = TypeUtils.canonicalize(type1);
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.cachedHashCode = this.type.hashCode();
    }
}
