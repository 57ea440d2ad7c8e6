// Stand-in for Play services' IAccountAccessor proxy over a remote binder.
package internal;

import android.os.IBinder;

public class AccessorProxy implements AccountAccessor {
    public final IBinder remote;
    public final String descriptor;

    public AccessorProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
