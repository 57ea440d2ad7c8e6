// Stand-in for Play services' client connection; it keeps the status it failed with.
package api;

import common.ConnectionStatus;

public class ClientConnection {
    public ConnectionStatus failure;

    public void fail(ConnectionStatus status, Exception cause) {
        failure = status;
    }
}
