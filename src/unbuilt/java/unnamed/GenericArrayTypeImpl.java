/*
 * Represents an array type whose component is any reflective Type, for use wherever a
 * GenericArrayType is expected.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public final class GenericArrayTypeImpl implements GenericArrayType {

    public final Type componentType;

    public GenericArrayTypeImpl(Type componentType) {
        this.componentType = componentType;
    }

    @Override
    public final boolean equals(Object other) {
        // Equality accepts any GenericArrayType and delegates the comparison to
        // BodyUtils.typesEqual.
        return (other instanceof GenericArrayType &&
                BodyUtils.typesEqual(this, (GenericArrayType)other));
    }

    @Override
    public final Type getGenericComponentType() {
        return this.componentType;
    }

    @Override
    public final int hashCode() {
        // Only the component type feeds the hash.
        return this.componentType.hashCode();
    }

    @Override
    public final String toString() {
        // Appends [] to the component's string form, so a component printed as T gives T[].
        return BodyUtils.typeToString(this.componentType) + "[]";
    }
}
