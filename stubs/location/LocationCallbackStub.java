// Stand-in for Play services' location callback binder: the Location it is sent completes the source.
package location;

import android.location.Location;
import android.os.Binder;
import android.os.Parcel;

import tasks.CompletionSource;

public class LocationCallbackStub extends Binder {
    public final CompletionSource source;

    public LocationCallbackStub(int kind, CompletionSource source) {
        this.source = source;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        source.complete(ParcelUtils.readParcelable(data, Location.CREATOR));
        return true;
    }
}
