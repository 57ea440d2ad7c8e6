// Stand-in for Play services' ResolveAccountResponse.
package internal;

import android.os.IBinder;

import common.ConnectionStatus;

public class AccountResolution {
    public final ConnectionStatus status;
    public final IBinder accessorBinder;

    public AccountResolution(ConnectionStatus status, IBinder accessorBinder) {
        this.status = status;
        this.accessorBinder = accessorBinder;
    }
}
