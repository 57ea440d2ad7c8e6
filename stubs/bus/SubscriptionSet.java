// Stand-in for an event bus' set of live subscriptions.
package bus;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SubscriptionSet {
    public final Set<Subscription> active = ConcurrentHashMap.newKeySet();
}
