// Stand-in for an event bus subscription.
package bus;

public class Subscription {
    public volatile boolean disposed;
}
