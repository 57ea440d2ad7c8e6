/*
 * Untyped public fields, all null until assigned; nothing here checks that every part is set.
 */
package setup;

/** The seven parts a client is assembled from, before ClientComponents types them. */
public final class ComponentSet {
    public Object session;
    public Object cache;
    public Object fetcher;
    public Object store;
    public Object sync;
    public Object eventHandler;
    public Object logger;
}
