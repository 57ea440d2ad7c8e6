// Stand-in for Play services' GoogleApiManager: the registered client connections.
package api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiManager {
    public final Map<ClientKey, ClientConnection> clients = new ConcurrentHashMap<>();
}
