/*
 * Marker interface with no members, implemented by ProtoFieldImpl.
 */
package app.core;

public interface ProtoField {
}
