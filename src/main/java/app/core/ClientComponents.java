/*
 * Copies seven parts out of a ComponentSet into final fields, casting each one to its expected
 * type. A part of the wrong type makes the constructor throw ClassCastException, while a null part
 * is simply stored as null.
 */
package app.core;

import setup.ComponentSet;

public final class ClientComponents {
    public final SessionPart session;
    public final CachePart cache;
    public final FetcherPart fetcher;
    public final StorePart store;
    public final SyncPart sync;
    public final EventHandlerPart eventHandler;
    public final LoggerPart logger;

    public ClientComponents(ComponentSet capability) {
        this.session = (SessionPart) capability.session;
        this.cache = (CachePart) capability.cache;
        this.fetcher = (FetcherPart) capability.fetcher;
        this.store = (StorePart) capability.store;
        this.sync = (SyncPart) capability.sync;
        this.eventHandler = (EventHandlerPart) capability.eventHandler;
        this.logger = (LoggerPart) capability.logger;
    }
}
