// Stand-in for an event bus' envelope around one published event.
package payloads;

public class Envelope {
    public final Object event;

    public Envelope(Object event) {
        this.event = event;
    }
}
