/*
 * Single-constant enum; DEFAULT is the only encoding a ProtoFieldImpl can carry.
 */
package app.core;

public enum ProtoEncoding {
    DEFAULT
}
