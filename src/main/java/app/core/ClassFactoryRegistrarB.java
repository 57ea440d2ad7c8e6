/*
 * Provides a single shared ValueEncoder that rejects every value. Loading the class builds four
 * ProtoField values with ids 1 to 4 and default encoding, and passes each one to the helpers o and
 * z.
 */
package app.core;

import encoding.ValueEncoder;
import support.Errors;

public final class ClassFactoryRegistrarB implements ValueEncoder {
    public static final ClassFactoryRegistrarB INSTANCE = new ClassFactoryRegistrarB();

    static {
        Class<ProtoField> type = ProtoField.class;
        androidx.collection.a_2.z(androidx.collection.a_2.o(type, new ProtoFieldImpl(1, ProtoEncoding.DEFAULT)));
        androidx.collection.a_2.z(androidx.collection.a_2.o(type, new ProtoFieldImpl(2, ProtoEncoding.DEFAULT)));
        androidx.collection.a_2.z(androidx.collection.a_2.o(type, new ProtoFieldImpl(3, ProtoEncoding.DEFAULT)));
        androidx.collection.a_2.z(androidx.collection.a_2.o(type, new ProtoFieldImpl(4, ProtoEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object source, Object result) {
        // encode() always throws, so this encoder never writes anything to result.
        throw Errors.unexpected(source);
    }
}
