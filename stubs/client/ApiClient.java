// Stand-in for Play services' Api.Client: the service is not reached; the client keeps what it was given.
package client;

import java.util.Set;

import internal.AccountAccessor;

public class ApiClient {
    public final boolean requiresAccount;
    public final Set<Object> defaultScopes;
    public boolean connected;
    public AccountAccessor accessor;
    public Set<?> scopes;

    public ApiClient(boolean requiresAccount, Set<Object> defaultScopes) {
        this.requiresAccount = requiresAccount;
        this.defaultScopes = defaultScopes;
    }

    public boolean requiresAccount() {
        return requiresAccount;
    }

    public void connectService(AccountAccessor accessor, Set<?> scopes) {
        this.accessor = accessor;
        this.scopes = scopes;
        connected = true;
    }

    public Set<Object> defaultScopes() {
        return defaultScopes;
    }

    /**
     * The reason is dropped here, while Play services' BaseGmsClient stores it as the disconnect
     * message before disconnecting.
     */
    public void disconnect(String reason) {
        disconnect();
    }

    public void disconnect() {
        connected = false;
    }
}
