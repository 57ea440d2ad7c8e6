// Stand-in for an event bus' dispatcher: hands one envelope to its subscriber.
package dispatch;

import payloads.Envelope;

public interface Dispatcher {
    void deliver(Envelope envelope);
}
