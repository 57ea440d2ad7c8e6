/*
 * Immutable pairing of a field's tag number with its encoding, both fixed at construction.
 */
package app.core;

public final class ProtoFieldImpl implements ProtoField {
    public final int tag;
    public final ProtoEncoding encoding;

    public ProtoFieldImpl(int tag, ProtoEncoding encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }
}
