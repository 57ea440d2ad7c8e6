package app.core;

/**
 * Abstract and empty, so it cannot be created directly.
 */
public abstract class AbstractMarker {}
