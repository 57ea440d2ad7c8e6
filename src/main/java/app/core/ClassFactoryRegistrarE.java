/*
 * Provides a single shared ValueEncoder whose encode() always throws. Loading the class builds
 * ProtoField values with ids 1 and 2 and default encoding, and passes each one to o and z.
 */
package app.core;

import encoding.ValueEncoder;
import support.Errors;

public final class ClassFactoryRegistrarE implements ValueEncoder {
    public static final ClassFactoryRegistrarE INSTANCE = new ClassFactoryRegistrarE();
    static {
        androidx.collection.a_2.z(androidx.collection.a_2.o(ProtoField.class, new ProtoFieldImpl(1, ProtoEncoding.DEFAULT)));
        androidx.collection.a_2.z(androidx.collection.a_2.o(ProtoField.class, new ProtoFieldImpl(2, ProtoEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object source, Object result) {
        // Every source value is rejected.
        throw Errors.unexpected(source);
    }
}
