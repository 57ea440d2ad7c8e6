/*
 * Marker interface without members; implementing it adds no behaviour.
 */
package app.core;

public interface FetcherPart {
}
