// Stand-in for the BLE adapter's connection state event.
package events;

public class ConnectionStateEvent {
    public final Object peripheralIdentifier;
    public final Object connectionState;

    public ConnectionStateEvent(Object peripheralIdentifier, Object connectionState) {
        this.peripheralIdentifier = peripheralIdentifier;
        this.connectionState = connectionState;
    }
}
