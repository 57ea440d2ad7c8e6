// Stand-in for a two-argument consumer (Play services' RemoteCall).
package handlers;

public interface GattCallbackHandler {
    void accept(Object client, Object receiver);
}
