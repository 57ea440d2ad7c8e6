// Stand-in for Play services' SignInResponse.
package signin;

import common.ConnectionStatus;
import internal.AccountResolution;

public class SignInResponse {
    public final ConnectionStatus status;
    public final AccountResolution resolution;

    public SignInResponse(ConnectionStatus status, AccountResolution resolution) {
        this.status = status;
        this.resolution = resolution;
    }
}
