// Stand-in for Play services' SignInCoordinator.
package api;

import java.util.Set;

import client.ApiClient;
import connection.ConnectionHandler;

public class SignInHandler {
    public final ConnectionHandler callbacks;
    public final ApiClient signInClient;
    public final Set<Object> scopes;

    public SignInHandler(ConnectionHandler callbacks, ApiClient signInClient, Set<Object> scopes) {
        this.callbacks = callbacks;
        this.signInClient = signInClient;
        this.scopes = scopes;
    }
}
