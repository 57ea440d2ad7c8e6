/*
 * Empty marker interface; implementers gain and owe nothing by it.
 */
package app.core;

public interface SessionPart {
}
