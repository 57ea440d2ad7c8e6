/*
 * Marker interface that declares nothing and adds no behaviour to implementers.
 */
package app.core;

public interface LoggerPart {
}
