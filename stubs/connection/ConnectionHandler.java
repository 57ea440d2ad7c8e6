// Stand-in for Play services' connection manager of one API client (GoogleApiManager's per-client side).
package connection;

import java.util.Set;

import api.ApiManager;
import api.ClientKey;
import client.ApiClient;
import common.ConnectionStatus;
import internal.AccountAccessor;

public class ConnectionHandler {
    public final ApiManager manager;
    public final ClientKey key;
    public final ApiClient client;
    public boolean ready;
    public AccountAccessor accountAccessor;
    public Set<?> scopes;
    public ConnectionStatus failure;

    public ConnectionHandler(ApiManager manager, ClientKey key, ApiClient client) {
        this.manager = manager;
        this.key = key;
        this.client = client;
    }

    public void reportFailure(ConnectionStatus status) {
        failure = status;
    }
}
